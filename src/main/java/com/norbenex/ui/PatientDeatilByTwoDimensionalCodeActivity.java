/*
 * Shows a patient reached by QR code, with the name from the "patient" extra, a verification
 * description, and up to five text labels managed the same way as on the phone detail screen.
 * Label views are detached at start-up and re-attached one at a time by addLabel, whose slot comes
 * from the group's child count; stored tags are loaded only for patients not flagged as new. For a
 * new patient, the ignore and agree buttons set verifyType and call submitVerification, which
 * posts the labels with that type to the affirm endpoint. For other patients, the top-bar save
 * button posts the labels to the tag endpoint. showVerifyDescription reads verifyDetail, a
 * package-visible field that must be set before it is called.
 */
package com.norbenex.ui;

import android.content.Intent;
import android.os.Bundle;
import android.text.TextUtils;
import android.text.TextWatcher;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.Button;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.ProgressBar;
import android.widget.TextView;

import com.alibaba.fastjson.JSON;
import com.norbenex.R;
import com.norbenex.http.HttpClient;
import com.norbenex.http.RequestParams;
import com.norbenex.entity.Case;
import com.norbenex.entity.Patient;
import com.norbenex.entity.PatientDeaitl;
import com.norbenex.utils.PopupHelper;
import com.norbenex.utils.PopupLocation;
import com.norbenex.utils.PopupSize;
import com.norbenex.utils.ToastUtils;
import com.norbenex.widgets.MyPatientLableView;
import com.norbenex.widgets.MyViewGroup;

public class PatientDeatilByTwoDimensionalCodeActivity extends BaseActivity 
{

	static final String TAG = PatientDeatilByTwoDimensionalCodeActivity.class.getSimpleName();

	/**
	 * Package-visible and read from the launching intent in initData; its user id goes into every
	 * request.
	 */
	Patient patient;

	private Button addCaseButton;
	private Button recordButton;

	private TextView nameView;
	private TextView descriptionView;

	private Button ignoreButton;
	private Button agreeButton;
	
	private View bottomView;

	/**
	 * Holds the attached labels in order followed by one more child, which is why label counts are
	 * getChildCount() - 1.
	 */
	private MyViewGroup labelGroup;

	private MyPatientLableView labelView1;
	private MyPatientLableView labelView2;
	private MyPatientLableView labelView3;
	private MyPatientLableView labelView4;
	private MyPatientLableView labelView5;

	private LayoutInflater inflater;

	View includeView;
	/** 监听edittext输入的文字 */
	private TextWatcher labelTextWatcher = new PatientTwoDimTextWatcher(this);

	/**
	 * 添加标签控件
	 */
	private ImageView addLabelImage;
	/**
	 * Built anew each time the add popup opens; it stays null until then, which attachLabel checks
	 * before dismissing.
	 */
	private PopupHelper popupWindow;
	/** popuLable视图 */
	Button sureButton;
	EditText labelEdit;
	/** server返回的用户信息 */
	PatientDeaitl verifyDetail;
	
	/**
	 * Set to "ignore" or "confirm" by the bottom buttons just before submitVerification, and sent
	 * only for patients flagged as new.
	 */
	String verifyType;
	
	/**
	 * 作用：添加的标签view
	 * 
	 * @param labelView
	 *            待添加的view
	 * @param labelId
	 *            添加view的位置，最多5个
	 * @param str
	 *            当前view的显示名
	 */
	private void attachLabel(MyPatientLableView labelView, int labelId, String str) {
		/** 删除过前面的标签时,按个数选的view可能还在群组中:改用一个未添加的view */
		for (MyPatientLableView free : new MyPatientLableView[] {labelView1, labelView2, labelView3, labelView4, labelView5}) {
			// Walks the five slots in order and moves to the current slot whenever the chosen view
			// already has a parent, so a view still in the group is not added twice. Example: if
			// the first of two labels was deleted, count is 1 and labelView2 is still attached, so
			// the detached labelView1 is used instead. The view is then inserted at index labelId,
			// after the existing labels.
			labelView = labelView.getParent() == null ? labelView : free;
		}
		labelView.setName(str);
		/** 给自定义view设置唯一一个addImageView控件 */
		labelView.setMyAddLableImg(addLabelImage);
		/** 添加view时将其放到addImageView的前面 */
		labelGroup.addView(labelView, labelId);
		/** 设置改变的group,在删除view时使用 */
		labelView.setMyGroup(labelGroup);
		/** 点击编辑的文本显示删除图片 */
		labelView.showDeleteImg();

		// Dismisses only a popup that has been opened; tags loaded at start-up reach here with
		// popupWindow still null.
		if (popupWindow != null) {// 关闭弹出框
			popupWindow.dismiss();
		}
		/** 只允许最多添加五个,添加完隐藏添加按钮 */
		if (labelId == 4) {
			// labelId 4 is the fifth slot, so no more labels can be added until one is removed and
			// the group's listener reacts.
			addLabelImage.setVisibility(View.GONE);
		}
	}

