/*
 * Opens a detail screen for a tapped comment, chosen by its type string, and passes the Comment as
 * a serializable extra under "comment".
 */
package com.norbenex.ui;

import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.widget.AdapterView;
import android.widget.AdapterView.OnItemClickListener;

import com.norbenex.entity.Comment;

class CommentItemClickListener implements OnItemClickListener {

    final NewCommentActivity activity;

    CommentItemClickListener(final NewCommentActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onItemClick(AdapterView<?> parent, View view, int position,
            long id) {
        // The position is reduced by one, so list position 1 selects items[0].
        Comment comment = activity.items.get(position-1);
        Intent intent = new Intent();
        Bundle bundle = new Bundle();
        // Type "3" opens the phone detail screen, while "2" and "1" both open the graphic one. Any
        // other value opens nothing. The three ifs test different values, so at most one of them
        // fires.
        if (comment.getComment_type().equals("3")) {
            intent.setClass(activity, CommentDeatilByPhone.class);
            bundle.putSerializable("comment", comment);
            intent.putExtras(bundle);
            activity.startActivity(intent);
        }
        if (comment.getComment_type().equals("2")) {
            intent.setClass(activity, CommetDeatilByGraphicActivity.class);
            bundle.putSerializable("comment", comment);
            intent.putExtras(bundle);
            activity.startActivity(intent);
        }
        if (comment.getComment_type().equals("1")) {
            intent.setClass(activity, CommetDeatilByGraphicActivity.class);
            bundle.putSerializable("comment", comment);
            intent.putExtras(bundle);
            activity.startActivity(intent);
        }
    }

}
