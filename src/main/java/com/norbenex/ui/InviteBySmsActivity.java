/*
 * Sends an invitation by SMS to a number that is typed in or taken from a picked contact. Tapping
 * the add-receiver row launches the system contact picker. onActivityResult then reads the chosen
 * contact with managedQuery, and getContactPhone fills the number box. The submit button reads
 * both boxes into receiveNum and smsContent and refuses an empty number with a hint toast;
 * otherwise it calls sendSms, which splits long text, reports success and closes the screen.
 * initData prefills the message when the prefs hold a non-empty "rand" value.
 */
package com.norbenex.ui;

import android.app.Activity;
import android.app.PendingIntent;
import android.content.Intent;
import android.database.Cursor;
import android.net.Uri;
import android.provider.ContactsContract;
import android.telephony.SmsManager;
import android.text.TextUtils;
import android.view.View;
import android.widget.Button;
import android.widget.EditText;
import android.widget.TextView;

import com.norbenex.R;
import com.norbenex.utils.PrefsHelper;
import com.norbenex.utils.ToastUtils;

import java.util.ArrayList;

/**
 * @Description:短信邀请
 * 
 */
public class InviteBySmsActivity extends BaseActivity {

	/**
	 * Pairs the startActivityForResult call in handleClick with the case in onActivityResult;
	 * results with any other code fall through the switch untouched.
	 */
	private final int REQUEST_PICK_CONTACT = 7;
	private EditText receiveNumEdit;
	private EditText contentEdit;
	private TextView titleView;
	private String smsContent;
	private String receiveNum;

	/**
	 * Expects a cursor already positioned on one contact row. It returns an empty string when the
	 * contact has no phone, or has none of type TYPE_MOBILE. With several mobile numbers the loop
	 * keeps overwriting, so the last one in cursor order wins: mobiles A then B yield B.
	 */
	private String getContactPhone(Cursor cursor) {
		String phoneResult = "";
		// 取得电话号码(可能存在多个号码)
		int phoneNum = cursor.getInt(cursor
				.getColumnIndex(ContactsContract.Contacts.HAS_PHONE_NUMBER));
		if (phoneNum > 0) {
			// 取得联系人ID
			String contactId = cursor.getString(cursor
					.getColumnIndex(ContactsContract.Contacts._ID));
			// A second query goes to the phone data table, filtered by the contact's _ID, because
			// the numbers are stored there and not on the contact row.
			Cursor phones = getContentResolver().query(
					ContactsContract.CommonDataKinds.Phone.CONTENT_URI, null,
					ContactsContract.CommonDataKinds.Phone.CONTACT_ID + " = "
							+ contactId, null, null);
			if (phones.moveToFirst()) {
				// 遍历所有电话号码
				for (; !phones.isAfterLast(); phones.moveToNext()) {
					int index = phones
							.getColumnIndex(ContactsContract.CommonDataKinds.Phone.NUMBER);
					int typeindex = phones
							.getColumnIndex(ContactsContract.CommonDataKinds.Phone.TYPE);
					int phone_type = phones.getInt(typeindex);
					String phoneNumber = phones.getString(index);
					// Only mobile numbers are taken; home, work and other types are passed over.
					switch (phone_type) {
					case ContactsContract.CommonDataKinds.Phone.TYPE_MOBILE:
						phoneResult = phoneNumber;
						break;
					}
				}
				if (!phones.isClosed()) {
					phones.close();
				}
			}
		}
		return phoneResult;
	}

