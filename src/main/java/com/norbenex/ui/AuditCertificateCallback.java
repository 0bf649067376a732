/*
 * Once the practice-certificate image has loaded, this callback records the certificate's big and
 * small URLs on the activity so a tap can open the full-size view. It then puts the bitmap, or the
 * failure drawable when the bitmap is null, into the deletable certificate view, passing the
 * activity's deleteMode.
 */
package com.norbenex.ui;

import android.graphics.Bitmap;

import com.norbenex.R;
import com.norbenex.entity.AuditInformation;
import com.norbenex.entity.BigImageInfo;
import com.norbenex.utils.BitmapCallback;

/**
 * @Description: 加载执业证书的回调
 */
class AuditCertificateCallback implements BitmapCallback {

    final MyAuditInformationActivity activity;
    private final AuditInformation information;

    AuditCertificateCallback(MyAuditInformationActivity activity, AuditInformation information) {
        this.activity = activity;
        this.information = information;
    }

    @Override
    public void onBitmapLoaded(Bitmap bitmap) {
        // Each load creates a fresh BigImageInfo, so the URLs reflect the information object given
        // to this callback.
        activity.doctorCertificateInfo = new BigImageInfo();
        activity.doctorCertificateInfo.setBig_url(information.getDoctor_certificate());
        activity.doctorCertificateInfo.setSmall_url(information.getDoctor_small_certificate());
        if (bitmap != null) {
            activity.certificateImage.showDeleteImage(bitmap, activity.deleteMode);
        } else {
            activity.certificateImage.showDeleteImage(R.drawable.zc3_failed, activity.deleteMode);
        }
    }
}
