/*
 * Runs the screen for creating or editing a patient case: name, sex, age, department, description,
 * tags, and photo or voice attachments. Sex and department are chosen from wheel popups. Tags,
 * photos and recordings are handled by child activities, identified by request codes 1 to 6. Their
 * results come back through onActivityResult, and attachments are merged into the list by
 * addAttachment. The requestParams object is shared state: attachment files are added to it as
 * attachments arrive, and the form fields are added at save time before the POST. When offline, an
 * edited case is instead appended to JSON queues in preferences. When the launching intent carries
 * a "case", the form is filled from that intent, then from cached JSON, then from a server fetch;
 * otherwise a blank form starts tracking edits at once.
 */
package com.norbenex.ui;

import android.app.AlertDialog;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.database.Cursor;
import android.graphics.BitmapFactory;
import android.net.Uri;
import android.os.Bundle;
import android.provider.MediaStore;
import android.text.Editable;
import android.text.TextUtils;
import android.text.TextWatcher;
import android.view.KeyEvent;
import android.view.LayoutInflater;
import android.view.View;
import android.view.inputmethod.InputMethodManager;
import android.widget.AdapterView;
import android.widget.Button;
import android.widget.EditText;
import android.widget.LinearLayout;
import android.widget.ScrollView;
import android.widget.TextView;

import com.alibaba.fastjson.JSON;
import com.norbenex.R;
import com.norbenex.adapter.ArrayWheelAdapter;
import com.norbenex.adapter.CaseAttachmentAdapter;
import com.norbenex.adapter.DepartChildWheelAdapter;
import com.norbenex.adapter.DepartWheelAdapter;
import com.norbenex.http.HttpClient;
import com.norbenex.http.RequestParams;
import com.norbenex.entity.Case;
import com.norbenex.entity.CaseAttachment;
import com.norbenex.entity.Deaprt;
import com.norbenex.entity.DepartChild;
import com.norbenex.utils.BitmapFileUtils;
import com.norbenex.utils.ImageFileNameGenerator;
import com.norbenex.utils.LoadingDialogUtils;
import com.norbenex.utils.LogUtils;
import com.norbenex.utils.PopupHelper;
import com.norbenex.utils.PopupLocation;
import com.norbenex.utils.PopupSize;
import com.norbenex.utils.PrefsHelper;
import com.norbenex.utils.StorageUtils;
import com.norbenex.utils.ToastUtils;
import com.norbenex.widgets.AutoResizingListView;
import com.norbenex.widgets.FlowLayout;
import com.norbenex.widgets.MyLable;
import com.norbenex.widgets.WheelView;

import java.io.File;
import java.io.FileNotFoundException;
import java.io.IOException;
import java.util.ArrayList;
import java.util.List;
import java.util.Random;

/**
 * Builds on BaseActivity, which supplies leftButton, rightButton, titleText, appContext,
 * screenWidth and screenHeight, and the lifecycle hooks overridden below.
 */
public class AddCaseActivity extends BaseActivity {
	
	private Button photoBtn ;
	private Button voiceBtn ;
	private EditText nameEdit ;
	private EditText ageEdit ;
	private EditText descriptionEdit ;
	/*填写病历所需要的数据*/
	private ArrayList<String> tags;
	/**
	 * Both IDs stay empty for a new case and are set only by loadCaseFromIntent in edit mode;
	 * saveCase sends them whatever they hold.
	 */
	private String caseId = "";
	private String userId = "";
	/**
	 * Holds the sex as an index into sexOptions, "0" for 女 and "1" for 男, and fillCaseForm uses it
	 * directly as that array index.
	 */
	String userSex ;
	String departmentId ;
	/**
	 * The order of this array must match the userSex codes, because index 0 is 女 and index 1 is 男.
	 */
	String [] sexOptions = {"女","男"} ;
	private String sexText ;
	private String userName ;
	private String departmentName ;
	private String intro ;
	private String age ;
	
	/*上传所需要的数据*/
	private File picFile ;
	/**
	 * Set by captureImage or pickImageFromGallery before the external app opens, and read again in
	 * onActivityResult, so the local file name, server URLs and upload key all derive from the
	 * same value.
	 */
	private String picName ;
	
	private LayoutInflater inflater ;
	
	/*病历附件数据源*/
	List<CaseAttachment> attachments ;
	/**
	 * Created lazily by addAttachment or fillCaseForm over the attachments list; any later change
	 * to that list must be followed by notifyDataSetChanged.
	 */
	CaseAttachmentAdapter attachmentAdapter ;
	
	/*病历信息上传所需的参数文件*/
	RequestParams requestParams ;
	/*加载详情后设置给form的病历*/
	Case caseBean ;
	/**
	 * Rebuilt from scratch on each cacheCaseLocally call, so it holds only the case being cached.
	 */
	private List<Case> uploadCases ;
	/**
	 * Holds only the attachments whose files were put into requestParams; deleting one removes it
	 * from here and from the params, and offline caching persists this list.
	 */
	private List<CaseAttachment> uploadAttachments ;
	
