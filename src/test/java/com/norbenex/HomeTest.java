package com.norbenex;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import android.app.Activity;
import android.app.TabActivity;
import android.content.Intent;
import android.net.ConnectivityManager;
import android.os.SystemClock;
import android.support.v4.view.ViewPager;
import android.view.MotionEvent;
import android.view.View;
import android.widget.TextView;

import com.alibaba.fastjson.JSON;
import com.alibaba.fastjson.JSONObject;
import com.norbenex.apistub.ApiState;
import com.norbenex.host.AppHost;
import com.norbenex.ui.ClinicManagerActivity;
import com.norbenex.ui.GraphicInquiryActivity;
import com.norbenex.ui.HomeActivity;
import com.norbenex.ui.LoadingActivity;
import com.norbenex.ui.MoveMentActivity;
import com.norbenex.ui.MyAuditInformationActivity;
import com.norbenex.ui.PhoneInquiryActivity;
import com.norbenex.utils.PrefsHelper;

import org.junit.Test;
import org.robolectric.RuntimeEnvironment;

import java.io.InputStream;
import java.net.HttpURLConnection;
import java.net.URL;
import java.nio.charset.StandardCharsets;

/** Issue 4, job 1: the home dashboard in the tab host. */
public class HomeTest extends ServerTestBase {

	/** An admin route of the stand-in (query already encoded). */
	static JSONObject admin(ServerTestBase t, String route) throws Exception {
		return JSON.parseObject(fetch(t.api.url() + "/admin/" + route));
	}

	/** A GET as a web view or the admin would make it. */
	static String fetch(String url) throws Exception {
		HttpURLConnection c = (HttpURLConnection) new URL(url).openConnection();
		try (InputStream in = c.getResponseCode() < 400 ? c.getInputStream() : c.getErrorStream()) {
			return new String(in.readAllBytes(), StandardCharsets.UTF_8);
		}
	}

	/** A patient who asked to link to the doctor (a new patient, not yet managed). */
	private void newPatient(String mobile) {
		ApiState s = api.state();
		s.link(s.findDoctor(PHONE), s.patient(mobile, "李四", "男", "30"), "通过申请关联", false);
	}

	private Activity openHome() {
		Activity tabs = AppHost.launch(LoadingActivity.class);
		assertTrue(current(tabs) instanceof HomeActivity);
		return tabs;
	}

	private static Activity current(Activity tabs) {
		return ((TabActivity) tabs).getLocalActivityManager().getCurrentActivity();
	}

	private static String shown(Activity a, int id) {
		TextView v = a.findViewById(id);
		return v.getVisibility() == View.VISIBLE ? v.getText().toString() : "";
	}

	private static void pull(View v, float dy) {
		long t = SystemClock.uptimeMillis();
		v.dispatchTouchEvent(MotionEvent.obtain(t, t, MotionEvent.ACTION_DOWN, 10, 10, 0));
		v.dispatchTouchEvent(MotionEvent.obtain(t, t + 50, MotionEvent.ACTION_MOVE, 10, 10 + dy, 0));
		v.dispatchTouchEvent(MotionEvent.obtain(t, t + 100, MotionEvent.ACTION_UP, 10, 10 + dy, 0));
	}

	@Test
	public void homeShowsCountsBadgesEventsAndRefreshes() throws Exception {
		savedLogin(PASSWORD);
		newPatient("13900000002");
		admin(this, "message?phone=" + PHONE + "&content=hello");
		api.state().rows("questions").add(new JSONObject().fluentPut("doctor_id", api.state().findDoctor(PHONE).doctor_id)
				.fluentPut("extra_is_new", true));
		admin(this, "event?name=event1");
		Activity tabs = openHome();
		Activity home = current(tabs);
		assertEquals("1", shown(home, R.id.home_new_patient_count));
		assertEquals("1", shown(home, R.id.home_message_count));
		assertEquals(View.VISIBLE, tabs.findViewById(R.id.graphic_bubble).getVisibility());
		assertEquals(View.GONE, tabs.findViewById(R.id.phone_bubble).getVisibility());
		assertEquals(View.GONE, home.findViewById(R.id.home_reason_layout).getVisibility());
		ViewPager pager = home.findViewById(R.id.movements_viewpager);
		assertEquals(1, pager.getAdapter().getCount());
		pager.getChildAt(0).performClick();
		assertEquals(MoveMentActivity.class, AppHost.settle().getClass());
		AppHost.top().finish();
		AppHost.settle();

		admin(this, "message?phone=" + PHONE + "&content=again");
		pull(home.findViewById(R.id.pull_refresh_scrollview), 400);
		AppHost.settle();
		assertEquals("2", shown(home, R.id.home_message_count));

		String session = PrefsHelper.getString("session_token");
		admin(this, "message?phone=" + PHONE + "&content=third");
		home.sendBroadcast(new Intent(ConnectivityManager.CONNECTIVITY_ACTION));
		AppHost.settle();
		assertTrue(!session.equals(PrefsHelper.getString("session_token")));
		assertEquals("3", shown(home, R.id.home_message_count));

		tabs.findViewById(R.id.tab_radio_graphic).performClick();
		AppHost.settle();
		assertTrue(current(tabs) instanceof GraphicInquiryActivity);
		assertEquals(View.GONE, tabs.findViewById(R.id.graphic_bubble).getVisibility());
		tabs.findViewById(R.id.tab_radio_phone).performClick();
		assertTrue(current(tabs) instanceof PhoneInquiryActivity);
		tabs.findViewById(R.id.tab_radio_clinic).performClick();
		assertTrue(current(tabs) instanceof ClinicManagerActivity);
		tabs.findViewById(R.id.tab_radio_home).performClick();
		assertTrue(current(tabs) == home);
	}
}
