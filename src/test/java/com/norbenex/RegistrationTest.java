package com.norbenex;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.ActivityGroup;
import android.content.ContentProvider;
import android.content.ContentValues;
import android.database.Cursor;
import android.os.Bundle;
import android.content.Intent;
import android.graphics.drawable.BitmapDrawable;
import android.net.Uri;
import android.provider.MediaStore;
import android.widget.ImageView;
import android.view.MotionEvent;
import android.view.View;
import android.widget.PopupWindow;
import android.webkit.WebView;
import android.widget.Button;
import android.widget.CheckBox;

import com.alibaba.fastjson.JSON;
import com.norbenex.apistub.ApiState;
import com.norbenex.host.AppHost;
import com.norbenex.entity.BigImageInfo;
import com.norbenex.AppConfig;
import com.norbenex.ui.BigImageViewActivity;
import com.norbenex.ui.HomeTabHostActivity;
import com.norbenex.ui.LoginActivity;
import com.norbenex.ui.MyAuditInformationActivity;
import com.norbenex.ui.RegistAgreementActivity;
import com.norbenex.ui.RegistFirstActivity;
import com.norbenex.ui.RegistSecondActivity;
import com.norbenex.utils.PrefsHelper;
import com.norbenex.widgets.EditTextWithDelete;

import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowToast;

import java.awt.image.BufferedImage;
import java.io.File;
import java.io.InputStream;
import java.net.URL;
import java.nio.charset.StandardCharsets;

import javax.imageio.ImageIO;

/** Registration steps 1 and 2, the audit documents and password recovery, through their screens. */
public class RegistrationTest extends ServerTestBase {

	/** GETs a URL the way the app's own fetches go (through the stand-in). */
	private String fetch(String url) throws Exception {
		try (InputStream in = new URL(url).openStream()) {
			return new String(in.readAllBytes(), StandardCharsets.UTF_8);
		}
	}

	/** The last SMS code the stand-in issued to the phone, read through its admin route. */
	private String smsCode(String phone) throws Exception {
		return JSON.parseObject(fetch(api.url() + "/admin/sms?phone=" + phone)).getString("code");
	}

	private static void type(Activity a, int id, String text) {
		((EditTextWithDelete) a.findViewById(id)).setText(text);
	}

	/** The wheel popup shown last. */
	private static View popup() {
		PopupWindow window = shadowOf(RuntimeEnvironment.getApplication()).getLatestPopupWindow();
		assertTrue(window.isShowing());
		return window.getContentView();
	}

	/** Drags a wheel of the popup up by whole rows, slowly (no fling), as a finger does. */
	private static void drag(View popup, int wheelId, int rows) {
		View wheel = popup.findViewById(wheelId);
		float row = (int) (40 * wheel.getResources().getDisplayMetrics().density);
		float to = 500 - (rows + 0.25f) * row;
		wheel.onTouchEvent(MotionEvent.obtain(0, 0, MotionEvent.ACTION_DOWN, 10, 500, 0));
		wheel.onTouchEvent(MotionEvent.obtain(0, 5000, MotionEvent.ACTION_MOVE, 10, to, 0));
		wheel.onTouchEvent(MotionEvent.obtain(0, 10000, MotionEvent.ACTION_UP, 10, to, 0));
	}

	/** Step 2 for the phone, name and hospital typed in. */
	private Activity registerSecond(String phone) {
		Activity second = AppHost.start(new Intent(RuntimeEnvironment.getApplication(), RegistSecondActivity.class).putExtra("phone", phone));
		type(second, R.id.regist_second_name_edit, "李四");
		type(second, R.id.regist_second_hospital_edit, "市第一医院");
		return second;
	}

	/** The device's media provider as far as a camera hand-off of a file uri uses it (scanning the file gives its uri). */
	public static class MediaScanner extends ContentProvider {
		@Override
		public Bundle call(String method, String arg, Bundle extras) {
			Bundle out = new Bundle();
			out.putParcelable(Intent.EXTRA_STREAM, Uri.fromFile(new File(arg)));
			return out;
		}

		@Override
		public boolean onCreate() {
			return true;
		}

		@Override
		public Cursor query(Uri uri, String[] projection, String selection, String[] args, String sortOrder) {
			return null;
		}

		@Override
		public String getType(Uri uri) {
			return null;
		}

		@Override
		public Uri insert(Uri uri, ContentValues values) {
			return null;
		}

		@Override
		public int delete(Uri uri, String selection, String[] args) {
			return 0;
		}