	ScrollView scrollView ;
	View bottomLayout ;
	/**
	 * Shared by the sex and department pickers and holds whichever popup was opened last.
	 */
	PopupHelper popupHelper ;
	
	private TextView tipsText ;
	private LinearLayout tipsGroup ;
	private FlowLayout tipsFlow ;
	
	ImageFileNameGenerator nameGenerator ;
	
	private InputMethodManager inputMethodManager ;
	/**
	 * Holds the camera/gallery/cancel menu, which handleClick dismisses after any of its three
	 * entries is tapped.
	 */
	private PopupHelper picPopup ;
	
	@Override
	protected void initLayout() {
		setContentView(R.layout.activity_add_case);
	}
	
	/**
	 * Both top-bar buttons are shown and the right one becomes the save button that handleClick
	 * routes to saveCase.
	 */
	private void initComponents(){
		leftButton.setVisibility(View.VISIBLE);
		rightButton.setVisibility(View.VISIBLE);
		rightButton.setText(R.string.save);
		titleText.setText(R.string.add_case);
	}

	@Override
	protected void findViews() {
		leftButton = (Button) findViewById(R.id.topbar_left_btn) ;
		rightButton = (Button) findViewById(R.id.topbar_right_btn) ;
		titleText = (TextView) findViewById(R.id.topbar_title) ;
		nameEdit = (EditText) findViewById(R.id.add_case_name_edt) ;
		sexEdit = (EditText) findViewById(R.id.add_case_sex_edt) ;
		ageEdit = (EditText) findViewById(R.id.add_case_age_edt) ;
		departmentEdit = (EditText) findViewById(R.id.add_case_department_edt) ;
		descriptionEdit = (EditText) findViewById(R.id.add_case_description_edt) ;
		tipsText = (TextView) findViewById(R.id.add_case_tips_text) ;
		tipsGroup = (LinearLayout) findViewById(R.id.add_case_tips_group) ;
		tipsFlow = (FlowLayout) findViewById(R.id.add_case_tips) ;
		photoBtn = (Button) findViewById(R.id.add_case_photo_btn) ;
		voiceBtn = (Button) findViewById(R.id.add_case_voice_btn) ;
		scrollView = (ScrollView) findViewById(R.id.add_case_scollview) ;
		bottomLayout = findViewById(R.id.add_case_bottom_layout) ;
		
		// Used by both pickers to hide the soft keyboard before a wheel popup covers the bottom of
		// the screen.
		inputMethodManager = (InputMethodManager) getSystemService(Context.INPUT_METHOD_SERVICE);
		attachmentList = (AutoResizingListView) findViewById(R.id.add_case_attachment_list);
	}

	@Override
	protected void setListeners() {
		leftButton.setOnClickListener(this);
		rightButton.setOnClickListener(this);
		sexEdit.setOnClickListener(this) ;
		departmentEdit.setOnClickListener(this);
		photoBtn.setOnClickListener(this);
		voiceBtn.setOnClickListener(this);
		// Attachment taps and long presses are handled by separate listener classes that receive
		// this activity.
		attachmentList.setOnItemClickListener(new AttachmentClickListener(this));
		attachmentList.setOnItemLongClickListener(new AddCaseLongClickListener(this));
		tipsGroup.setOnClickListener(this);
	}

	@Override
	protected void initData() {
		// requestParams is created once for the screen's lifetime and must exist before
		// addAttachment or saveCase run. fetchDepartments is asynchronous, so departs can still be
		// null when the user taps the department field.
		initComponents() ;
		fetchDepartments();
		requestParams = new RequestParams();
		nameGenerator = ImageFileNameGenerator.getInstance();
		loadCaseFromIntent();
	}

	@Override
	protected void handleClick(View view) {
		Intent intent = null ;
		Bundle bundle = null ;
		switch (view.getId()) {
		case R.id.add_case_sex_edt:
			showSexPicker() ;
			break;
		case R.id.add_case_department_edt :
			// The picker reads departs directly, so it only opens when the department list has
			// been loaded and the network is up.
			if (HttpClient.isNetworkAvailable(appContext) && departs != null){
				showDepartmentPicker();
			}else{
				ToastUtils.showToast(appContext, "抱歉，暂时不支持离线操作科室！");
			}
			break;
		// Passes the current tags so the tag editor starts from them; its result returns with
		// request code 6.
		case R.id.add_case_tips_group:   //需要吧以前已经有的填写到添加标签中
			intent = new Intent(this, AddCaseTips.class);
			bundle = new Bundle();
			bundle.putStringArrayList("tips",tags);
			intent.putExtras(bundle);
			startActivityForResult(intent, 6);
			break;
		case R.id.add_case_photo_btn :
			showPhotoPicker();
			break;
		// Request code 3: the recorder's result is forwarded to the voice editor in
		// onActivityResult.
		case R.id.add_case_voice_btn :
			intent = new Intent(this, AddCaseRecordActivity.class) ;
			startActivityForResult(intent, 3);
			break;
		// These three IDs belong to the menu built in showPhotoPicker, which registers this
		// activity as their click listener.
		case R.id.chatWithDoc_tv_camera:  
			captureImage() ;
            picPopup.dismiss(); 
            break;  
        case R.id.chatWithDoc_tv_gallery:  
        	pickImageFromGallery() ;
            picPopup.dismiss(); 
            break;  
        case R.id.chatWithDoc_tv_cancel:  
        	picPopup.dismiss(); 
            break;
		// Asks for confirmation only when edited is set; otherwise the screen closes at once, just
		// as the back key does in onKeyDown.
		case R.id.topbar_left_btn:
			if(edited){
				LoadingDialogUtils.showConfirmDialog(this, "您的病例信息还没有保存,是否放弃保存？");
			}else{
				finish();
			}
			break;
		case R.id.topbar_right_btn :
			saveCase();
			break;
		default:
			break;
		}
	}
	
