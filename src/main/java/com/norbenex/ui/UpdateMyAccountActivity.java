/*
 * Edit screen for a user's bank account and ID document. It is filled from a MyAccount passed in
 * the Intent, and bank name, region and card type are chosen from wheel popups. Save runs
 * validateInput and then submitAccount, which posts the fields to the server. Back and the
 * top-left button ask for confirmation when the modified flag is set. This class only reads that
 * flag.
 */
package com.norbenex.ui;

import android.content.Context;
import android.content.Intent;
import android.database.Cursor;
import android.database.sqlite.SQLiteDatabase;
import android.net.Uri;
import android.os.Bundle;
import android.text.Html;
import android.text.TextUtils;
import android.text.TextWatcher;
import android.view.KeyEvent;
import android.view.LayoutInflater;
import android.view.View;
import android.view.inputmethod.InputMethodManager;
import android.widget.Button;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.ProgressBar;
import android.widget.TextView;

import com.norbenex.R;
import com.norbenex.adapter.ArrayWheelAdapter;
import com.norbenex.adapter.NameWheelAdapter;
import com.norbenex.entity.MyAccount;
import com.norbenex.http.HttpClient;
import com.norbenex.http.RequestParams;
import com.norbenex.model.AreaDbHelper;
import com.norbenex.model.StringPair;
import com.norbenex.utils.LoadingDialogUtils;
import com.norbenex.utils.PopupHelper;
import com.norbenex.utils.PopupLocation;
import com.norbenex.utils.PopupSize;
import com.norbenex.utils.ToastUtils;
import com.norbenex.utils.VersionUtils;
import com.norbenex.widgets.EditTextWithDelete;
import com.norbenex.widgets.WheelView;

import java.util.ArrayList;
import java.util.List;

/**
 * 修改账户
 */
public class UpdateMyAccountActivity extends BaseActivity {

	/**
	 * Log tag. Not used in this class's own code.
	 */
	static final String TAG = UpdateMyAccountActivity.class.getSimpleName();
	EditText bankNameEdit;
	EditText bankLocationEdit;
	private EditTextWithDelete bankNetLocationEdit;

	private EditTextWithDelete ownerNameEdit;

	private EditTextWithDelete bankCodeEdit;
	TextView bankTelView;
	private ImageView exampleImage;
	/**
	 * Holds whichever popup was opened last. Each picker overwrites it.
	 */
	PopupHelper popupWindow;
	private InputMethodManager inputMethodManager;

	/**
	 * Reset to false each time the region picker opens.
	 */
	boolean provinceLoading;

	boolean modified = false;
	/**
	 * The bank picker wheel shows these 18 names in this order.
	 */
	String[] bankNames = { "中国工商银行", "中国农业银行", "中国银行", "中国建设银行", "中国民生银行", "中信银行",
			" 中国邮政储蓄银行", "招商银行", "交通银行", "中国光大银行", "兴业银行", " 北京银行", "北京农商银行",
			"上海浦东发展银行", "深圳发展银行", "渤海银行", "广东发展银行", "华夏银行" };
	/**
	 * Also 18 entries, one per name in bankNames.
	 */
	String[] bankTelNumbers = { "95588", "95599", "95566", "95533",
			"95568", "95558", "95580", "95555", "95559", "95595", "95561",
			"95526", "96198", "95528", "95501", "400-888-8811", "95508", "95577" };
	/**
	 * Opened and closed within each showRegionPicker call.
	 */
	AreaDbHelper dbHelper;
	SQLiteDatabase database;

	/**
	 * Index 0 is the ID card. When it is selected, validateInput checks the number's format and
	 * submitAccount sends it as doctor_identification.
	 */
	String[] cardTypes = { "身份证", "军官证" };
	TextView cardNameView;
	private EditTextWithDelete cardValueEdit;
	private ImageView cardImage;

	private MyAccount account;
	private EditTextWithDelete.TextChangeListener changeListener = new AccountNameChangeListener(
			this);

	private void dialPhone(String phoneNumber) {
		// Empty text shows a toast. Otherwise ACTION_DIAL opens the dialer with the number filled
		// in, without placing the call.
		if (phoneNumber == null || phoneNumber.equals("")) {
			ToastUtils.showToast(appContext, "未找到客服电话!");
		} else {
			Uri uri = Uri.parse("tel:" + phoneNumber);
			Intent intent = new Intent(Intent.ACTION_DIAL, uri);
			startActivity(intent);
		}
	}

