/*
 * Lets a doctor view, replace, delete and submit two audit images: a personal photo (type 3) and a
 * certificate (type 4). Tapping a hint calls showPopup, which records the type in imageType. The
 * popup's camera or gallery button starts an activity, and onActivityResult writes a compressed
 * copy to a file under StorageUtils.getRootDir(), named from a fixed URL; showSelectedImage then
 * displays it. submitRegister uploads whichever files exist together with the stored username. The
 * mode read from the launching Intent's flags sets up the title bar, decides whether existing
 * images are fetched, and decides where the back button leads.
 */
package com.norbenex.ui;

import android.content.Intent;
import android.database.Cursor;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.net.Uri;
import android.provider.MediaStore;
import android.text.TextUtils;
import android.view.KeyEvent;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.Button;
import android.widget.TextView;

import com.norbenex.R;
import com.norbenex.entity.AuditInformation;
import com.norbenex.entity.BigImageInfo;
import com.norbenex.http.HttpClient;
import com.norbenex.http.RequestParams;
import com.norbenex.utils.BitmapFileUtils;
import com.norbenex.utils.ImageFileNameGenerator;
import com.norbenex.utils.ImageLoader2;
import com.norbenex.utils.LoadingDialogUtils;
import com.norbenex.utils.LogUtils;
import com.norbenex.utils.PopupHelper;
import com.norbenex.utils.PopupLocation;
import com.norbenex.utils.PopupSize;
import com.norbenex.utils.PrefsHelper;
import com.norbenex.utils.StorageUtils;
import com.norbenex.utils.ToastUtils;
import com.norbenex.widgets.MyDeleteImageView;

import java.io.File;
import java.io.FileNotFoundException;
import java.io.IOException;

/**
 * 
 * 注册-注册第三步
 * 
 */
public class MyAuditInformationActivity extends BaseActivity {
	static String TAG=MyAuditInformationActivity.class.getSimpleName();
	@Override
	protected void initLayout() {
		setContentView(R.layout.activity_my_audit_information);
	}
	private LayoutInflater inflater;
	private View popupView;
	private PopupHelper popupWindow;

	private Button cameraButton;
	private Button photoButton;
	private Button cancelButton;
	/**
	 * Records which image the popup is for: 3 for the doctor photo, 4 for the certificate. It is
	 * set only in showPopup and is read by captureFromCamera, onActivityResult and
	 * showSelectedImage, so a popup must be shown before any of those run.
	 */
	private int imageType;
	/**
	 * Each call builds a new popup anchored to the right button, sized to fill the parent and
	 * shown near the bottom.
	 */
	private void showPopup(int type) {
		popupWindow = new PopupHelper(popupView, rightButton);
		popupWindow.setSize(PopupSize.ALL_FILL_PARENT);
		popupWindow.showAt(PopupLocation.PARENT_BOTTOM_300);
		imageType = type;
	}

	private ImageFileNameGenerator nameGenerator;
	/**
	 * Each key forms the last path segment of a URL whose generated name becomes the local file
	 * name. Capture, compression, the preview URL and the upload must all use the same key and
	 * extension so that they meet on the same file.
	 */
	private String doctorPhotoKey = "doctor_photo";
	private String doctorCertificateKey = "doctor_certificate";
	private Bitmap bitmap;
	File doctorPhotoFile;
	File doctorCertificateFile;
	/**
	 * Holds the screen mode taken from the launching Intent's flags. Values 1, 2 and 3 each set up
	 * the screen differently in initData, and mode 2 also sends the back button to LoginActivity.
	 */
	int mode;

	BigImageInfo doctorPhotoInfo;

	BigImageInfo doctorCertificateInfo;

	/**
	 * edited becomes true once an image has been picked or captured, and it makes back ask for
	 * confirmation. deleteMode tracks whether the delete badges and the complete button are
	 * showing.
	 */
	boolean edited = false;
	boolean deleteMode = false;

	
	private View.OnClickListener imageClickListener = new AuditImageClickListener(
			this);
	

