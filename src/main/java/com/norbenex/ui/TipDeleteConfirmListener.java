/*
 * Deletes a tag once the user confirms. position is the list index captured at the long press;
 * that item is removed from AddCaseTips.tips before the adapter redraws.
 */
package com.norbenex.ui;

import android.content.DialogInterface;

/**
 * 添加患者标签->删除标签弹窗确定按钮点击事件
 */
class TipDeleteConfirmListener implements DialogInterface.OnClickListener {
    final TipLongClickListener owner;
    private final int position;

    TipDeleteConfirmListener(TipLongClickListener owner, int position) {

        this.owner = owner;
        this.position = position;
    }

    @Override
    public void onClick(DialogInterface dialog, int which) {
        this.owner.tips.tips.remove(this.position);
        this.owner.tips.tipsAdapter.notifyDataSetChanged();
        dialog.dismiss();
    }
}
