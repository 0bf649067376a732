/*
 * Long-pressing an item in AddCaseActivity's list vibrates briefly and opens a dialog asking
 * whether to delete that record. The confirm button's handler receives this listener and the
 * pressed position; the cancel button's handler receives only this listener.
 */
package com.norbenex.ui;

import android.app.AlertDialog;
import android.content.Context;
import android.os.Vibrator;
import android.view.View;
import android.widget.AdapterView;

class AddCaseLongClickListener implements AdapterView.OnItemLongClickListener {

    final AddCaseActivity activity;

    AddCaseLongClickListener(AddCaseActivity activity) {
        this.activity = activity;
    }

    @Override
    public boolean onItemLongClick(AdapterView<?> parent, View view, final int position, long id) {
        AlertDialog.Builder builder = new AlertDialog.Builder(activity);
        builder.setMessage("您确认是否删除此条记录?");
        builder.setTitle("提示");
        // The pressed position is handed to the confirm handler.
        builder.setPositiveButton("确认", new AttachmentDeleteClickListener(this, position));
        builder.setNegativeButton("取消", new DismissClickListener(this));
        //震动提示
        Vibrator vibrator = (Vibrator) activity
                .getSystemService(Context.VIBRATOR_SERVICE);
        // The Vibrator pattern alternates wait and vibrate times in milliseconds: wait 100,
        // vibrate 400, then two zero entries. The repeat index -1 plays it only once.
        long[] pattern = {100, 400, 0, 0};
        vibrator.vibrate(pattern, -1);
        AlertDialog dialog = builder.create();
        dialog.show();
        // The long click is consumed, so no item click follows it.
        return true;
    }
}