	private MyDeleteImageView.DeleteListener deleteListener = new AuditImageDeleteListener(
			this);

	TextView photoHint;
	TextView certificateHint;
	MyDeleteImageView photoImage;
	MyDeleteImageView certificateImage;

	AuditInformation auditInformation;

	private Button completeButton;

	private TextView customerPhoneText;

	private ImageLoader2 bitmapLoader;

	/**
	 * Loads both existing images through the bitmap loader with its memory cache turned off. An
	 * empty URL instead shows that image's tap hint and hides the image. The support phone set
	 * here is the number callPhone dials.
	 */
	void fillAuditInfo(AuditInformation value) {
		bitmapLoader.setUseMemoryCache(false);
		if (!TextUtils.isEmpty(value.getDoctor_photo())) {
			bitmapLoader.loadBitmap(value.getDoctor_photo(),
					new AuditDoctorPhotoCallback(this, value));
		} else {
			photoHint.setVisibility(View.VISIBLE);
			photoImage.hide();
		}

		if (!TextUtils.isEmpty(value.getDoctor_small_certificate())) {
			bitmapLoader.loadBitmap(value.getDoctor_small_certificate(),
					new AuditCertificateCallback(this, value));
		} else {
			certificateHint.setVisibility(View.VISIBLE);
			certificateImage.hide();
		}
		customerPhoneText.setText(value.getExtra_staff_tel1());
	}
	/**
	 * ACTION_DIAL only opens the dialer with the number filled in. An empty number shows a toast
	 * instead.
	 */
	private void callPhone(String num) {
		if (num != null && !num.equals("")) {
			 
			Uri uri = Uri.parse("tel:" + num);
			Intent it = new Intent(Intent.ACTION_DIAL, uri);
			startActivity(it);
		} else {
			ToastUtils.showToast(appContext, "未找到客服电话!");
		}
	}
	
	/**
	 * Stores the server URL the chosen image will have in that type's BigImageInfo, built from the
	 * same key as its local file. The BigImageInfo is created on first use, and other types are
	 * ignored.
	 */
	private void prepareBigImage(int type) {
		switch (type) {
		case 3:
			if (doctorPhotoInfo == null) {
				doctorPhotoInfo = new BigImageInfo();
			}
			doctorPhotoInfo.setBig_url("http://www.medapp.example/user/upload/pic/" + doctorPhotoKey
					+ ImageFileNameGenerator.JPG_EXTENSION);
			break;
		case 4:
			if (doctorCertificateInfo == null) {
				doctorCertificateInfo = new BigImageInfo();
			}
			doctorCertificateInfo.setBig_url("http://www.medapp.example/user/upload/pic/"
					+ doctorCertificateKey + ImageFileNameGenerator.JPG_EXTENSION);
			break;
		default:
			break;
		}
	}

	/**
	 * Switches between edit mode and view mode. Edit mode shows delete badges on both images, sets
	 * the right button to "取消" and shows the complete button. In mode 1, and for doctor_status 1
	 * or 5, it is called once with the right button hidden, which leaves the screen in edit mode.
	 */
	private void toggleEditMode() {
		if (deleteMode) {
			deleteMode = false;
			photoImage.hideDeleteImage();
			certificateImage.hideDeleteImage();
			rightButton.setText("编辑");
			completeButton.setVisibility(View.GONE);
		} else {
			deleteMode = true;
			photoImage.showDeleteImage();
			certificateImage.showDeleteImage();
			rightButton.setText("取消");
			completeButton.setVisibility(View.VISIBLE);
		}
	}

