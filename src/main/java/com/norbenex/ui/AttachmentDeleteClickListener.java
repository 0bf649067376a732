package com.norbenex.ui;

import android.content.DialogInterface;

import com.norbenex.entity.CaseAttachment;

/**
 * Confirms deletion of the attachment at the position captured when the dialog was built.
 */
class AttachmentDeleteClickListener implements DialogInterface.OnClickListener {
  final AddCaseLongClickListener adapter;
  private final int position;

  AttachmentDeleteClickListener(final AddCaseLongClickListener addCaseLongClickListener, final int position) {
    adapter = addCaseLongClickListener;
    this.position = position;
  }

  @Override
  public void onClick(final DialogInterface dialog, final int which) {
    adapter.activity.edited = true;
    final CaseAttachment attachment = adapter.activity.attachments.get(position);
    // Only attachments flagged as needing upload are removed from the requestParams, by filename.
    if(attachment.isNeedUpload()) {
      adapter.activity.requestParams.remove(attachment.getFilename());
    }
    // The list must not have shifted since the dialog opened, or another attachment is removed.
    adapter.activity.attachments.remove(position);
    adapter.activity.attachmentAdapter.notifyDataSetChanged();
    dialog.dismiss();
  }
}
