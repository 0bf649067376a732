/*
 * Displays the doctor's verification details and links to the editing, audit and clinic screens.
 * initComponents requests the data with type "all", and the reply goes to DoctorInfoLoadCallback
 * along with this activity. showDoctorInfo then copies the doctor field onto the text views and
 * stores its status in preferences. The request runs again in onRestart, so coming back from any
 * screen this one opens reloads the details. The edit and audit screens receive the current doctor
 * object as a serializable extra under "doctor".
 */
package com.norbenex.ui;

import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.widget.Button;
import android.widget.ProgressBar;
import android.widget.TextView;

import com.norbenex.R;
import com.norbenex.entity.Doctor;
import com.norbenex.http.HttpClient;
import com.norbenex.http.RequestParams;
import com.norbenex.utils.PrefsHelper;
import com.norbenex.utils.ToastUtils;

public class DoctorInfoActivity extends BaseActivity {

    static String TAG = DoctorInfoActivity.class.getName();
    private TextView stateText;
    private TextView codeText;
    private TextView nameText;
    private TextView hospitalText;
    private TextView departmentText;
    private TextView jobTitleText;
    private TextView reasonText;
    private View auditButton;
    private View clinicInfoView;

    /**
     * Package-visible and never assigned in this class. showDoctorInfo and the edit and audit
     * clicks all read it, so it must be set before any of them runs.
     */
    Doctor doctor;


    private void initComponents() {
        RequestParams params = new RequestParams();
        params.put("type", "all");

        // Loading data
        if (HttpClient.isNetworkAvailable(appContext)) {
            HttpClient.get("http://www.clinic.example/mobile/index.php?r=ApiDoctor/Android/UserCenter/ExamineVerify",
                    params, new DoctorInfoLoadCallback(DoctorInfoActivity.this));
        } else {
            ToastUtils.showImageToast(appContext, R.drawable.sy_network);
            loadingView.setVisibility(View.GONE);
        }
    }


    /**
     * An extra status of exactly 4 is the only case that fills in and shows the reason line. The
     * extra status is written to preferences on every display, overwriting the previous
     * "doctor_status" value.
     */
    final void showDoctorInfo() {
        stateText.setText(doctor.getDoctor_status());
        nameText.setText(doctor.getDoctor_name());
        jobTitleText.setText(doctor.getDoctor_jobtitle());
        codeText.setText(doctor.getDoctor_identification());
        hospitalText.setText(doctor.getDoctor_hospital());
        departmentText.setText(doctor.getDepartment_name());
        if (doctor.getExtra_doctor_status() == 4) {
            reasonText.setText("未通过原因：" + doctor.getDoctor_status_reason());
            reasonText.setVisibility(View.VISIBLE);
        }

        // Save doctor status
        PrefsHelper.putInt("doctor_status", doctor.getExtra_doctor_status());
    }

    @Override
    protected void initLayout() {
        setContentView(R.layout.activity_doctor_info);
    }

    @Override
    protected void handleClick(View v) {
        // The Intent and Bundle are built before the switch on every click, even for back, and
        // only the cases that start a screen use them.
        Intent intent = new Intent();
        Bundle bundle = new Bundle();
        switch (v.getId()) {
            case R.id.topbar_left_btn: {
                finish();
                break;
            }
            case R.id.topbar_right_btn: {
                intent.setClass(this, RegistSecondActivity.class);
                intent.setFlags(4);
                bundle.putSerializable("doctor", doctor);
                intent.putExtras(bundle);
                startActivity(intent);
                break;
            }
            case R.id.doctor_info_audit: {
                intent.setClass(this, MyAuditInformationActivity.class);
                intent.addFlags(3);

                // Deliver the doctor
                bundle.putSerializable("doctor", doctor);
                intent.putExtras(bundle);
                startActivity(intent);
                break;
            }
            // Unlike the other two targets, the clinic screen is started without the doctor extra.
            case R.id.doctor_info_clinic_info: {
                intent.setClass(this, ClinicInformationActivity.class);
                startActivity(intent);
                break;
            }
        }
    }

    @Override
    protected void findViews() {
        leftButton = (Button) findViewById(R.id.topbar_left_btn);
        rightButton = (Button) findViewById(R.id.topbar_right_btn);
        titleText = (TextView) findViewById(R.id.topbar_title);
        stateText = (TextView) findViewById(R.id.doctor_info_state);
        codeText = (TextView) findViewById(R.id.doctor_info_code);
        nameText = (TextView) findViewById(R.id.doctor_info_name);
        hospitalText = (TextView) findViewById(R.id.doctor_info_hospital);
        departmentText = (TextView) findViewById(R.id.doctor_info_depart1);
        jobTitleText = (TextView) findViewById(R.id.doctor_info_title);
        auditButton = findViewById(R.id.doctor_info_audit);
        reasonText = (TextView) findViewById(R.id.doctor_info_reason);
        clinicInfoView = findViewById(R.id.doctor_info_clinic_info);

        // Loading Layout
        loadingView = findViewById(R.id.loading_ui);
        loadingText = (TextView) findViewById(R.id.include_loading_text);
        loadingProgress = (ProgressBar) findViewById(R.id.include_loading_progress);
    }

    @Override
    protected void setListeners() {
        leftButton.setOnClickListener(this);
        auditButton.setOnClickListener(this);
        rightButton.setOnClickListener(this);
        clinicInfoView.setOnClickListener(this);
    }

    @Override
    protected void initData() {
        leftButton.setVisibility(View.VISIBLE);
        rightButton.setVisibility(View.VISIBLE);
        rightButton.setText(R.string.edit);
        titleText.setText(R.string.doctor_info);
        initComponents();
    }


    /**
     * Calling initComponents again here means the details are fetched anew, with a fresh request,
     * each time the user returns to this screen.
     */
    @Override
    protected void onRestart() {
        super.onRestart();
        initComponents();
    }
}
