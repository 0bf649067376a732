/*
 * Lets the user edit a message and post it through the Weibo SDK classes. findViews binds the top
 * bar and the text box, setListeners wires the clicks and an InviteTextWatcher bound to this
 * activity, and initData creates sinaApi. initData also writes to titleText and leftButton, so it
 * needs findViews to have run first. The post button copies the box into shareText and calls
 * shareToSina. shareToSina reloads the stored token into the app-wide AppConfig.weiboInstance on
 * every call, then either posts the text with a saved icon or hands control to sinaApi.a with a
 * WeiboAuthListener.
 */
package com.norbenex.ui;

import android.annotation.SuppressLint;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.os.Environment;
import android.os.Handler;
import android.view.View;
import android.widget.Button;
import android.widget.EditText;
import android.widget.TextView;

import com.norbenex.AppConfig;
import com.norbenex.R;
import com.norbenex.utils.AccessTokenKeeper;
import com.norbenex.utils.FileUtils;
import com.norbenex.utils.LoadingDialogUtils;
import com.norbenex.utils.StorageUtils;

import java.io.IOException;

@SuppressLint("HandlerLeak")
public class InviteActivity extends BaseActivity {

	public static final String DATA_DIR_PATH = Environment.getDataDirectory()
			.getAbsolutePath() + "/" + "com.norbenex";
	EditText contentEdit;
	TextView canInputNumView;
	private com.weibo.sdk.android.c sinaApi;
	private com.weibo.sdk.android.b sinaShare;
	private String shareText;
	protected final int iconWidth = 136;
	protected final int iconHeight = 153;
	protected final int iconRadius = 25;
	/**
	 * Created in the constructor and given this activity, so it is non-null for the whole life of
	 * the activity.
	 */
	Handler uiHandler;

	public InviteActivity() {
		uiHandler = new InviteHandler(this);
	}

	@Override
	protected void initLayout() {
		setContentView(R.layout.inviteby_sina);
	}

	@Override
	protected void handleClick(View v) {
		switch (v.getId()) {
		case R.id.topbar_left_btn:
			if (!isFinishing()) {
				finish();
			}
			break;
		case R.id.topbar_right_btn: // post
			// shareText is set here, and shareToSina sets it again from the same box when it takes
			// the posting branch.
			shareText = contentEdit.getText().toString();
			shareToSina();
			break;
		default:
			break;
		}
	}

	@Override
	protected void findViews() {
		// top bar
		leftButton = (Button) findViewById(R.id.topbar_left_btn);
		rightButton = (Button) findViewById(R.id.topbar_right_btn);
		titleText = (TextView) findViewById(R.id.topbar_title);
		titleText.setText(R.string.share_sina);
		rightButton.setVisibility(View.VISIBLE);
		rightButton.setText(R.string.share);

		// content
		contentEdit = (EditText) findViewById(R.id.inviteSina_et_content);
		canInputNumView = (TextView) findViewById(R.id.inviteSina_tv_canInputNum);

	}

	@Override
	protected void setListeners() {
		rightButton.setOnClickListener(this);
		leftButton.setOnClickListener(this);
		contentEdit.addTextChangedListener(new InviteTextWatcher(this));

	}

	@Override
	protected void initData() {
		// Created once in initData; the else branch of shareToSina dereferences sinaApi, so a post
		// before initData has run would fail there.
		sinaApi = com.weibo.sdk.android.c.a("YOUR_WEIBO_APP_KEY",
				"http://www.clinic.example");
		titleText.setText(R.string.share_sina);
		leftButton.setVisibility(View.VISIBLE);
	}

	public void shareToSina() {

		// Re-read on every post, so the branch below always sees the token AccessTokenKeeper
		// currently holds; sinaShare is then built from this shared AppConfig value.
		AppConfig.weiboInstance = AccessTokenKeeper.readAccessToken(this);
		// 已授权则直接分享，否则先进行授权
		if (AppConfig.weiboInstance.a()) {
			sinaShare = new com.weibo.sdk.android.b(AppConfig.weiboInstance);
			// Shown before the request is made; nothing in this method hides it again.
			LoadingDialogUtils.show(this);

			String content = contentEdit.getText().toString();
			if (content != null) {
				shareText = content;
				// The dor_icon drawable is decoded and written as icon.png. If saving throws, the
				// trace is printed and the post below still goes ahead with the same path under
				// StorageUtils.getRootDir().
				Bitmap bitmap = BitmapFactory.decodeResource(getResources(),
						R.drawable.dor_icon);
				try {
					FileUtils.saveBitmap(bitmap, "icon.png");
				} catch (IOException e) {
					e.printStackTrace();
				}
				sinaShare.a(shareText, StorageUtils
						.getRootDir() + "/icon.png", "0", "0",
						new InviteShareListener(this));
			} else {
				sinaShare.a(shareText, "0",
						"0", new InviteSendListener(this));
			}
		} else {
			// When weiboInstance.a() is false, nothing is posted on this tap; control passes to
			// sinaApi.a with a WeiboAuthListener bound to this activity.
			sinaApi.a(this,
					new WeiboAuthListener(this));
		}

	}
}
