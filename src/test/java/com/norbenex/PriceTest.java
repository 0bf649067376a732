/*
 * Drives the doctor's service price screens through the app host against the stubbed API, and
 * checks both the widgets and the rows the API state records. Helpers first log the saved doctor
 * in through LoadingActivity, because the tab host and the price screens read the session that
 * start sets up. pick then turns the popup wheels, and prices reads back the doctor's "prices"
 * row. Each test follows one order: prepare the doctor in ApiState, launch or navigate, tap, save
 * with the top bar's right button, then compare toasts, finishing state and stored values.
 */
package com.norbenex;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.TabActivity;
import android.content.DialogInterface;
import android.view.View;
import android.widget.CheckBox;
import android.widget.PopupWindow;
import android.widget.RadioButton;
import android.widget.TextView;

import com.alibaba.fastjson.JSONObject;
import com.norbenex.apistub.ApiState;
import com.norbenex.host.AppHost;
import com.norbenex.ui.LoadingActivity;
import com.norbenex.ui.SetGraphicPriceActivity;
import com.norbenex.ui.SetPhoneInquiryTimeActivity;
import com.norbenex.ui.SetPhonePriceActivity;
import com.norbenex.ui.SetPriceActivity;
import com.norbenex.widgets.WheelView;

import org.junit.Test;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowAlertDialog;
import org.robolectric.shadows.ShadowToast;

import java.util.Arrays;

/** Services and prices: the switches screen, picture-and-text and phone prices, phone hours. */
public class PriceTest extends ServerTestBase {

	/** Logs the saved doctor in through the start and returns him. */
	private ApiState.Doctor loggedIn() {
		// The job title is set before the launch so the start loads it; the graphic test expects
		// that title inside the recommended-price line.
		savedLogin(PASSWORD);
		ApiState.Doctor d = api.state().findDoctor(PHONE);
		d.doctor_jobtitle = "主治医师";
		AppHost.launch(LoadingActivity.class);
		return d;
	}

	/** From the clinic management tab to the service switches. */
	private Activity switches() {
		// This only works after loggedIn: the top activity must be the tab host or the cast fails.
		// The price entry lives in the tab's embedded activity, which is reached through the
		// LocalActivityManager.
		TabActivity host = (TabActivity) AppHost.top();
		host.findViewById(R.id.tab_radio_clinic).performClick();
		host.getLocalActivityManager().getCurrentActivity().findViewById(R.id.clinic_manage_price).performClick();
		return AppHost.settle();
	}

	private static String text(Activity a, int id) {
		return ((TextView) a.findViewById(id)).getText().toString();
	}

	private static void tap(Activity a, int id) {
		a.findViewById(id).performClick();
	}

	private static Activity click(Activity a, int id) {
		a.findViewById(id).performClick();
		return AppHost.settle();
	}

	/** The price wheels' popup: turns each wheel to its item, then confirms. */
	private static void pick(int... items) {
		// Reads the popup the shadow application saw last, so the tapped field must have opened
		// one just before. Only two wheel ids exist, so passing more than two items overflows the
		// array.
		PopupWindow popup = shadowOf(RuntimeEnvironment.getApplication()).getLatestPopupWindow();
		assertTrue(popup.isShowing());
		int[] wheels = {R.id.popu_wheel_01, R.id.popu_wheel_02};
		for (int i = 0; i < items.length; i++) {
			((WheelView) popup.getContentView().findViewById(wheels[i])).setCurrentItem(items[i]);
		}
		// Confirming is what closes the popup; a popup still showing after this click fails the
		// helper.
		popup.getContentView().findViewById(R.id.popu_wheel_complete_btn).performClick();
		assertFalse(popup.isShowing());
	}

	/** Opens a price screen of a service that is off (panel hidden, the recommended price shown) and switches it on. */
	private static Activity switchedOn(Class<? extends Activity> screen, int panelId, int switchId, int priceId, String shown) {
		Activity price = AppHost.launch(screen);
		View panel = price.findViewById(panelId);
		// Precondition: with the service off, the panel starts hidden and the field holds the
		// recommended price, e.g. 25 for the graphic service and 120 for the phone one.
		assertEquals(View.GONE, panel.getVisibility());
		assertEquals(shown, text(price, priceId));
		tap(price, switchId);
		assertEquals(View.VISIBLE, panel.getVisibility());
		return price;
	}

	private JSONObject prices(ApiState.Doctor d) {
		// Called again for every assert, so each read sees what the last save wrote into ApiState.
		return api.state().find("prices", "doctor_id", d.doctor_id);
	}

