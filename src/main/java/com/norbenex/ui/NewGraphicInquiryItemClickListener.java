/*
 * Opens GraphicInquiryDeatilActivity for the tapped row. The item comes from the activity's items
 * list and is passed to the detail screen in a Bundle of extras.
 */
package com.norbenex.ui;

import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.widget.AdapterView;
import android.widget.AdapterView.OnItemClickListener;

import com.norbenex.entity.GraphicInquiry;

/**
 * Opens the inquiry detail screen for a tapped row and passes the item under the "graphic" key.
 */
class NewGraphicInquiryItemClickListener implements OnItemClickListener {

    final NewGraphicInquiryActivity activity;

    NewGraphicInquiryItemClickListener(final NewGraphicInquiryActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
        Intent intent = new Intent();
        intent.setClass(activity, GraphicInquiryDeatilActivity.class);

        // Positions run one ahead of items, so row 1 reads index 0.
        GraphicInquiry item = activity.items.get(position - 1);
        Bundle bundle = new Bundle();

        // putSerializable requires GraphicInquiry to be Serializable.
        bundle.putSerializable("graphic", item);

        intent.putExtras(bundle);
        // The activity itself starts the screen, so the new screen goes on the current task's back
        // stack.
        activity.startActivity(intent);
    }

}
