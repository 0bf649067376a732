/*
 * Second registration step, which also serves as the doctor-info edit screen. Intent flags equal
 * to 4 pick edit mode, which fills the form from a serialized Doctor extra; otherwise the phone
 * from the first step is read from the extras. The department comes from a two-level wheel over a
 * list loaded from the server, and the job title from a four-item wheel. Listener classes that
 * receive this activity write the picked values into departmentId and doctorJobTitleCode. The
 * complete button posts Register2, while the Save button in edit mode posts SetDoctorInfo only
 * when something has changed.
 */
package com.norbenex.ui;

import android.content.Context;
import android.text.InputType;
import android.view.LayoutInflater;
import android.view.View;
import android.view.inputmethod.InputMethodManager;
import android.widget.Button;
import android.widget.EditText;
import android.widget.ProgressBar;
import android.widget.TextView;

import com.norbenex.R;
import com.norbenex.adapter.ArrayWheelAdapter;
import com.norbenex.adapter.DepartChildWheelAdapter;
import com.norbenex.adapter.DepartWheelAdapter;
import com.norbenex.entity.Deaprt;
import com.norbenex.entity.DepartChild;
import com.norbenex.entity.Doctor;
import com.norbenex.http.HttpClient;
import com.norbenex.http.RequestParams;
import com.norbenex.utils.PopupHelper;
import com.norbenex.utils.PopupLocation;
import com.norbenex.utils.PopupSize;
import com.norbenex.utils.ToastUtils;
import com.norbenex.utils.VersionUtils;
import com.norbenex.widgets.EditTextWithDelete;
import com.norbenex.widgets.WheelView;

import java.util.List;

/**
 * 注册第二步
 * <p/>
 * ClassName: RegistSecondActivity
 *
 */
public class RegistSecondActivity extends BaseActivity {
    static final String TAG = RegistSecondActivity.class.getSimpleName();
    private Button completeButton, departmentsButton;
    private EditTextWithDelete nameEdit, hospitalEdit;
    EditTextWithDelete departmentEdit;
    EditText titleEdit;

    /**
     * Listed from lowest to highest rank; the position i maps to the code 4 - i, so 住院医师 sends "4"
     * and 主任医师 sends "1".
     */
    String[] jobTitles = {"住院医师", "主治医师", "副主任医师", "主任医师"};
    private String name, hospital, department, title;
    String phone;
    private InputMethodManager inputMethodManager;
    /**
     * Null until RegistSecondCallback fills it; showDepartmentPicker starts a new load instead of
     * opening while it is still null.
     */
    List<Deaprt> departments;
    /**
     * Children of the parent department the main wheel shows; it is reset to the first parent each
     * time the picker opens.
     */
    List<DepartChild> departChildren;
    /**
     * Intent flags read in initData; the value 4 selects edit mode.
     */
    private int flags;
    PopupHelper popupHelper;
    /**
     * A null or empty departmentId makes both submit paths send the typed text as
     * department_other. doctorJobTitleCode is the number sent as doctor_jobtitle, not the title
     * text.
     */
    String departmentId, doctorJobTitleCode;
    /**
     * Set only in edit mode; hasChanges reads it, so the Save path expects it to be present.
     */
    private Doctor doctor;

    private void initComponents() {
        titleText.setText(R.string.doctor_regist);
        leftButton.setVisibility(View.VISIBLE);
        rightButton.setVisibility(View.GONE);
        departmentEdit.setFocusable(false);
        // Expects the intent to carry extras with a "phone" entry from the first step.
        phone = (String) getIntent().getExtras().get("phone");
    }

    private void initEditView() {
        titleText.setText(R.string.doctor_info);
        leftButton.setVisibility(View.VISIBLE);
        rightButton.setVisibility(View.VISIBLE);
        rightButton.setText("保存");
        completeButton.setVisibility(View.GONE);
        departmentEdit.setFocusable(false);
        doctor = (Doctor) getIntent().getSerializableExtra("doctor");
        if (doctor != null) {
            nameEdit.setText(doctor.getDoctor_name());
            hospitalEdit.setText(doctor.getDoctor_hospital());
            departmentEdit.setText(doctor.getDepartment_name());
            titleEdit.setText(doctor.getDoctor_jobtitle());
            departmentId = doctor.getDepartment_id();
            // The loop has no break, but the titles are all different, so at most one matches. If
            // the saved title matches none of them, the code stays null.
            for (int i = 0; i < jobTitles.length; i++) {
                if (titleEdit.getText().toString().equals(jobTitles[i])) {
                    doctorJobTitleCode = (4 - i) + "";
                }
            }
        }
    }

    private void readInputs() {
        // Every space is removed, not only the ones at the ends, and hasChanges compares these
        // stripped values.
        name = nameEdit.getText().toString().replaceAll(" ", "");
        hospital = hospitalEdit.getText().toString().replaceAll(" ", "");
        department = departmentEdit.getText().toString().replaceAll(" ", "");
        title = titleEdit.getText().toString().replaceAll(" ", "");
    }