	/**
	 * Posts an empty request for the stored certificate details with an AuditInformationCallback.
	 * When offline it only shows the network toast.
	 */
	private void loadCertificate() {
		RequestParams params = new RequestParams();
		if (HttpClient.isNetworkAvailable(appContext)) {
			HttpClient.request("http://www.medapp.example/mobile/index.php?r=ApiDoctor/Android/UserCenter/GetDoctorCertificate",
					params, new AuditInformationCallback(this));
		} else {
			ToastUtils.showImageToast(appContext,
					R.drawable.sy_network);
		}

	}

	@Override
	protected void handleClick(View v) {
		switch (v.getId()) {
		// The two hint texts open the image popup, for the photo (3) and the certificate (4)
		// respectively.
		case R.id.regist_three_user_text:
			showPopup(3);
			break;
		case R.id.regist_three_title_text:
			showPopup(4);
			break;
		case R.id.regist_three_customer:
			callPhone(customerPhoneText.getText().toString());
			break;
		case R.id.reigst_three_complete_btn:
			submitRegister();
			break;
		// The popup buttons reach this handler because initPopupView registers this activity as
		// their listener.
		case R.id.popu_camera_camera_btn:
			captureFromCamera();
			break;
		case R.id.popu_camera_photo_btn:
			pickFromGallery();
			break;
		case R.id.popu_camera_cancle_btn:
			popupWindow.dismiss();
			break;

		case R.id.topbar_left_btn:
			// Unsaved picks prompt for confirmation first. Otherwise mode 2 returns to
			// LoginActivity with CLEAR_TOP, which removes activities above an existing
			// LoginActivity, and every other mode simply finishes.
			if (edited) {
				LoadingDialogUtils.showConfirmDialog(this, "您是否放弃修改审核资料？");
			} else {
				if (mode == 2) {
					Intent intent = new Intent(this, LoginActivity.class);
					intent.setFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP);
					startActivity(intent);
				} else {
					finish();
				}

			}

			break;
		case R.id.topbar_right_btn:
			toggleEditMode();
			break;
		default:
			break;
		}
	}

	@Override
	protected void findViews() {
		leftButton = (Button) findViewById(R.id.topbar_left_btn);
		rightButton = (Button) findViewById(R.id.topbar_right_btn);
		titleText = (TextView) findViewById(R.id.topbar_title);
		photoHint = (TextView) findViewById(R.id.regist_three_user_text);
		certificateHint = (TextView) findViewById(R.id.regist_three_title_text);
		photoImage = (MyDeleteImageView) findViewById(R.id.reigst_three_user_my_image);
		certificateImage = (MyDeleteImageView) findViewById(R.id.reigst_three_title_my_image);
		customerPhoneText = (TextView) findViewById(R.id.regist_three_customer);
		completeButton = (Button) findViewById(R.id.reigst_three_complete_btn);
		
		
	}

	@Override
	protected void setListeners() {
		certificateHint.setOnClickListener(this);
		photoHint.setOnClickListener(this);
		rightButton.setOnClickListener(this);
		leftButton.setOnClickListener(this);
		completeButton.setOnClickListener(this);
		photoImage.setOnClickListener(imageClickListener);
		certificateImage.setOnClickListener(imageClickListener);
		photoImage.setDelListener(deleteListener);
		certificateImage.setDelListener(deleteListener);
		customerPhoneText.setOnClickListener(this);
	}

	@Override
	protected void initData() {
		nameGenerator = ImageFileNameGenerator.getInstance();
		bitmapLoader = ImageLoader2.getInstance();
		initPopupView();
		Intent intent = getIntent();
		// 界面模式由启动 Intent 的 flags 传入
		mode = intent.getFlags();
		LogUtils.log(TAG, mode+"1");
		// The flags are compared as a whole, so only an exact value of 1, 2 or 3 sets up one of
		// the branches below. Mode 1 loads the existing images and starts directly in edit mode,
		// with no edit button.
		if (mode == 1) {
			leftButton.setVisibility(View.VISIBLE);
			titleText.setText(R.string.audit_information);
			rightButton.setVisibility(View.GONE);
			loadCertificate();
			toggleEditMode();
		} else if(mode==2){
			// Mode 2 fetches nothing. Both images start hidden with their hints shown, the
			// complete button is visible, and the support phone is read from preferences.
			leftButton.setVisibility(View.VISIBLE);
			titleText.setText(R.string.audit_information);
			rightButton.setVisibility(View.GONE);
			 
			photoImage.hide();
			certificateImage.hide();
			certificateHint.setVisibility(View.VISIBLE);
			photoHint.setVisibility(View.VISIBLE);
			completeButton.setVisibility(View.VISIBLE);
			String phoneStr=PrefsHelper.getString("extra_staff_tel1");
			customerPhoneText.setText(phoneStr);
		}else if (mode == 3) {
			// Mode 3 starts in view mode with an "编辑" button, and existing images are loaded in
			// every case. doctor_status 1 or 5 hides that button and switches to edit mode for
			// good.
			titleText.setText(R.string.audit_information);
			leftButton.setVisibility(View.VISIBLE);
			rightButton.setVisibility(View.VISIBLE);
			rightButton.setText("编辑");
			LogUtils.log(TAG, "医生状态:"+PrefsHelper.getInt("doctor_status"));
			if (PrefsHelper.getInt("doctor_status") == 1) {
				rightButton.setVisibility(View.GONE);
				toggleEditMode();
			}else if(PrefsHelper.getInt("doctor_status") == 5){
				rightButton.setVisibility(View.GONE);
				toggleEditMode();
			}
			loadCertificate();
		} 
	}

	@Override
	protected void onActivityResult(int requestCode, int resultCode, Intent data) {
		super.onActivityResult(requestCode, resultCode, data);
		// A cancelled capture or pick changes nothing. Request code 1 comes from the camera and 2
		// from the gallery.
		if (resultCode != RESULT_CANCELED) {
			if (requestCode == 1) {

				BitmapFactory.Options options = new BitmapFactory.Options();
				// inSampleSize 4 decodes at a quarter of each side, so a 4000x3000 photo becomes a
				// 1000x750 preview with one sixteenth of the pixels.
				options.inSampleSize = 4;
				switch (imageType) {
				case 3:
					try {
						// The camera wrote to the file that captureFromCamera named for this type,
						// so the same generated name is rebuilt here, always with the JPG
						// extension.
						doctorPhotoFile = new File(StorageUtils.getRootDir(),
								nameGenerator.generate("http://www.medapp.example/user/upload/pic/"
										+ doctorPhotoKey
										+ ImageFileNameGenerator.JPG_EXTENSION));
						BitmapFileUtils.compressToSize(
								doctorPhotoFile.getAbsolutePath(),
								nameGenerator.generate("http://www.medapp.example/user/upload/pic/"
										+ doctorPhotoKey
										+ ImageFileNameGenerator.JPG_EXTENSION),
								screenHeight, screenWidth);
						bitmap = BitmapFactory.decodeFile(
								doctorPhotoFile.getAbsolutePath(), options);
					} catch (IOException e) {
						e.printStackTrace();
					}
					break;
				case 4:
					try {
						doctorCertificateFile = new File(
								StorageUtils.getRootDir(),
								nameGenerator
										.generate("http://www.medapp.example/user/upload/pic/"
												+ doctorCertificateKey
												+ ImageFileNameGenerator.JPG_EXTENSION));
						BitmapFileUtils.compressToSize(
								doctorCertificateFile.getAbsolutePath(),
								nameGenerator
										.generate("http://www.medapp.example/user/upload/pic/"
												+ doctorCertificateKey
												+ ImageFileNameGenerator.JPG_EXTENSION),
								screenHeight, screenWidth);
						bitmap = BitmapFactory.decodeFile(
								doctorCertificateFile.getAbsolutePath(),
								options);
					} catch (IOException e) {
						e.printStackTrace();
					}
					break;
				default:
					break;
				}

				// Runs after either type: it marks the screen edited and shows the preview.
				edited = true;
				showSelectedImage();
			}

			if (requestCode == 2) {
				// A file URI gives the path directly. A content URI is resolved to a file path by
				// querying the MediaStore DATA column and reading its first row.
				Uri originalUri = data.getData();
				String path = null;
				String scheme = originalUri.getScheme();
				String extension = null;
				if (scheme.equalsIgnoreCase("file")) {
					path = originalUri.getPath();
				} else if (scheme.equalsIgnoreCase("content")) {
					Cursor cursor = getContentResolver().query(originalUri,
							new String[] { MediaStore.Images.Media.DATA }, null, null, null);
					cursor.moveToFirst();
					path = cursor.getString(0);
				}
				// The stored copy keeps a jpg or png extension, chosen by shouldUseJpg for the
				// source path. That extension becomes part of the generated file name.
				if (nameGenerator.shouldUseJpg(path)) {
					extension = ".jpg";
				} else {
					extension = ".png";
				}

				BitmapFactory.Options options = new BitmapFactory.Options();
				options.inSampleSize = 4;
				// The preview bitmap is decoded from the source path, not from the compressed
				// copy.
				bitmap = BitmapFactory.decodeFile(path, options);

				try {
					switch (imageType) {
					case 3:
						// compressToSize receives the source path, the generated file name and the
						// screen dimensions. The type's File points at that generated name in the
						// root directory, which is what submitRegister later uploads.
						doctorPhotoFile = new File(
								StorageUtils.getRootDir(),
								nameGenerator
										.generate("http://www.medapp.example/user/upload/pic/"
												+ doctorPhotoKey + extension));
						BitmapFileUtils
								.compressToSize(
										path,
										nameGenerator
												.generate("http://www.medapp.example/user/upload/pic/"
														+ doctorPhotoKey
														+ extension),
										screenHeight, screenWidth);
						break;
					case 4:
						doctorCertificateFile = new File(
								StorageUtils.getRootDir(),
								nameGenerator
										.generate("http://www.medapp.example/user/upload/pic/"
												+ doctorCertificateKey
												+ extension));
						BitmapFileUtils
								.compressToSize(
										path,
										nameGenerator
												.generate("http://www.medapp.example/user/upload/pic/"
														+ doctorCertificateKey
														+ extension),
										screenHeight, screenWidth);
						break;
					default:
						break;
					}

				} catch (IOException e) {
					e.printStackTrace();
				}
				edited = true;
				showSelectedImage();
			}
		}
	}

	@Override
	public boolean onKeyDown(int keyCode, KeyEvent event) {
		// Only the first back press event is handled here. If edited, it shows the confirm dialog
		// and consumes the key; otherwise the screen finishes and the event is still passed to the
		// superclass.
		if ((keyCode == KeyEvent.KEYCODE_BACK)
				&& event.getRepeatCount() == 0) {
			if (edited) {
				LoadingDialogUtils.showConfirmDialog(this, "您是否放弃修改审核资料？");
				return true;
			} else {
				finish();
			}
		}
		return super.onKeyDown(keyCode, event);
	}

	/**
	 * Inflates the camera popup once, and its three buttons share this activity's click handler.
	 */
	private void initPopupView() {
		inflater = LayoutInflater.from(this);
		popupView = inflater.inflate(R.layout.popupwindow_camera, null);
		cameraButton = (Button) popupView.findViewById(R.id.popu_camera_camera_btn);
		cameraButton.setOnClickListener(this);
		photoButton = (Button) popupView.findViewById(R.id.popu_camera_photo_btn);
		photoButton.setOnClickListener(this);
		cancelButton = (Button) popupView.findViewById(R.id.popu_camera_cancle_btn);
		cancelButton.setOnClickListener(this);
	}

	private void pickFromGallery() {
		Intent photoIntent = new Intent(Intent.ACTION_PICK, null);
		photoIntent.setDataAndType(MediaStore.Images.Media.EXTERNAL_CONTENT_URI,
				"image/*");
		// Request code 2 tells onActivityResult that the result came from the gallery.
		startActivityForResult(photoIntent, 2);
	}

	private void captureFromCamera() {
		// Sets EXTRA_OUTPUT to the file for the current imageType, so the full image is written
		// where onActivityResult later reads it. Any other type sends no output location.
		Intent cameraIntent = new Intent(MediaStore.ACTION_IMAGE_CAPTURE);
		switch (imageType) {
		case 3:
			cameraIntent.putExtra(
					MediaStore.EXTRA_OUTPUT,
					Uri.fromFile(new File(StorageUtils.getRootDir(),
							nameGenerator
									.generate("http://www.medapp.example/user/upload/pic/"
											+ doctorPhotoKey
											+ ImageFileNameGenerator.JPG_EXTENSION))));
			break;
		case 4:
			cameraIntent.putExtra(
					MediaStore.EXTRA_OUTPUT,
					Uri.fromFile(new File(StorageUtils.getRootDir(),
							nameGenerator
									.generate("http://www.medapp.example/user/upload/pic/"
											+ doctorCertificateKey
											+ ImageFileNameGenerator.JPG_EXTENSION))));
			break;
		default:
			break;
		}

		startActivityForResult(cameraIntent, 1);
	}

	/**
	 * Sets the preview URL, shows the new bitmap with its delete badge, hides the hint and closes
	 * the popup. popupWindow is non-null here because imageType only becomes 3 or 4 inside
	 * showPopup.
	 */
	private void showSelectedImage() {
		prepareBigImage(imageType);
		switch (imageType) {
		case 3:
			photoImage.setBitmap(bitmap);
			photoImage.show();
			photoImage.showDeleteImage();
			photoHint.setVisibility(View.GONE);
			popupWindow.dismiss();
			break;
		case 4:
			certificateImage.setBitmap(bitmap);
			certificateImage.show();
			certificateImage.showDeleteImage();
			certificateHint.setVisibility(View.GONE);
			popupWindow.dismiss();
			break;
		default:
			break;
		}
	}

	/**
	 * Sends the stored username plus each image file that exists. These fields are set only in
	 * onActivityResult, so only images chosen on this screen are sent. With no new file, the
	 * screen closes if the server already holds a photo or certificate, and otherwise asks for at
	 * least one image.
	 */
	private void submitRegister() {
		RequestParams params = new RequestParams();
		params.put("username", PrefsHelper.getString("username"));
		boolean hasFile=false;
		try {
			if (doctorPhotoFile != null && doctorPhotoFile.exists()) {
				params.putFile("doctor_photo", doctorPhotoFile);
				hasFile=true;
			}
			if (doctorCertificateFile != null && doctorCertificateFile.exists()) {
				params.putFile("doctor_certificate", doctorCertificateFile);
				hasFile=true;				
			}
		} catch (FileNotFoundException e) {
			e.printStackTrace();
		}
		if (hasFile) {
			// The upload goes through HttpClient.upload with an AuditSubmitCallback, and only when
			// a network is available.
			if (HttpClient.isNetworkAvailable(appContext)) {
				HttpClient.upload("https://www.medapp.example/mobile/index.php?r=ApiDoctor/Android/UserCenter/Register3",
						params, new AuditSubmitCallback(this));
			} else {
				ToastUtils.showImageToast(appContext,
						R.drawable.sy_network);
			}
		} else {
			LogUtils.log(TAG, PrefsHelper.getInt("doctor_status")+"--"+mode);
			if(auditInformation!=null&&(!TextUtils.isEmpty(auditInformation.getDoctor_photo())||!TextUtils.isEmpty(auditInformation.getDoctor_small_certificate()))){
				finish();
			}else{
				ToastUtils.showToast(appContext, "至少上传一张图片!");
			}
			
		}
	}
}
