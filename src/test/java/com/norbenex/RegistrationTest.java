package com.norbenex;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.view.MotionEvent;
import android.view.View;
import android.widget.PopupWindow;
import android.webkit.WebView;
import android.widget.Button;
import android.widget.CheckBox;

import com.alibaba.fastjson.JSON;
import com.norbenex.apistub.ApiState;
import com.norbenex.host.AppHost;
import com.norbenex.ui.MyAuditInformationActivity;
import com.norbenex.ui.RegistAgreementActivity;
import com.norbenex.ui.RegistFirstActivity;
import com.norbenex.ui.RegistSecondActivity;
import com.norbenex.utils.PrefsHelper;
import com.norbenex.widgets.EditTextWithDelete;

import org.junit.Test;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowToast;

import java.io.InputStream;
import java.net.URL;
import java.nio.charset.StandardCharsets;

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
}
