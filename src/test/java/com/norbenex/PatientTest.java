/*
 * Robolectric tests drive the doctor's patient screens against a server whose tables each test
 * seeds directly. link creates a patient link through the admin route, question and dial add rows
 * to the questions and dials tables, and linkOf reads a link back so a test can check what the app
 * wrote. Each test calls savedLogin first, then opens the patient list or the new-patient request
 * screen. It then clicks rows, buttons, popups and dialogs, calling AppHost.settle after each step
 * so the next activity and the server replies are in place before it asserts.
 */
package com.norbenex;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import android.app.Activity;
import android.app.AlertDialog;
import android.app.TabActivity;
import android.content.DialogInterface;
import android.view.View;
import android.widget.EditText;
import android.widget.ListView;
import android.widget.TextView;

import com.alibaba.fastjson.JSONArray;
import com.alibaba.fastjson.JSONObject;
import com.handmark.pulltorefresh.library.PullToRefreshListView;
import com.norbenex.entity.Comment;
import com.norbenex.entity.GraphicInquiry;
import com.norbenex.host.AppHost;
import com.norbenex.ui.AddCaseTips;
import com.norbenex.ui.CommetDeatilByGraphicActivity;
import com.norbenex.ui.GraphicInquiryDeatilActivity;
import com.norbenex.ui.LoadingActivity;
import com.norbenex.ui.NewPatientActivity;
import com.norbenex.ui.PatientDeatilByPhoneActivity;
import com.norbenex.ui.PatientDeatilByTwoDimensionalCodeActivity;
import com.norbenex.ui.PatientManagerActivity;
import com.norbenex.ui.PatientRecordGraphicActivity;
import com.norbenex.ui.PatientRecordPhoneActivity;
import com.norbenex.ui.PatientTabHostActivity;

import org.junit.Test;
import org.robolectric.shadows.ShadowAlertDialog;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;

import java.util.Arrays;
import java.util.List;

public class PatientTest extends ServerTestBase {

	/** Calls the stand-in's patient-side link route: mobile, name, then phone, ... or code, ..., description, ... */
	private JSONObject link(String mobile, String name, String... doctor) throws Exception {
		// The fixed pairs come first and the doctor pairs are appended, so the route gets one flat
		// key/value list; link(m, n, "phone", PHONE) sends 8 + 2 = 10 strings.
		String[] kv = {"mobile", mobile, "name", name, "sex", "男", "age", "30"};
		// copyOf pads with nulls up to the combined length and arraycopy overwrites them; with no
		// doctor arguments the array is just kv.
		String[] all = Arrays.copyOf(kv, kv.length + doctor.length);
		System.arraycopy(doctor, 0, all, kv.length, doctor.length);
		// Callers read doctor_id and user_id from the returned object, so question, dial and
		// linkOf can attach rows to this link.
		return admin("link", all);
	}

	/** A row of the questions table. */
	private JSONObject question(JSONObject link, String title, boolean handling, String price) {
		// The true flag makes fastjson keep insertion order for the row's keys.
		JSONObject q = new JSONObject(true);
		q.put("doctor_id", link.getString("doctor_id"));
		q.put("user_id", link.getString("user_id"));
		// A fresh id per row lets the history test match a clicked row to the question_id carried
		// in the intent.
		q.put("question_id", api.state().newId());
		q.put("question_title", title);
		q.put("question_content", title);
		q.put("question_created", "2026-12-01 10:00:00");
		// One flag sets the handling mark, the status tag and closed together; handling true gives
		// the in-progress tag and closed false.
		q.put("extra_is_handling", handling);
		q.put("extra_status_tag_name", handling ? "进行中" : "已回复");
		q.put("extra_is_show_status_tag", true);
		q.put("tag_name", new JSONArray());
		q.put("movement_tags", new JSONArray());
		q.put("closed", !handling);
		q.put("price", price);
		// The row goes straight into the table, so the app sees it on its next request without any
		// step in the app.
		api.state().rows("questions").add(q);
		return q;
	}