	private TextWatcher textWatcher = new AccountTextWatcher(this);

	/**
	 * Checks run in field order and stop at the first gap, so the user sees one message at a time.
	 * For example, with an empty bank name and an empty card number, only the bank-name toast
	 * appears.
	 */
	private boolean validateInput() {
		if (bankNameEdit.getText().toString() == null
				|| bankNameEdit.getText().toString().equals("")) {
			ToastUtils.showToast(appContext, "开户银行不能为空!");
			return false;
		}
		if (bankLocationEdit.getText().toString() == null
				|| bankLocationEdit.getText().toString().equals("")) {
			ToastUtils.showToast(appContext, "开户银行所在地不能为空!");
			return false;
		}
		if (bankNetLocationEdit.getText().toString() == null
				|| bankNetLocationEdit.getText().toString().equals("")) {
			ToastUtils.showToast(appContext, "开户网点不能为空!");
			return false;
		}
		if (ownerNameEdit.getText().toString() == null
				|| ownerNameEdit.getText().toString().equals("")) {
			ToastUtils.showToast(appContext, "开户人不能为空!");
			return false;
		}
		if (bankCodeEdit.getText().toString() == null
				|| bankCodeEdit.getText().toString().equals("")) {
			ToastUtils.showToast(appContext, "银行卡号不能为空!");
			return false;
		}
		if (cardValueEdit.getText().toString() == null
				|| cardValueEdit.getText().toString().equals("")) {
			// The empty-number message depends on whether the loaded account has a military ID,
			// not on the card type now selected.
			if (TextUtils.isEmpty(account.getDoctor_military_id())) {
				ToastUtils.showToast(appContext, "身份证号不能为空!");
			} else {
				ToastUtils.showToast(appContext, "军官证不能为空!");
			}
			return false;
		}
		// Only the ID card type gets a format check. A military ID number passes once it is
		// non-empty.
		if (cardNameView.getText().equals(cardTypes[0])
				&& !VersionUtils.isValidIdCard(cardValueEdit.getText().toString())) {
			ToastUtils.showToast(appContext, "身份证不合法!");
			return false;
		}
		return true;
	}

	/**
	 * Call only after validateInput returns true. Spaces are stripped from every field except the
	 * bank name, so "6222 0202 1234" is sent as "622202021234".
	 */
	private void submitAccount() {
		RequestParams params = new RequestParams();

		// The card number and the three text fields below have every space removed before sending.
		params.put("doctor_bank_card_num", bankCodeEdit.getText().toString()
				.replace(" ", ""));
		params.put("doctor_bank_city", bankLocationEdit.getText().toString()
				.replaceAll(" ", ""));
		params.put("doctor_bank_location", bankNetLocationEdit.getText()
				.toString().replaceAll(" ", ""));
		params.put("doctor_bank_card_owner", ownerNameEdit.getText().toString()
				.replaceAll(" ", ""));
		// The bank name is sent exactly as shown, with spaces kept.
		params.put("doctor_bank_name", bankNameEdit.getText().toString());

		// Only one document field is sent. Which one depends on the card type label shown, and the
		// other key is left out.
		if (cardNameView.getText().equals(cardTypes[0])) {
			params.put("doctor_identification", cardValueEdit.getText()
					.toString());
		} else {
			params.put("doctor_military_id", cardValueEdit.getText().toString());
		}

		// Without a network no request is made. A network image toast is shown instead, and the
		// form stays as it is.
		if (HttpClient.isNetworkAvailable(appContext)) {
			// The server reply is handled by AccountUpdateCallback.
			HttpClient
					.post("https://www.clinic.example/mobile/index.php?r=ApiDoctor/Android/ClinicManage/AlertAccount",
							params, new AccountUpdateCallback(this));
		} else {
			ToastUtils.showImageToast(appContext, R.drawable.sy_network);
		}

	}

