package com.norbenex;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.ActivityGroup;
import android.content.DialogInterface;
import android.content.Intent;
import android.net.Uri;
import android.provider.MediaStore;
import android.view.MotionEvent;
import android.view.View;
import android.webkit.WebView;
import android.widget.Button;
import android.widget.CheckBox;
import android.widget.ImageView;
import android.widget.PopupWindow;

import com.norbenex.apistub.ApiState;
import com.norbenex.entity.BigImageInfo;
import com.norbenex.host.AppHost;
import com.norbenex.ui.ForgetPasswordFirstActivity;
import com.norbenex.ui.ForgetPasswordSecondActivity;
import com.norbenex.ui.HomeTabHostActivity;
import com.norbenex.ui.LoginActivity;
import com.norbenex.ui.MyAuditInformationActivity;
import com.norbenex.ui.RegistAgreementActivity;
import com.norbenex.ui.RegistFirstActivity;
import com.norbenex.ui.RegistSecondActivity;
import com.norbenex.utils.ImageFileNameGenerator;
import com.norbenex.utils.PrefsHelper;
import com.norbenex.utils.StorageUtils;
import com.norbenex.widgets.EditTextWithDelete;

import org.junit.Test;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowAlertDialog;
import org.robolectric.shadows.ShadowToast;

import java.awt.image.BufferedImage;
import java.io.File;
import java.net.ServerSocket;
import java.net.URL;

import javax.imageio.ImageIO;

/** Registration steps 1 and 2, the audit documents and password recovery, through their screens. */
public class RegistrationTest extends ServerTestBase {
	/**
	 * A second number distinct from PHONE, used where one account must already exist or where a
	 * countdown for another phone must not block recovery.
	 */
	private static final String OTHER_PHONE = "13900000002";

	/** The last SMS code the stand-in issued to the phone, read through its admin route. */
	private String smsCode(String phone) throws Exception {
		return admin("sms", "phone", phone).getString("code");
	}

	/**
	 * The view must be an EditTextWithDelete, or the cast throws ClassCastException.
	 */
	private static void type(Activity a, int id, String text) {
		((EditTextWithDelete) a.findViewById(id)).setText(text);
	}

	private static String toast() {
		// ShadowToast keeps the latest toast across actions, so an action that shows none leaves
		// the earlier text in place.
		return ShadowToast.getTextOfLatestToast();
	}

	/** Settles until the app shows the screen (an upload may outlast one quiet spell) and returns it. */
	private static Activity landOn(Class<? extends Activity> screen) {
		// Each settle() ends after 700 ms of quiet or 15 s, so up to five rounds are tried before
		// the assertion below reports the screen actually on top.
		for (int i = 0; i < 5 && AppHost.settle().getClass() != screen; i++) {
		}
		assertEquals(screen, AppHost.top().getClass());
		return AppHost.top();
	}

	/** The popup shown last. */
	private static View popup() {
		PopupWindow window = shadowOf(RuntimeEnvironment.getApplication()).getLatestPopupWindow();
		// Asserting isShowing makes sure the popup is the one open now, not an earlier dismissed
		// one.
		assertTrue(window.isShowing());
		return window.getContentView();
	}

	/** Drags a wheel of the popup up by whole rows, slowly (no fling), as a finger does. */
	private static void drag(View popup, int wheelId, int rows) {
		View wheel = popup.findViewById(wheelId);
		// Row height is 40 dp truncated to whole pixels: 40 px at density 1.0, 60 px at density
		// 1.5.
		float row = (int) (40 * wheel.getResources().getDisplayMetrics().density);
		// The target y lies a quarter row beyond the whole rows. For rows = 1 and 40 px rows: 500
		// - 1.25 * 40 = 450, a 50 px upward drag.
		float to = 500 - (rows + 0.25f) * row;
		// The events go straight to the wheel's onTouchEvent, not through dispatch, so no parent
		// can intercept them. Down at 0 ms, move at 5000 ms and up at 10000 ms give about 0.01
		// px/ms in the example above.
		wheel.onTouchEvent(MotionEvent.obtain(0, 0, MotionEvent.ACTION_DOWN, 10, 500, 0));
		wheel.onTouchEvent(MotionEvent.obtain(0, 5000, MotionEvent.ACTION_MOVE, 10, to, 0));
		wheel.onTouchEvent(MotionEvent.obtain(0, 10000, MotionEvent.ACTION_UP, 10, to, 0));
	}

