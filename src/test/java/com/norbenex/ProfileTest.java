/*
 * Walks the clinic management tab and the personal settings it leads to (profile, clinic
 * introduction, bank account, password, log out) through the app host, with the stubbed API
 * playing the server. Each test starts from savedLogin, so LoadingActivity lands on the tab host.
 * clinicTab then switches to the clinic tab and returns its embedded activity, and setting taps a
 * row of the personal settings list. Edits are typed or picked from wheel popups and saved through
 * the top bar. They are then checked both in ApiState and on the screen that restarted brings back
 * by replaying the lifecycle Android runs for a screen left underneath.
 */
package com.norbenex;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.TabActivity;
import android.content.DialogInterface;
import android.content.Intent;
import android.view.View;
import android.widget.ListView;
import android.widget.TextView;

import com.alibaba.fastjson.JSONObject;
import com.norbenex.apistub.ApiState;
import com.norbenex.host.AppHost;
import com.norbenex.ui.CaseManagerActivity;
import com.norbenex.ui.ClinicInformationActivity;
import com.norbenex.ui.ClinicManagerActivity;
import com.norbenex.ui.ClinicMoveMentActivity;
import com.norbenex.ui.DoctorInfoActivity;
import com.norbenex.ui.HomeTabHostActivity;
import com.norbenex.ui.LoadingActivity;
import com.norbenex.ui.LoginActivity;
import com.norbenex.ui.MyAccountActivity;
import com.norbenex.ui.MyAuditInformationActivity;
import com.norbenex.ui.PatientManagerActivity;
import com.norbenex.ui.ProfitManagerActivity;
import com.norbenex.ui.RegistSecondActivity;
import com.norbenex.ui.SetActivity;
import com.norbenex.ui.ServiceEvaluationActivity;
import com.norbenex.ui.SetPriceActivity;
import com.norbenex.ui.UpdateMyAccountActivity;
import com.norbenex.ui.UpdatePasswordActivity;
import com.norbenex.utils.Md5Util;
import com.norbenex.utils.PrefsHelper;
import com.norbenex.widgets.EditTextWithDelete;
import com.norbenex.widgets.WheelView;

import org.junit.Test;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowAlertDialog;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;

import cn.jpush.android.api.JPushInterface;

public class ProfileTest extends ServerTestBase {

	/** With a saved login, starts the app and shows the clinic management tab. */
	private static Activity clinicTab() {
		// The cast only holds when a saved login lets the start reach the tab host. The clinic
		// tab's screen comes from the host's LocalActivityManager, not from the top of the app
		// host stack.
		TabActivity host = (TabActivity) AppHost.launch(LoadingActivity.class);
		host.findViewById(R.id.tab_radio_clinic).performClick();
		AppHost.settle();
		return host.getLocalActivityManager().getCurrentActivity();
	}

	private ApiState.Doctor doctor() {
		return api.state().findDoctor(PHONE);
	}

	private static Activity click(Activity activity, int id) {
		activity.findViewById(id).performClick();
		return AppHost.settle();
	}

	/** The screen a click asks for, without opening it. */
	private static Intent opens(Activity activity, int id) {
		activity.findViewById(id).performClick();
		// The intent is taken from the shadow application and nothing is settled, so the target
		// screen is never created and the clicked screen stays in front for the next tap.
		return shadowOf(RuntimeEnvironment.getApplication()).getNextStartedActivity();
	}

	/** Logged in, the personal settings list, then its entry at position. */
	private static Activity setting(int position) {
		ListView list = click(clinicTab(), R.id.clinic_manage_personal).findViewById(R.id.set_list);
		// getChildAt needs the row to be laid out. The positions used in these tests are 0 for the
		// profile, 1 for the bank account and 2 for the password.
		list.performItemClick(list.getChildAt(position), position, position);
		return AppHost.settle();
	}

	/** The screen under the closed one, brought back as Android does after a full-screen one: restarted. */
	private static Activity restarted() {
		// Called after the top screen has closed, so the stack's last entry is the one underneath.
		// Pausing, stopping, restarting and resuming it runs its reload code the way a return from
		// a full-screen activity would.
		AppHost.stack.get(AppHost.stack.size() - 1).pause().stop().restart().resume();
		return AppHost.settle();
	}

	private static String text(Activity activity, int id) {
		return ((TextView) activity.findViewById(id)).getText().toString();
	}

	private static void type(Activity activity, int id, String text) {
		View view = activity.findViewById(id);
		// EditTextWithDelete gets its own setText; any other view must be a TextView or the cast
		// fails.
		if (view instanceof EditTextWithDelete) {
			((EditTextWithDelete) view).setText(text);
		} else {
			((TextView) view).setText(text);
		}
	}

