/*
 * Robolectric tests drive the phone tab's call lists: booked calls, finished calls and new calls.
 * home logs in and sets the doctor's dial service flag before the tab host launches, book creates
 * a call through the admin route, and the cancel_call and rate_call routes move calls to the
 * finished list. rows builds every adapter row and joins its visible texts, so assertions compare
 * whole row strings. footer and pull start load-more and refresh; several tests fail a first
 * attempt inside unreachable and then repeat it to show the list asks again.
 */
package com.norbenex;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import android.app.Activity;
import android.app.TabActivity;
import android.content.Intent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Adapter;
import android.widget.HeaderViewListAdapter;
import android.widget.ListView;
import android.widget.TextView;

import com.norbenex.host.AppHost;
import com.norbenex.receiver.MyReceiver;
import com.norbenex.ui.ClosedPhoneInquiryActivity;
import com.norbenex.ui.LoadingActivity;
import com.norbenex.ui.NewPhoneInquiryActivity;
import com.norbenex.ui.PhoneInquiryActivity;
import com.norbenex.ui.SetPriceActivity;

import org.junit.Test;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowToast;

import java.io.IOException;
import java.util.ArrayList;
import java.util.List;

import cn.jpush.android.api.d;

/** The phone tab's booked calls, the finished and the new calls. */
public class PhoneInquiryTest extends ServerTestBase {

	/** The doctor logged in (service as given) on the tab host. */
	static Activity home(ServerTestBase test, boolean dialService) {
		test.savedLogin(PASSWORD);
		// The flag is set on the server's doctor record before launch, so the tab reads it when it
		// first loads.
		test.api.state().findDoctor(PHONE).doctor_dial_service = dialService;
		return AppHost.launch(LoadingActivity.class);
	}

	static Activity tab(Activity tabs, int radio) {
		tabs.findViewById(radio).performClick();
		AppHost.settle();
		return ((TabActivity) tabs).getLocalActivityManager().getCurrentActivity();
	}

	/** Each row's visible texts, joined by spaces. */
	static List<String> rows(ListView list) {
		List<String> out = new ArrayList<>();
		// The list's adapter wraps header and footer rows; unwrapping counts data rows only, and
		// no adapter at all gives an empty list.
		Adapter adapter = list.getAdapter() == null ? null : ((HeaderViewListAdapter) list.getAdapter()).getWrappedAdapter();
		for (int i = 0; adapter != null && i < adapter.getCount(); i++) {
			// A null convertView builds a fresh view per row, so the texts do not depend on layout
			// or scrolling.
			out.add(String.join(" ", texts(adapter.getView(i, null, list), new ArrayList<>())));
		}
		return out;
	}

	private static List<String> texts(View v, List<String> out) {
		// Visibility is checked per view: children of a hidden group are still visited, but a
		// hidden TextView itself is skipped.
		if (v.getVisibility() == View.VISIBLE && v instanceof TextView) {
			out.add(((TextView) v).getText().toString());
		}
		for (int i = 0; v instanceof ViewGroup && i < ((ViewGroup) v).getChildCount(); i++) {
			texts(((ViewGroup) v).getChildAt(i), out);
		}
		return out;
	}

	static TextView footer(ListView list) {
		Adapter all = list.getAdapter();
		// The footer is the last item of the wrapping adapter.
		return all.getView(all.getCount() - 1, null, list).findViewById(R.id.pulldown_footer_text);
	}

	/** Pulls the list (scrolled to its top on a 480x800 screen) down past its header and lets go. */
	static void pull(ListView list) {
		list.setSelection(0);
		list.measure(View.MeasureSpec.makeMeasureSpec(480, View.MeasureSpec.EXACTLY), View.MeasureSpec.makeMeasureSpec(800, View.MeasureSpec.EXACTLY));
		list.layout(0, 0, 480, 800);
		// Dragging 2000 px from the top goes well past the header, so releasing starts a refresh.
		drag(list, 0, 2000);
	}

	private String book(String name, String date, String price) throws IOException {
		// The mobile is 1390000 followed by the month and day digits of the date, so each booked
		// day gets its own mobile.
		return admin("book_call", "doctor", PHONE, "mobile", "1390000" + date.replace("-", "").substring(4), "name", name,
				"sex", "男", "age", "40", "date", date, "interval", "09:00-09:30", "price", price).getString("order_id");
	}

	@Test
	public void bookedCallsAreListedSoonestFirstPagedAndRefreshed() throws Exception {
		Activity tabs = home(this, true);
		// Calls are booked latest day first, so the list's soonest-first order comes from sorting,
		// not from creation order.
		for (int day = 11; day >= 1; day--) {
			book("患者" + day, String.format("2027-03-%02d", day), "0");
		}
		Activity phone = tab(tabs, R.id.tab_radio_phone);
		ListView list = phone.findViewById(R.id.phone_inquiry_list);
		assertEquals(10, rows(list).size());
		assertEquals("患者1 [2027-03-01] 09:00-09:30", rows(list).get(0));
		assertEquals(View.GONE, phone.findViewById(R.id.phone_inquiry_not_open_layout_1).getVisibility());

		footer(list).performClick();
		AppHost.settle();
		assertEquals("患者11 [2027-03-11] 09:00-09:30", rows(list).get(10));
		assertEquals("已全部加载", footer(list).getText().toString());
		// After the list has loaded, no call of the doctor is still marked new.
		assertEquals(0, api.state().count("dials", api.state().findDoctor(PHONE), "extra_is_new", true));

		book("患者0", "2027-02-28", "0");
		unreachable(() -> pull(list));
		// After the failed pull, a successful one reloads the first page, with the earlier new
		// call at the top.
		pull(list);
		assertEquals(10, rows(list).size());
		assertEquals("患者0 [2027-02-28] 09:00-09:30", rows(list).get(0));
	}