	@Test
	public void switchesShowEachServiceAndOpenItsPriceScreen() {
		// Only the graphic service is switched on, so only the graphic label reads as enabled.
		loggedIn().doctor_question_service = true;
		Activity switches = switches();
		assertEquals(SetPriceActivity.class, switches.getClass());
		assertEquals("已开通", text(switches, R.id.set_price_graphic_state));
		assertEquals("未开通", text(switches, R.id.set_price_phone_state));
		assertEquals(SetGraphicPriceActivity.class, click(switches, R.id.set_price_graphic).getClass());
		// Finishing the graphic screen and settling brings the switches screen back on top for the
		// second entry.
		AppHost.top().finish();
		assertEquals(SetPhonePriceActivity.class, click(AppHost.settle(), R.id.set_price_phone).getClass());
	}

	@Test
	public void graphicPriceSavesSwitchPriceAndQuotaAndComesBackOnReopening() {
		ApiState.Doctor d = loggedIn();
		Activity price = switchedOn(SetGraphicPriceActivity.class, R.id.set_graphic_pice_layout,
				R.id.set_graphic_price_mySlipSwitch, R.id.set_graphic_price_price, "25");
		// The recommendation line names the job title set in loggedIn and the same 25 the field
		// shows.
		assertEquals("示例医疗多数主治医师选择25元用做图文问诊价格", text(price, R.id.set_graphic_pice_recommet));
		tap(price, R.id.set_graphic_price);
		// Wheel item 4 is expected to give a price of 30, and the second radio a free quota of 2.
		pick(4);
		tap(price, R.id.set_graphic_price_raido_2);
		click(price, R.id.topbar_right_btn);
		assertEquals("图文问诊价格修改成功", ShadowToast.getTextOfLatestToast());
		// A successful save finishes the screen and writes both the service flag on the doctor and
		// the price row.
		assertTrue(price.isFinishing());
		assertTrue(d.doctor_question_service);
		assertEquals("30", prices(d).getString("doctor_question_price"));
		assertEquals(2, prices(d).getIntValue("doctor_free_times"));

		// Reopening loads the saved row: the panel is visible, 30 is shown and the second radio is
		// checked.
		price = AppHost.launch(SetGraphicPriceActivity.class);
		assertEquals(View.VISIBLE, price.findViewById(R.id.set_graphic_pice_layout).getVisibility());
		assertEquals("30", text(price, R.id.set_graphic_price_price));
		assertTrue(((RadioButton) price.findViewById(R.id.set_graphic_price_raido_2)).isChecked());
		click(price, R.id.topbar_right_btn); // saving without touching the quota keeps it
		assertEquals(2, prices(d).getIntValue("doctor_free_times"));
	}

	@Test
	public void phonePriceSwitchShowsItsPanelAndTheWheelsSetThePrice() {
		ApiState.Doctor d = loggedIn();
		Activity price = switchedOn(SetPhonePriceActivity.class, R.id.set_phone_price_layout,
				R.id.set_phone_price_myslipswitch, R.id.set_phone_price_text, "120");
		tap(price, R.id.set_phone_price); // the popup shows
		// In the expected values the two wheels act as hundreds and tens: rows 1 and 2 give 120,
		// and rows 2 and 5 give 250.
		pick(1, 2);
		assertEquals("120", text(price, R.id.set_phone_price_text));
		tap(price, R.id.set_phone_price);
		pick(2, 5);
		assertEquals("250", text(price, R.id.set_phone_price_text));
		Activity hours = click(price, R.id.set_phone_price_set_time);
		assertEquals(SetPhoneInquiryTimeActivity.class, hours.getClass());
		// Going back from the hours screen returns the very same price screen instance, so the
		// unsaved 250 is still there when it is saved.
		assertEquals(price, click(hours, R.id.topbar_left_btn));
		click(price, R.id.topbar_right_btn);
		assertEquals("电话问诊价格修改成功", ShadowToast.getTextOfLatestToast());
		assertTrue(d.doctor_dial_service);
		assertEquals("250", prices(d).getString("doctor_dial_price"));
		// A fresh screen shows the saved 250, not the recommended 120.
		assertEquals("250", text(AppHost.launch(SetPhonePriceActivity.class), R.id.set_phone_price_text));
	}

	private static Activity saveHours(Activity hours) {
		// Saving shows the success toast and then a dialog; its negative button closes the screen.
		// The fresh launch that follows shows what loads back from the API.
		click(hours, R.id.topbar_right_btn);
		assertEquals("修改成功", ShadowToast.getTextOfLatestToast());
		ShadowAlertDialog.getLatestAlertDialog().getButton(DialogInterface.BUTTON_NEGATIVE).performClick();
		AppHost.settle();
		assertTrue(hours.isFinishing());
		return AppHost.launch(SetPhoneInquiryTimeActivity.class);
	}

	private static boolean checked(Activity hours, int id) {
		return ((CheckBox) hours.findViewById(id)).isChecked();
	}