	/** Turns the wheels of the popup shown last to these rows, then confirms it. */
	private static void pick(int... rows) {
		// Takes the popup the shadow application saw last, so the field clicked just before must
		// have opened it. Passing more than two rows overflows the wheel array.
		View popup = shadowOf(RuntimeEnvironment.getApplication()).getLatestPopupWindow().getContentView();
		int[] wheels = {R.id.popu_wheel_01, R.id.popu_wheel_02};
		for (int i = 0; i < rows.length; i++) {
			((WheelView) popup.findViewById(wheels[i])).setCurrentItem(rows[i]);
		}
		popup.findViewById(R.id.popu_wheel_complete_btn).performClick();
	}

	private static boolean dotShown(Activity clinic) {
		return clinic.findViewById(R.id.clinic_manage_new_img).getVisibility() == View.VISIBLE;
	}

	@Test
	public void clinicTabShowsTheNewPatientDotAndOpensItsEntries() {
		savedLogin(PASSWORD);
		// A linked patient is what turns the dot on; the next test shows that a new question alone
		// does not.
		api.state().link(doctor(), api.state().patient("13900000001", "李四", "男", "30"), "通过申请关联", false);
		Activity clinic = clinicTab();
		assertEquals(ClinicManagerActivity.class, clinic.getClass());
		assertTrue(dotShown(clinic));
		int[] entries = {R.id.clinic_manage_patient, R.id.clinic_manage_case, R.id.clinic_manage_personal, R.id.clinic_manage_price,
				R.id.clinic_manage_income, R.id.clinic_manage_movement, R.id.clinic_manage_comment};
		Class<?>[] screens = {PatientManagerActivity.class, CaseManagerActivity.class, SetActivity.class, SetPriceActivity.class,
				ProfitManagerActivity.class, ClinicMoveMentActivity.class, ServiceEvaluationActivity.class};
		// opens never settles, so all seven taps land on the same clinic screen, and each one must
		// ask for the listed screen.
		for (int i = 0; i < entries.length; i++) {
			assertEquals(screens[i].getName(), opens(clinic, entries[i]).getComponent().getClassName());
		}
		// After the taps the dot is hidden and the has_new_patient flag in prefs is cleared as
		// well.
		assertFalse(dotShown(clinic));
		assertFalse(PrefsHelper.getBoolean("has_new_patient"));
	}

	@Test
	public void aNewQuestionAloneLeavesTheNewPatientDotOff() {
		savedLogin(PASSWORD);
		// Only a question flagged new is added, with no linked patient behind it.
		api.state().rows("questions").add(new JSONObject().fluentPut("doctor_id", doctor().doctor_id).fluentPut("extra_is_new", true));
		assertFalse(dotShown(clinicTab()));
	}

	@Test
	public void profileShowsTheDoctorAndSavesAnEdit() {
		savedLogin(PASSWORD);
		ApiState.Doctor d = doctor();
		// These are set before the profile opens so that the screen loads them.
		d.doctor_hospital = "协和医院";
		d.doctor_jobtitle = "主治医师";
		d.department_id = "101";
		d.department_name = "心血管内科";
		Activity info = setting(0);
		assertEquals(DoctorInfoActivity.class, info.getClass());
		assertEquals("审核通过", text(info, R.id.doctor_info_state));
		assertEquals("协和医院", text(info, R.id.doctor_info_hospital));
		Intent audit = opens(info, R.id.doctor_info_audit);
		assertEquals(MyAuditInformationActivity.class.getName(), audit.getComponent().getClassName());
		assertEquals(3, audit.getFlags()); // its mode for a logged-in doctor
		Activity edit = click(info, R.id.topbar_right_btn);
		assertEquals(RegistSecondActivity.class, edit.getClass());
		type(edit, R.id.regist_second_hospital_edit, "同仁医院");
		// The departments button opens the two-wheel popup; rows 1 and 1 are expected to pick
		// department 202, whose name the restarted profile shows.
		click(edit, R.id.regist_second_get_departments_btn);
		pick(1, 1);
		// Saving returns to the profile with the success toast and writes the new department id
		// onto the doctor.
		assertEquals(DoctorInfoActivity.class, click(edit, R.id.topbar_right_btn).getClass());
		assertEquals("个人资料修改成功", ShadowToast.getTextOfLatestToast());
		assertEquals("202", d.department_id);
		// Status and reason are changed directly on the doctor, so the screen can only show them
		// after a reload from the API.
		d.extra_doctor_status = 4;
		d.doctor_status_reason = "照片不清晰";
		info = restarted();
		assertEquals("同仁医院", text(info, R.id.doctor_info_hospital));
		assertEquals("骨科", text(info, R.id.doctor_info_depart1));
		assertEquals("主治医师", text(info, R.id.doctor_info_title));
		// The reason line shows the stored reason behind a fixed prefix, and it is read on a
		// second restart.
		assertEquals("未通过原因：照片不清晰", text(restarted(), R.id.doctor_info_reason));
	}

