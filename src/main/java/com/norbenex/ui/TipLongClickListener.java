/*
 * On a long press of a tag item, builds a confirm/cancel dialog on AddCaseTips, vibrates briefly
 * and shows the dialog. Confirming removes the item at the pressed index through
 * TipDeleteConfirmListener.
 */
package com.norbenex.ui;

import android.app.AlertDialog;
import android.app.Service;
import android.os.Vibrator;
import android.view.View;
import android.widget.AdapterView;

/**
 * 添加患者标签->标签删除事件
 */
class TipLongClickListener implements AdapterView.OnItemLongClickListener {
    final AddCaseTips tips;

    TipLongClickListener(AddCaseTips tips) {
        this.tips = tips;
    }

    @Override
    public boolean onItemLongClick(AdapterView<?> adapterView, View view, final int index, long id) {
        AlertDialog.Builder builder = new AlertDialog.Builder(this.tips);
        builder.setMessage("您确认是否删除此条记录?");
        builder.setTitle("提示");
        builder.setPositiveButton("确认", new TipDeleteConfirmListener(this,
                index));
        builder.setNegativeButton("取消", new TipDeleteCancelListener(this));
        Vibrator vibrator = (Vibrator) this.tips.getSystemService(Service.VIBRATOR_SERVICE);
        // Steps alternate off and on: wait 100 ms, vibrate 400 ms, then two zero-length steps. A
        // repeat value of -1 plays the pattern once.
        long[] pattern = new long[]{100, 400, 0, 0};
        vibrator.vibrate(pattern, -1);

        builder.create().show();
        // Returning false leaves the long press unconsumed.
        return false;
    }
}
