/*
 * Once the doctor's photo has loaded, this callback records the photo's big and small URLs on the
 * activity for the full-size view. It then shows the bitmap, or the failure drawable when the
 * bitmap is null, in the deletable photo view using the activity's deleteMode.
 */
package com.norbenex.ui;

import android.graphics.Bitmap;

import com.norbenex.R;
import com.norbenex.entity.AuditInformation;
import com.norbenex.entity.BigImageInfo;
import com.norbenex.utils.BitmapCallback;

/**
 * @Description: 加载头像的回调
 */
class AuditDoctorPhotoCallback implements BitmapCallback {

    final MyAuditInformationActivity activity;
    private final AuditInformation information;

    AuditDoctorPhotoCallback(MyAuditInformationActivity activity, AuditInformation information) {
        this.activity = activity;
        this.information = information;
    }

    @Override
    public void onBitmapLoaded(Bitmap bitmap) {
        activity.doctorPhotoInfo = new BigImageInfo();
        // The big URL comes from doctor_big_photo, while the small URL comes from doctor_photo.
        activity.doctorPhotoInfo.setBig_url(information.getDoctor_big_photo());
        activity.doctorPhotoInfo.setSmall_url(information.getDoctor_photo());
        if (bitmap != null) {
            activity.photoImage.showDeleteImage(bitmap, activity.deleteMode);
        } else {
            activity.photoImage.showDeleteImage(R.drawable.zc3_failed, activity.deleteMode);
        }
    }
}