	@Test
	public void finishedCallsAndNewCallsHaveTheirOwnLists() throws Exception {
		Activity tabs = home(this, true);
		book("赵一", "2027-03-01", "0");
		Activity phone = tab(tabs, R.id.tab_radio_phone);
		admin("cancel_call", "order_id", book("钱二", "2027-03-02", "0"));
		admin("rate_call", "order_id", book("孙三", "2027-03-03", "0"), "speed", "5", "effect", "5", "attitude", "5");
		// A paid call creates an income row carrying its price.
		book("周四", "2027-03-04", "80");
		assertEquals("80", api.state().rows("incomes").get(0).getString("income_money"));

		// A push intent with type doctor_pay_dial, passed to MyReceiver, opens the new-calls
		// screen.
		Intent push = new Intent(d.g).putExtra(d.s, "{\"type\":\"doctor_pay_dial\"}");
		new MyReceiver().onReceive(RuntimeEnvironment.getApplication(), push);
		Activity fresh = AppHost.settle();
		assertEquals(NewPhoneInquiryActivity.class, fresh.getClass());
		ListView freshList = fresh.findViewById(R.id.phone_inquiry_list);
		// Only the call booked after the tab loaded is listed; the first call was already seen and
		// the cancelled and rated ones are finished.
		assertEquals(List.of("周四 [2027-03-04] 09:00-09:30"), rows(freshList));
		book("吴五", "2027-03-05", "0");
		unreachable(() -> pull(freshList));
		pull(freshList);
		assertEquals(2, rows(freshList).size());
		fresh.findViewById(R.id.topbar_left_btn).performClick();
		AppHost.settle();

		phone.findViewById(R.id.topbar_right_btn).performClick();
		Activity closed = AppHost.settle();
		assertEquals(ClosedPhoneInquiryActivity.class, closed.getClass());
		// Finished calls show their status, latest date first.
		assertEquals(List.of("孙三 已完成 [2027-03-03] 09:00-09:30", "钱二 已取消 [2027-03-02] 09:00-09:30"),
				rows(closed.findViewById(R.id.phone_inquiry_list)));
	}

	@Test
	public void aFailedLoadMoreOfFinishedCallsEndsAndAsksForTheSamePageAgain() throws Exception {
		Activity tabs = home(this, true);
		for (int day = 1; day <= 11; day++) {
			// Eleven cancelled calls give the finished list a second page.
			admin("cancel_call", "order_id", book("患者" + day, String.format("2027-03-%02d", day), "0"));
		}
		tab(tabs, R.id.tab_radio_phone).findViewById(R.id.topbar_right_btn).performClick();
		ListView list = AppHost.settle().findViewById(R.id.phone_inquiry_list);
		assertEquals(10, rows(list).size());
		// The failed load-more is followed by a click that asks for the same page, which brings
		// the list to 11 rows.
		unreachable(() -> footer(list).performClick());
		footer(list).performClick();
		AppHost.settle();
		assertEquals(11, rows(list).size());
	}

	@Test
	public void withTheServiceOffTheTabOffersThePriceSettings() throws Exception {
		Activity tabs = home(this, false);
		Activity phone = tab(tabs, R.id.tab_radio_phone);
		// With the service off, the second not-open layout shows at once; after a booked call and
		// a pull, the first one is visible.
		assertEquals(View.VISIBLE, phone.findViewById(R.id.phone_inquiry_not_open_layout_2).getVisibility());
		book("赵一", "2027-03-01", "0");
		pull(phone.findViewById(R.id.phone_inquiry_list));
		assertEquals(View.VISIBLE, phone.findViewById(R.id.phone_inquiry_not_open_layout_1).getVisibility());
		phone.findViewById(R.id.phone_inquiry_not_open_btn_1).performClick();
		assertEquals(SetPriceActivity.class, AppHost.settle().getClass());
	}

	@Test
	public void anExpiredSessionShowsTheServersMessageAndAnEmptyListSaysSo() {
		// Without a login the server refuses; the toast shows its message, the loading view is
		// hidden and the list stays empty.
		Activity alone = AppHost.launch(PhoneInquiryActivity.class);
		assertEquals("请先登录", ShadowToast.getTextOfLatestToast());
		assertEquals(View.GONE, alone.findViewById(R.id.loading_ui).getVisibility());
		assertTrue(rows(alone.findViewById(R.id.phone_inquiry_list)).isEmpty());

		Activity phone = tab(home(this, true), R.id.tab_radio_phone);
		// Logged in with no calls, the loading area stays visible with the no-data text.
		assertEquals(View.VISIBLE, phone.findViewById(R.id.loading_ui).getVisibility());
		assertEquals("暂无数据", ((TextView) phone.findViewById(R.id.include_loading_text)).getText().toString());
	}
}