		@Override
		public int update(Uri uri, ContentValues values, String selection, String[] args) {
			return 0;
		}
	}

	/** Writes a small picture (png or jpg by the file's name) as a gallery or the camera would. */
	private static File picture(File file) throws Exception {
		file.getParentFile().mkdirs();
		ImageIO.write(new BufferedImage(60, 40, BufferedImage.TYPE_INT_RGB), file.getName().endsWith(".png") ? "png" : "jpg", file);
		return file;
	}

	/** Picks a picture for one of the two audit images: from the gallery (a png) or from the camera (a jpg). */
	private Activity choose(Activity audit, int hintId, boolean gallery) throws Exception {
		audit.findViewById(hintId).performClick();
		popup().findViewById(gallery ? R.id.popu_camera_photo_btn : R.id.popu_camera_camera_btn).performClick();
		AppHost.settle();
		Intent asked = AppHost.external.remove(AppHost.external.size() - 1);
		if (gallery) {
			File png = picture(new File(RuntimeEnvironment.getApplication().getCacheDir(), "gallery/IMG_1.png"));
			shadowOf(audit).receiveResult(asked, Activity.RESULT_OK, new Intent().setData(Uri.fromFile(png)));
		} else {
			picture(new File(((Uri) asked.getParcelableExtra(MediaStore.EXTRA_OUTPUT)).getPath()));
			shadowOf(audit).receiveResult(asked, Activity.RESULT_OK, null);
		}
		return AppHost.settle();
	}

	/** Settles until the app shows the screen (an upload may outlast one quiet spell); fails if it doesn't. */
	private static Activity landOn(Class<? extends Activity> screen) {
		for (int i = 0; i < 5 && AppHost.settle().getClass() != screen; i++) {
		}
		assertEquals(screen, AppHost.top().getClass());
		return AppHost.top();
	}

	/** Logs in on the login screen shown; answers the home tab. */
	private Activity logIn() {
		Activity login = AppHost.top();
		type(login, R.id.login_user_edit, PHONE);
		type(login, R.id.login_passwrod_edit, PASSWORD);
		login.findViewById(R.id.login_btn).performClick();
		return ((ActivityGroup) landOn(HomeTabHostActivity.class)).getLocalActivityManager().getCurrentActivity();
	}

	/** Step 1 filled in (code asked for first when code is null), the agreement ticked, then next. */
	private Activity registerFirst(String phone, String code, boolean agree) throws Exception {
		Activity first = AppHost.launch(RegistFirstActivity.class);
		type(first, R.id.regist_first_tel, phone);
		if (code == null) {
			first.findViewById(R.id.regist_first_get_code_btn).performClick();
			AppHost.settle();
			code = smsCode(phone);
		}
		type(first, R.id.regist_first_verification_code, code);
		type(first, R.id.regist_first_password, PASSWORD);
		type(first, R.id.regist_first_password_repeat, PASSWORD);
		((CheckBox) first.findViewById(R.id.reigst_first_agreement_check)).setChecked(agree);
		first.findViewById(R.id.reigst_first_next_btn).performClick();
		return AppHost.settle();
	}

	@Test
	public void stepOneSendsACodeShowsTheAgreementAndCreatesTheAccount() throws Exception {
		Activity first = AppHost.launch(RegistFirstActivity.class);
		type(first, R.id.regist_first_tel, PHONE);
		first.findViewById(R.id.regist_first_get_code_btn).performClick();
		AppHost.settle();
		assertEquals("验证码已发送，请注意查收短信", ShadowToast.getTextOfLatestToast());
		Button getCode = first.findViewById(R.id.regist_first_get_code_btn);
		assertTrue(getCode.getText().toString().startsWith("重新获取("));
		assertFalse(getCode.isEnabled());

		first.findViewById(R.id.reigst_first_agreement_text).performClick();
		Activity agreement = AppHost.settle();
		assertEquals(RegistAgreementActivity.class, agreement.getClass());
		WebView web = agreement.findViewById(R.id.agreement_web);
		String rules = shadowOf(web).getLastLoadedUrl();
		assertTrue(fetch(rules).contains("用户协议"));
		shadowOf(web).getWebViewClient().onPageFinished(web, rules);
		assertEquals(android.view.View.GONE, agreement.findViewById(R.id.loading_ui).getVisibility());
		agreement.findViewById(R.id.topbar_left_btn).performClick();
		assertEquals(first, AppHost.settle());

		type(first, R.id.regist_first_verification_code, smsCode(PHONE));
		type(first, R.id.regist_first_password, PASSWORD);
		type(first, R.id.regist_first_password_repeat, PASSWORD);
		((CheckBox) first.findViewById(R.id.reigst_first_agreement_check)).setChecked(true);
		first.findViewById(R.id.reigst_first_next_btn).performClick();
		Activity second = AppHost.settle();
		assertEquals(RegistSecondActivity.class, second.getClass());
		assertEquals(PHONE, second.getIntent().getStringExtra("phone"));
		ApiState.Doctor d = api.state().findDoctor(PHONE);
		assertEquals(1, d.extra_doctor_status);
	}