	/** Step 1 with the phone typed in and, if asked, a code sent. */
	private Activity registerFirst(String phone, boolean askCode) {
		Activity first = AppHost.launch(RegistFirstActivity.class);
		type(first, R.id.regist_first_tel, phone);
		if (askCode) {
			// Sends the code request; settle() waits for the answer, its toast and the countdown
			// it starts.
			first.findViewById(R.id.regist_first_get_code_btn).performClick();
			AppHost.settle();
		}
		return first;
	}

	/** Fills in the rest of step 1 and goes next. */
	private static Activity next(Activity first, String code, boolean agree) {
		type(first, R.id.regist_first_verification_code, code);
		type(first, R.id.regist_first_password, PASSWORD);
		type(first, R.id.regist_first_password_repeat, PASSWORD);
		((CheckBox) first.findViewById(R.id.reigst_first_agreement_check)).setChecked(agree);
		first.findViewById(R.id.reigst_first_next_btn).performClick();
		// Returns step 2 on success and the same step-1 activity when the input is refused, which
		// is how the tests tell the two apart.
		return AppHost.settle();
	}

	/** Step 2 for the phone, with name and hospital typed in. */
	private Activity registerSecond(String phone, String hospital) {
		// The account is created as step 1 leaves it, with an empty name and status 1, the status
		// the first test asserts after step 1.
		api.state().addDoctor(phone, PASSWORD, "", 1);
		// The phone travels in the "phone" extra, the same extra step 1 sets, as the first test
		// checks.
		Activity second = AppHost.start(new Intent(RuntimeEnvironment.getApplication(), RegistSecondActivity.class).putExtra("phone", phone));
		type(second, R.id.regist_second_name_edit, "李四");
		type(second, R.id.regist_second_hospital_edit, hospital);
		return second;
	}

	/** Picks the title one row down the wheel (主治医师, code 3) and completes step 2. */
	private static Activity complete(Activity second) {
		// The title field opens a wheel popup; it is closed with its own complete button before
		// step 2's button is pressed.
		second.findViewById(R.id.regist_second_title_edit).performClick();
		drag(popup(), R.id.popu_wheel_01, 1);
		popup().findViewById(R.id.popu_wheel_complete_btn).performClick();
		second.findViewById(R.id.reigst_second_complete_btn).performClick();
		return AppHost.settle();
	}

	/** Chooses one of the two audit pictures, from the gallery (a png file) or the camera (a jpg written where it was told). */
	private static void choose(Activity audit, int hintId, boolean gallery) throws Exception {
		audit.findViewById(hintId).performClick();
		// The popup's gallery or camera button starts an intent for another app, which AppHost
		// records in external instead of running.
		popup().findViewById(gallery ? R.id.popu_camera_photo_btn : R.id.popu_camera_camera_btn).performClick();
		AppHost.settle();
		// The request is taken off the list so later tests see only new intents, and it is handed
		// back unchanged so the result matches its request code.
		Intent asked = AppHost.external.remove(AppHost.external.size() - 1);
		// For the gallery the test writes its own png and returns its uri as the data. For the
		// camera the app chose the target file in EXTRA_OUTPUT, so the jpg is written there and no
		// data is returned.
		File picture = gallery ? new File(RuntimeEnvironment.getApplication().getCacheDir(), "IMG_1.png")
				: new File(((Uri) asked.getParcelableExtra(MediaStore.EXTRA_OUTPUT)).getPath());
		// The 60 by 40 size is what the last check of the audit test reads back (width 60) from
		// the served picture.
		ImageIO.write(new BufferedImage(60, 40, BufferedImage.TYPE_INT_RGB), gallery ? "png" : "jpg", picture);
		shadowOf(audit).receiveResult(asked, Activity.RESULT_OK, gallery ? new Intent().setData(Uri.fromFile(picture)) : null);
		AppHost.settle();
	}

