/*
 * Shows monthly income rows with a description of the graphic and phone income as received, the
 * month and year, and a total computed by parsing both amounts. Rows are recycled through a
 * ProfitViewHolder kept in the row's tag.
 */
package com.norbenex.adapter;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.TextView;

import com.norbenex.R;
import com.norbenex.entity.Profit;

import java.util.List;

/**
 * @category 收益管理列表适配器
 */
public class ProfitAdapter extends BaseAdapter {

    private LayoutInflater inflater;
    private List<Profit> profits;
    private ProfitViewHolder holder;
    private Context context;
    /**
     * Scratch values for the total. They live on the adapter rather than in getView, so they
     * persist from one row to the next unless reset.
     */
    private Double questionIncome;
    private String questionIncomeText;
    private Double dialIncome;
    private String dialIncomeText;

    public ProfitAdapter(Context context, List<Profit> profits) {
        this.context = context;
        this.profits = profits;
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
        Profit porfit = profits.get(position);
        if (convertView == null) {
            holder = new ProfitViewHolder();
            convertView = inflater.inflate(R.layout.adapter_profit_management, null);
            holder.descView = (TextView) convertView.findViewById(R.id.adapter_profit_desc);
            holder.monthView = (TextView) convertView.findViewById(R.id.adapter_profit_month);
            holder.yearView = (TextView) convertView.findViewById(R.id.adapter_profit_years);
            holder.totalView = (TextView) convertView.findViewById(R.id.adapter_profit_total);
            convertView.setTag(holder);
        } else {
            holder = (ProfitViewHolder) convertView.getTag();
        }
        // The description concatenates the raw income strings and appends 元 to each one.
        holder.descView.setText("图文问诊：" + porfit.getExtra_total_question_income()
                + "元，电话咨询：" + porfit.getExtra_total_dial_income() + "元");
        holder.monthView.setText(porfit.getIncome_month_month());
        holder.yearView.setText(porfit.getExtra_year());
        // 缺少的收入按 0 计算
        questionIncome = 0.0;
        dialIncome = 0.0;
        // Both amounts start again at 0.0 on each call because the fields outlive the row; without
        // the reset, a row missing an amount would reuse the previous row's parsed value.
        if (porfit.getExtra_total_question_income() != null) {
            // split keeps the text before the first 元, so "120.5元" and "120.5" both parse to
            // 120.5. A non-numeric remainder makes Double.valueOf throw.
            questionIncomeText = porfit.getExtra_total_question_income().split("元")[0];
            questionIncome = Double.valueOf(questionIncomeText);
        }
        if (porfit.getExtra_total_dial_income() != null) {
            dialIncomeText = porfit.getExtra_total_dial_income().split("元")[0];
            dialIncome = Double.valueOf(dialIncomeText);
        }
        // Example: a question income of "120.5元" and a dial income of "30元" give 120.5 + 30.0,
        // shown as "总收入：150.5元". A whole-number sum still prints with .0, as in 150.0.
        holder.totalView.setText("总收入：" + (questionIncome + dialIncome) + "元");
        return convertView;
    }
}
