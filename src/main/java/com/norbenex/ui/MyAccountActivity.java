/*
 * Shows the doctor's bank account and ID details and links to an edit screen. initComponents posts
 * an empty request to the account endpoint with a MyAccountCallback, and showAccount writes the
 * account fields into the text views, masking the card number and ID number. The account field is
 * shared by showAccount and the edit button. The request is repeated in onRestart, so coming back
 * to this screen reloads the data.
 */
package com.norbenex.ui;

import android.content.Intent;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.View;
import android.widget.Button;
import android.widget.ProgressBar;
import android.widget.TextView;

import com.norbenex.R;
import com.norbenex.entity.MyAccount;
import com.norbenex.http.HttpClient;
import com.norbenex.http.RequestParams;
import com.norbenex.utils.ToastUtils;

/**
 * 
 * 账户信息界面
 * 
 */
public class MyAccountActivity extends BaseActivity  {
	final static String TAG=MyAccountActivity.class.getSimpleName();
	/**
	 * Package-visible and never assigned in this class, so it stays null until set from outside.
	 * Both showAccount and the edit button read it.
	 */
	MyAccount account;
	@Override
	protected void initLayout() {
		setContentView(R.layout.activity_my_account);
	}

	@Override
	protected void handleClick(View v) {
		switch (v.getId()) {
		case R.id.topbar_left_btn:
			finish();
			break;
		case R.id.topbar_right_btn:
			Intent intent=new Intent(MyAccountActivity.this,UpdateMyAccountActivity.class);
			Bundle bundle=new Bundle();
			bundle.putSerializable("account", account);
			intent.putExtras(bundle);
			// The edit screen opens only when an account is present; otherwise the click does
			// nothing.
			if(account!=null){
				startActivity(intent);
			}
			break;
		default:
			break;
		}
	}
	private TextView bankNameText;
	private TextView bankLocationText;
	private TextView bankNetLocationText;
	private TextView ownerNameText;
	private TextView bankCodeText;
	private TextView cardValueText;
	private TextView cardNameText;

	@Override
	protected void findViews() {
		leftButton = (Button) findViewById(R.id.topbar_left_btn);
		rightButton = (Button) findViewById(R.id.topbar_right_btn);
		titleText = (TextView) findViewById(R.id.topbar_title);
		rightProgress = (ProgressBar) findViewById(R.id.topbar_right_progress);
		leftProgress = (ProgressBar) findViewById(R.id.topbar_left_progress);
		bankNameText=(TextView) findViewById(R.id.my_account_bank_name);
		bankLocationText=(TextView) findViewById(R.id.my_account_bank_location);
		bankNetLocationText=(TextView) findViewById(R.id.my_account_bank_net_location);
		ownerNameText=(TextView) findViewById(R.id.my_account_owner_name);
		bankCodeText=(TextView) findViewById(R.id.my_account_bank_code);
		cardValueText=(TextView) findViewById(R.id.my_account_card_value);
		cardNameText=(TextView) findViewById(R.id.my_account_card_name);
		loadingView = findViewById(R.id.loading_ui);
		loadingText = (TextView) findViewById(R.id.include_loading_text);
		loadingProgress = (ProgressBar) findViewById(R.id.include_loading_progress);
		
	}

	@Override
	protected void setListeners() {
		rightButton.setOnClickListener(this);
		leftButton.setOnClickListener(this);
	}

	@Override
	protected void initData() {
		titleText.setText("账户信息");
		leftButton.setVisibility(View.VISIBLE);
		rightButton.setVisibility(View.VISIBLE);
		rightButton.setText("修改账户");
		initComponents();
	}
	/**
	 * Without a network it shows the offline image toast and hides the loading view instead of
	 * sending the request.
	 */
	private void initComponents() {
		RequestParams params = new RequestParams();
		if (HttpClient.isNetworkAvailable(appContext)) {
			HttpClient.request("https://www.medapp.example/mobile/index.php?r=ApiDoctor/Android/ClinicManage/AlertAccount",
					params, new MyAccountCallback(this));
		} else {
			ToastUtils.showImageToast(appContext,
					R.drawable.sy_network);
			loadingView.setVisibility(View.GONE);
		}

	}
	final void showAccount(){
		 bankNameText.setText(account.getDoctor_bank_name());
		 bankLocationText.setText(account.getDoctor_bank_city());
		 bankNetLocationText.setText(account.getDoctor_bank_location());
		 ownerNameText.setText(account.getDoctor_bank_card_owner());	
		// Masks the card number as its first four and last four characters around eight fixed
		// stars, so "6222021234567890" becomes "6222********7890". An empty number, or one shorter
		// than four characters, leaves the view unchanged.
		if (!TextUtils.isEmpty(account.getDoctor_bank_card_num())
				&& account.getDoctor_bank_card_num().length() >= 4) {
			int length=account.getDoctor_bank_card_num().length();
			// 只显示卡号前四位和后四位
			bankCodeText.setText(account.getDoctor_bank_card_num().substring(0,4)+"********"+account.getDoctor_bank_card_num().substring(length-4, length));
		}
		// A military ID, when present, is shown in full and takes precedence. Otherwise the label
		// reads ID card and the number is shown as its first six characters followed by twelve
		// stars.
		if(TextUtils.isEmpty(account.getDoctor_military_id())){
			cardNameText.setText("身份证：");
			if(!TextUtils.isEmpty(account.getDoctor_identification())){
				cardValueText.setText(account.getDoctor_identification().substring(0, 6)+"************");
			}
		}else{
			cardNameText.setText("军官证：");
			cardValueText.setText(account.getDoctor_military_id());
		}
	}
	@Override
	protected void onRestart() {
		super.onRestart();
		// Reloads after every restart, so values changed elsewhere, such as in
		// UpdateMyAccountActivity, appear on return.
		initComponents();
	}
}
