/*
 * Lists service ratings with the client name, the comment content and the total grade with a
 * points suffix. Read entries are greyed out, and the list is framed by position-dependent
 * backgrounds. Rows are recycled through a UserScoreViewHolder kept in each row's tag.
 */
package com.norbenex.adapter;

import android.content.Context;
import android.graphics.Color;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.TextView;

import com.norbenex.R;
import com.norbenex.entity.UserScore;

import java.util.List;

/**
 * @category 服务评价适配器
 */
public class UserScoreAdapter extends BaseAdapter {

    private LayoutInflater inflater;
    private List<UserScore> scores;
    private Context context;
    /**
     * Holder of the last bound row; it is reassigned on every getView call.
     */
    private UserScoreViewHolder holder;

    public UserScoreAdapter(Context context, List<UserScore> scores) {
        this.context = context;
        this.scores = scores;
        this.inflater = LayoutInflater.from(context);
    }

    @Override
    public int getCount() {
        return scores.size();
    }

    @Override
    public Object getItem(int position) {
        return scores.get(position);
    }

    @Override
    public long getItemId(int position) {
        return 0;
    }

    @Override
    public View getView(int position, View convertView, ViewGroup parent) {
        UserScore score = scores.get(position);
        if (convertView == null) {
            holder = new UserScoreViewHolder();
            convertView = inflater.inflate(R.layout.adapter_service_evaluation, null);
            holder.nameView = (TextView) convertView.findViewById(R.id.adapter_service_evaluation_name);
            holder.typeView = (TextView) convertView.findViewById(R.id.adapter_service_evaluation_type);
            holder.scoreView = (TextView) convertView.findViewById(R.id.adapter_service_evaluation_score);
            convertView.setTag(holder);
        } else {
            holder = (UserScoreViewHolder) convertView.getTag();
        }
        // The first row gets the top background, the last row the bottom one, and the others the
        // middle one; with two ratings that gives top then down.
        if (position == 0) {
            convertView.setBackgroundResource(R.drawable.regist_top_selector);
        } else if (position == scores.size() - 1) {
            convertView.setBackgroundResource(R.drawable.regist_down_selector);
        } else {
            convertView.setBackgroundResource(R.drawable.regist_middle_selector);
        }
        // This runs after the position checks, so a single rating gets the framed background
        // rather than the top one.
        if (scores.size() == 1) {
            convertView.setBackgroundResource(R.drawable.regist_fram_selector);
        }
        holder.nameView.setText(score.getUser_name());//--姓名
        holder.typeView.setText(score.getComment_type());//--评价内容
        // The grade gets 分 appended, so a grade of 5 shows as "5分".
        holder.scoreView.setText(score.getComment_total_grade() + "分");//--评价分数
        // Only the name and comment change colour; the score keeps its layout colour. Both
        // branches set the colours because a recycled row keeps the previous rating's colours.
        if (score.isComment_is_read()){ //--是否已读
            //--已读
            holder.nameView.setTextColor(Color.rgb(100, 100, 100));
            holder.typeView.setTextColor(Color.rgb(100, 100, 100));
        }else {
            //--未读
            holder.nameView.setTextColor(Color.rgb(30, 30, 30));
            holder.typeView.setTextColor(Color.rgb(30, 30, 30));
        }
        return convertView;
    }
}