	@Test
	public void clinicIntroductionLoadsRefusesAnEmptyFieldAndSaves() {
		savedLogin(PASSWORD);
		Activity info = setting(0);
		Activity intro = click(info, R.id.doctor_info_clinic_info);
		assertEquals(ClinicInformationActivity.class, intro.getClass());
		// The introduction loads empty. Saving with only that field filled keeps the screen open
		// and toasts that the good-at field is empty.
		assertEquals("", text(intro, R.id.clinic_information_introduction_edit));
		type(intro, R.id.clinic_information_introduction_edit, "从医十年");
		assertEquals(ClinicInformationActivity.class, click(intro, R.id.clinic_information_complete_btn).getClass());
		assertEquals("擅长领域不能为空", ShadowToast.getTextOfLatestToast());
		type(intro, R.id.clinic_information_goodat_edit, "高血压");
		assertEquals(DoctorInfoActivity.class, click(intro, R.id.clinic_information_complete_btn).getClass());
		assertEquals("诊所介绍修改成功", ShadowToast.getTextOfLatestToast());
		// After a good save the loading dialog is closed and the profile is back on top.
		assertFalse(ShadowDialog.getLatestDialog().isShowing());
		// Reopening from the profile loads both saved fields back from the API.
		intro = click(info, R.id.doctor_info_clinic_info);
		assertEquals("从医十年", text(intro, R.id.clinic_information_introduction_edit));
		assertEquals("高血压", text(intro, R.id.clinic_information_goodat_edit));
	}

	/** Fills the account form; the bank and the region come from their pickers. */
	private static void fillAccount(Activity edit, String idCard) {
		// Row 7 of the bank wheel and rows 1, 1 of the region wheels are expected to read as the
		// bank and region names checked below. The id card is a parameter so that the refusal test
		// can pass a short one.
		click(edit, R.id.update_account_bank_name_edit);
		pick(7);
		click(edit, R.id.update_account_bank_location_edit);
		pick(1, 1);
		type(edit, R.id.update_account_bank_net_location_edit, "西湖支行");
		type(edit, R.id.update_account_owner_name_edit, "张三");
		type(edit, R.id.update_account_bank_code_edit, "6222 0202 1234 5678");
		type(edit, R.id.update_account_card_value, idCard);
	}

	@Test
	public void bankAccountIsEditedWithItsPickersAndSaved() {
		savedLogin(PASSWORD);
		Activity account = setting(1);
		assertEquals(MyAccountActivity.class, account.getClass());
		Activity edit = click(account, R.id.topbar_right_btn);
		assertEquals(UpdateMyAccountActivity.class, edit.getClass());
		fillAccount(edit, "33010219900101123X");
		assertEquals("招商银行", text(edit, R.id.update_account_bank_name_edit));
		assertEquals("浙江宁波市", text(edit, R.id.update_account_bank_location_edit));
		assertEquals(MyAccountActivity.class, click(edit, R.id.topbar_right_btn).getClass());
		// The card number is typed with spaces but stored as its 16 digits alone.
		assertEquals("6222020212345678", api.state().find("accounts", "doctor_id", doctor().doctor_id).getString("doctor_bank_card_num"));
		account = restarted();
		// The restarted account screen masks both numbers. The card keeps its first and last 4
		// digits with 8 stars between, and the id card keeps its first 6 characters followed by 12
		// stars, 18 in all.
		assertEquals("浙江宁波市", text(account, R.id.my_account_bank_location));
		assertEquals("6222********5678", text(account, R.id.my_account_bank_code));
		assertEquals("330102************", text(account, R.id.my_account_card_value));
		// unsaved changes ask before leaving
		edit = click(account, R.id.topbar_right_btn);
		type(edit, R.id.update_account_owner_name_edit, "张");
		// With an unsaved change, back keeps the editor on top. So does the left button, until the
		// positive button of its dialog drops the change.
		assertEquals(edit, back(edit));
		assertEquals(UpdateMyAccountActivity.class, click(edit, R.id.topbar_left_btn).getClass());
		ShadowAlertDialog.getLatestAlertDialog().getButton(DialogInterface.BUTTON_POSITIVE).performClick();
		assertEquals(MyAccountActivity.class, AppHost.settle().getClass());
		// The account screen still shows the saved owner name, not the dropped edit.
		assertEquals("张三", text(account, R.id.my_account_owner_name));
	}