	@Test
	public void phoneHoursAreSavedShownAgainAndCleared() {
		ApiState.Doctor d = loggedIn();
		Activity hours = AppHost.launch(SetPhoneInquiryTimeActivity.class);
		// The screen opens on Monday, and each session box is one half hour. Morning 01 is
		// 08:00-08:30 and afternoon 18 is 21:30-22:00, which gives Monday's two stored slots.
		tap(hours, R.id.morning_session_01);
		tap(hours, R.id.afternoon_session_18);
		// The third day shows its own boxes, so morning 01 is unchecked there; morning 02 then
		// adds Wednesday's 08:30-09:00.
		tap(hours, R.id.week_radio_btn_03);
		assertFalse(checked(hours, R.id.morning_session_01));
		tap(hours, R.id.morning_session_02);
		tap(hours, R.id.phone_time_set_cycle_box);
		hours = saveHours(hours);
		JSONObject periods = prices(d).getJSONObject("doctor_periods");
		assertEquals(Arrays.asList("08:00-08:30", "21:30-22:00"), periods.getJSONArray("monday"));
		assertEquals(Arrays.asList("08:30-09:00"), periods.getJSONArray("wednesday"));
		assertTrue(prices(d).getBooleanValue("doctor_cycle_by_week"));

		// On reopening, the screen is back on Monday with its two slots and the weekly-cycle box
		// restored.
		assertTrue(checked(hours, R.id.morning_session_01) && checked(hours, R.id.afternoon_session_18));
		assertTrue(checked(hours, R.id.phone_time_set_cycle_box));
		tap(hours, R.id.week_radio_btn_03);
		assertTrue(checked(hours, R.id.morning_session_02) && !checked(hours, R.id.morning_session_01));
		// Clear empties only the day shown: after saving, Wednesday is empty while Monday keeps
		// its 2 slots.
		tap(hours, R.id.phone_time_set_clear_btn);
		assertFalse(checked(hours, R.id.morning_session_02));
		saveHours(hours);
		periods = prices(d).getJSONObject("doctor_periods");
		assertTrue(periods.getJSONArray("wednesday").isEmpty());
		assertEquals(2, periods.getJSONArray("monday").size());
	}

	@Test
	public void theBackKeyAsksBeforeUnsavedPricesOrHoursAreDropped() {
		loggedIn();
		Activity price = AppHost.launch(SetGraphicPriceActivity.class);
		// One change is enough to make back ask first; the screen stays until the positive button
		// drops the change.
		tap(price, R.id.set_graphic_price_raido_2);
		back(price);
		assertFalse(price.isFinishing());
		ShadowAlertDialog.getLatestAlertDialog().getButton(DialogInterface.BUTTON_POSITIVE).performClick();
		AppHost.settle();
		assertTrue(price.isFinishing());
		Activity hours = AppHost.launch(SetPhoneInquiryTimeActivity.class);
		tap(hours, R.id.morning_session_01);
		back(hours);
		assertFalse(hours.isFinishing());
		// The hours screen asks the same way, keeping its dialog open and the screen alive.
		assertTrue(ShadowAlertDialog.getLatestAlertDialog().isShowing());
	}

	@Test
	public void turningAServiceOffHidesItsPanelAndTheSwitchesFollow() {
		ApiState.Doctor d = loggedIn();
		d.doctor_question_service = true;
		Activity price = AppHost.launch(SetGraphicPriceActivity.class);
		// The service starts on, so the panel is visible and this tap hides it.
		tap(price, R.id.set_graphic_price_mySlipSwitch);
		assertEquals(View.GONE, price.findViewById(R.id.set_graphic_pice_layout).getVisibility());
		click(price, R.id.topbar_right_btn);
		assertFalse(d.doctor_question_service);
		// Switching off still keeps a price row holding the recommended 25. The save finished the
		// price screen, so switches() finds the tab host on top again.
		assertEquals("25", prices(d).getString("doctor_question_price"));
		assertEquals("未开通", text(switches(), R.id.set_price_graphic_state));
	}

	@Test
	public void withoutASessionTheScreensShowTheRefusal() {
		// With no saved login, both this screen and a save of hours only toast a login request.
		// The hours screen stays open and no price row is written.
		AppHost.launch(SetPriceActivity.class);
		assertEquals("请先登录", ShadowToast.getTextOfLatestToast());
		Activity hours = AppHost.launch(SetPhoneInquiryTimeActivity.class);
		tap(hours, R.id.morning_session_01);
		click(hours, R.id.topbar_right_btn);
		assertEquals("请先登录", ShadowToast.getTextOfLatestToast());
		assertFalse(hours.isFinishing());
		assertTrue(api.state().rows("prices").isEmpty());
	}
}
