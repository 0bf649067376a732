/*
 * Shows a list of plain tip strings, one per row, recycling rows through a TipsViewHolder stored
 * in the row's tag.
 */
package com.norbenex.adapter;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.TextView;

import com.norbenex.R;

import java.util.List;

/**
 * @category 上传病例界面提示信息列表适配器
 */
public class TipsAdapter extends BaseAdapter {

    private LayoutInflater inflater;
    private List<String> items;
    private Context context;
    /**
     * Holder of the most recently bound row; it is reassigned on each getView call.
     */
    private TipsViewHolder holder;

    public TipsAdapter(Context context, List<String> items) {
        this.context = context;
        this.items = items;
        this.inflater = LayoutInflater.from(context);
    }

    @Override
    public int getCount() {
        return items.size();
    }

    @Override
    public Object getItem(int position) {
        return items.get(position);
    }

    @Override
    public long getItemId(int position) {
        return 0;
    }

    @Override
    public View getView(int position, View convertView, ViewGroup parent) {
        String tip = items.get(position);
        // Only a fresh row is inflated; a recycled row already carries its holder.
        if (convertView == null) {
            holder = new TipsViewHolder();
            convertView = inflater.inflate(R.layout.adapter_tips, null);
            holder.nameView = (TextView) convertView.findViewById(R.id.adapter_tips_name);
            convertView.setTag(holder);
        } else {
            holder = (TipsViewHolder) convertView.getTag();
        }
        // The string is shown as is, and getItem returns the same String.
        holder.nameView.setText(tip);
        return convertView;
    }
}