	/**
	 * Ignores taps past the end of attachments. Audio items open the voice editor (code 5) and
	 * every other type opens the photo editor (code 4), passing the item and its position.
	 */
	private AdapterView.OnItemClickListener itemClickListener = new AdapterView.OnItemClickListener() {

		@Override
		public void onItemClick(AdapterView<?> parent, View v, int position, long id) {
			if(position < attachments.size()){
				CaseAttachment attachment = (CaseAttachment)
						attachmentAdapter.getItem(position);
				if (attachment != null) {
					Intent intent = null ;
					Bundle bundle = null ;
					if (attachment.getType() == CaseAttachment.TYPE_AUDIO) {
						intent = new Intent(AddCaseActivity.this, AddCaseVoiceActivity.class);
						bundle = new Bundle();
						bundle.putSerializable("case_attachment", attachment);
						bundle.putInt("position", position);
						intent.putExtras(bundle);
						startActivityForResult(intent, 5);
					} else {
						intent = new Intent(AddCaseActivity.this, AddCasePhotoActivity.class);
						bundle = new Bundle() ;
						bundle.putSerializable("case_attachment" , attachment);
						bundle.putInt("position", position);
						intent.putExtras(bundle);
						startActivityForResult(intent, 4);
					}
				}
			}
		}
	};
	
	private AdapterView.OnItemLongClickListener itemLongClickListener = new AdapterView.OnItemLongClickListener() {

		@Override
		public boolean onItemLongClick(AdapterView<?> parent, View view,
				final int position, long id) {
			new AlertDialog.Builder(AddCaseActivity.this)  
			.setTitle("是否删除该" + (position == 0 ? "照片" : "语音"))
			.setNegativeButton("取消",  new DialogInterface.OnClickListener() {  
				@Override  
				public void onClick(DialogInterface dialog,  
						int whichButton) {  
					dialog.cancel() ; 
				}  
     		})
			.setPositiveButton("删除",    
         		new DialogInterface.OnClickListener()  
         		{  
         			public void onClick(DialogInterface dialog, int whichButton){  
         				// Removes the file part keyed by the attachment's filename, both for
         				// pending uploads and for items with a big picture URL. This keeps a
         				// deleted attachment from being posted with the case.
         				CaseAttachment attachment = (CaseAttachment)attachmentAdapter.getItem(position) ;
         				if(attachment != null){
         					// 如果该attachment是上传文件，需要删除
         					if(uploadAttachments != null
         							&& uploadAttachments.contains(attachment)){
         						uploadAttachments.remove(attachment) ; 
         						requestParams.remove(attachment.getFilename());
         						LogUtils.debug(TAG, "删除上传对象和文件");
         					}else if(!TextUtils.isEmpty(attachment.getBig_pic_url())){  
         						requestParams.remove(attachment.getFilename());
         					}
         					
         					// delete
         					attachments.remove(position) ;
         					attachmentAdapter.notifyDataSetChanged() ;
         				}
         			}  
         		})  
         		.show();
			return true ;
		}
		
	};
	
	/**
	 * Clears focus from the text fields and hides the keyboard so the wheel popup is not covered,
	 * then highlights the sex field as the active input.
	 */
	private void showSexPicker() {
		// 点击时首先清除其它edittext的焦点选择
		nameEdit.clearFocus();
		ageEdit.clearFocus();
		
		sexEdit.setBackgroundResource(R.drawable.tjbl_inputbox_click);
		inputMethodManager.hideSoftInputFromWindow(sexEdit.getWindowToken(), 0) ;
		View popWindow = LayoutInflater.from(this).inflate(R.layout.popupwindow_title, null);
		WheelView sexWheel = (WheelView) popWindow.findViewById(R.id.popu_wheel_01);
		sexWheel.setVisibleItems(5);
		// The wheel's entries come straight from sexOptions, so the selected index lines up with
		// the userSex codes.
		sexWheel.setAdapter(new ArrayWheelAdapter<String>(sexOptions,80));
		popupHelper = new PopupHelper(popWindow, sexEdit);
		popupHelper.setSize(PopupSize.WIDTH_FILL_PARENT);
		popupHelper.showAt(PopupLocation.PARENT_BOTTOM_300);
		
		Button completeBtn = (Button) popWindow.findViewById(R.id.popu_wheel_complete_btn);
		// The confirm listener gets the wheel so it can read the selected item when the popup
		// closes.
		completeBtn.setOnClickListener(new AddCaseWheelConfirmListener(this, sexWheel));
		Button cancleBtn = (Button) popWindow.findViewById(R.id.popu_wheel_cancle_btn);
		cancleBtn.setOnClickListener(new AddCaseWheelCancelListener(this));
	}
	
