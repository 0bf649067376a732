/*
 * Opens MyConectionCodeActivity from the home screen with an explicit intent that carries no data.
 * HomeQrCodeClickListener does the same.
 */
package com.norbenex.ui;

import android.content.Intent;
import android.view.View;

/**
 * Opens the connection code screen.
 */
class HomeConnectionCodeClickListener implements View.OnClickListener {

    final HomeActivity activity;

    HomeConnectionCodeClickListener(HomeActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onClick(View view) {
        Intent intent = new Intent();
        intent.setClass(activity, MyConectionCodeActivity.class);
        activity.startActivity(intent);
    }

}
