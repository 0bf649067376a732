/*
 * Exercises the home dashboard hosted inside the tab host, against the API state of the server
 * base. Tests seed doctors, patients, messages, questions and events through api.state() or
 * admin(...), then launch the app from LoadingActivity. They reach the embedded HomeActivity
 * through the tab activity's local activity manager. AppHost.settle returns whichever activity
 * ends up on top after a click. Refreshes are driven by dragging the pull-to-refresh scroll view,
 * by a connectivity broadcast, or by opening the tabs again. Counts are read only from visible
 * text views, so a hidden badge reads as empty.
 */
package com.norbenex;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.TabActivity;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.drawable.BitmapDrawable;
import android.net.ConnectivityManager;
import android.support.v4.view.ViewPager;
import android.view.View;
import android.view.ViewGroup;
import android.webkit.WebView;
import android.widget.HeaderViewListAdapter;
import android.widget.ImageView;
import android.widget.ListView;
import android.widget.TextView;

import com.alibaba.fastjson.JSONObject;
import com.google.zxing.BinaryBitmap;
import com.google.zxing.RGBLuminanceSource;
import com.google.zxing.common.HybridBinarizer;
import com.google.zxing.qrcode.QRCodeReader;
import com.norbenex.apistub.ApiState;
import com.norbenex.entity.SystemMessage;
import com.norbenex.host.AppHost;
import com.norbenex.ui.ClinicManagerActivity;
import com.norbenex.ui.ClinicMoveMentActivity;
import com.norbenex.ui.GraphicInquiryActivity;
import com.norbenex.ui.HomeActivity;
import com.norbenex.ui.HomeTabHostActivity;
import com.norbenex.ui.LoadingActivity;
import com.norbenex.ui.MoveMentActivity;
import com.norbenex.ui.MyAuditInformationActivity;
import com.norbenex.ui.MyConectionCodeActivity;
import com.norbenex.ui.MyMoveMentActivity;
import com.norbenex.ui.NewSystemMessage;
import com.norbenex.ui.PhoneInquiryActivity;
import com.norbenex.ui.SystemDetaliActivity;
import com.norbenex.utils.PrefsHelper;

import org.junit.Test;
import org.robolectric.shadows.ShadowToast;


/** The home dashboard in the tab host, system messages, the connection code and clinic events. */
public class HomeTest extends ServerTestBase {

	/** A patient who asked to link to the doctor (a new patient, not yet managed). */
	private void newPatient(String mobile) {
		// Links a freshly created patient to the logged-in doctor; a link made this way counts as
		// one new patient, which lights the home badge and the clinic tab's dot.
		ApiState s = api.state();
		s.link(s.findDoctor(PHONE), s.patient(mobile, "李四", "男", "30"), "通过申请关联", false);
	}

	private Activity openHome() {
		// With a saved login the loader lands on the tab host, whose current child must already be
		// the home screen; the tab host itself is returned so tab buttons and bubbles can be
		// reached.
		Activity tabs = AppHost.launch(LoadingActivity.class);
		assertTrue(current(tabs) instanceof HomeActivity);
		return tabs;
	}

	private static Activity current(Activity tabs) {
		// Tab children live in the tab activity's local activity manager rather than on top of the
		// task, so this is how the visible tab's activity is found.
		return ((TabActivity) tabs).getLocalActivityManager().getCurrentActivity();
	}

	private static String shown(Activity a, int id) {
		TextView v = a.findViewById(id);
		// A hidden view reads as the empty string, so a badge that is not shown never equals a
		// number.
		return v.getVisibility() == View.VISIBLE ? v.getText().toString() : "";
	}