	/**
	 * 添加标记
	 * */
	private void addLabel(String str) {
		
		/** 判断添加的输入内容是否是空字符串 */
		if (str == null || str.equals("")) {
			ToastUtils.showToast(appContext, "输入内容不能为空!");
			
		} else if (str.length() > 15) {// 标签长度超过15个字处理
			// String.length() above 15 is refused; a 16-character label only produces this toast.
			ToastUtils.showToast(appContext, "标签长度不能超过15个字");
		} else 
		{
			// Example: one label attached means two children, so count is 1 and labelView2 is
			// tried at index 1. A count of 5 or more matches no case, and the text is ignored
			// silently.
			int count = labelGroup.getChildCount() - 1;
			/** 最多添加五个view */
			switch (count) {
			case 0:
				attachLabel(labelView1, count, str);
				break;
			case 1:
				attachLabel(labelView2, count, str);
				break;
			case 2:
				attachLabel(labelView3, count, str);
				break;
			case 3:
				attachLabel(labelView4, count, str);
				break;
			case 4:
				attachLabel(labelView5, count, str);
				break;

			}
		}
	}

	/**
	 * Replays the patient's stored tags through addLabel, so each tag is checked like typed input
	 * and only the first five that pass are attached.
	 */
	private void loadTags() {
		String[] tag_name = patient.getTag_name();
		for (int i = 0; i < tag_name.length; i++) {
			addLabel(tag_name[i]);
		}
	}

	/**
	 * Requests this patient's details by GET; the reply is handled by PatientDetailCallback, which
	 * receives the activity.
	 */
	private void fetchConfirmedPatient(){
		RequestParams params = new RequestParams();
		params.put("patient_id",patient.getUser_id());
		if(HttpClient.isNetworkAvailable(appContext)){
			HttpClient.get("http://www.clinic.example/mobile/index.php?r=ApiDoctor/Android/ConsultManage/ConfirmedPatientList",
					params, new PatientDetailCallback(this));
		}else{
			ToastUtils.showImageToast(appContext, R.drawable.sy_network);
			// Offline, the loading view is hidden because no reply will arrive to hide it.
			loadingView.setVisibility(View.GONE);
		}
	}

	final void showVerifyDescription() {
		// A null or empty description shows the centered placeholder text; the loading view is
		// hidden in both cases.
		if(!TextUtils.isEmpty(verifyDetail.getVerify_description())){
			descriptionView.setText(verifyDetail.getVerify_description());
		}else{
			descriptionView.setGravity(Gravity.CENTER);
			descriptionView.setText(R.string.patient_no_desc);
		}
		loadingView.setVisibility(View.GONE);
	}

	/**
	 * 函数功能：初始化标签视图以及监听
	 */
	private void initLabelViews() 
	{
		/** 将想要点击的view拿出来 */
		labelView1 = (MyPatientLableView) findViewById(R.id.myPatientLableView1);
		labelView2 = (MyPatientLableView) findViewById(R.id.myPatientLableView2);
		labelView3 = (MyPatientLableView) findViewById(R.id.myPatientLableView3);
		labelView4 = (MyPatientLableView) findViewById(R.id.myPatientLableView4);
		labelView5 = (MyPatientLableView) findViewById(R.id.myPatientLableView5);

		// Detaching all five slots leaves the group with only its non-label child, so the first
		// addLabel call sees count 0.
		labelGroup = (MyViewGroup) findViewById(R.id.myViewGroup1);

		/** 将自定义view从群组中移除 */
		labelGroup.removeView(labelView1);
		labelGroup.removeView(labelView2);
		labelGroup.removeView(labelView3);
		labelGroup.removeView(labelView4);
		labelGroup.removeView(labelView5);
		/** 添加监听 */
		watchLabelRows();
	}

