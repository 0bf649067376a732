/*
 * Binds graphic inquiry records to list rows. Each row shows a new-question marker, the title (or
 * the content when there is no title), the creation time in brackets, and either a status tag or
 * an expiry notice. Rows are recycled through a GraphicInquiryViewHolder kept in the row's tag.
 */
package com.norbenex.adapter;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.TextView;

import com.norbenex.R;
import com.norbenex.entity.GraphicInquiry;

import java.util.List;

/**
 * @category 图文问诊适配器
 */
public class GraphicInquiryAdapter extends BaseAdapter {

    private LayoutInflater inflater;
    private List<GraphicInquiry> inquiries;
    private Context context;
    /**
     * Holder of the row bound by the latest getView call; it is reassigned on each call.
     */
    private GraphicInquiryViewHolder holder;

    public GraphicInquiryAdapter(Context context, List<GraphicInquiry> inquiries) {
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
        GraphicInquiry inquiry = inquiries.get(position);
        // The layout is inflated and its child views cached only for a fresh row; a recycled row
        // brings its holder in its tag.
        if (convertView == null) {
            holder = new GraphicInquiryViewHolder();
            convertView = inflater.inflate(R.layout.adapter_record_graphic, null);
            holder.newTag = (TextView) convertView.findViewById(R.id.adapter_record_graphic_isnew);
            holder.contentView = (TextView) convertView.findViewById(R.id.adapter_record_graphic_content);
            holder.dateView = (TextView) convertView.findViewById(R.id.adapter_record_graphic_date);
            holder.expiredView = (TextView) convertView.findViewById(R.id.adapter_record_graphic_expired);
            holder.stateView = (TextView) convertView.findViewById(R.id.adapter_record_graphic_state);
            convertView.setTag(holder);
        } else {
            holder = (GraphicInquiryViewHolder) convertView.getTag();
        }
        if (inquiry.isExtra_is_new()) {
            holder.newTag.setVisibility(View.VISIBLE);
        } else {
            holder.newTag.setVisibility(View.GONE);
        }
        // The expiry notice is hidden first, so it can only appear in the branch below, and a
        // status tag always takes precedence over it: an inquiry flagged both ways shows just the
        // status tag.
        holder.expiredView.setVisibility(View.GONE);
        if (inquiry.isExtra_is_show_status_tag()) {
            holder.stateView.setVisibility(View.VISIBLE);
            holder.stateView.setText(inquiry.getExtra_status_tag_name());
        } else {
            holder.stateView.setVisibility(View.GONE);
            if (inquiry.isExtra_is_expire()) {
                holder.expiredView.setVisibility(View.VISIBLE);
                holder.expiredView.setText("即将到期");
            } else {
                holder.expiredView.setVisibility(View.GONE);
            }
        }
        // A null or empty title falls back to the question content.
        if (inquiry.getQuestion_title() != null && !inquiry.getQuestion_title().equals("")) { //--标题不为空-显示标题
            holder.contentView.setText(inquiry.getQuestion_title());
        } else { //-- 标题为空-显示病情
            holder.contentView.setText(inquiry.getQuestion_content());
        }
        // The creation value is shown as received, wrapped in square brackets: a value X becomes
        // "[X]".
        holder.dateView.setText("[" + inquiry.getQuestion_created() + "]");
        return convertView;
    }
}