    /**
     * The checks run in order and only the first failure shows a toast. A name of a single
     * character is refused even if isValidName accepts it.
     */
    private boolean validateInput() {
        boolean valid = false;
        if (name == null || name.equals("")) {
            ToastUtils.showToast(this, R.string.error_name_no_data);
        } else if (!VersionUtils.isValidName(name)) {
            ToastUtils.showToast(this, R.string.error_name);
        } else if (name.length() == 1) {
            ToastUtils.showToast(this, R.string.error_name);
        } else if (hospital == null || hospital.equals("")) {
            ToastUtils.showToast(this, R.string.regist_second_verification_hospital);
        } else if (department == null || department.equals("")) {
            ToastUtils.showToast(this, R.string.regist_second_verification_departments);
        } else if (title == null || title.equals("")) {
            ToastUtils.showToast(this, R.string.regist_second_verification_nickname);
        } else {
            valid = true;
        }
        return valid;
    }

    @Override
    protected void initLayout() {
        setContentView(R.layout.activity_regist_second);
    }

    @Override
    protected void setListeners() {
        leftButton.setOnClickListener(this);
        rightButton.setOnClickListener(this);
        completeButton.setOnClickListener(this);
        titleEdit.setOnClickListener(this);
        departmentsButton.setOnClickListener(this);
        // textChangeListener is a field initialized when the object is built, so it already exists
        // when this runs.
        departmentEdit.setChangeListener(textChangeListener);
    }

    @Override
    protected void initData() {
        flags = getIntent().getFlags();
        if (flags == 4) {
            initEditView();
        } else {
            initComponents();
        }
        // Runs in both modes, so the department list starts loading as soon as the screen opens.
        loadDepartments();
    }

    @Override
    protected void handleClick(View v) {
        switch (v.getId()) {
            case R.id.reigst_second_complete_btn:
                readInputs();
                if (validateInput()) {
                    submitRegister();
                }
                break;
            case R.id.regist_second_title_edit:
                showTitlePicker();
                break;
            case R.id.regist_second_get_departments_btn:
                showDepartmentPicker();
                break;
            case R.id.topbar_left_btn:
                finish();
                break;
            case R.id.topbar_right_btn:
                // Saving runs the same checks as registering before saveDoctorInfo is called.
                readInputs();
                if (validateInput()) {
                    saveDoctorInfo();
                }
                break;
        }
    }

    @Override
    protected void findViews() {
        leftButton = (Button) findViewById(R.id.topbar_left_btn);
        rightButton = (Button) findViewById(R.id.topbar_right_btn);
        titleText = (TextView) findViewById(R.id.topbar_title);
        rightProgress = (ProgressBar) findViewById(R.id.topbar_right_progress);
        leftProgress = (ProgressBar) findViewById(R.id.topbar_left_progress);
        departmentEdit = (EditTextWithDelete) findViewById(R.id.reigst_second_depart_edit);
        departmentEdit.setInputType(InputType.TYPE_CLASS_TEXT);
        completeButton = (Button) findViewById(R.id.reigst_second_complete_btn);
        nameEdit = (EditTextWithDelete) findViewById(R.id.regist_second_name_edit);
        nameEdit.setInputType(InputType.TYPE_CLASS_TEXT);
        hospitalEdit = (EditTextWithDelete) findViewById(R.id.regist_second_hospital_edit);
        hospitalEdit.setInputType(InputType.TYPE_CLASS_TEXT);
        titleEdit = (EditText) findViewById(R.id.regist_second_title_edit);
        departmentsButton = (Button) findViewById(R.id.regist_second_get_departments_btn);
        // Used by both pickers to close the soft keyboard before a wheel is shown.
        inputMethodManager = (InputMethodManager) getSystemService(Context.INPUT_METHOD_SERVICE);

    }

    private void showDepartmentPicker() {
        if (departments == null) { // not loaded yet, or there was no network when the screen opened
            loadDepartments();
            return;
        }
        // Any view in the window supplies a usable token; hospitalEdit's token is used here.
        inputMethodManager.hideSoftInputFromWindow(hospitalEdit.getWindowToken(), 0);
        View popView = LayoutInflater.from(this).inflate(R.layout.popupwindow_depart, null);
        WheelView mainWheel = (WheelView) popView.findViewById(R.id.popu_wheel_01);
        mainWheel.setVisibleItems(5);
        mainWheel.setAdapter(new DepartWheelAdapter(departments));
        final WheelView childWheel = (WheelView) popView.findViewById(R.id.popu_wheel_02);
        childWheel.setVisibleItems(5);
        // Reads the first parent without checking, so an empty department list would fail here.
        // RegistSecondWheelChangeListener gets childWheel so it can change the children when the
        // main wheel moves.
        departChildren = departments.get(0).getChildren();
        childWheel.setAdapter(new DepartChildWheelAdapter(departments.get(0).getChildren()));
        childWheel.setCurrentItem(0);
        mainWheel.addChangingListener(new RegistSecondWheelChangeListener(this, childWheel));
        // Anchored to titleEdit. The popupHelper field is replaced on every open, so the listeners
        // that receive this activity reach the popup shown last.
        popupHelper = new PopupHelper(popView, titleEdit);
        popupHelper.setSize(PopupSize.WIDTH_FILL_PARENT);
        popupHelper.showAt(PopupLocation.PARENT_BOTTOM_300);
        ((Button) popView.findViewById(R.id.popu_wheel_complete_btn)).setOnClickListener(new RegistSecondDepartConfirmListener(this, childWheel, mainWheel));
        ((Button) popView.findViewById(R.id.popu_wheel_cancle_btn)).setOnClickListener(new RegistSecondDepartClearListener(this));
    }