	/** A row of the dials table. */
	private void dial(JSONObject link, String interval) {
		JSONObject d = new JSONObject(true);
		d.put("doctor_id", link.getString("doctor_id"));
		d.put("user_id", link.getString("user_id"));
		// Each call gets its own order id; the interval string is what the phone records tab is
		// checked for.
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
		// With a saved login, LoadingActivity ends on the tab host; the cast and the home tab's
		// new-patient layout depend on that.
		Activity host = AppHost.launch(LoadingActivity.class);
		((TabActivity) host).getLocalActivityManager().getCurrentActivity().findViewById(R.id.home_new_patient_layout).performClick();
		// The cast fails if settling leaves any screen other than the patient list on top.
		return (PatientManagerActivity) AppHost.settle();
	}

	private static ListView rows(Activity list) {
		// The pull-to-refresh wrapper holds the real ListView, which gives the row count and row
		// views.
		return ((PullToRefreshListView) list.findViewById(R.id.patient_manager_list)).getRefreshableView();
	}

	/** Lays a list out tall enough for all its rows to have views. */
	private static ListView laidOut(ListView view) {
		// A 4000 px height gives every row a child view; at screen height, rows beyond the first
		// screen would be null in getChildAt.
		view.measure(View.MeasureSpec.makeMeasureSpec(480, View.MeasureSpec.EXACTLY), View.MeasureSpec.makeMeasureSpec(4000, View.MeasureSpec.EXACTLY));
		view.layout(0, 0, 480, 4000);
		return view;
	}

	/** The patient list's row of that position. */
	private static View row(Activity list, int position) {
		ListView view = laidOut(rows(list));
		// Children are indexed from the first visible row, so if position 1 were first visible,
		// position 11 would be child 10.
		return view.getChildAt(position - view.getFirstVisiblePosition());
	}

	/** A finger drags the pull-to-refresh list by dy pixels (down > 0). */
	private static void pull(Activity list, float dy) {
		View view = list.findViewById(R.id.patient_manager_list);
		// The list scrolls to its top for a downward pull and to its last row for an upward one,
		// since the refresh only starts at the matching end.
		rows(list).setSelection(dy > 0 ? 0 : rows(list).getCount() - 1);
		// Settling applies the selection before the finger moves.
		AppHost.settle();
		// The drag starts near the top edge when pulling down and near the bottom when pulling up,
		// so the finger stays inside the view.
		drag(view, dy > 0 ? 10 : 800, dy);
	}

	/** Expands the list's row at that position and clicks one of its buttons. */
	private static Activity rowButton(Activity list, int position, int button) {
		View row = row(list, position);
		// The buttons sit in the row's expand layout, which stays GONE until the row's item layout
		// is clicked.
		row.findViewById(R.id.adapter_patient_item_layout).performClick();
		row.findViewById(button).performClick();
		return AppHost.settle();
	}

	private static Activity tab(Activity host) {
		return ((TabActivity) host).getLocalActivityManager().getCurrentActivity();
	}

	/** Clicks the row of a list with a header row (DragListView): position 1 is the first item. */
	private static Activity clickItem(ListView list, int position) {
		// The row at position 0 is the list's header, and the child index equals the position only
		// while the list sits at its top.
		laidOut(list).performItemClick(list.getChildAt(position), position, 0);
		return AppHost.settle();
	}

	/** Types a tag into the add-tag popup of a patient detail screen and confirms it. */
	private static void addLabel(Activity detail, String name) {
		detail.findViewById(R.id.inclde_add_my_lable_img).performClick();
		// The popup is not part of the activity's views, so its content comes from the
		// application's latest popup window.
		View popup = org.robolectric.Shadows.shadowOf(org.robolectric.RuntimeEnvironment.getApplication()).getLatestPopupWindow().getContentView();
		((EditText) popup.findViewById(R.id.popu_patient_lable_edit)).setText(name);
		popup.findViewById(R.id.popu_patient_lable_sure_btn).performClick();
	}

