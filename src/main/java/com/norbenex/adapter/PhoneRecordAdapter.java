/*
 * Lists phone consultation records, each row showing its time slot and, when the record asks for
 * it, a status tag. Rows are recycled through a PhoneRecordViewHolder kept in the row's tag, and
 * getView reads the record at the requested position from the caller's list.
 */
package com.norbenex.adapter;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.TextView;

import com.norbenex.R;
import com.norbenex.entity.PhoneInquiry;

import java.util.List;

/**
 * @category 电话问诊适配器
 */
public class PhoneRecordAdapter extends BaseAdapter {

    private LayoutInflater inflater;
    private List<PhoneInquiry> inquiries;
    private Context context;
    /**
     * Holder of the last row bound; it is reassigned on each getView call.
     */
    private PhoneRecordViewHolder holder;

    public PhoneRecordAdapter(Context context, List<PhoneInquiry> inquiries) {
        this.inquiries = inquiries;
        this.context = context;
        this.inflater = LayoutInflater.from(context);
    }

    @Override
    public int getCount() {
        return inquiries.size();
    }

    @Override
    public Object getItem(int position) {
        return inquiries.get(position);
    }

    @Override
    public long getItemId(int position) {
        return 0;
    }

    @Override
    public View getView(int position, View convertView, ViewGroup parent) {
        PhoneInquiry inquiry = inquiries.get(position);
        // Inflation and view lookup happen only for a fresh row.
        if (convertView == null) {
            holder = new PhoneRecordViewHolder();
            convertView = inflater.inflate(R.layout.adapter_record_phone, null);
            holder.timeView = (TextView) convertView.findViewById(R.id.adapter_record_phone_time);
            holder.typeView = (TextView) convertView.findViewById(R.id.adapter_record_phone_type);
            convertView.setTag(holder);
        } else {
            holder = (PhoneRecordViewHolder) convertView.getTag();
        }
        /**--获取时间段--*/
        holder.timeView.setText(inquiry.getExtra_time_interval());
        // When the tag is not wanted it is hidden with GONE, so it takes no space. It is set in
        // both branches because a recycled row may still show an earlier record's tag.
        if (inquiry.isExtra_is_show_status_tag()) {
            holder.typeView.setVisibility(View.VISIBLE);
            holder.typeView.setText(inquiry.getExtra_status_tag_name());
        } else {
            holder.typeView.setVisibility(View.GONE);
        }
        return convertView;
    }
}
