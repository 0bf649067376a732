/*
 * Handles the count_brodcarst broadcast sent by HomeLoadCallback. The phone bubble is shown when
 * the NoticeCount reports a new dial and the graphic bubble when it reports a new question;
 * otherwise each bubble is hidden.
 */
package com.norbenex.ui;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.view.View;

import com.norbenex.entity.NoticeCount;

class NoticeCountReceiver extends BroadcastReceiver {

    final HomeTabHostActivity activity;

    NoticeCountReceiver(HomeTabHostActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onReceive(Context context, Intent intent) {
        // Intents with any other action are ignored.
        if (intent.getAction().equals("count_brodcarst")) {
            NoticeCount noticeCount = (NoticeCount) intent.getSerializableExtra("notice");
            if (!noticeCount.isHas_new_dial()) {
                activity.phoneBubble.setVisibility(View.GONE);
            } else {
                activity.phoneBubble.setVisibility(View.VISIBLE);
            }
            if (!noticeCount.isHas_new_question()) {
                activity.graphicBubble.setVisibility(View.GONE);
            } else {
                activity.graphicBubble.setVisibility(View.VISIBLE);
            }
        }
    }
}