	/**
	 * 函数功能；添加标签点击事件
	 */
	private void showAddLabelPopup() 
	{
		/** 弹出PopuWindow添加标签 */
		inflater = LayoutInflater.from(this);
		/** PopupWindow视图 */
		View view = inflater.inflate(R.layout.popupwindow_add_lable, null);
		// Anchored on the add image and stored in the field so the close button and attachLabel
		// can dismiss it.
		popupWindow = new PopupHelper(view, addLabelImage);
		popupWindow.setSize(PopupSize.ALL_FILL_PARENT);

		Button closeButton = (Button) view.findViewById(R.id.popu_patient_lable_close_btn);
		// The activity is the listener, so the close and confirm clicks reach handleClick by id.
		closeButton.setOnClickListener(this);
		sureButton = (Button) view.findViewById(R.id.popu_patient_lable_sure_btn);
		sureButton.setOnClickListener(this);

		labelEdit = (EditText) view.findViewById(R.id.popu_patient_lable_edit);
		/** 监听edittext输入框 */
		labelEdit.addTextChangedListener(labelTextWatcher);
		/** 强制弹出输入键盘 */
		showKeyboardDelayed();

		// The keyboard task posted just before runs 200 ms later, after this call has shown the
		// popup.
		popupWindow.showAt(PopupLocation.PARENT_BOTTOM);
	}

	private void showKeyboardDelayed() {
		// Posted on the add image's queue; the task gets the activity and runs after the 200 ms
		// delay.
		addLabelImage.postDelayed(new PatientTwoDimShowKeyboardTask(this), 200);
	}

	/** 将所有标签名转换为json字符串传给后台 */
	private String getTagNamesJson() {
		// Reads the first count children, which are the labels inserted ahead of the trailing
		// child. Example: two labels produce a JSON array of two names.
		int count = labelGroup.getChildCount() - 1;
		String[] tag_names = new String[count];
		for (int i = 0; i < count; i++) {
			MyPatientLableView child = (MyPatientLableView) labelGroup.getChildAt(i);
			tag_names[i] = child.getName();
		}
		return JSON.toJSONString(tag_names);
	}

	private void submitVerification() {
		RequestParams params = new RequestParams();
		params.put("patient_id", patient.getUser_id());
		String url = null;
		// New patients send type and use the AffirmPatient endpoint; others use AddPatientTag with
		// no type. tag_name is sent in both cases.
		if(patient.isVerify_is_new()){
				params.put("type", verifyType);
				url = "http://www.clinic.example/mobile/index.php?r=ApiDoctor/Android/ConsultManage/AffirmPatient";
		}else{
			url = "http://www.clinic.example/mobile/index.php?r=ApiDoctor/Android/ConsultManage/AddPatientTag";
		}
		
		params.put("tag_name", getTagNamesJson());
		if(HttpClient.isNetworkAvailable(appContext)){
			// One callback handles replies from both endpoints.
			HttpClient.post(url, params, new PatientDetailQrCallback(this));
		}else{
			// Offline, nothing is sent and only the network image toast appears.
			ToastUtils.showImageToast(appContext, R.drawable.sy_network);
		}
	}
	
	private void openAddCaseActivity() {
		// Only id, name, age and sex are copied into the new Case passed as the "case" extra.
		Case instance = new Case();
		instance.setUser_id(patient.getUser_id());
		instance.setUser_name(patient.getUser_name());
		instance.setUser_age(patient.getUser_age());
		instance.setUser_sex(patient.getUser_sex());

		Intent intent = new Intent();
		intent.setClass(this, AddCaseActivity.class);
		Bundle bundle = new Bundle();
		bundle.putSerializable("case", instance);
		intent.putExtras(bundle);
		startActivity(intent);
	}

	@Override
	protected void initLayout() {
		setContentView(R.layout.activity_patient_verification_detail);
	}

