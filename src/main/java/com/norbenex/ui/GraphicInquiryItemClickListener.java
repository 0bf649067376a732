package com.norbenex.ui;

import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.widget.AdapterView;

import com.norbenex.entity.GraphicInquiry;

/**
 * Opens the detail screen of the clicked question. The list has a header row,
 * so the position is shifted by one.
 */
class GraphicInquiryItemClickListener implements AdapterView.OnItemClickListener {

    final GraphicInquiryActivity activity;

    GraphicInquiryItemClickListener(GraphicInquiryActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onItemClick(AdapterView<?> adapterView, View view, int position,
            long id) {
        Intent intent = new Intent();
        intent.setClass(activity, GraphicInquiryDeatilActivity.class);
        // Position 0 is the header row, so position n maps to index n - 1; position 3 opens
        // inquiryList index 2.
        GraphicInquiry graphic = activity.inquiryList.get(position - 1);
        Bundle bundle = new Bundle();
        // The question is passed as a Serializable extra under "graphic".
        bundle.putSerializable("graphic", graphic);
        intent.putExtras(bundle);
        activity.startActivity(intent);
    }

}
