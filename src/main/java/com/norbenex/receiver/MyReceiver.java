/*
 * Handles broadcasts from the push library: every intent's extras are logged first, then its
 * action is compared against constants from d, and the first match picks a branch. The branch for
 * d.g reads a JSON string from the extras and parses it into a PushBean. The bean's type chooses
 * an activity, and that activity is started in a new task. Some types also get a question id
 * passed along. Actions that match no constant are only logged.
 */
package com.norbenex.receiver;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.text.TextUtils;
import android.util.Log;

import cn.jpush.android.api.d;

import com.alibaba.fastjson.JSON;
import com.norbenex.entity.GraphicInquiry;
import com.norbenex.entity.PushBean;
import com.norbenex.ui.ClosedPhoneInquiryActivity;
import com.norbenex.ui.GraphicInquiryDeatilActivity;
import com.norbenex.ui.MoreActivity;
import com.norbenex.ui.NewGraphicInquiryActivity;
import com.norbenex.ui.NewPatientActivity;
import com.norbenex.ui.NewPhoneInquiryActivity;
import com.norbenex.ui.PatientManagerActivity;
import com.norbenex.ui.ServiceEvaluationActivity;

/**
 * 
 * 极光推送自定义接收类
 * 
 */

public class MyReceiver extends BroadcastReceiver {

	@Override
	public void onReceive(Context context, Intent intent) {
		Bundle bundle = intent.getExtras();
		// This log line is written for each action, matched or not, before any branch runs.
		Log.d("MyReceiver", "onReceive - " + intent.getAction() + ", extras: " + buildExtrasString(bundle));

		if (d.a_3.equals(intent.getAction())) {
			Log.d("MyReceiver", "接收Registration Id : " + bundle.getString(d.j));
		} else if (d.b.equals(intent.getAction())) {
			Log.d("MyReceiver", "接收UnRegistration Id : " + bundle.getString(d.j));
		} else if (d.e_2.equals(intent.getAction())) {
			Log.d("MyReceiver", "接收到推送下来的自定义消息: " + bundle.getString(d.p_2));

		} else if (d.f.equals(intent.getAction())) {
			Log.d("MyReceiver", "接收到推送下来的通知");

			// Bundle.getInt returns 0 when the key is absent, so a missing id logs as 0.
			int notifactionId = bundle.getInt(d.t);

			Log.d("MyReceiver", "接收到推送下来的通知的ID: " + notifactionId);

		} else if (d.g.equals(intent.getAction())) {
			Log.d("MyReceiver", "用户点击打开了通知");
			// If this string is null or empty, nothing is parsed and no activity starts.
			String message = bundle.getString(d.s);
			Intent i = new Intent();
			Bundle b = new Bundle();
			if (!TextUtils.isEmpty(message)) {
				// fastjson fills the bean from matching JSON fields. For example,
				// {"type":"doctor_connected"} leads to PatientManagerActivity.
				PushBean pushBean = JSON.parseObject(message, PushBean.class);
				// A push without a type opens nothing, as an unknown type does.
				if (pushBean.getType() == null) {
					pushBean.setType("");
				}
				// Each type string is matched exactly. Several types share a target: the three
				// question types and the two expiry types all open NewGraphicInquiryActivity.
				if (pushBean.getType().equals("doctor_question_free")) {
					i.setClass(context, NewGraphicInquiryActivity.class);
					System.out.println("设置过跳转了");
				} else if (pushBean.getType().equals("doctor_question_pay")) {
					i.setClass(context, NewGraphicInquiryActivity.class);
				} else if (pushBean.getType().equals("doctor_question_add")) {
					i.setClass(context, NewGraphicInquiryActivity.class);
				} else if (pushBean.getType().equals("doctor_new_comment")) {
					i.setClass(context, ServiceEvaluationActivity.class);
				} else if (pushBean.getType().equals("doctor_expire_free")) {
					i.setClass(context, NewGraphicInquiryActivity.class);
				} else if (pushBean.getType().equals("doctor_expire_pay")) {
					i.setClass(context, NewGraphicInquiryActivity.class);
				} else if (pushBean.getType().equals("doctor_question_close")) {
					// The detail screen gets a GraphicInquiry holding only the question id, stored
					// under the key "graphic" that it reads.
					GraphicInquiry inquiry = new GraphicInquiry();
					inquiry.setQuestion_id(pushBean.getQuestion_id());
					b.putSerializable("graphic", inquiry);
					i.putExtras(b);
					i.setClass(context, GraphicInquiryDeatilActivity.class);
				} else if (pushBean.getType().equals("doctor_return_money_by_system")) {
					GraphicInquiry inquiry = new GraphicInquiry();
					inquiry.setQuestion_id(pushBean.getQuestion_id());
					b.putSerializable("graphic", inquiry);
					i.putExtras(b);
					i.setClass(context, GraphicInquiryDeatilActivity.class);
				} else if (pushBean.getType().equals("doctor_pay_dial")) {
					i.setClass(context, NewPhoneInquiryActivity.class);
				} else if (pushBean.getType().equals("doctor_change_period")) {
					i.setClass(context, NewPhoneInquiryActivity.class);
				} else if (pushBean.getType().equals("doctor_dial_cancel")) {
					i.setClass(context, ClosedPhoneInquiryActivity.class);
				} else if (pushBean.getType().equals("doctor_connect_apply")) {
					i.setClass(context, NewPatientActivity.class);
				} else if (pushBean.getType().equals("doctor_connected")) {
					i.setClass(context, PatientManagerActivity.class);
				} else if (pushBean.getType().equals("doctor_update")) {
					i.setClass(context, MoreActivity.class);
				}
				// The context here is not an activity, and Android only lets such a context start
				// an activity when this flag is set.
				i.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
				// The component stays null when no branch called setClass, so an empty or unknown
				// type starts nothing.
				if (i.getComponent() != null) {
					context.startActivity(i);
				}
			}

		} else {
			Log.d("MyReceiver", "Unhandled intent - " + intent.getAction());
		}
	}

	// 打印所有的 intent extra 数据
	private static String buildExtrasString(Bundle bundle) {
		// Builds one "\nkey:..., value:..." line per extra, in keySet order.
		StringBuilder sb = new StringBuilder();
		for (String key : bundle.keySet()) {
			// The d.t value is read as an int, the same way the notification branch reads it.
			// Every other key is read as a string, and getString gives null for a value of another
			// type, so such a value prints as "null".
			if (key.equals(d.t)) {
				sb.append("\nkey:" + key + ", value:" + bundle.getInt(key));
			} else {
				sb.append("\nkey:" + key + ", value:" + bundle.getString(key));
			}
		}
		return sb.toString();
	}
}
