/*
 * Simulates the doctor tapping push notifications by sending the push SDK's notification-opened
 * broadcast with a JSON extra, then checks which screen the app host shows. Every test first
 * reaches the home tab host through a saved login. After each tap the opened screen is finished,
 * so the next tap starts from the host again.
 */
package com.norbenex;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import android.app.Activity;
import android.content.Intent;

import com.norbenex.entity.GraphicInquiry;
import com.norbenex.host.AppHost;
import com.norbenex.ui.ClosedPhoneInquiryActivity;
import com.norbenex.ui.GraphicInquiryDeatilActivity;
import com.norbenex.ui.HomeTabHostActivity;
import com.norbenex.ui.LoadingActivity;
import com.norbenex.ui.MoreActivity;
import com.norbenex.ui.NewGraphicInquiryActivity;
import com.norbenex.ui.NewPatientActivity;
import com.norbenex.ui.NewPhoneInquiryActivity;
import com.norbenex.ui.PatientManagerActivity;
import com.norbenex.ui.ServiceEvaluationActivity;

import org.junit.Test;
import org.robolectric.RuntimeEnvironment;

/** A tapped push opens the screen its type names. */
public class PushTest extends ServerTestBase {

	/** The broadcast the push SDK sends when the doctor taps a notification carrying this extra. */
	private static Activity tap(String extra) {
		// The category is the app's package; the extra carries the JSON whose type field picks the
		// screen.
		Intent opened = new Intent("cn.jpush.android.intent.NOTIFICATION_OPENED");
		opened.addCategory("com.norbenex");
		opened.putExtra("cn.jpush.android.EXTRA", extra);
		RuntimeEnvironment.getApplication().sendBroadcast(opened);
		return AppHost.settle();
	}

	@Test
	public void eachPushTypeOpensItsScreen() {
		savedLogin(PASSWORD);
		AppHost.launch(LoadingActivity.class);
		Object[][] cases = {
				{"doctor_question_free", NewGraphicInquiryActivity.class},
				{"doctor_expire_pay", NewGraphicInquiryActivity.class},
				{"doctor_new_comment", ServiceEvaluationActivity.class},
				{"doctor_pay_dial", NewPhoneInquiryActivity.class},
				{"doctor_dial_cancel", ClosedPhoneInquiryActivity.class},
				{"doctor_connected", PatientManagerActivity.class},
				{"doctor_update", MoreActivity.class},
		};
		for (Object[] c : cases) {
			assertEquals(c[1], tap("{\"type\":\"" + c[0] + "\"}").getClass());
			// Finishing the opened screen and settling returns to the host, so every case starts
			// from the same point.
			AppHost.top().finish();
			AppHost.settle();
		}
	}

	@Test
	public void anApplicationPushOpensTheListThatShowsTheApplicant() throws Exception {
		savedLogin(PASSWORD);
		// The application is made through the admin route with the doctor's link code, so the
		// new-patient list has an applicant to show.
		admin("link", "mobile", "13900000099", "name", "赵六", "code", api.state().findDoctor(PHONE).doctor_link_code);
		AppHost.launch(LoadingActivity.class);
		Activity requests = tap("{\"type\":\"doctor_connect_apply\"}");
		assertEquals(NewPatientActivity.class, requests.getClass());
		assertTrue(AppHost.texts(requests).contains("赵六"));
	}

	@Test
	public void aClosedQuestionPushOpensThatQuestionAndAnUnknownOrMissingTypeNothing() {
		savedLogin(PASSWORD);
		AppHost.launch(LoadingActivity.class);
		Activity detail = tap("{\"type\":\"doctor_question_close\",\"question_id\":\"42\"}");
		assertEquals(GraphicInquiryDeatilActivity.class, detail.getClass());
		// The question id from the payload reaches the detail screen inside the GraphicInquiry
		// extra.
		assertEquals("42", ((GraphicInquiry) detail.getIntent().getSerializableExtra("graphic")).getQuestion_id());
		detail.finish();
		AppHost.settle();
		// An unknown type, a payload without a type and an empty extra all leave the host on top,
		// and AppHost.external stays empty.
		assertEquals(HomeTabHostActivity.class, tap("{\"type\":\"doctor_something_new\"}").getClass());
		assertEquals(HomeTabHostActivity.class, tap("{\"question_id\":\"42\"}").getClass());
		assertEquals(HomeTabHostActivity.class, tap("").getClass());
		assertTrue(AppHost.external.isEmpty());
	}
}