	/**
	 * Reads receiveNum and smsContent, which handleClick sets just before the call.
	 */
	private void sendSms() {
		SmsManager smsManager = SmsManager.getDefault();
		PendingIntent sentIntent = PendingIntent.getBroadcast(this, 0,
				new Intent(), 0);
		// 根据短信内容长短,判断是否分多条发送
		if (smsContent.length() >= 70) {
			ArrayList<String> contents = smsManager.divideMessage(smsContent);
			for (String sms : contents) {
				// 发送短信
				smsManager.sendTextMessage(receiveNum, null, sms, sentIntent,
						null);
			}
		} else {
			// 发送短信
			smsManager.sendTextMessage(receiveNum, null, smsContent, sentIntent,
					null);
		}
		// Shown as soon as the send calls return; it does not wait for the sentIntent broadcast.
		ToastUtils.showToast(appContext, R.string.send_success);
		if (!isFinishing()) {
			finish();
		}
	}

	@Override
	protected void initLayout() {
		setContentView(R.layout.inviteby_sms);

	}

	@Override
	protected void handleClick(View v) {
		switch (v.getId()) {
		case R.id.inviteSms_ll_addReceiveNum: // 选择联系人
			Intent intent = new Intent(Intent.ACTION_PICK);
			intent.setType("vnd.android.cursor.dir/contact");
			startActivityForResult(intent, REQUEST_PICK_CONTACT);
			break;
		case R.id.topbar_left_btn:
			if (!isFinishing()) {
				finish();
			}
			break;
		case R.id.topbar_right_btn: // 发送短信
			receiveNum = receiveNumEdit.getText().toString();
			smsContent = contentEdit.getText().toString();
			// Only the number is checked, so an empty message body still reaches sendSms.
			if (!TextUtils.isEmpty(receiveNum)) {
				sendSms();
			} else
				ToastUtils.showToast(appContext, R.string.hint_invite_bysms);
			break;
		default:
			break;
		}

	}

	@Override
	protected void findViews() {
		rightButton = (Button) findViewById(R.id.topbar_right_btn);
		leftButton = (Button) findViewById(R.id.topbar_left_btn);
		rightButton.setVisibility(View.VISIBLE);
		receiveNumEdit = (EditText) findViewById(R.id.inviteSms_et_receiveNum);
		contentEdit = (EditText) findViewById(R.id.inviteSms_et_content);
		titleView = (TextView) findViewById(R.id.topbar_title);

	}

	@Override
	protected void setListeners() {
		rightButton.setOnClickListener(this);
		findViewById(R.id.inviteSms_ll_addReceiveNum)
				.setOnClickListener(this);
		findViewById(R.id.topbar_left_btn).setOnClickListener(this);

	}

	@Override
	protected void initData() {
		// rand only decides whether to prefill: when it is present, the box gets the shareby_sina
		// string, not the rand value itself.
		final String rand = PrefsHelper.getString("rand");// 获取分享消息
		if (!TextUtils.isEmpty(rand)) {
			contentEdit.setText(getString(R.string.shareby_sina));

		}
		titleView.setVisibility(View.VISIBLE);
		titleView.setText("短信分享");
		rightButton.setVisibility(View.VISIBLE);
		rightButton.setText("提交");
		leftButton.setVisibility(View.VISIBLE);
		// Seeds smsContent from the prefilled box; handleClick reads the box again before sending,
		// so the user's later edits are the ones sent.
		smsContent = contentEdit.getText().toString();

	}

	@Override
	public void onActivityResult(int requestCode, int resultCode, Intent data) {
		super.onActivityResult(requestCode, resultCode, data);
		switch (requestCode) {

		// A cancelled pick leaves the number box unchanged.
		case REQUEST_PICK_CONTACT:
			// 如果是调用系统的联系人列表，返回Result_ok
			if (resultCode == Activity.RESULT_OK) {
				// 拿到Uri信息
				Uri result = data.getData();
				// 拿出指定的属性
				Cursor cursor = managedQuery(result, null, null, null, null);
				// managedQuery ties the cursor's lifecycle to this activity. The cursor is moved
				// to its first row because getContactPhone reads columns from the current row.
				cursor.moveToFirst();
				// 获取到电话号码信息
				String phoneNum = getContactPhone(cursor);
				receiveNumEdit.setText(phoneNum);
			}

			break;

		}
	}
}
