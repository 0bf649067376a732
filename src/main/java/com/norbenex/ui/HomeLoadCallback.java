/*
 * Processes the home-screen count response and parses its info into a NoticeCount on HomeActivity.
 * It saves the doctor's audit status, the status reason and the new-patient flag to preferences,
 * and shows or hides the movement carousel. It then refreshes the counters and broadcasts the
 * NoticeCount under the action count_brodcarst, which NoticeCountReceiver reads to toggle the tab
 * bubbles. A rejected result is shown as a toast.
 */
package com.norbenex.ui;

import android.content.Intent;
import android.view.View;
import android.widget.ImageView;

import com.alibaba.fastjson.JSON;
import com.norbenex.entity.NoticeCount;
import com.norbenex.entity.PalmClinicResult;
import com.norbenex.http.HttpCallback;
import com.norbenex.utils.PrefsHelper;
import com.norbenex.utils.ToastUtils;

/**
 * @Description: 首页通知数量的回调处理
 */
class HomeLoadCallback extends HttpCallback {

    final HomeActivity activity;

    HomeLoadCallback(HomeActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onSuccess(int statusCode, String content) {
        super.onSuccess(statusCode, content);
        PalmClinicResult result = JSON.parseObject(content, PalmClinicResult.class);
        if (result.isResult()) {
            String info = result.getInfo();
            // A missing or empty info string skips every update, including the preferences writes
            // and the broadcast.
            if (info != null && !info.equals("")) {
                activity.noticeCount = JSON.parseObject(info, NoticeCount.class);
                //设置医生的审核状态
                PrefsHelper.putInt("doctor_status", activity.noticeCount.getExtra_doctor_status());
                PrefsHelper.putString("doctor_status_reason", activity.noticeCount.getDoctor_status_reason());
                if (activity.noticeCount.getMovements() != null && activity.noticeCount.getMovements().size() > 0) {
                    //显示轮播并创建指示点
                    activity.movementLayout.setVisibility(View.VISIBLE);
                    // One dot slot is allocated per movement before addMovementDots and
                    // initMovements run; for example, 3 movements give an array of length 3.
                    activity.movementDots = new ImageView[activity.noticeCount.getMovements().size()];
                    activity.addMovementDots();
                    activity.initMovements();
                } else {
                    activity.movementLayout.setVisibility(View.GONE);
                }
                activity.updateCounts();
                Intent intent = new Intent("count_brodcarst");
                // The NoticeCount travels as a Serializable extra, and the receiver reads it back
                // with getSerializableExtra under the same key.
                intent.putExtra("notice", activity.noticeCount);
                activity.sendBroadcast(intent);
                PrefsHelper.putBoolean("has_new_patient", activity.noticeCount.isHas_new_patient());
            }
        } else {
            ToastUtils.showToast(activity.appContext, result.getMessage());
        }
    }

    @Override
    public void onFinish() {
        super.onFinish();
        activity.refreshScrollView.q();
    }
}
