/*
 * Tests the income screens reached from the clinic tab. Income rows are seeded for one doctor and
 * one patient with chosen creation times, then the month list and a month's item list are checked
 * through paging, pull-down refresh and item clicks. incomeScreen must run first, because it logs
 * in and fills the doctor and patient fields that income(...) uses. openIncome then follows the
 * clinic tab's income entry. Both lists are header-wrapped, so rows(...) reads the inner adapter.
 */
package com.norbenex;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import android.app.Activity;
import android.app.TabActivity;
import android.os.SystemClock;
import android.view.MotionEvent;
import android.widget.HeaderViewListAdapter;
import android.widget.ListAdapter;
import android.widget.ListView;

import com.alibaba.fastjson.JSONObject;
import com.norbenex.apistub.ApiState;
import com.norbenex.entity.Profit;
import com.norbenex.entity.ProfitDeatil;
import com.norbenex.host.AppHost;
import com.norbenex.ui.LoadingActivity;
import com.norbenex.ui.ProfitDetailActivity;
import com.norbenex.ui.ProfitManagerActivity;

import org.junit.Test;

import java.util.Arrays;

/** Income by month and a month's income items. */
public class IncomeTest extends ServerTestBase {
	private ApiState.Doctor doctor;
	private JSONObject patient;

	/**
	 * Adds an income row and overwrites its creation time, which decides its month and its order
	 * in the lists.
	 */
	private void income(String type, String money, String created) {
		api.state().income(doctor, patient, type, money).put("income_created", created);
	}

	/** Logs in and opens income from the clinic management tab. */
	private Activity incomeScreen() {
		savedLogin(PASSWORD);
		doctor = api.state().findDoctor(PHONE);
		patient = api.state().patient("13900000002", "李四", "男", "30");
		TabActivity host = (TabActivity) AppHost.launch(LoadingActivity.class);
		host.findViewById(R.id.tab_radio_clinic).performClick();
		return host;
	}

	private static Activity openIncome(Activity host) {
		((TabActivity) host).getLocalActivityManager().getCurrentActivity().findViewById(R.id.clinic_manage_income).performClick();
		return AppHost.settle();
	}

	private static ListAdapter rows(Activity a, int listId) {
		return ((HeaderViewListAdapter) ((ListView) a.findViewById(listId)).getAdapter()).getWrappedAdapter();
	}

	private static void loadMore(Activity a, int listId) {
		a.findViewById(listId).findViewById(R.id.pulldown_footer_text).performClick();
		AppHost.settle();
	}

	/** Pulls the list down (it scrolls to its top, then its header comes down) and lets go. */
	private static void pullDown(ListView list) {
		long t = SystemClock.uptimeMillis();
		int[] ys = {10, 1000, 1000, 1400, 2000, 2000};
		for (int i = 0; i < ys.length; i++) {
			// All events share one down time t and are 1 ms apart; the first is DOWN, the last UP
			// and the four between are MOVE.
			int action = i == 0 ? MotionEvent.ACTION_DOWN : i == ys.length - 1 ? MotionEvent.ACTION_UP : MotionEvent.ACTION_MOVE;
			list.onTouchEvent(MotionEvent.obtain(t, t + i, action, 10, ys[i], 0));
		}
		AppHost.settle();
	}

	@Test
	public void incomeByMonthIsPagedRefreshedAndOpensTheMonthsItems() {
		Activity host = incomeScreen();
		// One item of 30 per month, plus nine more and one phone item of 120 in the last month.
		// That month's graphic total is 10 × 30 = 300, its phone total 120 and its overall total
		// 420.
		for (int m = 1; m <= 12; m++) {
			income("1", "30", String.format("2025-%02d-15 10:00:00", m));
		}
		for (int i = 0; i < 9; i++) {
			income("1", "30", "2025-12-20 09:0" + i + ":00");
		}
		income("2", "120", "2025-12-21 15:00:00");
		Activity profits = openIncome(host);
		assertEquals(ProfitManagerActivity.class, profits.getClass());
		// Twelve months show as 10 rows on the first page and 12 after load-more.
		assertEquals(10, rows(profits, R.id.profit_manangerment_list).getCount());
		assertTrue(AppHost.texts(profits).containsAll(Arrays.asList("2025年", "12月", "图文问诊：300元，电话咨询：120元", "总收入：420.0元")));
		loadMore(profits, R.id.profit_manangerment_list);
		assertEquals(12, rows(profits, R.id.profit_manangerment_list).getCount());
		// An income in a later month; after the pull-down the list restarts at one page of 10, led
		// by that month with its phone total of 200.
		income("2", "200", "2026-01-05 08:00:00");
		pullDown(profits.findViewById(R.id.profit_manangerment_list));
		ListAdapter months = rows(profits, R.id.profit_manangerment_list);
		assertEquals(10, months.getCount());
		assertEquals("1月", ((Profit) months.getItem(0)).getIncome_month_month());
		assertEquals("200", ((Profit) months.getItem(0)).getExtra_total_dial_income());

		ListView list = profits.findViewById(R.id.profit_manangerment_list);
		list.performItemClick(null, 2, 0); // the second month, 2025年12月
		Activity detail = AppHost.settle();
		assertEquals(ProfitDetailActivity.class, detail.getClass());
		assertTrue(AppHost.texts(detail).containsAll(Arrays.asList("收益明细", "2025年", "12月", "总收入：420.0元")));
		ListAdapter items = rows(detail, R.id.profit_detail_list);
		// The month has 11 items: the first page shows ten, led by the newest, the phone item, and
		// load-more adds the eleventh.
		assertEquals(10, items.getCount());
		assertEquals("2025-12-21 15:00:00", ((ProfitDeatil) items.getItem(0)).getIncome_created());
		assertTrue(AppHost.texts(detail).containsAll(Arrays.asList("李四", "120", "电话问诊")));
		loadMore(detail, R.id.profit_detail_list);
		assertEquals(11, items.getCount()); // December's items only
	}

	@Test
	public void noIncomeShowsNoData() {
		Activity profits = openIncome(incomeScreen());
		assertTrue(AppHost.texts(profits).contains("暂无数据"));
	}
}
