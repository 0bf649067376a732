/*
 * Deletes one attachment from the owning activity when the dialog is confirmed: it marks the
 * screen edited, drops the entry at the captured index and its pending upload parameter, refreshes
 * the adapter and dismisses the dialog.
 */
package com.norbenex.ui;

import android.content.DialogInterface;

import com.norbenex.entity.CaseAttachment;

class AttachmentDeleteClickListener implements DialogInterface.OnClickListener {
  final AddCaseLongClickListener owner;
  private final int position;

  AttachmentDeleteClickListener(final AddCaseLongClickListener addCaseLongClickListener, final int position) {
    owner = addCaseLongClickListener;
    this.position = position;
  }

  @Override
  public void onClick(final DialogInterface dialog, final int which) {
    owner.activity.edited = true;
    final CaseAttachment attachment = owner.activity.attachments.get(position);
    // Only attachments flagged as needing upload are removed from the requestParams, by filename.
    if(attachment.isNeedUpload()) {
      owner.activity.requestParams.remove(attachment.getFilename());
    }
    // The item is read before this removal so that its filename is still available for the
    // parameter removal above.
    owner.activity.attachments.remove(position);
    owner.activity.attachmentAdapter.notifyDataSetChanged();
    dialog.dismiss();
  }
}