	/**
	 * Builds a two-wheel province/city popup. The province list is read from the bundled area
	 * database, while city lists are filled by CityLoadListener as the province wheel moves.
	 */
	private void showRegionPicker() {
		// Relies on inputMethodManager, which findViews sets, so findViews must run first.
		inputMethodManager.hideSoftInputFromWindow(
				bankCodeEdit.getWindowToken(), 0);
		provinceLoading = false;
		// Each StringPair holds the display name as first and the area code as second.
		List<StringPair> provinces = new ArrayList<StringPair>();
		ArrayList<StringPair> cities = new ArrayList<StringPair>();
		// The city wheel starts out with this list. cities is a separate list that
		// CityLoadListener fills as the province changes.
		List<StringPair> citys = new ArrayList<StringPair>();
		View view = LayoutInflater.from(this).inflate(
				R.layout.popupwindow_depart, null);
		dbHelper = new AreaDbHelper(this);
		dbHelper.open();
		database = dbHelper.getDatabase();
		try {
			// Each row gives the code from the "code" column and the name from column 2. The name
			// is stored as GBK-encoded bytes and decoded here.
			Cursor cursor = database.rawQuery("select * from province", null);
			cursor.moveToFirst();
			while (!cursor.isLast()) {
				String code = cursor.getString(cursor.getColumnIndex("code"));

				byte[] blob = cursor.getBlob(2);
				String name = new String(blob, "gbk");
				StringPair sp = new StringPair();
				sp.setFirst(name);
				sp.setSecond(code);
				provinces.add(sp);

				cursor.moveToNext();
			}
			// the last row is read after the loop
			String code = cursor.getString(cursor.getColumnIndex("code"));
			byte[] blob = cursor.getBlob(2);
			String name = new String(blob, "gbk");
			StringPair sp = new StringPair();
			sp.setFirst(name);
			sp.setSecond(code);
			provinces.add(sp);

		} catch (Exception e) {

		}
		dbHelper.close();
		database.close();

		final WheelView wheelProvinces = (WheelView) view
				.findViewById(R.id.popu_wheel_01);
		wheelProvinces.setVisibleItems(5);
		wheelProvinces.setAdapter(new NameWheelAdapter(provinces));

		final WheelView wheelCities = (WheelView) view
				.findViewById(R.id.popu_wheel_02);
		StringPair cityName = new StringPair();
		// A single placeholder entry is shown until the province wheel is moved.
		cityName.setFirst("北京市");
		citys.add(cityName);
		wheelCities.setAdapter(new NameWheelAdapter(citys));

		wheelCities.setVisibleItems(5);

		// Each province change reloads the city wheel through this listener, using the province
		// list to find the selected code.
		wheelProvinces.addChangingListener(new CityLoadListener(this, cities,
				provinces, wheelCities));

		// The popup is anchored to the bank location field, fills the width and uses the
		// PARENT_BOTTOM_300 placement.
		popupWindow = new PopupHelper(view, bankLocationEdit);
		popupWindow.setSize(PopupSize.WIDTH_FILL_PARENT);
		popupWindow.showAt(PopupLocation.PARENT_BOTTOM_300);

		Button completeBtn = (Button) view
				.findViewById(R.id.popu_wheel_complete_btn);
		// Confirm gets both lists and both wheels so it can read the selected province and city.
		completeBtn.setOnClickListener(new RegionConfirmClickListener(this, provinces,
				wheelProvinces, cities, wheelCities, citys));

		Button cancleBtn = (Button) view
				.findViewById(R.id.popu_wheel_cancle_btn);
		cancleBtn.setOnClickListener(new AccountBackClickListener(this));

	}

