/*
 * Starts the prepared intent with read URI permission and a bundle whose phone key holds the
 * number stored under doctor_mobile. It behaves like HomeDoctorCallClickListener. The number is
 * read again on every click, so a newly saved number is used.
 */
package com.norbenex.ui;

import android.content.Intent;
import android.os.Bundle;
import android.view.View;

import com.norbenex.utils.PrefsHelper;

/**
 * Passes the stored doctor mobile number to the prepared intent and starts it.
 */
class HomeDoctorDialClickListener implements View.OnClickListener {

    final HomeActivity activity;
    private final Bundle bundle;
    private final Intent intent;

    HomeDoctorDialClickListener(HomeActivity activity, Bundle bundle,
                                Intent intent) {
        this.activity = activity;
        this.bundle = bundle;
        this.intent = intent;
    }

    @Override
    public void onClick(View view) {
        bundle.putString("phone",
                PrefsHelper.getString("doctor_mobile"));
        intent.putExtras(bundle);
        intent.addFlags(Intent.FLAG_GRANT_READ_URI_PERMISSION);
        activity.startActivity(intent);
    }

}
