/*
 * Opens SystemDetaliActivity for a tapped system message and passes the message as a serializable
 * extra under "systemMessage".
 */
package com.norbenex.ui;

import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.widget.AdapterView;
import android.widget.AdapterView.OnItemClickListener;

import com.norbenex.entity.SystemMessage;

class SystemMessageItemClickListener implements OnItemClickListener {

    final NewSystemMessage activity;

    SystemMessageItemClickListener(final NewSystemMessage activity) {
        this.activity = activity;
    }

    @Override
    public void onItemClick(AdapterView<?> parent, View view, int position,
            long id) {
        // The message is taken at position minus one, so list position 1 maps to items[0]. The
        // intent is built before the lookup but started only after the extra is attached.
        Intent intent = new Intent(activity, SystemDetaliActivity.class);

        // 消息详情
        SystemMessage systemMessage = activity.items.get(position - 1);

        Bundle bundle = new Bundle();
        bundle.putSerializable("systemMessage", systemMessage);
        intent.putExtras(bundle);
        activity.startActivity(intent);
    }
}
