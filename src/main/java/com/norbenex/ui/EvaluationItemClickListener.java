/*
 * Opens the detail screen for a tapped comment in the evaluation list. The tapped row's UserScore
 * is looked up in the activity's allComments list, and its comment_type string chooses the target.
 * One type sends the order id to CommentDeatilByPhone, and two other types send the question id to
 * CommetDeatilByGraphicActivity. In each case the id travels inside a fresh Comment, placed in the
 * intent's extras under the key "comment". Any other type opens nothing.
 */
package com.norbenex.ui;

import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.widget.AdapterView;

import com.norbenex.entity.Comment;
import com.norbenex.entity.UserScore;

class EvaluationItemClickListener implements android.widget.AdapterView.OnItemClickListener
{
    final ServiceEvaluationActivity activity;

    EvaluationItemClickListener(ServiceEvaluationActivity serviceEvaluationActivity)
    {
        activity = serviceEvaluationActivity;
    }

    @Override
    public void onItemClick(AdapterView<?> parent, View view, int position, long id)
    {
        // position 0 is the list header
        UserScore userScore = activity.allComments.get(position - 1);
        String commentType = userScore.getComment_type();
        Comment comment = new Comment();
        Intent intent = new Intent();
        Bundle bundle = new Bundle();
        // The type is compared with fixed string literals, so a changed or unexpected server value
        // falls through every branch without any navigation.
        if (commentType.equals("\u7535\u8bdd\u54a8\u8be2"))
        {
            comment.setOrder_id(userScore.getOrder_id());
            intent.setClass(activity, CommentDeatilByPhone.class);
            bundle.putSerializable("comment", comment);
            intent.putExtras(bundle);
            activity.startActivity(intent);
        } else
        if (commentType.equals("\u56fe\u6587\u95ee\u8bca"))
        {
            comment.setQuestion_id(userScore.getQuestion_id());
            intent.setClass(activity, CommetDeatilByGraphicActivity.class);
            bundle.putSerializable("comment", comment);
            intent.putExtras(bundle);
            activity.startActivity(intent);
            return;
        }
        if (commentType.equals("\u514d\u8d39\u95ee\u8bca"))
        {
            comment.setQuestion_id(userScore.getQuestion_id());
            intent.setClass(activity, CommetDeatilByGraphicActivity.class);
            bundle.putSerializable("comment", comment);
            intent.putExtras(bundle);
            activity.startActivity(intent);
            return;
        }
    }
}