	@Test
	public void homeShowsCountsBadgesEventsAndRefreshes() throws Exception {
		savedLogin(PASSWORD);
		newPatient("13900000002");
		admin("message", "phone", PHONE, "content", "hello");
		// A question marked new for this doctor lights the graphic-inquiry tab bubble but leaves
		// the phone bubble hidden.
		api.state().rows("questions").add(new JSONObject().fluentPut("doctor_id", api.state().findDoctor(PHONE).doctor_id)
				.fluentPut("extra_is_new", true));
		admin("event", "name", "event1");
		admin("event", "name", "event2");
		Activity tabs = openHome();
		Activity home = current(tabs);
		assertEquals("1", shown(home, R.id.home_new_patient_count));
		assertEquals("1", shown(home, R.id.home_message_count));
		assertEquals(View.VISIBLE, tabs.findViewById(R.id.graphic_bubble).getVisibility());
		assertEquals(View.GONE, tabs.findViewById(R.id.phone_bubble).getVisibility());
		assertEquals(View.GONE, home.findViewById(R.id.home_reason_layout).getVisibility());
		ViewPager pager = home.findViewById(R.id.movements_viewpager);
		// Two events make two pages; selecting the second turns its dot white and the first dot
		// gray.
		assertEquals(2, pager.getAdapter().getCount());
		pager.setCurrentItem(1);
		ViewGroup dots = home.findViewById(R.id.movements_dotGroup);
		assertEquals(R.drawable.sy_whitebot, shadowOf(dots.getChildAt(1).getBackground()).getCreatedFromResId());
		assertEquals(R.drawable.sy_graybot, shadowOf(dots.getChildAt(0).getBackground()).getCreatedFromResId());
		AppHost.settle();
		// The pager's second child opens the second event, so the event screen's title is that
		// event's name.
		pager.getChildAt(1).performClick();
		Activity event = AppHost.settle();
		assertEquals(MoveMentActivity.class, event.getClass());
		assertEquals("event2", shown(event, R.id.topbar_title));
		// Closing the event screen returns to the tab host, so the same home instance can go on
		// being checked.
		AppHost.top().finish();
		AppHost.settle();

		admin("message", "phone", PHONE, "content", "again");
		// Dragging the scroll view down from y 10 to y 400 reloads the dashboard, so the message
		// added after the first load raises the badge to 2.
		drag(home.findViewById(R.id.pull_refresh_scrollview), 10, 400);
		AppHost.settle();
		assertEquals("2", shown(home, R.id.home_message_count));

		// The token is read first so the test can show that a connectivity broadcast gets a new
		// session token and reloads, bringing the count to 3.
		String session = PrefsHelper.getString("session_token");
		admin("message", "phone", PHONE, "content", "third");
		home.sendBroadcast(new Intent(ConnectivityManager.CONNECTIVITY_ACTION));
		AppHost.settle();
		assertTrue(!session.equals(PrefsHelper.getString("session_token")));
		assertEquals("3", shown(home, R.id.home_message_count));

		tabs.findViewById(R.id.tab_radio_graphic).performClick();
		AppHost.settle();
		assertTrue(current(tabs) instanceof GraphicInquiryActivity);
		// Opening the graphic tab clears its bubble.
		assertEquals(View.GONE, tabs.findViewById(R.id.graphic_bubble).getVisibility());
		tabs.findViewById(R.id.tab_radio_phone).performClick();
		assertTrue(current(tabs) instanceof PhoneInquiryActivity);
		tabs.findViewById(R.id.tab_radio_clinic).performClick();
		assertTrue(current(tabs) instanceof ClinicManagerActivity);
		tabs.findViewById(R.id.tab_radio_home).performClick();
		// Returning to the home tab shows the same activity instance, not a new one.
		assertTrue(current(tabs) == home);
	}

	@Test
	public void messagesPageOnAndAMessageOpensItsReadPage() throws Exception {
		savedLogin(PASSWORD);
		// Twelve messages exceed a page of ten, so the first load shows 10 and the footer's
		// load-more brings the other 2.
		for (int i = 1; i <= 12; i++) {
			admin("message", "phone", PHONE, "content", "m" + i);
		}
		current(openHome()).findViewById(R.id.home_message_layout).performClick();
		Activity list = AppHost.settle();
		assertEquals(NewSystemMessage.class, list.getClass());
		ListView rows = list.findViewById(R.id.system_informs_list);
		assertEquals(10, rows(rows));
		rows.findViewById(R.id.pulldown_footer_text).performClick();
		AppHost.settle();
		assertEquals(12, rows(rows));
		// Position 1 because position 0 of the wrapped list is the header; the newest message
		// comes first.
		SystemMessage first = (SystemMessage) rows.getAdapter().getItem(1);
		assertEquals("m12", first.getMessage_content());
		rows.performItemClick(null, 1, 0);
		Activity detail = AppHost.settle();
		assertEquals(SystemDetaliActivity.class, detail.getClass());
		String url = shadowOf((WebView) detail.findViewById(R.id.agreement_web)).getLastLoadedUrl();
		assertTrue(url.startsWith("https://")); // the session token rides in its query
		// Only the path from /mobile/ on is kept and sent to the local server; after the page is
		// fetched the message is stored as read.
		String page = fetch(api.url() + url.substring(url.indexOf("/mobile/"))); // the stand-in speaks no TLS
		assertTrue(page.contains("m12"));
		assertTrue(api.state().find("messages", "message_id", first.getMessage_id()).getBooleanValue("message_is_read"));
	}