	@Override
	protected void handleClick(View v) {
		switch (v.getId()) {
		case R.id.topbar_left_btn:
			finish();
			break;
		case R.id.topbar_right_btn:// 保存标签
			submitVerification();
			break;
		case R.id.inclde_add_my_lable_img:// 点击弹出添加标签窗口
			showAddLabelPopup();
			break;
		case R.id.popu_patient_lable_close_btn:// 点击popuwindow视图关闭popuwindow
			popupWindow.dismiss();
			break;
		case R.id.popu_patient_lable_sure_btn:// 标签录入框
			addLabel(labelEdit.getText().toString());
			break;
		case R.id.patient_detail_by_phone_record:
			Intent it = new Intent(this, PatientTabHostActivity.class );
			Bundle bundle = new Bundle();
			bundle.putSerializable("patient", patient);
			it.putExtras(bundle);
			startActivity(it);
			break;
		case R.id.new_patient_two_code_add_case_btn:
			openAddCaseActivity();
			break;
		case R.id.new_patient_two_code_ingnore:
			// The type is stored before the call because submitVerification reads it from the
			// field.
			verifyType = "ignore";
			submitVerification();
			break;
		case R.id.new_patient_two_code_agree:
			verifyType = "confirm";
			submitVerification();
			break;
		}
	}

	@Override
	protected void findViews() {
		// Topbar and loading fields come from BaseActivity; the rest are this screen's views, and
		// initData uses them afterwards.
		leftButton = (Button) findViewById(R.id.topbar_left_btn);
		rightButton = (Button) findViewById(R.id.topbar_right_btn);
		titleText = (TextView) findViewById(R.id.topbar_title);
		rightProgress = (ProgressBar) findViewById(R.id.topbar_right_progress);
		leftProgress = (ProgressBar) findViewById(R.id.topbar_left_progress);
		
		addLabelImage = (ImageView) findViewById(R.id.inclde_add_my_lable_img);
		recordButton = (Button) findViewById(R.id.patient_detail_by_phone_record);
		addCaseButton = (Button) findViewById(R.id.new_patient_two_code_add_case_btn);
		
		nameView = (TextView) findViewById(R.id.new_patient_two_code_name);
		descriptionView = (TextView) findViewById(R.id.new_patient_two_code_description);
		ignoreButton = (Button) findViewById(R.id.new_patient_two_code_ingnore);
		agreeButton = (Button) findViewById(R.id.new_patient_two_code_agree);
		bottomView = findViewById(R.id.new_patient_bottom_view);
		includeView = findViewById(R.id.new_patient_two_code_include);
		
		loadingView = findViewById(R.id.loading_ui);
		loadingText = (TextView) findViewById(R.id.include_loading_text);
		loadingProgress = (ProgressBar) findViewById(R.id.include_loading_progress);
	}

	@Override
	protected void setListeners() {
		leftButton.setOnClickListener(this);
		rightButton.setOnClickListener(this);
		addLabelImage.setOnClickListener(this);
		ignoreButton.setOnClickListener(this);
		recordButton.setOnClickListener(this);
		agreeButton.setOnClickListener(this);
		addCaseButton.setOnClickListener(this);
		
	}

	@Override
	protected void initData() {
		titleText.setText(R.string.patient_detail);
		leftButton.setVisibility(View.VISIBLE);
		// The save button starts hidden and is shown only for patients not flagged as new, so new
		// patients are submitted through ignore or agree instead.
		rightButton.setVisibility(View.GONE);
		addLabelImage.setVisibility(View.VISIBLE);
		
		// The intent must carry a Patient under "patient"; missing extras throw here.
		patient = (Patient) getIntent().getExtras().get("patient");
		
		nameView.setText(patient.getUser_name());
		initLabelViews();
		// Called before the new/old branch, so the details request goes out for every patient.
		fetchConfirmedPatient();
		if(patient.isVerify_is_new()){
			// The bottom view, with the ignore and agree buttons found in findViews, is shown only
			// for new patients, and their record button is hidden.
			bottomView.setVisibility(View.VISIBLE);
			recordButton.setVisibility(View.GONE);
		}else{
			rightButton.setVisibility(View.VISIBLE);
			rightButton.setText("保存");
			bottomView.setVisibility(View.GONE);
			recordButton.setVisibility(View.VISIBLE);
			loadTags();
		}
	}

	/**
	 * 作用：监听标签组的变化
	 * */
	public void watchLabelRows() {// 监听删除标签事件
		// The listener receives the activity so it can respond when a label row is removed.
		labelGroup.setListener(new PatientTwoDimRowChangeListener(this));
	}
}
