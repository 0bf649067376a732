/*
 * On click, puts the doctor's mobile number from preferences into a caller-supplied bundle and
 * intent, then starts that intent. Because the same bundle and intent are reused on every click,
 * each click overwrites the phone entry and adds the flag again.
 */
package com.norbenex.ui;

import android.content.Intent;
import android.os.Bundle;
import android.view.View;

import com.norbenex.utils.PrefsHelper;

/**
 * @Description: 带上医生手机号跳转的监听
 */
class ShareDoctorPhoneListener implements View.OnClickListener {

    final HomeActivity activity;
    private final Bundle bundle;
    private final Intent intent;

    ShareDoctorPhoneListener(HomeActivity activity, Bundle bundle, Intent intent) {
        this.activity = activity;
        this.bundle = bundle;
        this.intent = intent;
    }

    @Override
    public void onClick(View view) {
        bundle.putString("phone", PrefsHelper.getString("doctor_mobile"));
        intent.putExtras(bundle);
        // FLAG_GRANT_READ_URI_PERMISSION lets the receiving activity read content URIs carried by
        // the intent.
        intent.addFlags(Intent.FLAG_GRANT_READ_URI_PERMISSION);
        activity.startActivity(intent);
    }
}
