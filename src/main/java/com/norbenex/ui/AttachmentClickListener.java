/*
 * Opens the photo or voice editor for a tapped attachment in AddCaseActivity's list. It gives the
 * attachment a local upload file, puts it in the Intent extras and starts the editor for a result.
 */
package com.norbenex.ui;

import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.widget.AdapterView;

import com.norbenex.entity.CaseAttachment;
import com.norbenex.utils.StorageUtils;

import java.io.File;

class AttachmentClickListener implements AdapterView.OnItemClickListener {
	final AddCaseActivity activity;

	AttachmentClickListener(AddCaseActivity addCaseActivity) {
		activity = addCaseActivity;
	}

	@Override
	public void onItemClick(AdapterView<?> parent, View view,
			int position, long id) {

		// The tapped row's index is used directly into activity.attachments, so the adapter must
		// show that list in the same order.
		CaseAttachment attachment = activity.attachments.get(position);

		// The index is stored on the attachment before it is serialized, so the editor receives it
		// with the attachment.
		attachment.setPosition(position);

		Intent intent = new Intent();
		Bundle bundle = new Bundle();

		// Only type "pic" goes to the photo editor, with request code 4. Every other type goes to
		// the voice editor, with request code 5.
		if (attachment.getType().equals("pic")) {
			intent.setClass(activity, AddCasePhotoActivity.class);
			// An upload file that is already set is kept. Otherwise a file under the storage root
			// is named by nameGenerator from the big picture URL.
			if (attachment.getUploadFile() == null) {
				attachment.setUploadFile(new File(StorageUtils.getRootDir(),
						activity.nameGenerator.generate(attachment
								.getBig_pic_url())));
			}
			bundle.putSerializable("case_attachment",
					attachment);
			intent.putExtras(bundle);
			activity.startActivityForResult(intent, 4);
		} else {
			intent.setClass(activity, AddCaseVoiceActivity.class);
			// Same as the photo branch, but the local file name comes from the voice URL.
			if (attachment.getUploadFile() == null) {
				attachment.setUploadFile(new File(StorageUtils.getRootDir(),
						activity.nameGenerator.generate(attachment
								.getVoice_url())));
			}
			bundle.putSerializable("case_attachment",
					attachment);
			intent.putExtras(bundle);

			activity.startActivityForResult(intent, 5);
		}
	}
}
