/*
 * Opens BigImageViewActivity for the dialogue at a fixed position. It packs that question's large
 * and small picture URLs into a serializable BigImageInfo and passes it as an intent extra.
 */
package com.norbenex.adapter;

import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.view.View.OnClickListener;

import com.norbenex.AppConfig;
import com.norbenex.entity.BigImageInfo;
import com.norbenex.ui.BigImageViewActivity;

class QuestionBigImageClickListener implements OnClickListener {

	private final int position;
	final DialogueAdapter host;

	QuestionBigImageClickListener(final DialogueAdapter host, final int position) {
		this.host = host;
		this.position = position;
	}

	@Override
	public void onClick(final View v) {
		// 看大图
		final Intent intent = new Intent();
		intent.setClass(host.context, BigImageViewActivity.class);
		final Bundle bundle = new Bundle();
		final BigImageInfo info = new BigImageInfo();
		info.setBig_url(host.dialogues.get(position).getQuestion_pic());
		info.setSmall_url(host.dialogues.get(position).getQuestion_smallpic());
		// The receiving activity must read the extra under this same AppConfig.imageDirName key.
		bundle.putSerializable(AppConfig.imageDirName, info);
		intent.putExtras(bundle);
		host.context.startActivity(intent);
	}
}