	/** Logs in from a fresh login screen and lands on the screen given; returns it, or its current tab. */
	private static Activity logIn(String password, Class<? extends Activity> lands) {
		// Emptying the stack without finishing anything makes sure landOn looks at this login's
		// result, not at a leftover screen.
		AppHost.stack.clear();
		Activity login = AppHost.launch(LoginActivity.class);
		type(login, R.id.login_user_edit, PHONE);
		type(login, R.id.login_passwrod_edit, password);
		login.findViewById(R.id.login_btn).performClick();
		Activity top = landOn(lands);
		// The home screen is a tab host (an ActivityGroup), so the current tab is returned and its
		// views can be found.
		return top instanceof ActivityGroup ? ((ActivityGroup) top).getLocalActivityManager().getCurrentActivity() : top;
	}

	@Test
	public void stepOneSendsACodeShowsTheAgreementAndCreatesTheAccount() throws Exception {
		Activity first = registerFirst(PHONE, true);
		assertEquals("验证码已发送，请注意查收短信", toast());
		Button getCode = first.findViewById(R.id.regist_first_get_code_btn);
		// While the countdown runs, the button reads "重新获取(…" and stays disabled.
		assertTrue(getCode.getText().toString().startsWith("重新获取("));
		assertFalse(getCode.isEnabled());

		first.findViewById(R.id.reigst_first_agreement_text).performClick();
		Activity agreement = AppHost.settle();
		assertEquals(RegistAgreementActivity.class, agreement.getClass());
		WebView web = agreement.findViewById(R.id.agreement_web);
		String rules = shadowOf(web).getLastLoadedUrl();
		assertTrue(fetch(rules).contains("用户协议"));
		// Robolectric's web view does not load pages, so the page-finished callback is invoked by
		// hand to see the loading overlay hidden.
		shadowOf(web).getWebViewClient().onPageFinished(web, rules);
		assertEquals(View.GONE, agreement.findViewById(R.id.loading_ui).getVisibility());
		agreement.findViewById(R.id.topbar_left_btn).performClick();
		// The top-bar button finishes the agreement screen; settle() drops it and returns to step
		// 1.
		assertEquals(first, AppHost.settle());

		Activity second = next(first, smsCode(PHONE), true);
		assertEquals(RegistSecondActivity.class, second.getClass());
		assertEquals(PHONE, second.getIntent().getStringExtra("phone"));
		assertEquals(1, api.state().findDoctor(PHONE).extra_doctor_status);
	}

	@Test
	public void stepOneRefusesAnUntickedAgreementAnEmptyOrWrongCodeAndAUsedPhone() throws Exception {
		// The account already exists, with status 2.
		api.state().addDoctor(OTHER_PHONE, PASSWORD, "王五", 2);
		Activity first = registerFirst(OTHER_PHONE, true);
		assertEquals("该手机号已注册", toast());
		// A refused send starts no countdown, so the button stays enabled.
		assertTrue(((Button) first.findViewById(R.id.regist_first_get_code_btn)).isEnabled());

		// A new step-1 screen is launched on top of the old one.
		first = registerFirst(PHONE, true);
		String code = smsCode(PHONE);
		assertEquals(first, next(first, code, false));
		assertEquals("请先阅读并同意用户协议", toast());
		assertEquals(first, next(first, "", true));
		assertEquals("请输入验证码", toast());
		// Picks a code sure to differ from the one issued.
		assertEquals(first, next(first, code.equals("123456") ? "654321" : "123456", true));
		assertEquals("验证码错误", toast());
		// None of the refusals created the account.
		assertNull(api.state().findDoctor(PHONE));
		// The code was sent for PHONE; the phone is changed afterwards, and the registered-phone
		// check on next refuses it.
		type(first, R.id.regist_first_tel, OTHER_PHONE);
		assertEquals(first, next(first, code, true));
		assertEquals("该手机号已注册", toast());
	}