	private JSONObject linkOf(JSONObject patientLink) {
		// find returns null once the link row is gone, which the ignore test checks.
		return api.state().find("links", "user_id", patientLink.getString("user_id"));
	}

	private static void confirmDialog() {
		((AlertDialog) ShadowAlertDialog.getLatestDialog()).getButton(DialogInterface.BUTTON_POSITIVE).performClick();
		AppHost.settle();
	}

	@Test
	public void historyTabsListTheQuestionsAndCallsAndOpenAQuestionOrItsRating() throws Exception {
		// savedLogin must run before any launch, because LoadingActivity logs in with it.
		savedLogin(PASSWORD);
		JSONObject wang = link("13900000001", "王五", "phone", PHONE);
		JSONObject closed = question(wang, "头痛三天", false, "0");
		JSONObject open = question(wang, "复诊咨询", true, "10");
		dial(wang, "09:00-10:00");
		JSONObject other = link("13900000002", "李四", "phone", PHONE);
		// Another patient's question must not show, which proves the records are filtered by
		// patient.
		question(other, "别人的问题", true, "0");
		// The list shows the newest link first, so position 1 is the first patient and the other
		// patient is at 0.
		Activity host = rowButton(patientList(), 1, R.id.adapter_patient_manager_records_btn);
		assertEquals(PatientTabHostActivity.class, host.getClass());
		Activity graphic = tab(host);
		assertEquals(PatientRecordGraphicActivity.class, graphic.getClass());
		List<String> texts = AppHost.texts(graphic);
		assertTrue(texts.toString(), texts.containsAll(Arrays.asList("复诊咨询", "头痛三天")) && !texts.contains("别人的问题"));

		host.findViewById(R.id.patient_tab_phone).performClick();
		AppHost.settle();
		assertEquals(PatientRecordPhoneActivity.class, tab(host).getClass());
		assertTrue(AppHost.texts(tab(host)).contains("09:00-10:00"));

		// The graphic tab's activity is reused, so the records list found here belongs to the
		// instance read earlier.
		host.findViewById(R.id.patient_tab_graphic).performClick();
		ListView records = graphic.findViewById(R.id.patient_record_graphic_list);
		// The in-progress question is at position 1 and opens the chat; the closed one at 2 opens
		// its rating.
		Activity chat = clickItem(records, 1);
		assertEquals(GraphicInquiryDeatilActivity.class, chat.getClass());
		assertEquals(open.getString("question_id"), ((GraphicInquiry) chat.getIntent().getSerializableExtra("graphic")).getQuestion_id());
		// Finishing and settling return to the tabs before the next row is clicked.
		chat.finish();
		AppHost.settle();
		Activity rating = clickItem(records, 2);
		assertEquals(CommetDeatilByGraphicActivity.class, rating.getClass());
		assertEquals(closed.getString("question_id"), ((Comment) rating.getIntent().getSerializableExtra("comment")).getQuestion_id());
	}

