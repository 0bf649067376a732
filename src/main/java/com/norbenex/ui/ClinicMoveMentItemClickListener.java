/*
 * Opens the right screen for a tapped movement row and passes the MoveMent as a serializable
 * "movement" extra. Rows whose isExtra_is_join is true go to MyMoveMentActivity, and all others go
 * to MoveMentActivity.
 */
package com.norbenex.ui;

import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.widget.AdapterView;

import com.norbenex.entity.MoveMent;

class ClinicMoveMentItemClickListener implements AdapterView.OnItemClickListener {
    final ClinicMoveMentActivity activity;

    ClinicMoveMentItemClickListener(ClinicMoveMentActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
        Intent intent = new Intent();
        // position 0 is taken by the list's header view
        MoveMent movement = this.activity.movements.get(position - 1);
        // MyMoveMentActivity is the default target. It is replaced only when isExtra_is_join is
        // false, so in that case setClass runs twice and the second call wins.
        intent.setClass(this.activity, MyMoveMentActivity.class);
        if(!movement.isExtra_is_join()) {
            intent.setClass(this.activity, MoveMentActivity.class);
        }

        Bundle bundle = new Bundle();
        bundle.putSerializable("movement", movement);
        intent.putExtras(bundle);
        this.activity.startActivity(intent);
    }
}