	private static int rows(ListView list) {
		// The list wraps its adapter for header and footer views, so the inner adapter's count is
		// data rows only.
		return ((HeaderViewListAdapter) list.getAdapter()).getWrappedAdapter().getCount();
	}

	@Test
	public void connectionCodeShowsTheLinkCodeAndItsQrCode() throws Exception {
		savedLogin(PASSWORD);
		current(openHome()).findViewById(R.id.home_code_layout).performClick();
		Activity code = AppHost.settle();
		assertEquals(MyConectionCodeActivity.class, code.getClass());
		String linkCode = api.state().findDoctor(PHONE).doctor_link_code;
		assertEquals(linkCode, ((TextView) code.findViewById(R.id.my_connection_text)).getText().toString());
		Bitmap qr = ((BitmapDrawable) ((ImageView) code.findViewById(R.id.my_connection_image)).getDrawable()).getBitmap();
		// Copies the bitmap's pixels row by row, with the width as stride, so ZXing can build a
		// luminance source from them.
		int[] pixels = new int[qr.getWidth() * qr.getHeight()];
		qr.getPixels(pixels, 0, qr.getWidth(), 0, 0, qr.getWidth(), qr.getHeight());
		for (int i = 0; i < pixels.length; i++) {
			pixels[i] = pixels[i] == 0 ? 0xffffffff : pixels[i]; // unset pixels are transparent over the white screen
		}
		BinaryBitmap image = new BinaryBitmap(new HybridBinarizer(new RGBLuminanceSource(qr.getWidth(), qr.getHeight(), pixels)));
		// Only the end of the decoded text is checked: it must carry the doctor's link code as the
		// linkcode parameter.
		assertTrue(new QRCodeReader().decode(image).getText().endsWith("?linkcode=" + linkCode));
	}

	@Test
	public void eventsListAndOpenTheirPagesWhoseTelLinksDial() throws Exception {
		savedLogin(PASSWORD);
		admin("event", "name", "e1", "status", "已结束");
		admin("event", "name", "e2", "joined", "true", "tel", "4001234567");
		Activity tabs = openHome();
		// Position 2 opens the plain event page and position 1 the joined event's quota page.
		ListView rows = events(tabs);
		assertEquals(2, rows(rows));
		rows.performItemClick(null, 2, 0);
		Activity intro = AppHost.settle();
		assertEquals(MoveMentActivity.class, intro.getClass());
		WebView introWeb = intro.findViewById(R.id.movement_webview);
		assertTrue(fetch(shadowOf(introWeb).getLastLoadedUrl()).contains("intro"));
		// The web client claims tel: links by returning true instead of letting the web view load
		// them.
		assertTrue(shadowOf(introWeb).getWebViewClient().shouldOverrideUrlLoading(introWeb, "tel:4001234567"));
		intro.finish();
		AppHost.settle();
		rows.performItemClick(null, 1, 0);
		Activity quota = AppHost.settle();
		assertEquals(MyMoveMentActivity.class, quota.getClass());
		WebView web = quota.findViewById(R.id.movement_webview);
		String url = shadowOf(web).getLastLoadedUrl();
		// The quota page's URL ends with the current session token as its last parameter.
		assertTrue(url.endsWith("&session_token=" + PrefsHelper.getString("session_token")));
		String page = fetch(url);
		assertTrue(page.contains("quota"));
		// Cuts the first tel: link out of the fetched page, up to the double quote that closes it,
		// and hands it to the web client as a tap would.
		String tel = page.substring(page.indexOf("tel:"), page.indexOf('"', page.indexOf("tel:")));
		assertTrue(shadowOf(web).getWebViewClient().shouldOverrideUrlLoading(web, tel));
		AppHost.settle();
		// The last intent sent outside the app is a dial request for that number, which opens the
		// dialer rather than placing a call.
		Intent dial = AppHost.external.get(AppHost.external.size() - 1);
		assertEquals(Intent.ACTION_DIAL, dial.getAction());
		assertEquals("tel:4001234567", dial.getDataString());
	}

