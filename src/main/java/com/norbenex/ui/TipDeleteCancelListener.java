/*
 * Closes the tag-deletion confirmation dialog built by TipLongClickListener, leaving the tag list
 * and its adapter unchanged.
 */
package com.norbenex.ui;

import android.content.DialogInterface;

/**
 * 添加患者标签->删除标签弹窗取消按钮点击事件
 */
class TipDeleteCancelListener implements DialogInterface.OnClickListener {
    final TipLongClickListener owner;

    TipDeleteCancelListener(TipLongClickListener owner) {
        this.owner = owner;
    }

    @Override
    public void onClick(DialogInterface dialog, int which) {
        dialog.dismiss();
    }
}
