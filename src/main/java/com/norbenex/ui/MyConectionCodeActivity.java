/*
 * Shows the doctor's link code from preferences, both as text and as a QR code. The QR code holds
 * a fixed URL with the code appended. generateQrCode turns that content into a ZXing bit matrix
 * and paints it into the bitmap shown by the image view.
 */
package com.norbenex.ui;

import android.graphics.Bitmap;
import android.view.View;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.ProgressBar;
import android.widget.TextView;

import com.google.zxing.BarcodeFormat;
import com.google.zxing.MultiFormatWriter;
import com.google.zxing.WriterException;
import com.google.zxing.common.BitMatrix;
import com.norbenex.R;
import com.norbenex.utils.PrefsHelper;
import com.norbenex.utils.VersionUtils;

/**
 * 
 * 我的连接码界面
 * 
 */
public class MyConectionCodeActivity extends BaseActivity {

	private ImageView qrImage;
	/**
	 * Encodes the content as a square QR matrix of 140 dp per side, converted to pixels by
	 * VersionUtils.dip2px. Set modules become opaque black, and the rest stay 0, which is fully
	 * transparent in ARGB_8888.
	 */
	public Bitmap generateQrCode(String content) throws WriterException {
		BitMatrix matrix = new MultiFormatWriter().encode(content,
				BarcodeFormat.QR_CODE,
				VersionUtils.dip2px(appContext, 140.0F),
				VersionUtils.dip2px(appContext, 140.0F));
		int width = matrix.getWidth();
		int height = matrix.getHeight();
		int[] pixels = new int[width * height];
		for (int y = 0; y < height; y++) {
			for (int x = 0; x < width; x++) {
				if (matrix.get(x, y)) {
					// Pixels are stored row by row, so with width 420 the module at x=5, y=2 lands
					// at index 2*420+5 = 845.
					pixels[y * width + x] = 0xff000000;
				}
			}
		}
		Bitmap bitmap = Bitmap.createBitmap(width, height,
				Bitmap.Config.ARGB_8888);
		bitmap.setPixels(pixels, 0, width, 0, 0, width, height);
		return bitmap;
	}
	@Override
	protected void initLayout() {
		setContentView(R.layout.activity_my_connection_code);
	}

	@Override
	protected void handleClick(View v) {
		switch (v.getId()) {
		case R.id.topbar_left_btn:
			finish();
			break;
		default:
			break;
		}
	}

	private TextView linkCodeText;
	private String linkUrlPrefix="http://www.medapp.example/app/?linkcode=";
	@Override
	protected void findViews() {
		leftButton = (Button) findViewById(R.id.topbar_left_btn);
		rightButton = (Button) findViewById(R.id.topbar_right_btn);
		titleText = (TextView) findViewById(R.id.topbar_title);
		rightProgress = (ProgressBar) findViewById(R.id.topbar_right_progress);
		leftProgress = (ProgressBar) findViewById(R.id.topbar_left_progress);
		linkCodeText=(TextView) findViewById(R.id.my_connection_text);
		qrImage=(ImageView) findViewById(R.id.my_connection_image);
	}

	@Override
	protected void setListeners() {
		leftButton.setOnClickListener(this);
	}

	@Override
	protected void initData() {
		titleText.setText("我的连接码");
		leftButton.setVisibility(View.VISIBLE);
		rightButton.setVisibility(View.GONE);
		String code=PrefsHelper.getString("doctor_link_code");
		linkCodeText.setText(code);
		try {
			qrImage.setImageBitmap(generateQrCode(linkUrlPrefix+code));
		} catch (WriterException e) {
			// A WriterException is only printed, which leaves the image view empty while the text
			// still shows the code.
			e.printStackTrace();
		}
	}
}