	@Test
	public void keywordsEditedFromTheListAreSavedAndShownThereAfterwards() throws Exception {
		savedLogin(PASSWORD);
		JSONObject wang = link("13900000001", "王五", "phone", PHONE);
		// The seeded tag must show in the tags screen when it opens.
		linkOf(wang).put("tag_name", new JSONArray(Arrays.asList("高血压")));
		PatientManagerActivity list = patientList();
		// With only one patient in the list, that patient is row 0.
		Activity tips = rowButton(list, 0, R.id.adapter_patient_manager_keywords_btn);
		assertEquals(AddCaseTips.class, tips.getClass());
		assertTrue(AppHost.texts(tips).contains("高血压"));
		((EditText) tips.findViewById(R.id.add_case_tips_edt)).setText("糖尿病");
		tips.findViewById(R.id.add_case_tips_sure_btn).performClick();
		ListView tipsList = tips.findViewById(R.id.add_case_tips_list);
		// Calling the long-click listener with position 0 targets the seeded tag; the confirmed
		// dialog removes it, leaving only the typed one.
		tipsList.getOnItemLongClickListener().onItemLongClick(tipsList, null, 0, 0);
		confirmDialog();
		// Saving replaces the stored tag array as a whole, so only the new tag remains afterwards.
		tips.findViewById(R.id.topbar_right_btn).performClick();
		assertEquals(PatientManagerActivity.class, AppHost.settle().getClass());
		assertEquals("患者标签添加成功!", ShadowToast.getTextOfLatestToast());
		assertEquals(Arrays.asList("糖尿病"), linkOf(wang).getJSONArray("tag_name"));

		// Reopening the tags screen shows what was saved, not the tags seeded before.
		tips = rowButton(list, 0, R.id.adapter_patient_manager_keywords_btn);
		assertTrue(AppHost.texts(tips).contains("糖尿病"));
		assertFalse(AppHost.texts(tips).contains("高血压"));
	}

	@Test
	public void anApplicationIsAcceptedWithTagsAndAPhoneLinkIsMarkedRead() throws Exception {
		savedLogin(PASSWORD);
		// A link made by code with a description is an application; the phone link is listed too,
		// and the newer one, the phone link, comes first.
		JSONObject zhao = link("13900000099", "赵六", "code", api.state().findDoctor(PHONE).doctor_link_code,
				"description", "想长期复诊");
		JSONObject wang = link("13900000001", "王五", "phone", PHONE);
		AppHost.launch(LoadingActivity.class);
		Activity requests = AppHost.launch(NewPatientActivity.class);
		List<String> texts = AppHost.texts(requests);
		assertTrue(texts.toString(), texts.containsAll(Arrays.asList("赵六", "通过申请关联", "王五", "通过手机号关联")));
		ListView list = requests.findViewById(R.id.new_patient_list);

		Activity phone = clickItem(list, 1);
		assertEquals(PatientDeatilByPhoneActivity.class, phone.getClass());
		// Just opening the phone-link detail clears its verify_is_new flag on the server.
		assertFalse(linkOf(wang).getBooleanValue("verify_is_new"));
		phone.finish();
		AppHost.settle();

		Activity detail = clickItem(list, 2);
		assertEquals(PatientDeatilByTwoDimensionalCodeActivity.class, detail.getClass());
		assertTrue(AppHost.texts(detail).contains("想长期复诊"));
		addLabel(detail, "高血压");
		// Agreeing sends the tags typed in the popup along with the acceptance, as the tag_name
		// check shows.
		detail.findViewById(R.id.new_patient_two_code_agree).performClick();
		assertEquals(NewPatientActivity.class, AppHost.settle().getClass());
		assertEquals("成功添加患者到患者管理中!", ShadowToast.getTextOfLatestToast());
		assertTrue(linkOf(zhao).getBooleanValue("managed"));
		assertEquals(Arrays.asList("高血压"), linkOf(zhao).getJSONArray("tag_name"));
		// Once accepted, the patient appears in the patient list.
		assertTrue(AppHost.texts(AppHost.launch(PatientManagerActivity.class)).contains("赵六"));
	}

	@Test
	public void ignoringAnApplicationAsksAgainAndDropsIt() throws Exception {
		savedLogin(PASSWORD);
		JSONObject zhao = link("13900000099", "赵六", "code", api.state().findDoctor(PHONE).doctor_link_code);
		AppHost.launch(LoadingActivity.class);
		Activity requests = AppHost.launch(NewPatientActivity.class);
		Activity detail = clickItem((ListView) requests.findViewById(R.id.new_patient_list), 1);
		// With no description the detail shows the patient_no_desc string.
		assertEquals(detail.getString(R.string.patient_no_desc), ((TextView) detail.findViewById(R.id.new_patient_two_code_description)).getText().toString());
		detail.findViewById(R.id.new_patient_two_code_ingnore).performClick();
		AppHost.settle();
		// The link is already gone after the ignore click, before the dialog is confirmed.
		assertEquals(null, linkOf(zhao));
		// Confirming returns to the request list, which now has no rows and shows the no-data
		// text.
		confirmDialog();
		assertEquals(NewPatientActivity.class, AppHost.top().getClass());
		assertEquals(View.VISIBLE, requests.findViewById(R.id.loading_ui).getVisibility());
		assertEquals(requests.getString(R.string.no_data), ((TextView) requests.findViewById(R.id.include_loading_text)).getText().toString());
	}

