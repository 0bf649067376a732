/*
 * Shows a patient's name, gender and age from the Patient in the "patient" extra, and lets the
 * user attach up to five text labels and save them. The five label views are detached from the
 * label group at start-up and put back one at a time by addLabel and attachLabel, which pick the
 * slot from the group's current child count. Typed labels from the popup and tags already stored
 * on the patient both go through this path. Saving turns the attached labels back into a JSON
 * array of names and posts it with the patient id. A patient flagged as new instead gets a request
 * that marks its verification info as read, with the loading view shown and the record button and
 * stored tags left out.
 */
package com.norbenex.ui;

import android.content.Intent;
import android.os.Bundle;
import android.text.TextWatcher;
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
import com.norbenex.utils.PopupHelper;
import com.norbenex.utils.PopupLocation;
import com.norbenex.utils.PopupSize;
import com.norbenex.utils.ToastUtils;
import com.norbenex.widgets.MyPatientLableView;
import com.norbenex.widgets.MyViewGroup;

public class PatientDeatilByPhoneActivity extends BaseActivity {

	static final String TAG = PatientDeatilByPhoneActivity.class.getSimpleName();

	private TextView nameView;
	private TextView genderView;
	private TextView ageView;
	private Button addCaseButton;

	/**
	 * Read from the launching intent in initData; its user id is sent with every request and
	 * copied into the add-case screen.
	 */
	private Patient patient;

	private LayoutInflater inflater;

	/**
	 * Holds the attached label views in order, plus one more child that the getChildCount() - 1
	 * arithmetic leaves out of the label count.
	 */
	private MyViewGroup labelGroup;

	/**
	 * Five reusable label slots; they exist in the layout, are detached in initLabelViews and are
	 * re-added only as labels are attached.
	 */
	private MyPatientLableView labelView1;
	private MyPatientLableView labelView2;
	private MyPatientLableView labelView3;
	private MyPatientLableView labelView4;
	private MyPatientLableView labelView5;

	/** 添加标签控件 */
	private PopupHelper popupWindow;
	/**
	 * Anchor for the add popup and the view the keyboard task is posted on; it is hidden once the
	 * fifth label is attached.
	 */
	private ImageView addLabelImage;

	/** popuLable视图 */
	Button sureButton;
	EditText labelEdit;

	private Button recordButton;
	
	View includeView;

