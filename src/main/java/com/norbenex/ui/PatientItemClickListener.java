/*
 * Opens a patient's detail screen on tap. The Patient is passed as a serializable extra under
 * "patient", and the screen is chosen from the patient's verify_link_type.
 */
package com.norbenex.ui;

import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.widget.AdapterView;
import android.widget.AdapterView.OnItemClickListener;

import com.norbenex.entity.Patient;

class PatientItemClickListener implements OnItemClickListener {

    final NewPatientActivity activity;

    PatientItemClickListener(final NewPatientActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
        Intent intent = new Intent();
        // The position is reduced by one, so list position 1 selects items[0].
        Patient patient = activity.items.get(position - 1);

        Bundle bundle = new Bundle();
        bundle.putSerializable("patient", patient);

        // 判断绑定类型; 两维码绑定--跳转到二维码绑定详情; 手机绑定--跳转到手机绑定详情
        if (patient.getVerify_link_type().equals("通过申请关联")) {
            intent.setClass(activity, PatientDeatilByTwoDimensionalCodeActivity.class);
            intent.addFlags(5);
            intent.putExtras(bundle);
            activity.startActivity(intent);
        } else {
            intent.setClass(activity, PatientDeatilByPhoneActivity.class);
            intent.addFlags(5);
            intent.putExtras(bundle);
            activity.startActivity(intent);
        }
    }
}
