/*
 * Renders phone inquiries as rows showing the user name, time interval, bracketed appointment date
 * and an optional status tag. Row views are recycled through ClosedPhoneInquiryViewHolder stored
 * in the view tag.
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

public class ClosedPhoneInquiryAdapter extends BaseAdapter{
	
	private Context context;
	private List<PhoneInquiry> inquiries;
	private LayoutInflater inflater;
	private ClosedPhoneInquiryViewHolder holder;

	public ClosedPhoneInquiryAdapter(Context context,List<PhoneInquiry>inquiries) {
		this.context=context;
		this.inquiries=inquiries;
		this.inflater=LayoutInflater.from(context);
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
		
		// Binding happens only when the list holds items. Otherwise getView returns null.
		if(inquiries!=null&&inquiries.size()>0){
			PhoneInquiry inquiry = inquiries.get(position);
			if (convertView == null) {
				holder=new ClosedPhoneInquiryViewHolder();
				convertView=inflater.inflate(R.layout.adapter_phone_inquiry, null);
				holder.date= (TextView)convertView.findViewById(R.id.adapter_phone_date);
				holder.name = (TextView)convertView.findViewById(R.id.adapter_phone_name);
				holder.time = (TextView)convertView.findViewById(R.id.adapter_phone_time);
				holder.type = (TextView)convertView.findViewById(R.id.adapter_phone_type);
				convertView.setTag(holder);
			} else { 
				holder=(ClosedPhoneInquiryViewHolder)convertView.getTag();
			}
			
			holder.name.setText(inquiry.getUser_name());
			// The date view shows the interval text, and the time view shows the appointment date
			// in brackets, so a date d appears as [d].
			holder.date.setText(inquiry.getExtra_time_interval());
			holder.time.setText("["+inquiry.getExtra_appointment_date()+"]");
			// The status tag is hidden explicitly when it is not wanted, so a recycled row never
			// shows the previous item's tag.
			if(inquiry.isExtra_is_show_status_tag()){
				holder.type.setVisibility(View.VISIBLE);
				holder.type.setText(inquiry.getExtra_status_tag_name());
			}else{
				holder.type.setVisibility(View.GONE);
			}
		} else {
			convertView = null;
		}
		return convertView;
	}

}
