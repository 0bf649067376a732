/*
 * Lets the user switch phone consultation on or off and pick its price, loading the current
 * settings from the server and posting changes back. initData prepares the switch and requests the
 * settings, and applyPriceData fills the switch, the price text and the recommendation line from
 * the returned JSON. Tapping the price row opens a two-wheel popup whose listeners are handed this
 * activity and the wheels. The save button sends the switch state together with whatever price
 * text is displayed. Leaving while modified is true shows a discard dialog instead of closing.
 */
package com.norbenex.ui;

import android.content.Intent;
import android.view.KeyEvent;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.Button;
import android.widget.ProgressBar;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.norbenex.R;
import com.norbenex.adapter.ArrayWheelAdapter;
import com.norbenex.http.HttpClient;
import com.norbenex.http.RequestParams;
import com.norbenex.utils.LoadingDialogUtils;
import com.norbenex.utils.PopupHelper;
import com.norbenex.utils.PopupLocation;
import com.norbenex.utils.PopupSize;
import com.norbenex.utils.PrefsHelper;
import com.norbenex.utils.ToastUtils;
import com.norbenex.widgets.MySlipSwitch;
import com.norbenex.widgets.WheelView;

import org.json.JSONException;
import org.json.JSONObject;

/**
 * 设置电话咨询界面
 */
public class SetPhonePriceActivity extends BaseActivity {

	static String TAG = SetPhonePriceActivity.class.getName();
	TextView priceText;
	private TextView recommendPriceText;
	private RelativeLayout priceLayout;
	private RelativeLayout setTimeLayout;
	/**
	 * Guards both exits: while true, the back key and the left top-bar button show a discard
	 * dialog instead of finishing.
	 */
	boolean modified = false;
	private MySlipSwitch dialSwitch;

	View priceSettingLayout;
	PopupHelper popupHelper;
	/**
	 * Wheel entries are whole-yuan strings, and showPriceWheel binds this array to the first
	 * wheel.
	 */
	String[] hundredsValues = new String[] { "0", "100", "200", "300" };
	String[] tensValues = new String[] { "0", "10", "20", "30", "40", "50", "60", "70", "80", "90" };
	/**
	 * Tens choices start at 30, so the initial wheels can give at least 0 from the hundreds wheel
	 * and 30 from the tens wheel.
	 */
	String[] minTensValues = new String[] { "30", "40", "50", "60", "70", "80", "90" };
	String[] zeroTensValues = new String[] { "0" };
	/**
	 * Tracks which tens array backs the second wheel; showPriceWheel sets it to minTensValues
	 * along with the adapter so the two agree when the popup opens.
	 */
	String[] currentTensValues;

	/**
	 * getBoolean and getString throw JSONException when a key is missing or has the wrong type, so
	 * a partial response stops partway and leaves the later views unchanged.
	 */
	void applyPriceData(JSONObject jsonData) throws JSONException {

		if (jsonData.getBoolean("doctor_dial_service")) {
			dialSwitch.updateSwitchState(true);
			// The price section is shown only while the service is on and hidden with GONE
			// otherwise.
			priceSettingLayout.setVisibility(View.VISIBLE);
		} else {
			dialSwitch.updateSwitchState(false);
			priceSettingLayout.setVisibility(View.GONE);
		}

		// A stored price of "0" shows the recommended price instead: with doctor_dial_price "0"
		// and recommend_dial_price "50" the text reads 50, and saving without touching it posts
		// 50.
		if (jsonData.getString("doctor_dial_price").equals("0")) {
			priceText.setText(jsonData.getString("recommend_dial_price"));
		} else {
			priceText.setText(jsonData.getString("doctor_dial_price"));
		}
		// The sentence uses the job title cached in preferences under doctor_jobtitle.
		recommendPriceText.setText("康医通多数"
				+ PrefsHelper.getString("doctor_jobtitle") + "选择"
				+ jsonData.getString("recommend_dial_price") + "元用做电话咨询价格");
	}

	private void initSwitch() {
		dialSwitch.setImageResource(R.drawable.jgsz_onoff_button,
				R.drawable.jgsz_onoff_button,
				R.drawable.jgsz_whitebutton);

		// The switch starts on and keeps that state until applyPriceData sets the loaded one.
		dialSwitch.setSwitchState(true);
		dialSwitch.setOnSwitchListener(new PhonePriceSwitchListener(this));
	}

	/**
	 * Inflates a new popup on every call and replaces popupHelper, so wheel positions are not kept
	 * between openings.
	 */
	private void showPriceWheel() {
		View layout_wheel = LayoutInflater.from(this).inflate(
				R.layout.popupwindow_depart, null);

		WheelView popu_wheel_01 = (WheelView) layout_wheel.findViewById(R.id.popu_wheel_01);
		popu_wheel_01.setVisibleItems(5);
		popu_wheel_01.setAdapter(new ArrayWheelAdapter<String>(hundredsValues));

		WheelView popu_wheel_02 = (WheelView) layout_wheel.findViewById(R.id.popu_wheel_02);
		popu_wheel_02.setVisibleItems(5);
		popu_wheel_02.setAdapter(new ArrayWheelAdapter<String>(minTensValues));
		// Index 0 selects "30", the first entry of minTensValues.
		popu_wheel_02.setCurrentItem(0);

		currentTensValues = minTensValues;

		// The hundreds wheel's listener is handed the tens wheel as well as this activity.
		popu_wheel_01.addChangingListener(new PhonePriceWheelListener(this, popu_wheel_02));

		popu_wheel_02.addChangingListener(new PhonePriceWheelChangeListener(this));

		Button btn_comple = (Button) layout_wheel.findViewById(R.id.popu_wheel_complete_btn);
		// Confirm receives both wheels, the cancel button only this activity.
		btn_comple.setOnClickListener(new PhonePriceConfirmListener(this, popu_wheel_01, popu_wheel_02));

		Button btn_cancle = (Button) layout_wheel.findViewById(R.id.popu_wheel_cancle_btn);
		btn_cancle.setOnClickListener(new PhonePriceCancelListener(this));

		// The popup is anchored to priceText and fills the screen width.
		popupHelper = new PopupHelper(layout_wheel, priceText);
		popupHelper.setSize(PopupSize.WIDTH_FILL_PARENT);
		popupHelper.showAt(PopupLocation.PARENT_BOTTOM_300);
	}