	List<Deaprt> departs ;
	List<DepartChild> departChildren ;
	private AutoResizingListView attachmentList;
	
	/**
	 * Only starts the request; departs is not assigned anywhere in this class, so it stays null
	 * here, and handleClick checks for that before opening the picker.
	 */
	private void fetchDepartments(){
		RequestParams params = new RequestParams() ;
		if(HttpClient.isNetworkAvailable(appContext)){
			HttpClient.get("http://www.caseclinic.example/mobile/index.php?r=ApiDoctor/Android/ConsultManage/GetAllDepartments",
					params , new DepartmentLoadCallback(this));
		} else {
			ToastUtils.showImageToast(appContext, R.drawable.sy_network);
		}
	}
	
	/**
	 * Builds a two-wheel popup: departments on the first wheel, and the children of the selected
	 * department on the second.
	 */
	private void showDepartmentPicker(){
		// 点击时首先清除其它edittext的焦点选择
		nameEdit.clearFocus();
		ageEdit.clearFocus();
		
		departmentEdit.setBackgroundResource(R.drawable.tjbl_inputbox_click);
		inputMethodManager.hideSoftInputFromWindow(departmentEdit.getWindowToken(), 0) ;
		View popWindow = LayoutInflater.from(this).inflate(R.layout.popupwindow_depart, null);
		
		WheelView departWheel = (WheelView) popWindow.findViewById(R.id.popu_wheel_01);
		departWheel.setVisibleItems(5);
		departWheel.setAdapter(new DepartWheelAdapter(departs));
		
		WheelView childWheel = (WheelView) popWindow.findViewById(R.id.popu_wheel_02);
		childWheel.setVisibleItems(5);
		// departs.get(0) requires a non-empty list. The child wheel and departChildren start out
		// showing the first department's children.
		departChildren = departs.get(0).getChildren();
		childWheel.setAdapter(new DepartChildWheelAdapter(departs.get(0).getChildren()));
		childWheel.setCurrentItem(0);
		
		// The changing listener is given the child wheel so the second column can follow the
		// department chosen on the first.
		departWheel.addChangingListener(new DepartmentWheelListener(this, childWheel));
		
		popupHelper = new PopupHelper(popWindow, departmentEdit);
		popupHelper.setSize(PopupSize.WIDTH_FILL_PARENT);
		popupHelper.showAt(PopupLocation.PARENT_BOTTOM_300);
		
		Button completeBtn = (Button) popWindow.findViewById(R.id.popu_wheel_complete_btn);
		completeBtn.setOnClickListener(new DepartmentConfirmListener(this, childWheel, departWheel));
		Button cancleBtn = (Button) popWindow.findViewById(R.id.popu_wheel_cancle_btn);
		cancleBtn.setOnClickListener(new AddCaseClickListener(this));
	}
	
	
	/**
	 * The popup is anchored to leftButton only to supply a window; it is shown at the bottom of
	 * the parent.
	 */
	private void showPhotoPicker(){
		inflater = LayoutInflater.from(this);
		View menuView = inflater.inflate( R.layout.chat_withdoc_pic_way, null);
		picPopup = new PopupHelper(menuView, leftButton);
		picPopup.setSize(PopupSize.WIDTH_FILL_PARENT);
		
		TextView tvCamera = (TextView)menuView.findViewById(R.id.chatWithDoc_tv_camera);  
        TextView tvGallery = (TextView)menuView.findViewById(R.id.chatWithDoc_tv_gallery);  
        TextView tvCancel = (TextView)menuView.findViewById(R.id.chatWithDoc_tv_cancel);  
		tvCamera.setOnClickListener(this);  
        tvGallery.setOnClickListener(this);  
        tvCancel.setOnClickListener(this); 
        picPopup.showAt(PopupLocation.PARENT_BOTTOM);
	}
	