	@Test
	public void bankAccountRefusesAnEmptyFieldOrABadIdCard() {
		savedLogin(PASSWORD);
		Activity edit = click(setting(1), R.id.topbar_right_btn);
		// Saving the empty form stops at the first empty field, the bank, with its toast.
		click(edit, R.id.topbar_right_btn);
		assertEquals("开户银行不能为空!", ShadowToast.getTextOfLatestToast());
		// A 10-character id card fails the check even with every other field filled, and the
		// editor stays open.
		fillAccount(edit, "3301021990");
		assertEquals(UpdateMyAccountActivity.class, click(edit, R.id.topbar_right_btn).getClass());
		assertEquals("身份证不合法!", ShadowToast.getTextOfLatestToast());
		// The account row exists before any save with an empty card number, and the refused saves
		// leave it that way.
		assertEquals("", api.state().find("accounts", "doctor_id", doctor().doctor_id).getString("doctor_bank_card_num"));
	}

	private static Activity changePassword(Activity screen, String old, String now, String confirm) {
		type(screen, R.id.update_password_psd_01, old);
		type(screen, R.id.update_password_psd_02, now);
		type(screen, R.id.update_password_psd_03, confirm);
		return click(screen, R.id.update_password_ok_btn);
	}

	@Test
	public void changedPasswordIsTheOneLoginTakes() {
		savedLogin(PASSWORD);
		// A successful change ends on the login screen; logging in there with the new password
		// reaches the home tab host.
		Activity login = changePassword(setting(2), PASSWORD, "newpass1", "newpass1");
		assertEquals(LoginActivity.class, login.getClass());
		type(login, R.id.login_user_edit, PHONE);
		type(login, R.id.login_passwrod_edit, "newpass1");
		assertEquals(HomeTabHostActivity.class, click(login, R.id.login_btn).getClass());
	}

	@Test
	public void passwordChangeRefusesAWrongOldPasswordOrAMismatch() {
		savedLogin(PASSWORD);
		Activity screen = setting(2);
		// A wrong old password and a mismatch of the two new ones each get their own toast. The
		// stored password stays the original one.
		assertEquals(UpdatePasswordActivity.class, changePassword(screen, "nope", "newpass1", "newpass1").getClass());
		assertEquals("原密码错误", ShadowToast.getTextOfLatestToast());
		changePassword(screen, PASSWORD, "newpass1", "newpass2");
		assertEquals("两次密码输入不相等!", ShadowToast.getTextOfLatestToast());
		assertEquals(PASSWORD, doctor().password);
	}

	/** The tab's exit button, confirmed. */
	private static Activity logOut(Activity clinic) {
		clinic.findViewById(R.id.exit_btn).performClick();
		// The exit button only asks; the dialog's positive button is what logs out.
		ShadowAlertDialog.getLatestAlertDialog().getButton(DialogInterface.BUTTON_POSITIVE).performClick();
		return AppHost.settle();
	}

	@Test
	public void logoutClearsTheLoginAndTheNextStartAsksForIt() {
		savedLogin(PASSWORD);
		Activity clinic = clinicTab();
		// The token is read before logging out so the test can check that the API dropped that
		// session.
		String token = PrefsHelper.getString("session_token");
		assertEquals(LoginActivity.class, logOut(clinic).getClass());
		assertNull(api.state().session(token));
		// The saved password is emptied and the push alias is set to the value the assertion
		// names; with the login gone, the next start goes to the login screen.
		assertEquals("", PrefsHelper.getString("password"));
		assertEquals(Md5Util.md5("1"), JPushInterface.alias);
		assertEquals(LoginActivity.class, AppHost.launch(LoadingActivity.class).getClass());
	}

	@Test
	public void logoutRefusedForAnEndedSessionStillClearsTheLogin() {
		savedLogin(PASSWORD);
		Activity clinic = clinicTab();
		// The session is ended on the API side first, so the logout call is refused. The app still
		// goes to the login screen and empties the saved user name.
		api.state().endSession(PrefsHelper.getString("session_token"));
		assertEquals(LoginActivity.class, logOut(clinic).getClass());
		assertEquals("", PrefsHelper.getString("username"));
	}
}
