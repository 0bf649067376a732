/*
 * Lists individual income entries, each showing the date, client name, amount, consultation type
 * and a row of coloured tags built at bind time. Rows are recycled through a
 * ProfitDetailViewHolder. The background selector depends on where the row sits in the list, so
 * each row's look depends on the list size as well as on its own entry.
 */
package com.norbenex.adapter;

import android.content.Context;
import android.graphics.Color;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.norbenex.R;
import com.norbenex.entity.MoveMentTag;
import com.norbenex.entity.ProfitDeatil;

import java.util.List;

/**
 * @category 收益详情列表适配器
 */
public class ProfitDetailAdapter extends BaseAdapter {

    private LayoutInflater inflater;
    private List<ProfitDeatil> profits;
    private Context context;
    /**
     * Holder of the last bound row; it is reassigned on each getView call.
     */
    private ProfitDetailViewHolder holder;

    public ProfitDetailAdapter(Context context, List<ProfitDeatil> profits) {
        this.profits = profits;
        this.context = context;
        this.inflater = LayoutInflater.from(context);
    }

    @Override
    public int getCount() {
        return profits.size();
    }

    @Override
    public Object getItem(int position) {
        return profits.get(position);
    }

    @Override
    public long getItemId(int position) {
        return 0;
    }

    @Override
    public View getView(int position, View convertView, ViewGroup parent) {
        ProfitDeatil deatil = profits.get(position);
        if (convertView == null) {
            holder = new ProfitDetailViewHolder();
            convertView = inflater.inflate(R.layout.adapter_profit_detail, null);
            holder.dateView = (TextView) convertView.findViewById(R.id.adapter_profit_detail_date);
            holder.nameView = (TextView) convertView.findViewById(R.id.adapter_profit_detail_name);
            holder.totalView = (TextView) convertView.findViewById(R.id.adapter_profit_detail_total);
            holder.typeView = (TextView) convertView.findViewById(R.id.adapter_profit_detail_type);
            holder.movementTagLayout = (LinearLayout) convertView.findViewById(R.id.adapter_profit_detail_movement_tag);
            convertView.setTag(holder);
        } else {
            holder = (ProfitDetailViewHolder) convertView.getTag();
        }
        // The first row gets the top selector, the last row the bottom one, and the rest the
        // middle one: with three entries, positions 0, 1 and 2 get top, middle and down.
        if (position == 0) {
            convertView.setBackgroundResource(R.drawable.regist_top_selector);
        } else if (position == profits.size() - 1) {
            convertView.setBackgroundResource(R.drawable.regist_down_selector);
        } else {
            convertView.setBackgroundResource(R.drawable.regist_middle_selector);
        }
        // This check runs after the position checks: a lone entry would otherwise keep the top
        // selector, and here it is given the framed one instead.
        if (profits.size() == 1) {
            convertView.setBackgroundResource(R.drawable.regist_fram_selector);
        }
        holder.dateView.setText(deatil.getIncome_created());
        holder.nameView.setText(deatil.getUser_name());
        holder.totalView.setText(deatil.getIncome_money());
        // Income type "1" is labelled as graphic consultation; any other value is labelled as
        // phone consultation.
        if (deatil.getIncome_type().equals("1")) {
            holder.typeView.setText("图文问诊");
        } else {
            holder.typeView.setText("电话问诊");
        }
        // Tags are added as new views, so the recycled row's previous tags must be cleared first
        // or they would pile up.
        holder.movementTagLayout.removeAllViews();
        if (deatil.getMovement_tags() != null && deatil.getMovement_tags().size() > 0) {
            holder.movementTagLayout.setVisibility(View.VISIBLE);
            // One LayoutParams object is shared by every tag in the row, giving each a 5-pixel
            // left margin.
            LinearLayout.LayoutParams linearParams = new LinearLayout.LayoutParams(
                    LinearLayout.LayoutParams.WRAP_CONTENT,
                    LinearLayout.LayoutParams.WRAP_CONTENT);
            linearParams.setMargins(5, 0, 0, 0);
            List<MoveMentTag> movementTag = deatil.getMovement_tags();
            for (int i = 0; i < movementTag.size(); i++) {
                TextView textView = new TextView(context);
                textView.setText(movementTag.get(i).getTag_text());
                // parseColor accepts forms such as #RRGGBB or #AARRGGBB and throws
                // IllegalArgumentException on anything it cannot read.
                textView.setBackgroundColor(Color.parseColor(movementTag.get(i).getBg_color()));
                textView.setTextColor(Color.parseColor(movementTag.get(i).getText_color()));
                // setTextSize with a bare float is in scaled pixels, while the padding below is in
                // raw pixels.
                textView.setTextSize(8);
                textView.setPadding(5, 0, 5, 0);
                textView.setLayoutParams(linearParams);
                holder.movementTagLayout.addView(textView);
            }
        } else {
            holder.movementTagLayout.setVisibility(View.GONE);
        }
        return convertView;
    }
}