	/**
	 * Photo and voice results pass through an editor activity (codes 4 and 5) before they reach
	 * addAttachment. Any result other than RESULT_CANCELED is processed.
	 */
	@Override
	protected void onActivityResult(int requestCode, int resultCode, final Intent data) {
		super.onActivityResult(requestCode, resultCode, data);
		
		BitmapFactory.Options options = new BitmapFactory.Options() ; 
		options.inSampleSize = 6  ;
		
		Bundle bundle = new Bundle() ;
		Intent intent ;
		CaseAttachment attachment = new CaseAttachment() ;
		
		if (resultCode != RESULT_CANCELED) {
			
			// 拍照
			if (requestCode == 1) {
				// The camera has already written the photo to the file named in captureImage,
				// because both calls build the same name from picName.
				edited = true ;
				picFile = new File(StorageUtils.getRootDir(), nameGenerator.generate(
						"http://www.caseclinic.example/upload/case_pic/" + picName+".jpg"));
				try {
					// Resizes the photo to fit the screen, then writes a thumbnail whose name
					// comes from the "s_" URL. For example, picName "123" gives server paths
					// ending in 123.jpg and s_123.jpg.
					BitmapFileUtils.compressToSize(picFile.getAbsolutePath(),
							 nameGenerator.generate(
						"http://www.caseclinic.example/upload/case_pic/" + picName+".jpg"),screenHeight,screenWidth);
					BitmapFileUtils.compressAndSave(picFile.getAbsolutePath(),
							 nameGenerator.generate(
						"http://www.caseclinic.example/upload/case_pic/" + THUMB_PREFIX + picName+".jpg"));
					
				} catch (IOException e) {
					e.printStackTrace();
				}

				// The filename is picName, and addAttachment later uses it as the requestParams
				// key for the upload file.
				attachment.setUploadFile(picFile);
				attachment.setFilename(picName);
				attachment.setBig_pic_url(
						"http://www.caseclinic.example/upload/case_pic/" + picName+".jpg");
				attachment.setSmall_pic_url(
						"http://www.caseclinic.example/upload/case_pic/" + THUMB_PREFIX + picName+".jpg");
				intent = new Intent(this, AddCasePhotoActivity.class) ;
				bundle.putSerializable("case_attachment", attachment);
				intent.putExtras(bundle);
				startActivityForResult(intent, 4);
			}

			// 选择图片
			if (requestCode == 2) {
				edited = true ;
		         // A file URI yields its path directly. A content URI is resolved through the
		         // MediaStore DATA column of the first row returned.
		         Uri uri = data.getData();
		         String scheme = uri.getScheme();  
		         String srcPath = null ;
		         if(scheme.equalsIgnoreCase("file")){
		        	 srcPath = uri.getPath() ;
		         }else if(scheme.equalsIgnoreCase("content")){
		        	 Cursor cursor = this.getContentResolver().query(uri, null, null, null, null);  
		        	 cursor.moveToFirst();  
		        	 srcPath = cursor.getString(cursor.getColumnIndex(MediaStore.Images.Media.DATA));  
		         }
		         // 原图和缩略图使用的扩展名
		         String extension;
				 // The chosen extension is used for the original and the thumbnail alike, so both
				 // server URLs agree.
				 if(nameGenerator.shouldUseJpg(srcPath)){
					 extension = ".jpg";
				 }else{
					 extension = ".png";
				 }
				 
				 try {
						BitmapFileUtils.compressToSize(srcPath,
								nameGenerator.generate("http://www.caseclinic.example/upload/case_pic/" + picName + extension),
								screenHeight,screenWidth);
						picFile = new File(StorageUtils.getRootDir(),
								nameGenerator.generate("http://www.caseclinic.example/upload/case_pic/" + picName + extension));
						
						BitmapFileUtils.compressAndSave(srcPath,
								nameGenerator.generate("http://www.caseclinic.example/upload/case_pic/" + THUMB_PREFIX + picName + extension));
					} catch (IOException e) {
						e.printStackTrace();
					}
		        
				// From here on, gallery results are handled the same way as camera results,
				// opening the photo editor with code 4.
				attachment.setUploadFile(picFile);
				attachment.setFilename(picName);
				attachment.setBig_pic_url("http://www.caseclinic.example/upload/case_pic/" + picName + extension);
				attachment.setSmall_pic_url("http://www.caseclinic.example/upload/case_pic/" + THUMB_PREFIX + picName + extension);
				intent = new Intent(this, AddCasePhotoActivity.class) ;
				bundle.putSerializable("case_attachment", attachment);
				intent.putExtras(bundle);
				startActivityForResult(intent, 4);
			}
			
			// 病例语音
			if (requestCode == 3) {
				edited = true ;
				bundle = new Bundle() ;
				// The recorder's attachment is passed unchanged to the voice editor, whose result
				// arrives as code 5.
				bundle.putSerializable("case_attachment", 
						(CaseAttachment)data.getExtras().get("case_attachment"));
				intent = new Intent(this, AddCaseVoiceActivity.class) ;
				intent.putExtras(bundle);
				startActivityForResult(intent, 5);
			}
			
			// 添加病例标签， 返回
			if (requestCode == 6) {
				edited = true ;
				// The returned list replaces tags entirely; an empty list only clears the flow
				// layout.
				tags = data.getExtras().getStringArrayList("tips");
				if(tags.size()>0){
					tipsFlow.removeAllViews();
					tipsText.setVisibility(View.GONE);
					// Each label is followed by an invisible one-pixel-size TextView that acts as
					// a spacer between labels in the flow layout.
					for (int i = 0; i < tags.size(); i++) {
						TextView textView = new TextView(this);
						textView.setTextSize(1);
						textView.setText("s");
						textView.setVisibility(View.INVISIBLE);
						MyLable tv = new MyLable(this);
						tv.setName(tags.get(i));
						tipsFlow.addView(tv);
						tipsFlow.addView(textView);
					}
				}else{
					tipsFlow.removeAllViews();
				}
			}
			
			// 编辑病例图片 返回
			if (requestCode == 4) {
				// Both editor results share addAttachment, which appends new items and replaces
				// edited ones.
				attachment = (CaseAttachment) data.getExtras().get("case_attachment") ;
				if(attachment != null){
					addAttachment(attachment);
				}
			}
			
			// 编辑病例语音 返回
			if (requestCode == 5) {
				attachment = (CaseAttachment) data.getExtras().get("case_attachment") ;
				if(attachment != null){
					addAttachment(attachment);
				}
			}
		}
	}
	