	/**
	 * Shows a wheel of bankNames. The confirm button handles the selected entry through
	 * AddressConfirmClickListener.
	 */
	private void showBankPicker() {
		inputMethodManager.hideSoftInputFromWindow(
				bankCodeEdit.getWindowToken(), 0);
		// Focus is cleared and the keyboard is hidden for both edit fields, so no soft keyboard
		// covers the popup.
		bankNameEdit.clearFocus();
		((InputMethodManager) getSystemService(Context.INPUT_METHOD_SERVICE))
				.hideSoftInputFromWindow(bankNameEdit.getWindowToken(), 0);

		View view = LayoutInflater.from(this).inflate(
				R.layout.popupwindow_bank, null);
		final WheelView wheel = (WheelView) view
				.findViewById(R.id.popu_wheel_01);

		wheel.setVisibleItems(5);
		// The adapter gets the full bankNames array, so wheel positions match its indexes.
		wheel.setAdapter(new ArrayWheelAdapter<String>(bankNames, 80));

		popupWindow = new PopupHelper(view, bankLocationEdit);
		popupWindow.setSize(PopupSize.WIDTH_FILL_PARENT);
		popupWindow.showAt(PopupLocation.PARENT_BOTTOM_300);

		Button completeBtn = (Button) view
				.findViewById(R.id.popu_wheel_complete_btn);
		completeBtn.setOnClickListener(new AddressConfirmClickListener(this, wheel));

		Button cancleBtn = (Button) view
				.findViewById(R.id.popu_wheel_cancle_btn);
		cancleBtn.setOnClickListener(new AccountCloseClickListener(this));

	}

	/**
	 * Shows the card-type wheel from cardTypes, in the same popup layout as the bank picker. The
	 * confirm button handles the choice.
	 */
	private void showCardTypePicker() {
		((InputMethodManager) getSystemService(Context.INPUT_METHOD_SERVICE))
				.hideSoftInputFromWindow(cardValueEdit.getWindowToken(), 0);

		View view = LayoutInflater.from(this).inflate(
				R.layout.popupwindow_bank, null);
		final WheelView wheel = (WheelView) view
				.findViewById(R.id.popu_wheel_01);
		wheel.setAdapter(new ArrayWheelAdapter<String>(cardTypes, 70));
		wheel.setVisibleItems(5);

		popupWindow = new PopupHelper(view, bankLocationEdit);
		popupWindow.setSize(PopupSize.WIDTH_FILL_PARENT);
		popupWindow.showAt(PopupLocation.PARENT_BOTTOM_300);

		Button completeBtn = (Button) view
				.findViewById(R.id.popu_wheel_complete_btn);
		completeBtn
				.setOnClickListener(new TitleConfirmClickListener(this, wheel));

		Button cancleBtn = (Button) view
				.findViewById(R.id.popu_wheel_cancle_btn);
		cancleBtn.setOnClickListener(new AccountConfirmClickListener(this));

	}

	/**
	 * Shows the example image in a popup that fills the screen. The image and the layout around it
	 * both get click listeners.
	 */
	private void showExample() {
		View view = LayoutInflater.from(this).inflate(
				R.layout.popupwindow_example, null);
		popupWindow = new PopupHelper(view, bankNameEdit);
		popupWindow.setSize(PopupSize.ALL_FILL_PARENT);
		popupWindow.showAt(PopupLocation.PARENT_BOTTOM_300);
		ImageView example = (ImageView) view
				.findViewById(R.id.popu_example_image);
		example.setOnClickListener(new AccountCancelClickListener(this));
		view.findViewById(R.id.popu_example_layout).setOnClickListener(
				new AccountDismissClickListener(this));
	}

	@Override
	protected void initLayout() {
		setContentView(R.layout.activity_update_account);
	}

	@Override
	protected void handleClick(View v) {
		switch (v.getId()) {
		case R.id.update_account_card_name:
			showCardTypePicker();
			break;
		case R.id.update_account_card_image:
			showCardTypePicker();
			break;
		case R.id.update_account_bank_name_edit:
			showBankPicker();
			break;
		case R.id.update_account_bank_location_edit:
			showRegionPicker();
			break;
		case R.id.bank_tel_number:
			// Dials whatever number the tel view shows. initData sets that to 95580.
			dialPhone(bankTelView.getText().toString());
			break;
		case R.id.bank_example:
			showExample();
			break;
		case R.id.topbar_left_btn:
			// Unsaved changes bring up a confirm dialog instead of closing at once.
			if (modified) {
				LoadingDialogUtils.showConfirmDialog(this,
						"您的账户信息还没有保存,是否放弃修改？");
			} else {
				finish();
			}
			break;
		case R.id.topbar_right_btn:
			if (validateInput()) {
				submitAccount();
			}
			break;
		default:
			break;
		}
	}