	@Test
	public void emptyTooLongAndSixthTagsAreRefused() throws Exception {
		savedLogin(PASSWORD);
		JSONObject wang = link("13900000001", "王五", "phone", PHONE);
		Activity tips = rowButton(patientList(), 0, R.id.adapter_patient_manager_keywords_btn);
		EditText edit = tips.findViewById(R.id.add_case_tips_edt);
		tips.findViewById(R.id.add_case_tips_sure_btn).performClick();
		assertEquals("输入内容不能为空!", ShadowToast.getTextOfLatestToast());
		// The 16-character tag is accepted at entry as the fifth tag, so "f" is the sixth and gets
		// refused.
		for (String t : new String[] {"a", "b", "c", "d", "一二三四五六七八九十一二三四五六", "f"}) {
			edit.setText(t);
			tips.findViewById(R.id.add_case_tips_sure_btn).performClick();
		}
		assertEquals("最多只能有5个关键词!", ShadowToast.getTextOfLatestToast());
		// Saving is refused because one tag is over 15 characters, and the screen stays open with
		// nothing stored.
		tips.findViewById(R.id.topbar_right_btn).performClick();
		assertEquals(AddCaseTips.class, AppHost.settle().getClass());
		assertEquals("最多5个标签,每个不超过15个字", ShadowToast.getTextOfLatestToast());
		assertEquals(0, linkOf(wang).getJSONArray("tag_name").size());

		linkOf(wang).put("verify_is_new", false);
		Activity requests = AppHost.launch(NewPatientActivity.class);
		Activity detail = clickItem((ListView) requests.findViewById(R.id.new_patient_list), 1);
		// The detail popup checks the length as the tag is typed, unlike the tags screen, which
		// checks only on save.
		addLabel(detail, "一二三四五六七八九十一二三四五六");
		assertEquals("标签长度不能超过15个字", ShadowToast.getTextOfLatestToast());
		addLabel(detail, "");
		assertEquals("输入内容不能为空!", ShadowToast.getTextOfLatestToast());
	}

	@Test
	public void aDeletedLabelLeavesRoomForANewOne() throws Exception {
		savedLogin(PASSWORD);
		JSONObject wang = link("13900000001", "王五", "phone", PHONE);
		linkOf(wang).put("verify_is_new", false);
		linkOf(wang).put("tag_name", new JSONArray(Arrays.asList("高血压", "糖尿病")));
		AppHost.launch(LoadingActivity.class);
		Activity requests = AppHost.launch(NewPatientActivity.class);
		Activity detail = clickItem((ListView) requests.findViewById(R.id.new_patient_list), 1);
		// The first label's delete removes the first seeded tag; the new tag is appended after the
		// one kept.
		detail.findViewById(R.id.myPatientLableView1).findViewById(R.id.my_lable_delete_img).performClick();
		addLabel(detail, "心脏病");
		detail.findViewById(R.id.topbar_right_btn).performClick();
		assertEquals(NewPatientActivity.class, AppHost.settle().getClass());
		assertEquals(Arrays.asList("糖尿病", "心脏病"), linkOf(wang).getJSONArray("tag_name"));
	}

