/*
 * Lists system messages as single-text rows, greying out those already read and framing the list
 * with top, middle and bottom backgrounds. Rows are recycled through a SystemMessageViewHolder
 * kept in each row's tag.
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
import com.norbenex.entity.SystemMessage;

import java.util.List;

public class SystemMessageAdapter extends BaseAdapter {
    private LayoutInflater inflater;
    private List<SystemMessage> messages;
    private Context context;
    /**
     * Holder of the latest row bound; it is reassigned on every getView call.
     */
    private SystemMessageViewHolder holder;

    public SystemMessageAdapter(Context context, List<SystemMessage> messages) {
        this.context = context;
        this.messages = messages;
        this.inflater = LayoutInflater.from(context);
    }

    @Override
    public int getCount() {
        return messages.size();
    }

    @Override
    public Object getItem(int position) {
        return messages.get(position);
    }

    @Override
    public long getItemId(int position) {
        return 0;
    }

    @Override
    public View getView(int position, View convertView, ViewGroup parent) {
        SystemMessage message = messages.get(position);
        if (convertView == null) {
            holder = new SystemMessageViewHolder();
            convertView = inflater.inflate(R.layout.adapter_system_informs, null);
            holder.contentView = (TextView) convertView.findViewById(R.id.adapter_system_title);
            convertView.setTag(holder);
        } else {
            holder = (SystemMessageViewHolder) convertView.getTag();
        }
        // The background depends on position: the first row gets the top one, the last row the
        // bottom one, and the others the middle one.
        if (position == 0) {
            convertView.setBackgroundResource(R.drawable.regist_top_selector);
        } else if (position == messages.size() - 1) {
            convertView.setBackgroundResource(R.drawable.regist_down_selector);
        } else {
            convertView.setBackgroundResource(R.drawable.regist_middle_selector);
        }
        // This is checked last, so a single message gets the framed background instead of the top
        // one.
        if (messages.size() == 1) {
            convertView.setBackgroundResource(R.drawable.regist_fram_selector);
        }
        holder.contentView.setText(message.getMessage_content());
        // Both branches set the colour because a recycled row keeps the colour of the message it
        // showed before: read text is rgb(100,100,100) and unread text the darker rgb(30,30,30).
        if (message.isMessage_is_read()){ //--是否已读
            //--已读
            holder.contentView.setTextColor(Color.rgb(100, 100, 100));
        }else {
            //--未读
            holder.contentView.setTextColor(Color.rgb(30, 30, 30));
        }
        return convertView;
    }
}