	/**
	 * Merges one attachment into the shared state. A file that needs uploading is added to
	 * requestParams and uploadAttachments, then the item is placed in the list and the adapter is
	 * refreshed or created.
	 */
	private void addAttachment(CaseAttachment attachment){
		if(attachments == null){
			attachments = new ArrayList<CaseAttachment>() ;
		}
		
		// 如果观察这个类可以知道，在添加上传参数时一定要记住，uploadFile的key必须是filenamestring对应的值
				if(attachment.isNeedUpload()){
					try {
						// The file part is keyed by getFilename(). The long-click delete path
						// removes the part with the same key, so the two must stay in sync.
						requestParams.put(attachment.getFilename(), attachment.getUploadFile()) ;
						if(uploadAttachments == null){
							uploadAttachments = new ArrayList<CaseAttachment>() ;
						}
						uploadAttachments.add(attachment) ;
					} catch (FileNotFoundException e) {
						e.printStackTrace();
					}
				}
		
				// A position of zero or more replaces an existing entry, as for an edited
				// attachment; a negative position appends a new one.
				if(attachment.getPosition()>= 0){
					attachments.set(attachment.getPosition(), attachment) ;
				}else{
					attachments.add(attachment) ;
				}
				if(attachmentAdapter == null){
					attachmentAdapter = new CaseAttachmentAdapter(this, attachments);
					attachmentList.setAdapter(attachmentAdapter);
				}else{
					attachmentAdapter.notifyDataSetChanged();
				}
	}
	
	/**
	 * Adds 0 to 8 to the current milliseconds and returns the result as a string; for example, a
	 * time of 1000 and a random 4 give "1004".
	 */
	private String generateTimestampId(){
		long timestamp = System.currentTimeMillis() + new Random().nextInt(9) ;
		return timestamp + "" ;
	}
	
	static final String TAG = AddCaseActivity.class.getName() ;
	
	/**
	 * Does nothing unless validation passes. Online, it posts everything gathered in
	 * requestParams; offline, it caches the case only when something was edited, and otherwise
	 * takes no action.
	 */
	private void saveCase(){
		if(validateInput()){
			requestParams.put("case_id", caseId) ;
			requestParams.put("user_sex", userSex) ;
			requestParams.put("user_age", age) ;
			requestParams.put("user_id", userId) ;
			requestParams.put("user_name", userName);
			requestParams.put("department_id", departmentId);
			requestParams.put("case_intro", intro);
			// Tags and attachments are sent as JSON strings, while the attachment files were added
			// to the same params earlier.
			requestParams.put("case_tags", JSON.toJSONString(tags));
			requestParams.put("case_explain", JSON.toJSONString(attachments));
			
			LogUtils.debug(TAG, "" + JSON.toJSONString(attachments));
			
			if(HttpClient.isNetworkAvailable(appContext)){
				HttpClient.post("https://www.caseclinic.example/mobile/index.php?r=ApiDoctor/Android/Case/SaveCase", 
						requestParams, new AddCaseCallback(this));
			}else if(edited){
				cacheCaseLocally() ;
			}
		}
	}
	
	/**
	 * Spaces are stripped from the name, sex, age and description. Only the name and age are
	 * checked, and the department is not.
	 */
	private boolean validateInput(){
		boolean result = false ;
		userName = nameEdit.getText().toString().replace(" ", "") ;
		sexText = sexEdit.getText().toString().replace(" ", "") ;
		// Strips "岁" so that a value shown as "25岁" becomes "25" before parsing.
		age = ageEdit.getText().toString().replace(" ", "").replace("岁", "") ;
		departmentName = departmentEdit.getText().toString() ;
		intro = descriptionEdit.getText().toString().replace(" ", "") ;
		
		if(TextUtils.isEmpty(userName)){
			ToastUtils.showToast(appContext, "名称不能为空!");
		}else if(TextUtils.isEmpty(age)){
			ToastUtils.showToast(appContext, "年龄不能为空!");
		}else{
			int i = Integer.valueOf(age) ;
			// Accepts ages from 1 to 99; for example, "25" passes, while "0" and "100" show the
			// invalid-age toast.
			if(i > 0 && i < 100){
				result = true ;
			}
			else{
				ToastUtils.showToast(appContext, "年龄不合法!");
			}
		}
		
		return result ;
	}
	