	@Test
	public void stepTwoPicksDepartmentAndTitleFromTheWheelsAndOpensTheAuditScreen() {
		// Step 2 is opened offline, so its department list does not load on opening.
		network(false);
		Activity second = registerSecond(PHONE, "市第一医院");
		network(true);
		// This first click only loads the list; after settling, the second click opens the
		// two-wheel popup.
		second.findViewById(R.id.regist_second_get_departments_btn).performClick(); // opened offline: the list loads now
		AppHost.settle();
		second.findViewById(R.id.regist_second_get_departments_btn).performClick();
		// One row on each wheel picks the department whose name and id (骨科, 202) the last
		// assertion expects.
		drag(popup(), R.id.popu_wheel_01, 1);
		drag(popup(), R.id.popu_wheel_02, 1);
		popup().findViewById(R.id.popu_wheel_complete_btn).performClick();

		Activity audit = complete(second);
		assertEquals(MyAuditInformationActivity.class, audit.getClass());
		assertTrue(AppHost.texts(audit).contains(api.state().staffTel));
		// Completing step 2 saves the username and the staff phone in the prefs, the same keys the
		// audit test sets by hand.
		assertEquals(PHONE, PrefsHelper.getString("username"));
		assertEquals(api.state().staffTel, PrefsHelper.getString("extra_staff_tel1"));
		ApiState.Doctor d = api.state().findDoctor(PHONE);
		assertEquals("李四 市第一医院 骨科 202 主治医师",
				d.doctor_name + " " + d.doctor_hospital + " " + d.department_name + " " + d.department_id + " " + d.doctor_jobtitle);
	}

	@Test
	public void stepTwoRefusesAnEmptyHospitalAndSendsATypedDepartmentAsOther() {
		Activity second = registerSecond(PHONE, "");
		// With an empty hospital, completing keeps the step-2 screen.
		assertEquals(second, complete(second));
		assertEquals("医院不能为空", toast());
		// The department wheel is opened and closed without dragging before a department is typed.
		second.findViewById(R.id.regist_second_get_departments_btn).performClick();
		popup().findViewById(R.id.popu_wheel_complete_btn).performClick();
		type(second, R.id.reigst_second_depart_edit, "全科医学科");
		type(second, R.id.regist_second_hospital_edit, "市第一医院");
		assertEquals(MyAuditInformationActivity.class, complete(second).getClass());
		ApiState.Doctor d = api.state().findDoctor(PHONE);
		assertEquals("全科医学科", d.department_name);
		// A typed department reaches the server with an empty id.
		assertEquals("", d.department_id);
	}

	@Test
	public void auditDocumentsAreUploadedShownAndApproved() throws Exception {
		// The account and prefs are set as step 2 leaves them, so the audit screen can open
		// directly.
		api.state().addDoctor(PHONE, PASSWORD, "李四", 1);
		PrefsHelper.init(RuntimeEnvironment.getApplication());
		PrefsHelper.putString("username", PHONE);
		PrefsHelper.putString("extra_staff_tel1", api.state().staffTel);
		Activity audit = AppHost.start(new Intent(RuntimeEnvironment.getApplication(), MyAuditInformationActivity.class).addFlags(2));
		// The user picture comes from the gallery and the title picture from the camera.
		choose(audit, R.id.regist_three_user_text, true);
		choose(audit, R.id.regist_three_title_text, false);
		assertEquals(audit, back(audit)); // the edits are kept until the dialog's answer
		// After the negative answer the screen stays, with the user picture still in place and its
		// hint hidden.
		ShadowAlertDialog.getLatestAlertDialog().getButton(DialogInterface.BUTTON_NEGATIVE).performClick();
		assertEquals(View.GONE, audit.findViewById(R.id.regist_three_user_text).getVisibility());
		audit.findViewById(R.id.reigst_three_complete_btn).performClick();
		// The upload may take several rounds of settling before the login screen is on top.
		landOn(LoginActivity.class);
		assertEquals("上传审核信息成功!", toast());
		// Submitting the audit pictures moves the account to status 5.
		assertEquals(5, api.state().findDoctor(PHONE).extra_doctor_status);

		Activity home = logIn(PASSWORD, HomeTabHostActivity.class);
		assertTrue(AppHost.texts(home).contains("您的资料正在审核中，请耐心等待"));
		// The proxy answers with a chunk announced as 0x400 (1024) bytes but sends three bytes and
		// closes, which is a cut-off download.
		try (ServerSocket cut = rawProxy("HTTP/1.1 200 OK\r\nContent-Type: image/png\r\nTransfer-Encoding: chunked\r\n\r\n400\r\nPNG")) {
			home.findViewById(R.id.home_sumbit_btn).performClick();
			// Opening the audit screen fetches the stored photo through that proxy; the screen is
			// then closed.
			landOn(MyAuditInformationActivity.class).finish();
		}
		String photoName = ImageFileNameGenerator.getInstance().generate(api.state().findDoctor(PHONE).doctor_photo);
		// The cut-off download must not leave a file in the picture cache under the name generated
		// from the photo's URL.
		assertFalse(new File(StorageUtils.getRootDir(), photoName).exists());
		AppHost.pointAt(api.url());
		home.findViewById(R.id.home_sumbit_btn).performClick();
		audit = landOn(MyAuditInformationActivity.class);
		ImageView photo = audit.findViewById(R.id.reigst_three_user_my_image).findViewById(R.id.widgets_delimage_img);
		// This time the photo loads, so the failure drawable is not shown.
		assertNotEquals(R.drawable.zc3_failed, shadowOf(photo.getDrawable()).getCreatedFromResId());
		audit.findViewById(R.id.reigst_three_user_my_image).performClick();
		// Clicking the photo opens the big-image screen, whose extra carries the picture's URL.
		BigImageInfo big = (BigImageInfo) AppHost.settle().getIntent().getSerializableExtra(AppConfig.imageDirName);
		// Width 60 proves the server returns the 60 by 40 gallery picture that was uploaded.
		assertEquals(60, ImageIO.read(new URL(big.getBig_url())).getWidth());

		// The admin route approves the account, as a reviewer would.
		admin("approve", "phone", PHONE);
		home = logIn(PASSWORD, HomeTabHostActivity.class);
		assertEquals(View.GONE, home.findViewById(R.id.home_reason_layout).getVisibility());
		// After the new login the prefs hold status 2.
		assertEquals(2, PrefsHelper.getInt("doctor_status"));
	}