	@Test
	public void stepTwoPicksDepartmentAndTitleFromTheWheelsAndOpensTheAuditScreen() {
		api.state().addDoctor(PHONE, PASSWORD, "", 1);
		Activity second = registerSecond(PHONE);
		second.findViewById(R.id.regist_second_get_departments_btn).performClick();
		View departments = popup();
		drag(departments, R.id.popu_wheel_01, 1);
		drag(departments, R.id.popu_wheel_02, 1);
		departments.findViewById(R.id.popu_wheel_complete_btn).performClick();
		assertEquals("骨科", ((EditTextWithDelete) second.findViewById(R.id.reigst_second_depart_edit)).getText());
		second.findViewById(R.id.regist_second_title_edit).performClick();
		View titles = popup();
		drag(titles, R.id.popu_wheel_01, 1);
		titles.findViewById(R.id.popu_wheel_complete_btn).performClick();
		second.findViewById(R.id.reigst_second_complete_btn).performClick();

		Activity audit = AppHost.settle();
		assertEquals(MyAuditInformationActivity.class, audit.getClass());
		assertTrue(AppHost.texts(audit).contains(api.state().staffTel));
		assertEquals(PHONE, PrefsHelper.getString("username"));
		assertEquals(api.state().staffTel, PrefsHelper.getString("extra_staff_tel1"));
		ApiState.Doctor d = api.state().findDoctor(PHONE);
		assertEquals("李四 市第一医院 骨科 202 主治医师", d.doctor_name + " " + d.doctor_hospital + " " + d.department_name + " "
				+ d.department_id + " " + d.doctor_jobtitle);
	}

	@Test
	public void auditDocumentsAreUploadedShownAndApproved() throws Exception {
		api.state().addDoctor(PHONE, PASSWORD, "李四", 1);
		PrefsHelper.init(RuntimeEnvironment.getApplication());
		PrefsHelper.putString("username", PHONE);
		PrefsHelper.putString("extra_staff_tel1", api.state().staffTel);
		Robolectric.setupContentProvider(MediaScanner.class, "media");
		Activity audit = AppHost.start(new Intent(RuntimeEnvironment.getApplication(), MyAuditInformationActivity.class).addFlags(2));
		choose(audit, R.id.regist_three_user_text, true);
		choose(audit, R.id.regist_three_title_text, false);
		assertEquals(View.GONE, audit.findViewById(R.id.regist_three_user_text).getVisibility());
		audit.findViewById(R.id.reigst_three_complete_btn).performClick();
		landOn(LoginActivity.class);
		assertEquals("上传审核信息成功!", ShadowToast.getTextOfLatestToast());
		assertEquals(5, api.state().findDoctor(PHONE).extra_doctor_status);

		Activity home = logIn();
		assertTrue(AppHost.texts(home).contains("您的资料正在审核中，请耐心等待"));
		home.findViewById(R.id.home_sumbit_btn).performClick();
		audit = AppHost.settle();
		assertEquals(MyAuditInformationActivity.class, audit.getClass());
		ImageView photo = audit.findViewById(R.id.reigst_three_user_my_image).findViewById(R.id.widgets_delimage_img);
		assertTrue(photo.getDrawable() instanceof BitmapDrawable);
		assertNotEquals(R.drawable.zc3_failed, shadowOf(photo.getDrawable()).getCreatedFromResId());
		audit.findViewById(R.id.reigst_three_user_my_image).performClick();
		BigImageInfo big = (BigImageInfo) AppHost.settle().getIntent().getSerializableExtra(AppConfig.imageDirName);
		assertEquals(60, ImageIO.read(new URL(big.getBig_url())).getWidth());

		fetch(api.url() + "/admin/approve?phone=" + PHONE);
		AppHost.stack.clear();
		AppHost.launch(LoginActivity.class);
		home = logIn();
		assertEquals(View.GONE, home.findViewById(R.id.home_reason_layout).getVisibility());
		assertEquals(2, PrefsHelper.getInt("doctor_status"));
	}
}