	/**
	 * Queues the case for later upload by appending it to the JSON array under
	 * "cache_upload_case_list". Its pending attachments are appended under
	 * "cache_upload_case_explain", and the screen then closes.
	 */
	private void cacheCaseLocally(){
		uploadCases = new ArrayList<Case>() ;
		if(caseBean == null){
			caseBean = new Case() ;
		}
		
		caseBean.setCase_id(caseId) ;
		caseBean.setUser_sex(userSex);
		caseBean.setUser_age(age);
		caseBean.setUser_id(userId);
		caseBean.setUser_name(userName);
		caseBean.setDepartment_id(departmentId);
		caseBean.setCase_intro(intro);
		// The action time is stamped at caching time in milliseconds, as a string.
		caseBean.setCase_tags(tags);
		caseBean.setCase_explain(attachments);
		caseBean.setAction_time(System.currentTimeMillis() + "");
		uploadCases.add(caseBean) ;
		
		String json = PrefsHelper.getString("cache_upload_case_list");
		if(!TextUtils.isEmpty(json)){
			// Reads the existing queue and appends to it, so earlier offline cases are kept.
			List<Case> temp = JSON.parseArray(json, Case.class) ;
			temp.addAll(uploadCases) ;
			PrefsHelper.putString("cache_upload_case_list", JSON.toJSONString(temp));
			LogUtils.debug(TAG, "缓存需要上传的病历夹列表" + JSON.toJSONString(temp));
		}else{
			PrefsHelper.putString("cache_upload_case_list", JSON.toJSONString(uploadCases));
			LogUtils.debug(TAG, "缓存需要上传的病历夹列表" + JSON.toJSONString(uploadCases));
		}
		
		json = PrefsHelper.getString("cache_upload_case_explain") ;
		if(!TextUtils.isEmpty(json)){
			List<CaseAttachment> temp = JSON.parseArray(json, CaseAttachment.class);
			if(uploadAttachments != null){
				temp.addAll(uploadAttachments);
			}
			PrefsHelper.putString("cache_upload_case_explain", JSON.toJSONString(temp));
		}else{
			// With no existing queue, an empty string is stored when there are no pending files,
			// which the next call treats as empty too.
			PrefsHelper.putString("cache_upload_case_explain", uploadAttachments == null ? "" : JSON.toJSONString(uploadAttachments));
		}
		
		finish() ;
	}
	
	/**
	 * Extras mean edit mode. The form is filled from the intent's case, then from cache, then from
	 * the server; without extras, edit tracking starts immediately.
	 */
	private void loadCaseFromIntent(){
		Intent intent = getIntent();
		if (intent.getExtras() != null) {
			Case caseInfo = (Case) intent.getExtras().get("case");
			caseId = caseInfo.getCase_id();
			userId =caseInfo.getUser_id();
			nameEdit.setText(caseInfo.getUser_name());
			if(!TextUtils.isEmpty(caseInfo.getUser_age())){
				ageEdit.setText(caseInfo.getUser_age().replace("岁",""));
			}
			String user_sex = caseInfo.getUser_sex();
			sexEdit.setText(user_sex);
			// Maps the displayed sex to the sexOptions index code; anything other than 男,
			// including null, becomes "0".
			if (user_sex != null&&user_sex.equals("男")) {
				userSex = "1";
			} else {
				userSex = "0";
			}
			
			// The cached copy fills the form first; fetchCase then asks the server for the current
			// version.
			loadCaseFromCache() ;
			fetchCase();
		}else{
			bindTextWatchers() ;
		}
	}
	
	private void loadCaseFromCache(){
		// The key is "case_bean" plus the ID, so caseId "42" reads "case_bean42". The caseId key
		// is tried first and the userId key is the fallback.
		String json = PrefsHelper.getString("case_bean" + caseId) ;
		String json2 = PrefsHelper.getString("case_bean" + userId) ;
		// The form and save button are shown by default and hidden only when neither cache key has
		// data.
		scrollView.setVisibility(View.VISIBLE);
		bottomLayout.setVisibility(View.VISIBLE);
		rightButton.setVisibility(View.VISIBLE);
		if(TextUtils.isEmpty(json)){
			if(TextUtils.isEmpty(json2)){
				LogUtils.debug(TAG, "没有缓存");
				scrollView.setVisibility(View.GONE);
				bottomLayout.setVisibility(View.GONE);
				rightButton.setVisibility(View.GONE);
			} else{
				caseBean = JSON.parseObject(json2, Case.class) ;
				LogUtils.debug(TAG, "缓存json2:" + json2);
			}
		} else{
			if(TextUtils.isEmpty(json)){
				LogUtils.debug(TAG, "没有缓存");
				scrollView.setVisibility(View.GONE);
				bottomLayout.setVisibility(View.GONE);
				rightButton.setVisibility(View.GONE);
			} else {
				caseBean = JSON.parseObject(json, Case.class) ;
				LogUtils.debug(TAG, "缓存json1:" + json);
			}
		}
		fillCaseForm() ;
	}
	