	@Test
	public void patientListPagesRefreshesAndExpandsARowToItsCountsAndButtons() throws Exception {
		savedLogin(PASSWORD);
		JSONObject wang = link("13900000001", "王五", "phone", PHONE);
		question(wang, "头痛三天", false, "0");
		dial(wang, "09:00-10:00");
		// Nine more phone links make ten listed patients, a full first page; the code application
		// that follows never joins the list.
		for (int i = 2; i <= 10; i++) {
			link("139000000" + (10 + i), "患者" + i, "phone", PHONE);
		}
		link("13900000099", "赵六", "code", api.state().findDoctor(PHONE).doctor_link_code, "description", "x");
		PatientManagerActivity list = patientList();
		assertEquals(10, rows(list).getCount());
		assertFalse(AppHost.texts(list).contains("赵六"));

		// The eleventh patient shifts the first patient onto the second page, so the upward pull
		// adds one row and that patient is at index 10.
		link("13900000021", "患者11", "phone", PHONE);
		pull(list, -600);
		assertEquals(11, rows(list).getCount());
		assertEquals("王五", ((TextView) row(list, 10).findViewById(R.id.adapter_patient_manager_name)).getText().toString());

		link("13900000022", "患者12", "phone", PHONE);
		// Pulling down reloads only the first page, which starts with the newest patient.
		pull(list, 600);
		assertEquals(10, rows(list).getCount());
		assertEquals("患者12", ((TextView) row(list, 0).findViewById(R.id.adapter_patient_manager_name)).getText().toString());

		// With twelve patients the second page holds two rows, so the first patient is now at
		// index 11.
		pull(list, -600);
		View wangRow = row(list, 11);
		View expand = wangRow.findViewById(R.id.adapter_patient_manager_expand_layout);
		assertEquals(View.GONE, expand.getVisibility());
		wangRow.findViewById(R.id.adapter_patient_item_layout).performClick();
		assertEquals(View.VISIBLE, expand.getVisibility());
		List<String> texts = AppHost.texts(list);
		// The counts come from the seeded question and call; the question's price of "0" is why it
		// also counts as free.
		assertTrue(texts.toString(), texts.contains("图文问诊1次") && texts.contains("电话咨询1次") && texts.contains("免费问诊1次"));
		wangRow.findViewById(R.id.adapter_patient_manager_records_btn).performClick();
		Activity records = AppHost.settle();
		assertEquals(PatientTabHostActivity.class, records.getClass());
		records.findViewById(R.id.topbar_left_btn).performClick();
		// Returning from the records lands on the same list, which is back to one page of 10 rows.
		assertEquals(list, AppHost.settle());
		assertEquals(10, rows(list).getCount());
		pull(list, -600);
		assertEquals(12, rows(list).getCount());
	}

	@Test
	public void aPageOfPatientsThatFailsIsAskedAgainOnTheNextPull() throws Exception {
		savedLogin(PASSWORD);
		for (int i = 1; i <= 11; i++) {
			link("139000000" + (10 + i), "患者" + i, "phone", PHONE);
		}
		PatientManagerActivity list = patientList();
		// The first pull fails; the next one asks for the same page, so the count reaches 11 and
		// no page is skipped.
		unreachable(() -> pull(list, -600));
		pull(list, -600);
		assertEquals(11, rows(list).getCount());
	}

	@Test
	public void aLinkRequestWhoseCallsFailOnTheNetworkLeavesNoSpinner() throws Exception {
		savedLogin(PASSWORD);
		link("13900000099", "赵六", "code", api.state().findDoctor(PHONE).doctor_link_code);
		AppHost.launch(LoadingActivity.class);
		Activity requests = AppHost.launch(NewPatientActivity.class);
		unreachable(() -> {
			Activity detail = clickItem((ListView) requests.findViewById(R.id.new_patient_list), 1);
			// While the calls fail, the detail shows no loading view, and after agree fails the
			// latest dialog is no longer showing.
			assertEquals(View.GONE, detail.findViewById(R.id.loading_ui).getVisibility());
			detail.findViewById(R.id.new_patient_two_code_agree).performClick();
		});
		assertFalse(ShadowDialog.getLatestDialog().isShowing());
	}
}
