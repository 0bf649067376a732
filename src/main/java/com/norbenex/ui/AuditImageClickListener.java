/*
 * Opens BigImageViewActivity for whichever audit image was tapped. The image's BigImageInfo is
 * passed as a Serializable extra under the key AppConfig.imageDirName.
 */
package com.norbenex.ui;

import android.content.Intent;
import android.os.Bundle;
import android.view.View;

import com.norbenex.AppConfig;
import com.norbenex.R;

/**
 * @Description: 查看图片的监听
 */
class AuditImageClickListener implements View.OnClickListener {

    final MyAuditInformationActivity activity;

    AuditImageClickListener(MyAuditInformationActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onClick(View view) {
        Intent intent = new Intent();
        intent.setClass(activity, BigImageViewActivity.class);
        Bundle bundle = new Bundle();
        // The view id picks the info: the user-image id maps to doctorPhotoInfo and the
        // title-image id to doctorCertificateInfo. Any other id starts nothing. If the matching
        // load callback has not run yet, the field is still null, and null is what goes into the
        // bundle.
        switch (view.getId()) {
            case R.id.reigst_three_user_my_image://点击头像
                bundle.putSerializable(AppConfig.imageDirName, activity.doctorPhotoInfo);
                intent.putExtras(bundle);
                activity.startActivity(intent);
                break;
            case R.id.reigst_three_title_my_image://点击执业许可证
                bundle.putSerializable(AppConfig.imageDirName, activity.doctorCertificateInfo);
                intent.putExtras(bundle);
                activity.startActivity(intent);
                break;
        }
    }
}