	/**
	 * Copies caseBean into the views and state fields, and does nothing when no case was loaded.
	 */
	final void fillCaseForm(){
		if(caseBean != null){
			caseId = caseBean.getCase_id() ;
			departmentEdit.setText(caseBean.getDepartment_name());
			departmentId = caseBean.getDepartment_id() ;
			nameEdit.setText(caseBean.getUser_name());
			userSex = caseBean.getUser_sex() ;
			// userSex must not be null here, and a non-empty value must be "0" or "1" to index
			// sexOptions.
			if(!userSex.equals("")){
				sexEdit.setText(sexOptions[Integer.valueOf(userSex)]);
			}
			ageEdit.setText(caseBean.getUser_age());
			descriptionEdit.setText(caseBean.getCase_intro());
			List<CaseAttachment> temp = caseBean.getCase_explain();
			// The cached attachment list replaces attachments only when it is non-empty, and it
			// gets a fresh adapter.
			if(temp != null && temp.size()>0){
				attachments = temp ;
				attachmentAdapter = new CaseAttachmentAdapter(this, attachments);
				attachmentList.setAdapter(attachmentAdapter);
			}
			// Requires getCase_tags() to be non-null, and rebuilds the labels with the same
			// label-plus-spacer pattern used for code 6 results.
			if(caseBean.getCase_tags().size()>0){
				LogUtils.debug(TAG, "----"+caseBean.getCase_tags().get(0));
				tags = caseBean.getCase_tags() ;
				tipsText.setVisibility(View.GONE);
				tipsFlow.removeAllViews();
				for (int i = 0; i < tags.size(); i++) {
					TextView textView = new TextView(this);
					textView.setTextSize(1);
					textView.setText("s");
					textView.setVisibility(View.INVISIBLE);
					MyLable tv = new MyLable(this);
					tv.setName(tags.get(i));
					tipsFlow.addView(tv);
					tipsFlow.addView(textView);
				}
			}
		}
	}

	/**
	 * Online, the server response goes to AddCaseLoadCallback; offline, edit tracking is enabled
	 * right away, since no later load can overwrite the form.
	 */
	private void fetchCase(){
		RequestParams params = new RequestParams();
		params.put("case_id", caseId);
		params.put("user_id", userId);
		if(HttpClient.isNetworkAvailable(appContext)){
			HttpClient.get("https://www.caseclinic.example/mobile/index.php?r=ApiDoctor/Android/Case/GetCase", 
					params, new AddCaseLoadCallback(this));
		}else{
			ToastUtils.showImageToast(appContext, R.drawable.sy_network) ;
			bindTextWatchers() ;
		}
	}
	
	/**
	 * Attaching the watchers only after the form is filled keeps programmatic setText calls from
	 * marking the case as edited.
	 */
	final void bindTextWatchers(){
		nameEdit.addTextChangedListener(textWatcher);
		ageEdit.addTextChangedListener(textWatcher);
		descriptionEdit.addTextChangedListener(textWatcher);
	}
	
	/**
	 * Set by any text change after bindTextWatchers runs, and by every non-cancelled result except
	 * codes 4 and 5; it drives the discard prompt and offline caching.
	 */
	boolean edited ;
	private TextWatcher textWatcher = new TextWatcher() {
		
		@Override
		public void onTextChanged(CharSequence s, int start, int before, int count) {
			
		}
		
		@Override
		public void beforeTextChanged(CharSequence s, int start, int count,
				int after) {
			
		}
		
		@Override
		public void afterTextChanged(Editable s) {
			edited = true ;
		}
	};
	
	EditText departmentEdit;
	EditText sexEdit;

	@Override
	public boolean onKeyDown(int keyCode, KeyEvent event) {
		switch (keyCode) {
		case KeyEvent.KEYCODE_BACK:
			// Ignores auto-repeat events, and consumes the back key so the screen closes only
			// through finish() or the confirm dialog.
			if (event.getRepeatCount() == 0) {
				if(edited){
					LoadingDialogUtils.showConfirmDialog(this, "您的病例信息还没有保存,是否放弃保存？");
				}else{
					finish();
				}
			}
			return true;
		}
		return super.onKeyDown(keyCode, event);
	}
	
	/**
	 * Thumbnail server paths differ from the originals only by this prefix in front of picName.
	 */
	private static String THUMB_PREFIX = "s_" ;
	private void captureImage(){
		// picName is fixed before the camera starts, so onActivityResult can rebuild this exact
		// output file name.
		picName = generateTimestampId() ;
		Intent intent = new Intent(MediaStore.ACTION_IMAGE_CAPTURE);
		intent.putExtra(
				MediaStore.EXTRA_OUTPUT,
				Uri.fromFile(new File(StorageUtils.getRootDir(), 
						nameGenerator.generate("http://www.caseclinic.example/upload/case_pic/"
						+ picName + ImageFileNameGenerator.JPG_EXTENSION))));
		startActivityForResult(intent, 1);
	}
	
	private void pickImageFromGallery(){
		picName = generateTimestampId() ;
		// A fresh picName is generated here as well, and the gallery result is copied and
		// compressed under names derived from it.
		Intent intent = new Intent(Intent.ACTION_PICK, null);
		intent.setDataAndType(MediaStore.Images.Media.EXTERNAL_CONTENT_URI,
				"image/*");
		startActivityForResult(intent, 2);
	}

}
