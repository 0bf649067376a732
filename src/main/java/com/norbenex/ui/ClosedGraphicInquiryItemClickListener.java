/*
 * Opens the comment detail screen for a tapped closed graphic inquiry. Only the inquiry's question
 * id is carried over to CommetDeatilByGraphicActivity.
 */
package com.norbenex.ui;

import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.widget.AdapterView;

import com.norbenex.entity.Comment;
import com.norbenex.entity.GraphicInquiry;

class ClosedGraphicInquiryItemClickListener implements AdapterView.OnItemClickListener {
    final ClosedGraphicInquiryActivity activity;

    ClosedGraphicInquiryItemClickListener(ClosedGraphicInquiryActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
        Intent intent = new Intent();
        intent.setClass(this.activity, CommetDeatilByGraphicActivity.class);
        // position 0 is taken by the list's header view
        GraphicInquiry inquiry = this.activity.inquiries.get(position - 1);
        Bundle bundle = new Bundle();
        // The detail screen receives a new Comment rather than the inquiry itself. Every field
        // other than question_id keeps the value of a freshly built Comment.
        Comment comment = new Comment();
        comment.setQuestion_id(inquiry.getQuestion_id());
        bundle.putSerializable("comment", comment);
        intent.putExtras(bundle);
        this.activity.startActivity(intent);
    }
}
