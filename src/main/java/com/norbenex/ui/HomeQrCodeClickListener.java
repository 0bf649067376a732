/*
 * Opens MyConectionCodeActivity with an explicit intent that carries no data. This is the same
 * action as HomeConnectionCodeClickListener.
 */
package com.norbenex.ui;

import android.content.Intent;
import android.view.View;

/**
 * Opens the connection code screen.
 */
class HomeQrCodeClickListener implements View.OnClickListener {

    final HomeActivity activity;

    HomeQrCodeClickListener(HomeActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onClick(View view) {
        Intent intent = new Intent();
        intent.setClass(activity, MyConectionCodeActivity.class);
        activity.startActivity(intent);
    }

}