	/**
	 * The price is sent exactly as displayed, so it may be a recommended price that applyPriceData
	 * filled in.
	 */
	private void savePrice() {
		RequestParams params = new RequestParams();

		// The switch goes to the server as "1" when on and "0" when off.
		String switchState = dialSwitch.getSwitchState() ? "1" : "0";
		String price = priceText.getText().toString();

		params.put("doctor_dial_service", switchState);
		params.put("doctor_dial_price", price);

		// Offline, only a toast appears and nothing is sent.
		if (HttpClient.isNetworkAvailable(appContext)) {

			String url = "http://www.doctor-service.example/mobile/index.php?r=ApiDoctor/Android/ClinicManage/PriceSet&type=2";

			HttpClient.post(url, params, new PhonePriceSaveCallback(this));
		} else {
			ToastUtils.showImageToast(appContext, R.drawable.sy_network);
		}
	}

	/**
	 * Reads the settings with type=1 from the same endpoint that savePrice posts to with type=2.
	 * Offline, only the network toast appears and the screen keeps its defaults.
	 */
	private void loadPrice() {

		RequestParams params = new RequestParams();
		if (HttpClient.isNetworkAvailable(appContext)) {
			String url = "http://www.doctor-service.example/mobile/index.php?r=ApiDoctor/Android/ClinicManage/PriceSet&type=1";
			HttpClient.get(url, params,  new PhonePriceLoadCallback(this));
		} else {
			ToastUtils.showImageToast(appContext, R.drawable.sy_network);
		}
	}

	@Override
	protected void initLayout() {
		setContentView(R.layout.activity_price_phone);
	}

	@Override
	protected void handleClick(View view) {
		switch (view.getId()) {
		case R.id.topbar_right_btn:
			savePrice();
			break;
		case R.id.topbar_left_btn:
			// Same discard check as onKeyDown, so both exits behave alike.
			if (modified) {
				LoadingDialogUtils.showDialog(this, "您的价格设置还没有保存,是否放弃修改？");
			} else {
				finish();
			}
			break;
		case R.id.set_phone_price:
			showPriceWheel();
			break;
		case R.id.set_phone_price_set_time:
			Intent mIntent = new Intent(this,SetPhoneInquiryTimeActivity.class);
			startActivity(mIntent);
			break;
		}
	}

	@Override
	protected void findViews() {
		// setListeners and initData dereference the views found here, so this must run before
		// them.
		leftButton = (Button) findViewById(R.id.topbar_left_btn);
		rightButton = (Button) findViewById(R.id.topbar_right_btn);
		titleText = (TextView) findViewById(R.id.topbar_title);
		rightProgress = (ProgressBar) findViewById(R.id.topbar_right_progress);
		leftProgress = (ProgressBar) findViewById(R.id.topbar_left_progress);

		// content
		dialSwitch = (MySlipSwitch) findViewById(R.id.set_phone_price_myslipswitch);
		priceText = (TextView) findViewById(R.id.set_phone_price_text);
		recommendPriceText = (TextView) findViewById(R.id.set_phone_recommend_price);
		priceSettingLayout = findViewById(R.id.set_phone_price_layout);

		priceLayout = (RelativeLayout) findViewById(R.id.set_phone_price);
		setTimeLayout = (RelativeLayout) findViewById(R.id.set_phone_price_set_time);

		// loading
		this.loadingView = findViewById(R.id.loading_ui);
		this.loadingText = (TextView) findViewById(R.id.include_loading_text);
		this.loadingProgress = (ProgressBar) findViewById(R.id.include_loading_progress);
	}

	@Override
	protected void setListeners() {
		priceText.setOnClickListener(this);
		rightButton.setOnClickListener(this);
		leftButton.setOnClickListener(this);
		priceLayout.setOnClickListener(this);
		setTimeLayout.setOnClickListener(this);
	}

	@Override
	protected void initData() {
		titleText.setText("电话咨询价格");
		leftButton.setVisibility(View.VISIBLE);
		rightButton.setVisibility(View.VISIBLE);
		rightButton.setText("保存");
		// initSwitch runs before loadPrice so the switch has its images and listener before loaded
		// data can update it.
		initSwitch();
		loadPrice();
	}

	@Override
	public boolean onKeyDown(int keyCode, KeyEvent event) {

		// Requiring repeat count 0 reacts only to the first event of a press, so holding the key
		// does not stack dialogs.
		if (keyCode == KeyEvent.KEYCODE_BACK
				&& event.getRepeatCount() == 0) {
			if (modified) {
				LoadingDialogUtils.showDialog(this,
						"您的价格设置还没有保存,是否放弃修改？");
			} else {
				finish();
			}
			// 已处理返回键，避免父类再次关闭界面
			return true;
		}
		return super.onKeyDown(keyCode, event);
	}

}