	@Override
	protected void findViews() {
		leftButton = (Button) findViewById(R.id.topbar_left_btn);
		rightButton = (Button) findViewById(R.id.topbar_right_btn);
		titleText = (TextView) findViewById(R.id.topbar_title);
		rightProgress = (ProgressBar) findViewById(R.id.topbar_right_progress);
		leftProgress = (ProgressBar) findViewById(R.id.topbar_left_progress);
		this.bankNameEdit = (EditText) findViewById(R.id.update_account_bank_name_edit);
		this.bankLocationEdit = (EditText) findViewById(R.id.update_account_bank_location_edit);
		this.bankNetLocationEdit = (EditTextWithDelete) findViewById(R.id.update_account_bank_net_location_edit);
		this.ownerNameEdit = (EditTextWithDelete) findViewById(R.id.update_account_owner_name_edit);
		this.bankCodeEdit = (EditTextWithDelete) findViewById(R.id.update_account_bank_code_edit);
		this.bankTelView = (TextView) findViewById(R.id.bank_tel_number);
		this.exampleImage = (ImageView) findViewById(R.id.bank_example);
		inputMethodManager = (InputMethodManager) getSystemService(Context.INPUT_METHOD_SERVICE);

		this.cardValueEdit = (EditTextWithDelete) findViewById(R.id.update_account_card_value);
		this.cardNameView = (TextView) findViewById(R.id.update_account_card_name);
		this.cardImage = (ImageView) findViewById(R.id.update_account_card_image);
	}

	@Override
	protected void setListeners() {
		rightButton.setOnClickListener(this);
		leftButton.setOnClickListener(this);
		bankLocationEdit.setOnClickListener(this);
		bankNameEdit.setOnClickListener(this);
		exampleImage.setOnClickListener(this);
		bankTelView.setOnClickListener(this);
		cardImage.setOnClickListener(this);
		cardNameView.setOnClickListener(this);
	}

	@Override
	protected void initData() {
		titleText.setText("修改账户");
		leftButton.setVisibility(View.VISIBLE);
		rightButton.setVisibility(View.VISIBLE);
		rightButton.setText("保存");
		Bundle bundle = getIntent().getExtras();
		this.account = (MyAccount) bundle.get("account");
		bankNameEdit.setText(account.getDoctor_bank_name());
		bankLocationEdit.setText(account.getDoctor_bank_city());
		bankNetLocationEdit.setText(account.getDoctor_bank_location());
		this.bankCodeEdit.setText(account.getDoctor_bank_card_num());
		this.ownerNameEdit.setText(account.getDoctor_bank_card_owner());

		// The location field is not focusable, so a tap reaches the click handler and opens the
		// region picker instead of the keyboard.
		bankLocationEdit.setFocusable(false);
		bankTelView.setText(Html.fromHtml("<u>95580</u>"));

		// Listeners are attached after the fields are filled. The initial setText calls therefore
		// reach no watcher and do not count as edits.
		bankNameEdit.addTextChangedListener(textWatcher);
		bankLocationEdit.addTextChangedListener(textWatcher);
		bankNetLocationEdit.setChangeListener(changeListener);
		ownerNameEdit.setChangeListener(changeListener);
		bankCodeEdit.setChangeListener(changeListener);
		// An account with no military ID is shown as ID card with its identification number.
		// Otherwise the military ID is shown.
		if (TextUtils.isEmpty(account.getDoctor_military_id())) {
			this.cardNameView.setText("身份证");
			this.cardValueEdit.setText(account.getDoctor_identification());
		} else {
			this.cardNameView.setText("军官证");
			this.cardValueEdit.setText(account.getDoctor_military_id());
		}

	}

	@Override
	public boolean onKeyDown(int keyCode, KeyEvent event) {
		// Only the first back press counts, not auto-repeats.
		if (keyCode == KeyEvent.KEYCODE_BACK && event.getRepeatCount() == 0) {
			if (modified) {
				LoadingDialogUtils.showConfirmDialog(this,
						"您的账户信息还没有保存,是否放弃修改？");
				// Returning true consumes the key, so the activity stays open while the dialog is
				// shown.
				return true;
			} else {

				// With no changes, finish is called, and the key is still passed on to the default
				// handling.
				finish();
			}
		}
		return super.onKeyDown(keyCode, event);
	}
}
