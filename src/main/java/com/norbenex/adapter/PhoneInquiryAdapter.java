/*
 * Binds phone inquiry appointments to list rows showing the client name, the time slot and the
 * appointment date in brackets. Rows are reused through a PhoneInquiryViewHolder stored in each
 * row's tag.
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

public class PhoneInquiryAdapter extends BaseAdapter {
    private LayoutInflater inflater;
    private List<PhoneInquiry> inquiries;
    private Context context;
    /**
     * Holder of the most recently bound row; it is reassigned on every getView call.
     */
    private PhoneInquiryViewHolder holder;

    public PhoneInquiryAdapter(Context context, List<PhoneInquiry> inquiries) {
        this.context = context;
        this.inquiries = inquiries;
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
        // Only a non-null, non-empty list is bound; otherwise the method returns null instead of a
        // row.
        if (inquiries != null && inquiries.size() > 0) {
            PhoneInquiry inquiry = inquiries.get(position);
            // A fresh row is inflated and its three text views cached; a recycled row gives back
            // its holder from the tag.
            if (convertView == null) {
                holder = new PhoneInquiryViewHolder();
                convertView = inflater.inflate(R.layout.adapter_phone_inquiry, null);
                holder.dateView = (TextView) convertView.findViewById(R.id.adapter_phone_date);
                holder.nameView = (TextView) convertView.findViewById(R.id.adapter_phone_name);
                holder.timeView = (TextView) convertView.findViewById(R.id.adapter_phone_time);
                convertView.setTag(holder);
            } else {
                holder = (PhoneInquiryViewHolder) convertView.getTag();
            }
            holder.nameView.setText(inquiry.getUser_name());
            holder.dateView.setText(inquiry.getExtra_time_interval());
            // The appointment date is shown inside square brackets, so a value X becomes "[X]".
            holder.timeView.setText("[" + inquiry.getExtra_appointment_date() + "]");
        } else {
            convertView = null;
        }
        return convertView;
    }
}
