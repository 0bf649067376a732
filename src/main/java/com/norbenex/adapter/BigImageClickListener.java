/*
 * Opens the full-size image viewer for a doctor reply's picture. On click it copies the big and
 * small picture links of the dialogue at the stored position into a serializable BigImageInfo,
 * puts it in an Intent bundle and starts BigImageViewActivity from the adapter's context.
 */
package com.norbenex.adapter;

import android.content.Intent;
import android.os.Bundle;
import android.view.View;

import com.norbenex.AppConfig;
import com.norbenex.entity.BigImageInfo;
import com.norbenex.ui.BigImageViewActivity;

class BigImageClickListener implements View.OnClickListener {
	final DialogueAdapter adapter;
	private final int position;

	BigImageClickListener(DialogueAdapter adapter, int position) {
		this.adapter = adapter;
		this.position = position;
	}

	@Override
	public void onClick(final View view) {
		Intent intent = new Intent();
		intent.setClass(adapter.context, BigImageViewActivity.class);
		Bundle bundle = new Bundle();
		BigImageInfo item = new BigImageInfo();
		item
				.setBig_url(adapter.dialogues.get(position).getReply_pic());
		item.setSmall_url(adapter.dialogues.get(position)
				.getReply_smallpic());
		bundle.putSerializable(AppConfig.imageDirName, item);
		intent.putExtras(bundle);
		adapter.context.startActivity(intent);
	}
}
