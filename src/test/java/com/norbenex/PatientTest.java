package com.norbenex;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import android.app.Activity;
import android.app.TabActivity;
import android.os.SystemClock;
import android.view.MotionEvent;
import android.view.View;
import android.widget.ListView;

import com.alibaba.fastjson.JSONArray;
import com.alibaba.fastjson.JSONObject;
import com.handmark.pulltorefresh.library.PullToRefreshListView;
import com.norbenex.host.AppHost;
import com.norbenex.ui.LoadingActivity;
import com.norbenex.ui.PatientManagerActivity;
import com.norbenex.ui.PatientTabHostActivity;

import org.junit.Test;

import java.io.InputStream;
import java.net.HttpURLConnection;
import java.net.Proxy;
import java.net.URL;
import java.net.URLEncoder;
import java.nio.charset.StandardCharsets;
import java.util.List;

public class PatientTest extends ServerTestBase {

	/** Calls the stand-in's patient-side link route: mobile, name, then phone=... or code=...&description=... */
	private JSONObject link(String mobile, String name, String doctor) throws Exception {
		URL url = new URL(api.url() + "/admin/link?mobile=" + mobile + "&name=" + URLEncoder.encode(name, "UTF-8")
				+ "&sex=" + URLEncoder.encode("男", "UTF-8") + "&age=30&" + doctor);
		HttpURLConnection c = (HttpURLConnection) url.openConnection(Proxy.NO_PROXY);
		try (InputStream in = c.getInputStream()) {
			return JSONObject.parseObject(new String(in.readAllBytes(), StandardCharsets.UTF_8));
		}
	}

	/** A row of the questions table (issue 5's shape) or the dials table (issue 6's). */
	private JSONObject question(JSONObject link, String title, boolean handling, String price) {
		JSONObject q = new JSONObject(true);
		q.put("doctor_id", link.getString("doctor_id"));
		q.put("user_id", link.getString("user_id"));
		q.put("question_id", api.state().newId());
		q.put("question_title", title);
		q.put("question_content", title);
		q.put("question_created", "2026-12-01 10:00:00");
		q.put("extra_is_handling", handling);
		q.put("extra_status_tag_name", handling ? "进行中" : "已回复");
		q.put("extra_is_show_status_tag", true);
		q.put("tag_name", new JSONArray());
		q.put("movement_tags", new JSONArray());
		q.put("closed", !handling);
		q.put("price", price);
		api.state().rows("questions").add(q);
		return q;
	}

	private void dial(JSONObject link, String interval) {
		JSONObject d = new JSONObject(true);
		d.put("doctor_id", link.getString("doctor_id"));
		d.put("user_id", link.getString("user_id"));
		d.put("order_id", api.state().newId());
		d.put("extra_appointment_date", "2026-12-02");
		d.put("extra_time_interval", interval);
		d.put("extra_status_tag_name", "已完成");
		d.put("extra_is_show_status_tag", true);
		d.put("tag_name", new JSONArray());
		d.put("price", "20");
		d.put("closed", true);
		api.state().rows("dials").add(d);
	}

	/** Logs in with the saved login and opens the patient list from the home tab. */
	private PatientManagerActivity patientList() {
		Activity host = AppHost.launch(LoadingActivity.class);
		((TabActivity) host).getLocalActivityManager().getCurrentActivity().findViewById(R.id.home_new_patient_layout).performClick();
		return (PatientManagerActivity) AppHost.settle();
	}

	private static ListView rows(Activity list) {
		return ((PullToRefreshListView) list.findViewById(R.id.patient_manager_list)).getRefreshableView();
	}

	/** The list's row of that position, laid out. */
	private static View row(Activity list, int position) {
		ListView view = rows(list);
		view.measure(View.MeasureSpec.makeMeasureSpec(480, View.MeasureSpec.EXACTLY), View.MeasureSpec.makeMeasureSpec(4000, View.MeasureSpec.EXACTLY));
		view.layout(0, 0, 480, 4000);
		return view.getChildAt(position - view.getFirstVisiblePosition());
	}

	/** A finger drags the pull-to-refresh list by dy pixels (down > 0). */
	private static void pull(Activity list, float dy) {
		View view = list.findViewById(R.id.patient_manager_list);
		rows(list).setSelection(dy > 0 ? 0 : rows(list).getCount() - 1);
		AppHost.settle();
		long t = SystemClock.uptimeMillis();
		float y = dy > 0 ? 10 : 800;
		view.dispatchTouchEvent(MotionEvent.obtain(t, t, MotionEvent.ACTION_DOWN, 100, y, 0));
		view.dispatchTouchEvent(MotionEvent.obtain(t, t + 50, MotionEvent.ACTION_MOVE, 100, y + dy / 2, 0));
		view.dispatchTouchEvent(MotionEvent.obtain(t, t + 100, MotionEvent.ACTION_MOVE, 100, y + dy, 0));
		view.dispatchTouchEvent(MotionEvent.obtain(t, t + 150, MotionEvent.ACTION_UP, 100, y + dy, 0));
		AppHost.settle();
	}

	@Test
	public void patientListPagesRefreshesAndExpandsARowToItsCountsAndButtons() throws Exception {
		savedLogin(PASSWORD);
		JSONObject wang = link("13900000001", "王五", "phone=" + PHONE);
		question(wang, "头痛三天", false, "0");
		dial(wang, "09:00-10:00");
		for (int i = 2; i <= 10; i++) {
			link("139000000" + (10 + i), "患者" + i, "phone=" + PHONE);
		}
		link("13900000099", "赵六", "code=" + api.state().findDoctor(PHONE).doctor_link_code + "&description=x");
		PatientManagerActivity list = patientList();
		assertEquals(10, rows(list).getCount());
		assertFalse(AppHost.texts(list).contains("赵六"));

		link("13900000021", "患者11", "phone=" + PHONE);
		pull(list, -600);
		assertEquals(11, rows(list).getCount());
		assertEquals("王五", ((android.widget.TextView) row(list, 10).findViewById(R.id.adapter_patient_manager_name)).getText().toString());

		link("13900000022", "患者12", "phone=" + PHONE);
		pull(list, 600);
		assertEquals(10, rows(list).getCount());
		assertEquals("患者12", ((android.widget.TextView) row(list, 0).findViewById(R.id.adapter_patient_manager_name)).getText().toString());

		pull(list, -600);
		View wangRow = row(list, 11);
		View expand = wangRow.findViewById(R.id.adapter_patient_manager_expand_layout);
		assertEquals(View.GONE, expand.getVisibility());
		wangRow.findViewById(R.id.adapter_patient_item_layout).performClick();
		assertEquals(View.VISIBLE, expand.getVisibility());
		List<String> texts = AppHost.texts(list);
		assertTrue(texts.toString(), texts.contains("图文问诊1次") && texts.contains("电话咨询1次") && texts.contains("免费问诊1次"));
		wangRow.findViewById(R.id.adapter_patient_manager_records_btn).performClick();
		assertEquals(PatientTabHostActivity.class, AppHost.settle().getClass());
	}
}