	/** Password recovery from the login screen up to the code's screen, which sends the code itself. */
	private Activity forgot(String phone) {
		AppHost.launch(LoginActivity.class).findViewById(R.id.login_forget_password_text).performClick();
		Activity first = AppHost.settle();
		assertEquals(ForgetPasswordFirstActivity.class, first.getClass());
		type(first, R.id.update_password_first_phone, phone);
		first.findViewById(R.id.update_password_first_ok_btn).performClick();
		// Returns the screen the OK button led to: the code screen on success, the phone screen
		// when refused.
		return AppHost.settle();
	}

	private static Activity reset(Activity second, String code) {
		type(second, R.id.update_password_second_verification_code, code);
		type(second, R.id.update_password_second_new_pass, "newpass2");
		type(second, R.id.update_password_second_repeat_pass, "newpass2");
		second.findViewById(R.id.update_password_second_ok_btn).performClick();
		// Returns the login screen on success, the code screen when refused.
		return AppHost.settle();
	}

	@Test
	public void aForgottenPasswordIsResetWithTheSmsCode() throws Exception {
		api.state().addDoctor(PHONE, PASSWORD, "张三", 2);
		Activity second = forgot(PHONE);
		assertEquals(ForgetPasswordSecondActivity.class, second.getClass());
		assertEquals("验证码已发送，请注意查收短信", toast());
		assertEquals(LoginActivity.class, reset(second, smsCode(PHONE)).getClass());
		assertEquals("密码修改成功", toast());
		// The old password now lands back on the login screen with a refusal.
		logIn(PASSWORD, LoginActivity.class);
		assertEquals("密码错误", toast());
		logIn("newpass2", HomeTabHostActivity.class);
	}

	@Test
	public void recoveryRefusesAnUnknownPhoneAndAWrongCodeAndIsNotHeldUpByARegistrationCountdown() throws Exception {
		// An unknown phone keeps the first recovery screen.
		assertEquals(ForgetPasswordFirstActivity.class, forgot(PHONE).getClass());
		assertEquals("该手机号尚未注册", toast());

		api.state().addDoctor(PHONE, PASSWORD, "张三", 2);
		// Starts a registration countdown for another phone; the recovery below must still send
		// its own code.
		registerFirst(OTHER_PHONE, true);
		Activity second = forgot(PHONE);
		assertEquals("验证码已发送，请注意查收短信", toast());
		String code = smsCode(PHONE);
		assertEquals(second, reset(second, code.equals("123456") ? "654321" : "123456"));
		assertEquals("验证码错误", toast());
		// A wrong code leaves the stored password unchanged.
		assertEquals(PASSWORD, api.state().findDoctor(PHONE).password);
	}
}