	/** 监听edittext输入的文字 */
	private TextWatcher labelTextWatcher = new PatientPhoneTextWatcher(this);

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
			// Walks the five slots in order and switches to the current slot whenever the chosen
			// view already has a parent; a detached choice is kept for the rest of the loop.
			// Example: after the first of two labels was deleted, count is 1, so labelView2 is
			// passed in, but it is still attached, and the first pass swaps in the detached
			// labelView1.
			labelView = labelView.getParent() == null ? labelView : free;
		}
		// The index passed in is the number of labels already attached, so the view is inserted
		// after them and ahead of the group's remaining child.
		labelView.setName(str);
		/** 给自定义view设置唯一一个addImageView控件 */
		labelView.setMyAddLableImg(addLabelImage);
		/** 添加view时将其放到addImageView的前面 */
		labelGroup.addView(labelView, labelId);
		/** 设置改变的group,在删除view时使用 */
		labelView.setMyGroup(labelGroup);
		/** 点击编辑的文本显示删除图片 */
		labelView.showDeleteImg();

		// popupWindow is still null when stored tags are loaded before the popup was ever opened,
		// hence the check.
		if (popupWindow != null) {// 关闭弹出框
			
			popupWindow.dismiss();
		}
		/** 只允许最多添加五个,添加完隐藏添加按钮 */
		if (labelId == 4) {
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
			// The limit counts String.length() units, so a 16-character label is refused here and
			// nothing is attached.
			ToastUtils.showToast(appContext, "标签长度不能超过15个字");
		} else {
			// Example: with two labels attached the group has three children, so count is 2 and
			// labelView3 goes in at index 2. With five attached, count is 5, no case matches, and
			// the text is dropped without a message.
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
	 * Replays each stored tag through addLabel, so empty or over-long tags are skipped with a
	 * toast and tags past the fifth are dropped; initLabelViews must have run first.
	 */
	private void loadTags() {
		String[] tag_name = patient.getTag_name();
		for (int i = 0; i < tag_name.length; i++) {
			addLabel(tag_name[i]);
		}
	}

	/**
	 * 函数功能：初始化标签视图以及监听
	 */
	private void initLabelViews() {
		/** 将想要点击的view拿出来 */
		labelView1 = (MyPatientLableView) findViewById(R.id.myPatientLableView1);
		labelView2 = (MyPatientLableView) findViewById(R.id.myPatientLableView2);
		labelView3 = (MyPatientLableView) findViewById(R.id.myPatientLableView3);
		labelView4 = (MyPatientLableView) findViewById(R.id.myPatientLableView4);
		labelView5 = (MyPatientLableView) findViewById(R.id.myPatientLableView5);

		// Detaching the five slots right after lookup leaves only the non-label child in the
		// group, which is what the child-count arithmetic in addLabel and getTagNamesJson assumes.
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
	private void showAddLabelPopup() {

		/** 弹出PopuWindow添加标签 */
		inflater = LayoutInflater.from(this);
		/** PopupWindow视图 */
		View view = inflater.inflate(R.layout.popupwindow_add_lable, null);
		// A new helper is built on each open and kept in popupWindow, which attachLabel and the
		// close button dismiss later.
		popupWindow = new PopupHelper(view, addLabelImage);
		popupWindow.setSize(PopupSize.ALL_FILL_PARENT);

		Button closeButton = (Button) view.findViewById(R.id.popu_patient_lable_close_btn);
		// The popup's buttons use the activity as their listener, so their clicks reach
		// handleClick by view id.
		closeButton.setOnClickListener(this);
		sureButton = (Button) view.findViewById(R.id.popu_patient_lable_sure_btn);
		sureButton.setOnClickListener(this);

		labelEdit = (EditText) view.findViewById(R.id.popu_patient_lable_edit);
		/** 获取焦点 */
		labelEdit.setFocusable(true);
		labelEdit.requestFocus();
		/** 监听edittext输入框 */
		labelEdit.addTextChangedListener(labelTextWatcher);
		
		/** 强制弹出输入键盘 */
		showKeyboardDelayed();

		// The keyboard task posted above runs 200 ms later, after this call has shown the popup.
		popupWindow.showAt(PopupLocation.PARENT_BOTTOM);
	}

	private void showKeyboardDelayed() {
		// The task gets the activity and runs on the add image's message queue after the delay.
		addLabelImage.postDelayed(new PatientPhoneShowKeyboardTask(this), 200);
	}

	/**
	 * 将所有标签名转换为json字符串传给后台 
	 * */ 
	private String getTagNamesJson() {
		// Reads the names of the first count children, which skips the trailing non-label child.
		// Example: three labels give a group of four children and a JSON array of three names.
		int count = labelGroup.getChildCount() - 1;
		String[] tag_names = new String[count];
		for (int i = 0; i < count; i++) {
			MyPatientLableView child = (MyPatientLableView) labelGroup.getChildAt(i);
			tag_names[i] = child.getName();
		}
		return JSON.toJSONString(tag_names);
	}

	private void submitTags() {
		// Sends the patient id and the tag names as a JSON string; the reply goes to
		// PatientPhoneSaveCallback.
		RequestParams params = new RequestParams();
		params.put("patient_id",patient.getUser_id());
		params.put("tag_name", getTagNamesJson());
		if(HttpClient.isNetworkAvailable(appContext)){
			HttpClient.post("http://www.clinic.example/mobile/index.php?r=ApiDoctor/Android/ConsultManage/AddPatientTag",
					params, new PatientPhoneSaveCallback(this));
		}else{
			// When offline, only the network image toast is shown and nothing is sent.
			ToastUtils.showImageToast(appContext, R.drawable.sy_network);
		}
	}

	private void markVerifyInfoRead() {
		RequestParams params = new RequestParams();
		params.put("patient_id",patient.getUser_id());
		if(HttpClient.isNetworkAvailable(appContext)){
			// Uses GET, unlike the tag save; the reply goes to PatientPhoneStatusCallback.
			HttpClient.get("http://www.clinic.example/mobile/index.php?r=ApiDoctor/Android/ConsultManage/SetVerifyInfoReaded",
					params , new PatientPhoneStatusCallback(this));
		}else{
			ToastUtils.showImageToast(appContext, R.drawable.sy_network);
			// initData showed the loading view before calling here, so it is hidden when no
			// request is made.
			loadingView.setVisibility(View.GONE);
		}
	}
	
	private void openAddCaseActivity() {
		// Copies only id, name, age and sex into a fresh Case and passes it as the serializable
		// "case" extra.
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
		setContentView(R.layout.activity_patient_code_detail);
	}

	@Override
	protected void handleClick(View v) {
		switch (v.getId()) {
		case R.id.topbar_left_btn:
			finish();
			break;
		case R.id.topbar_right_btn:
			submitTags();
			break;
		case R.id.inclde_add_my_lable_img:// 点击弹出添加标签窗口
			showAddLabelPopup();
			break;
		case R.id.popu_patient_lable_close_btn:// 点击popuwindow视图关闭popuwindow
			// popupWindow is set whenever this button can be clicked, because the button lives
			// only inside the popup view.
			popupWindow.dismiss();
			break;
		case R.id.popu_patient_lable_sure_btn:// 标签录入框
			addLabel(labelEdit.getText().toString());
			break;
		case R.id.patient_detail_by_phone_record:
			// Opens the tab host screen with the whole patient as the "patient" extra.
			Intent it = new Intent(this, PatientTabHostActivity.class );
			Bundle bundle = new Bundle();
			bundle.putSerializable("patient", patient);
			it.putExtras(bundle);
			startActivity(it);
			break;
		case R.id.new_patient_detail_by_phone_add_case_btn:
			openAddCaseActivity();
			break;	
		}
	}

	@Override
	protected void findViews() {
		// The topbar and loading fields are not declared here, so they come from BaseActivity;
		// initData and the requests use them after this lookup.
		leftButton = (Button) findViewById(R.id.topbar_left_btn);
		rightButton = (Button) findViewById(R.id.topbar_right_btn);
		titleText = (TextView) findViewById(R.id.topbar_title);
		rightProgress = (ProgressBar) findViewById(R.id.topbar_right_progress);
		leftProgress = (ProgressBar) findViewById(R.id.topbar_left_progress);
		
		nameView = (TextView) findViewById(R.id.new_patient_detail_by_phone_name);
		genderView = (TextView) findViewById(R.id.new_patient_detail_by_phone_gender);
		ageView = (TextView) findViewById(R.id.new_patient_detail_by_phone_age);
		addLabelImage = (ImageView) findViewById(R.id.inclde_add_my_lable_img);

		recordButton = (Button) findViewById(R.id.patient_detail_by_phone_record);
		addCaseButton = (Button) findViewById(R.id.new_patient_detail_by_phone_add_case_btn);
		includeView = findViewById(R.id.new_patient_detail_by_phone_include);
		
		loadingView = findViewById(R.id.loading_ui);
		loadingText = (TextView) findViewById(R.id.include_loading_text);
		loadingProgress = (ProgressBar) findViewById(R.id.include_loading_progress);
	}

	@Override
	protected void setListeners() {
		addLabelImage.setOnClickListener(this);
		leftButton.setOnClickListener(this);
		recordButton.setOnClickListener(this);
		rightButton.setOnClickListener(this);
		addCaseButton.setOnClickListener(this);
	}

	@Override
	protected void initData() {
		// Relies on findViews having already filled the view fields.
		titleText.setText(R.string.patient_detail);
		leftButton.setVisibility(View.VISIBLE);
		rightButton.setVisibility(View.VISIBLE);
		rightButton.setText("保存");
		
		addLabelImage.setVisibility(View.VISIBLE);

		// The launching intent must carry extras with a Patient under "patient"; otherwise this
		// line throws.
		patient = (Patient) getIntent().getExtras().get("patient");
		
		nameView.setText(patient.getUser_name());
		ageView.setText(patient.getUser_age());
		genderView.setText(patient.getUser_sex());
		
		// Runs before loadTags so the slots are detached and the label count starts at zero.
		initLabelViews();
		
		// A new patient gets the mark-read request with the loading view up, and its stored tags
		// are not shown. Other patients get the record button and their tags.
		if(patient.isVerify_is_new()){
			loadingView.setVisibility(View.VISIBLE);
			markVerifyInfoRead();
			recordButton.setVisibility(View.GONE);
		}else{
			loadingView.setVisibility(View.GONE);
			recordButton.setVisibility(View.VISIBLE);
			loadTags();
		}
	}

	/**
	 * 作用：监听标签组的变化
	 * */
	public void watchLabelRows() {// 监听删除标签事件
		// The listener receives the activity, so it can react when the group's rows change, such
		// as a label being deleted.
		labelGroup.setListener(new PatientPhoneRowChangeListener(this));
	}
}
