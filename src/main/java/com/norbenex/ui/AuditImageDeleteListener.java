/*
 * Reacts to the delete action on one of the two audit images. It marks the form as edited, makes
 * that image's hint visible again and deletes the image's local file when one exists.
 */
package com.norbenex.ui;

import android.view.View;

import com.norbenex.R;
import com.norbenex.widgets.MyDeleteImageView;

/**
 * @Description: 删除图片的监听
 */
class AuditImageDeleteListener implements MyDeleteImageView.DeleteListener {

    final MyAuditInformationActivity activity;

    AuditImageDeleteListener(MyAuditInformationActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onDel(int source) {
        //被编辑
        activity.edited = true;
        // source is the id of the view whose image was deleted. For ids other than the two audit
        // images, only the edited flag is set.
        switch (source) {
            case R.id.reigst_three_user_my_image:
                activity.photoHint.setVisibility(View.VISIBLE);
                //删除容错处理
                if (activity.doctorPhotoFile != null && activity.doctorPhotoFile.exists()) {
                    activity.doctorPhotoFile.delete();
                }
                break;
            case R.id.reigst_three_title_my_image:
                activity.certificateHint.setVisibility(View.VISIBLE);
                //删除容错处理
                if (activity.doctorCertificateFile != null && activity.doctorCertificateFile.exists()) {
                    activity.doctorCertificateFile.delete();
                }
                break;
        }
    }
}