    private void showTitlePicker() {
        inputMethodManager.hideSoftInputFromWindow(hospitalEdit.getWindowToken(), 0);
        View popView = LayoutInflater.from(this).inflate(R.layout.popupwindow_title, null);
        WheelView mainWheel = (WheelView) popView.findViewById(R.id.popu_wheel_01);
        mainWheel.setVisibleItems(5);
        // The same jobTitles array is used as in initEditView, so the wheel position and the 4 - i
        // code mapping refer to the same list.
        mainWheel.setAdapter(new ArrayWheelAdapter<String>(jobTitles, 80));
        popupHelper = new PopupHelper(popView, titleEdit);
        popupHelper.setSize(PopupSize.WIDTH_FILL_PARENT);
        popupHelper.showAt(PopupLocation.PARENT_BOTTOM_300);
        ((Button) popView.findViewById(R.id.popu_wheel_complete_btn)).setOnClickListener(new RegistSecondTitleConfirmListener(this, mainWheel));
        ((Button) popView.findViewById(R.id.popu_wheel_cancle_btn)).setOnClickListener(new RegistSecondRefreshClickListener(this));
    }

    private void loadDepartments() {
        String url = "http://www.doctor-portal.example/mobile/index.php?r=ApiDoctor/Android/ConsultManage/GetAllDepartments";
        RequestParams params = new RequestParams();
        if (HttpClient.isNetworkAvailable(appContext)) {
            // A GET with no parameters; the result reaches departments through
            // RegistSecondCallback.
            HttpClient.get(url, params, new RegistSecondCallback(this));
        } else {
            ToastUtils.showImageToast(appContext, R.drawable.sy_network);
        }

    }

    private void submitRegister() {
        RequestParams params = new RequestParams();
        params.put("username", phone);
        params.put("doctor_name", name);
        params.put("doctor_hospital", hospital);
        params.put("doctor_jobtitle", doctorJobTitleCode);
        // Exactly one of department_id and department_other is sent: the id when a department was
        // picked or loaded from the doctor, otherwise the typed name.
        if (departmentId != null && !departmentId.equals("")) {
            params.put("department_id", departmentId);
        } else {
            params.put("department_other", department);
        }
        if (HttpClient.isNetworkAvailable(appContext)) {
            HttpClient.post("https://www.doctor-portal.example/mobile/index.php?r=ApiDoctor/Android/UserCenter/Register2",
                    params, new SubmitRegisterCallback(this));
        } else {
            ToastUtils.showImageToast(appContext, R.drawable.sy_network);
        }
    }

    private boolean hasChanges() {
        boolean hasChanged = false;
        // Name, hospital and title are compared to the stripped inputs, so a stored value with
        // inner spaces counts as changed. The department is compared with spaces removed on both
        // sides.
        if (!doctor.getDoctor_name().equals(name) || !doctor.getDoctor_hospital().equals(hospital)
                || !doctor.getDoctor_jobtitle().equals(title) || !doctor.getDepartment_name().toString().replaceAll(" ", "").equals(department.replaceAll(" ", ""))) {
            hasChanged = true;
        }
        return hasChanged;
    }

    private void saveDoctorInfo() {
        // With no changes, no request is made; the success toast is shown and the screen closes,
        // just as after a save.
        if (hasChanges()) {
            RequestParams params = new RequestParams();
            params.put("doctor_name", name);
            params.put("doctor_hospital", hospital);
            params.put("doctor_jobtitle", doctorJobTitleCode);
            if (departmentId != null && !departmentId.equals("")) {
                params.put("department_id", departmentId);
            } else {
                params.put("department_other", department);
            }
            if (HttpClient.isNetworkAvailable(appContext)) {
                HttpClient.post("https://www.doctor-portal.example/mobile/index.php?r=ApiDoctor/Android/UserCenter/SetDoctorInfo",
                        params, new SaveDoctorInfoCallback(this));
            } else {
                ToastUtils.showImageToast(appContext, R.drawable.sy_network);
            }
        } else {
            ToastUtils.showToast(appContext, R.string.save_doctor_success);
            finish();
        }
    }

    /**
     * Field initializers run while the object is built, before any lifecycle method, so
     * setListeners always finds this set.
     */
    private EditTextWithDelete.TextChangeListener textChangeListener = new RegistSecondTextChangeListener(this);
}