	/** Opens the clinic events from the clinic tab; their list. */
	private static ListView events(Activity tabs) {
		// The clinic tab must be selected first, because its events entry lives in that tab's
		// activity.
		tabs.findViewById(R.id.tab_radio_clinic).performClick();
		current(tabs).findViewById(R.id.clinic_manage_movement).performClick();
		Activity list = AppHost.settle();
		assertEquals(ClinicMoveMentActivity.class, list.getClass());
		return list.findViewById(R.id.clinic_movement_list);
	}

	@Test
	public void aLoadMoreOfEventsMadeOfflineIsAskedAgainForTheSamePage() throws Exception {
		savedLogin(PASSWORD);
		// Eleven events give ten on the first page and one left for load-more.
		for (int i = 1; i <= 11; i++) {
			admin("event", "name", "e" + i);
		}
		ListView rows = events(openHome());
		assertEquals(10, rows(rows));
		// A load-more tried offline must not move the page on, so the next one, made online, still
		// fetches the second page and the list ends at exactly 11.
		network(false);
		rows.findViewById(R.id.pulldown_footer_text).performClick();
		network(true);
		rows.findViewById(R.id.pulldown_footer_text).performClick();
		AppHost.settle();
		assertEquals(11, rows(rows));
	}

	@Test
	public void clinicTabDotFollowsNewPatientsNotNewQuestions() {
		savedLogin(PASSWORD);
		// A new question alone leaves the clinic tab's dot hidden; only once it is cleared, a new
		// patient is linked and the tabs are opened again does the dot show.
		JSONObject question = new JSONObject().fluentPut("doctor_id", api.state().findDoctor(PHONE).doctor_id)
				.fluentPut("extra_is_new", true);
		api.state().rows("questions").add(question);
		Activity tabs = openHome();
		tabs.findViewById(R.id.tab_radio_clinic).performClick();
		assertEquals(View.GONE, current(tabs).findViewById(R.id.clinic_manage_new_img).getVisibility());
		question.put("extra_is_new", false);
		newPatient("13900000002");
		tabs = openHome();
		tabs.findViewById(R.id.tab_radio_clinic).performClick();
		assertEquals(View.VISIBLE, current(tabs).findViewById(R.id.clinic_manage_new_img).getVisibility());
	}

	@Test
	public void auditBannerFollowsTheStatus() {
		savedLogin(PASSWORD);
		// Status 1 shows the audit banner, and tapping the connection code then keeps the tab host
		// on top with a toast. Status 4 with a reason shows that reason after a refresh.
		api.state().findDoctor(PHONE).extra_doctor_status = 1;
		Activity home = current(openHome());
		assertEquals(View.VISIBLE, home.findViewById(R.id.home_reason_layout).getVisibility());
		home.findViewById(R.id.home_code_layout).performClick();
		assertEquals(HomeTabHostActivity.class, AppHost.settle().getClass());
		assertTrue(ShadowToast.getTextOfLatestToast().startsWith("您还没有通过资质审核"));
		home.findViewById(R.id.home_sumbit_btn).performClick();
		assertEquals(MyAuditInformationActivity.class, AppHost.settle().getClass());
		AppHost.top().finish();
		AppHost.settle();
		api.state().findDoctor(PHONE).extra_doctor_status = 4;
		api.state().findDoctor(PHONE).doctor_status_reason = "照片不清晰";
		drag(home.findViewById(R.id.pull_refresh_scrollview), 10, 400);
		AppHost.settle();
		assertEquals("未通过审核原因:照片不清晰", shown(home, R.id.home_reason_text));
	}

	@Test
	public void anotherDoctorsMessagesAreNeitherListedNorRead() throws Exception {
		savedLogin(PASSWORD);
		api.state().addDoctor("13800000009", PASSWORD, "王五", 2);
		String id = admin("message", "phone", "13800000009", "content", "theirs").getString("message_id");
		current(openHome()).findViewById(R.id.home_message_layout).performClick();
		Activity list = AppHost.settle();
		// With nothing to list, no adapter is set at all and the loading area shows the no-data
		// text.
		assertEquals(null, ((ListView) list.findViewById(R.id.system_informs_list)).getAdapter());
		assertEquals(list.getString(R.string.no_data), shown(list, R.id.include_loading_text));
		// Asking for another doctor's message by its id with this doctor's session must leave that
		// message unread.
		fetch(api.url() + "/mobile/index.php?r=ApiDoctor/Android/ClinicManage/getMessage&message_id=" + id
				+ "&session_token=" + PrefsHelper.getString("session_token"));
		assertEquals(false, api.state().find("messages", "message_id", id).getBooleanValue("message_is_read"));
	}
}
