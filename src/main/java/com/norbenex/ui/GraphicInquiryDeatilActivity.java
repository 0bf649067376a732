/*
 * Runs the chat screen for one graphic inquiry, where the doctor reads the conversation and
 * replies with text, a recorded voice clip, or a photo from the camera or gallery. initData reads
 * the passed GraphicInquiry and requests its QuestionDetail, and it attaches the recorder to the
 * handler. Clicks, the record button's touch listener and picker results set replyType and the
 * shared media fields (voiceFileName, picFileName, mediaFile, imageSuffix), and sendReply then
 * reads them. sendReply builds a local Dialogue and the request params together, shows the row at
 * once, and hands both to postDialogue. When offline, postDialogue marks the row as not sent, and
 * resendDialogue later rebuilds params from that stored Dialogue.
 */
package com.norbenex.ui;

import android.annotation.SuppressLint;
import android.content.Context;
import android.content.Intent;
import android.database.Cursor;
import android.graphics.BitmapFactory;
import android.net.Uri;
import android.os.Bundle;
import android.os.Handler;
import android.provider.MediaStore;
import android.view.LayoutInflater;
import android.view.View;
import android.view.inputmethod.InputMethodManager;
import android.widget.Button;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.ListView;
import android.widget.ProgressBar;
import android.widget.TextView;

import com.norbenex.R;
import com.norbenex.adapter.DialogueAdapter;
import com.norbenex.http.HttpClient;
import com.norbenex.http.RequestParams;
import com.norbenex.entity.Dialogue;
import com.norbenex.entity.GraphicInquiry;
import com.norbenex.entity.QuestionDetail;
import com.norbenex.entity.UpLoadFile;
import com.norbenex.utils.BitmapFileUtils;
import com.norbenex.utils.ImageFileNameGenerator;
import com.norbenex.utils.LogUtils;
import com.norbenex.utils.PopupHelper;
import com.norbenex.utils.PopupLocation;
import com.norbenex.utils.PopupSize;
import com.norbenex.utils.RecorderUtils;
import com.norbenex.utils.StorageUtils;
import com.norbenex.utils.ToastUtils;

import java.io.File;
import java.io.FileNotFoundException;
import java.io.IOException;
import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Date;
import java.util.List;
import java.util.Random;
import java.util.Timer;

/**
 * 图文咨询聊天详情页面
 */
@SuppressLint("HandlerLeak")
public class GraphicInquiryDeatilActivity extends BaseActivity {
	
	private static String voiceReplyPrefix="voice_reply_";
	private static String imgReplyPrefix="img_reply_";
	/**
	 * Marks the thumbnail copy of a picture: the thumbnail shares the full image's base name and
	 * suffix, with this prefix in front.
	 */
	private static String smallPicPrefix="s_";
	
	private RecorderUtils recorder = new RecorderUtils(16000);
	/**
	 * toggleRecording starts a recording when this is true and ends it when false.
	 */
	boolean isPressed = false;
	/**
	 * 1 is text, 2 is voice and 3 is picture; it picks the prefix in buildMediaFileName and the
	 * branch in sendReply, and it is sent as extra_type.
	 */
	private int replyType;
	private String picFileName;
	private String voiceFileName;
	/**
	 * The file attached to the next voice or picture reply; startRecording or onActivityResult
	 * sets it before sendReply reads it.
	 */
	private File mediaFile;
	private long recordStartTime;
	private long recordEndTime;
	/**
	 * Whole seconds, truncated, from recordStartTime to recordEndTime.
	 */
	private int recordSeconds;
	/**
	 * Set only in onActivityResult: ".jpg" for camera shots, and ".jpg" or ".png" for gallery
	 * picks depending on shouldUseJpg.
	 */
	private String imageSuffix;
	private View voiceVolumeView;
	private PopupHelper voicePopupWindow;
	private ImageFileNameGenerator uploadNameHelper;
	/**
	 * True from startRecording until the end of stopRecording, including the pause and send inside
	 * it.
	 */
	private boolean isRecording =false;
	
	/**按住录音按钮*/
	Button pressButton;
	/**录音时出现的计时音量器**/
	Timer voiceTimer;
	/**录音已计时的秒数**/
	int timerSeconds;
	/** 输入框，用来编辑回复的内容*/
	EditText inputEdit;
	/**图片回复显示界面*/
	View picSelectView;
	/**回复发送按钮*/
	Button sendButton;
	/**图文咨询对象*/
	private GraphicInquiry graphicInquiry;
	/**图文咨询详情对象*/
	QuestionDetail questionDetail;
	/**图文咨询适配器*/
	DialogueAdapter dialogueAdapter;
	/**聊天消息显示列表*/
	ListView dialogueList;
	
	View placeholderView;
	
	private InputMethodManager inputMethodManager;
	
	private PopupHelper closeMenuPopup;
	private View closeMenuView;
	private LayoutInflater inflater;
	private TextView closeText;
	private TextView complaintsText;
	private TextView cameraText;
	private TextView galleryText;
	private TextView cancelText;
	private ImageView ampImageView;
	Button voiceButton;
	Button photoButton;
	
	private Button keyboardButton;
	
	static final String TAG = GraphicInquiryDeatilActivity.class
			.getSimpleName();

	/**更新录音提示框中的声波图标*/
	void updateAmplitudeIcon(int maxAmplitude) {
		// Each range maps to one of seven icons, checked in order; for example 15 falls in (10,20]
		// and shows amp3, while 0 or a negative value shows amp1 and anything above 70 shows amp7.
		if (maxAmplitude <= 5) {
			ampImageView.setBackgroundResource(R.drawable.amp1);
		} else if (maxAmplitude > 5 && maxAmplitude <= 10) {
			ampImageView.setBackgroundResource(R.drawable.amp2);
		} else if (maxAmplitude > 10 && maxAmplitude <= 20) {
			ampImageView.setBackgroundResource(R.drawable.amp3);
		} else if (maxAmplitude > 20 && maxAmplitude <= 35) {
			ampImageView.setBackgroundResource(R.drawable.amp4);
		} else if (maxAmplitude > 35 && maxAmplitude <= 50) {
			ampImageView.setBackgroundResource(R.drawable.amp5);
		} else if (maxAmplitude > 50 && maxAmplitude <= 70) {
			ampImageView.setBackgroundResource(R.drawable.amp6);
		} else {
			ampImageView.setBackgroundResource(R.drawable.amp7);
		}
	}
	
	/**接收录音器消息的Handler*/
	@SuppressLint("HandlerLeak")
	Handler handler = new RecordHandler(this);
	
	/**提交回复到服务器*/
	private void postDialogue(RequestParams params, Dialogue dialogue) {
		// When the network is available, the dialogue goes with the callback so the response can
		// update that same row.
		if(HttpClient.isNetworkAvailable(appContext)){
			HttpClient
					.post("http://www.consult.example/mobile/index.php?r=ApiDoctor/Android/ConsultManage/QuestionAddSingle",
							params, new DialogueSendCallback(this,dialogue));
		}else{
			// When offline, no request is made; the row is flagged as neither sent nor successful
			// and the list is redrawn, so it can later be passed to resendDialogue.
			ToastUtils.showImageToast(appContext, R.drawable.sy_network);
			dialogue.setSend(false);
			dialogue.setSuccess(false);
			dialogueAdapter.notifyDataSetChanged();
		}
	}
	
	/**读取传入的图文咨询对象*/
	private void initComponents() {
		// The launching intent must carry a GraphicInquiry under the key "graphic"; every request
		// in this screen reads its question_id.
		graphicInquiry = (GraphicInquiry) getIntent().getExtras().get("graphic");
	}

	/**加载图文详情*/
	private void loadQuestionDetail() {
		// Sending is disabled while the detail loads, because sendReply needs questionDetail for
		// doctor_id and the dialogue list.
		sendButton.setEnabled(false);
		RequestParams params = new RequestParams();
		params.put("question_id", graphicInquiry.getQuestion_id());
		if(HttpClient.isNetworkAvailable(appContext)){
			HttpClient
					.get("http://www.consult.example/mobile/index.php?r=ApiDoctor/Android/ConsultManage/GetQuestionDetail", params,new QuestionDetailCallback(this));
		}else{
			// When offline, only a toast is shown; questionDetail stays null, so sendReply refuses
			// every reply.
			ToastUtils.showImageToast(appContext, R.drawable.sy_network);
		}
		
	}
	
	/**切换录音状态*/
	final void toggleRecording(){
		// 开始录音
		if(isPressed){
			// Recording starts before the timer and popup appear, so recordStartTime comes before
			// the first timer tick.
			startRecording();
			pressButton.setBackgroundResource(R.drawable.jl_talk_click);
			pressButton.setText("松开发送");
			startVoiceTimer();
			voicePopupWindow.showAt(PopupLocation.PARENT_CENTER);
		}else{
			// 结束录音
			voicePopupWindow.dismiss();
			voiceTimer.cancel();
			stopRecording();
			pressButton.setBackgroundResource(R.drawable.jl_talk_normal);
			pressButton.setText("按住录音");
			// Reset so that the next recording's tick count starts from zero.
			timerSeconds = 0;
		}
	}
	
	/**启动录音时间音量提示器**/
	private void startVoiceTimer() {
		voiceTimer = new Timer();
		RecordTimeoutTask recordTimeoutTask = new RecordTimeoutTask(this);
		// The first tick runs at once and then one runs every 1000 ms on the Timer's own thread,
		// until toggleRecording cancels it.
		voiceTimer.schedule(recordTimeoutTask, 0L, 1000L);
	}
	
	private void startRecording() {
		// Must be set before buildMediaFileName, which picks the voice prefix from replyType.
		replyType = 2; //语音消息
		voiceFileName = buildMediaFileName();
		// 开始录音
		recordStartTime = System.currentTimeMillis();
		// The local recording name comes from the same voice upload path that sendReply builds
		// from voiceFileName, so the file and the reply_voice URL share one base name.
		String fileName =uploadNameHelper.getMp3Name("http://www.consult.example/user/upload/voice/"+voiceFileName+ImageFileNameGenerator.MP3_EXTENSION);
		recorder.setFilename(fileName);
		// Points mediaFile at the recording in the voice directory; sendReply attaches this file
		// to the upload.
		mediaFile = new File(StorageUtils.getVoiceDir(),fileName);
		recorder.start();
		isRecording = true;
	}	
	
	private void stopRecording() {
		recorder.stop();
		recordEndTime = System.currentTimeMillis();
		// 录音时间
		recordSeconds = (int) ((recordEndTime - recordStartTime) / 1000);
		// Only clips of 2 to 60 seconds are sent; for example 1.9 s gives 1 and shows the "too
		// short" toast, while over 60 s takes neither branch and nothing is sent or shown.
		if (recordSeconds > 1 && recordSeconds <= 60) {
			// A 59-second result is reported as 60.
			if(recordSeconds==59)recordSeconds=60;
			try {
				// Pauses the calling thread for 200 ms after the recorder stops and before the
				// reply is built.
				Thread.sleep(200);
			} catch (InterruptedException e) {
				e.printStackTrace();
			}
			sendReply();
		} else if(recordSeconds<=60){
			ToastUtils.showToast(appContext, "录音时间过短!");
		}
		isRecording = false;
	}
	
	/**从图库选取照片*/
	private void pickImageFromGallery() {
		// Picture type is set first so the generated name gets the image prefix; request code 2
		// selects the gallery branch in onActivityResult.
		replyType = 3; //图片消息
		picFileName = buildMediaFileName();
		Intent intent = new Intent(Intent.ACTION_PICK, null);
		intent.setDataAndType(MediaStore.Images.Media.EXTERNAL_CONTENT_URI,
				"image/*");
		startActivityForResult(intent, 2);
	}
	
	/**拍摄照片*/
	private void captureImage() {
		replyType = 3; //图片消息
		picFileName = buildMediaFileName();
		// Request code 1 selects the camera branch; EXTRA_OUTPUT makes the camera write the
		// full-size photo to a file under the root directory, and onActivityResult rebuilds that
		// name from the same picFileName and ".jpg".
		Intent intent = new Intent("android.media.action.IMAGE_CAPTURE");
		// 指定存储路径，这样就可以保存原图了
		intent.putExtra(
				android.provider.MediaStore.EXTRA_OUTPUT,
				Uri.fromFile(new File(StorageUtils.getRootDir(),uploadNameHelper.generate("http://www.consult.example/user/upload/pic/"
								+ picFileName+ImageFileNameGenerator.JPG_EXTENSION))));
		startActivityForResult(intent, 1);
	}
	
	/**根据消息类型生成不同的文件名 **/
	private String buildMediaFileName() {
		String mediaFileName = null;
		// Adds a random 0 to 8 to the millisecond time; for example time t with 5 gives
		// "img_reply_" followed by t+5. For any replyType other than 2 or 3 the name is null.
		long currentTime = System.currentTimeMillis()+new Random().nextInt(9);
		switch (replyType) {
		case  2:
			mediaFileName = voiceReplyPrefix+currentTime;
			break;
		case  3:
			mediaFileName = imgReplyPrefix+currentTime;
			break;
		}
		return mediaFileName;
	}

	
	/**发送回复*/
	@SuppressLint("SimpleDateFormat")
	private void sendReply(){
		// a reply needs the loaded detail (its doctor and dialogue)
		if(questionDetail==null){
			ToastUtils.showImageToast(appContext, R.drawable.sy_network);
			return;
		}
		Dialogue dialogue = new Dialogue(); 
		Date date = new Date();
		SimpleDateFormat dateFormat = new SimpleDateFormat("yyyy-MM-dd HH:mm:ss");
		dialogue.setReply_created(dateFormat.format(date));
		// The reply is flagged as the doctor's own and as sending; postDialogue or its callback
		// later changes the send state.
		dialogue.setExtra_doctor_reply(true);
		dialogue.setSend(true);
		RequestParams params = new RequestParams();
		// 将数据放入请求对象params中
		params.put("question_id",graphicInquiry.getQuestion_id());
		params.put("doctor_id", questionDetail.getDoctor().getDoctor_id());
		// Sent as a string, for example "2" for voice.
		params.put("extra_type",replyType+"");
		try {
			if(replyType==1){
				// handleClick has already refused empty text, so content is not empty here.
				String content = inputEdit.getText().toString();
				dialogue.setReply_content(content);
				dialogue.setExtra_type(1);
				params.put("reply_content",content);
			}else if(replyType==2){
				dialogue.setExtra_type(2);
				// Uses the same voiceFileName and extension that startRecording used to build the
				// recorder's file name.
				String file = "http://www.consult.example/user/upload/voice/"+voiceFileName+ImageFileNameGenerator.MP3_EXTENSION; 
				dialogue.setReply_voice(file);				
				dialogue.setReply_voicelong(recordSeconds);
				UpLoadFile upLoadFile = new UpLoadFile();
				upLoadFile.setFile(mediaFile);
				upLoadFile.setFilename(voiceFileName);
				// The file part is keyed by the generated name, and reply_voice_name tells the
				// server that key; the UpLoadFile keeps the same pair so resendDialogue can
				// rebuild it.
				params.put(voiceFileName, mediaFile);
				params.put("reply_voicelong", recordSeconds+"");
				params.put("reply_voice_name", voiceFileName);
				dialogue.setUpLoadFile(upLoadFile);
			}else if(replyType==3){
				dialogue.setExtra_type(3);
				// The full picture and thumbnail URLs share picFileName and imageSuffix, and the
				// thumbnail adds the "s_" prefix, matching the two files written in
				// onActivityResult.
				dialogue.setReply_pic("http://www.consult.example/user/upload/pic/"+picFileName+imageSuffix);
				dialogue.setReply_smallpic("http://www.consult.example/user/upload/pic/"+smallPicPrefix+picFileName+imageSuffix);
				UpLoadFile upLoadFile = new UpLoadFile();
				upLoadFile.setFile(mediaFile);
				upLoadFile.setFilename(picFileName);
				params.put("reply_pic_name",picFileName);
				params.put(picFileName, mediaFile);
				dialogue.setUpLoadFile(upLoadFile);
			}
		} catch (FileNotFoundException e) {
			e.printStackTrace();
		}
		//因为聊天消息都显示在ListView列表上，所以这里进行添加并刷新界面
		if(dialogueAdapter==null){
			List<Dialogue> dialogList = new ArrayList<Dialogue>();
			dialogList.add(dialogue);
			//将当前已回复的信息添加到集合中
			questionDetail.setDialog(dialogList);
			dialogueAdapter = new DialogueAdapter(this,questionDetail);
			dialogueList.setAdapter(dialogueAdapter);
			inputEdit.setText("");
		}else{
			//将当前已回复的信息添加到集合中
			questionDetail.getDialog().add(dialogue);
			dialogueAdapter.notifyDataSetChanged();
			//滚动到列表的最后一行（消息有效回复的地方）
			dialogueList.setSelection(dialogueAdapter.getCount() - 1);
			inputEdit.setText("");
		}
		//调用方法在网络上提交回复内容
		postDialogue(params,dialogue);
	}
	
	/**结束咨询*/
	private void closeQuestion() {
		RequestParams params = new RequestParams();
		params.put("question_id", graphicInquiry.getQuestion_id());
		if (HttpClient.isNetworkAvailable(appContext)) {
			HttpClient.get(
					"http://www.consult.example/mobile/index.php?r=ApiDoctor/Android/ConsultManage/QuestionClose",
					params, new CloseQuestionCallback(this));
		}else{
			ToastUtils.showImageToast(appContext, R.drawable.sy_network);
		}
	}
	
	/**重新发送回复*/
	public void resendDialogue(Dialogue dialog) {
		// Params are rebuilt from the stored Dialogue and its UpLoadFile rather than from the
		// activity fields, which may already belong to a newer reply.
		RequestParams params = new RequestParams();
		params.put("question_id", graphicInquiry.getQuestion_id());
		params.put("doctor_id", questionDetail.getDoctor()
				.getDoctor_id());
		params.put("extra_type", dialog.getExtra_type()+"");
		UpLoadFile upLoadFile = dialog.getUpLoadFile();
		try {
			// An extra_type other than 1, 2 or 3 sends only the common fields.
			switch (dialog.getExtra_type()) {
			case 1:
				params.put("reply_content", dialog.getReply_content());
				break;
			case 2:
				params.put("reply_voicelong", dialog.getReply_voicelong()+"");
				params.put("reply_voice_name", upLoadFile.getFilename());
				params.put(upLoadFile.getFilename(), upLoadFile.getFile());
				break;

			case 3:
				params.put("reply_pic_name", upLoadFile.getFilename());
				params.put(upLoadFile.getFilename(), upLoadFile.getFile());
				break;
			}
		} catch (FileNotFoundException e) {
			e.printStackTrace();
		}
		// The same Dialogue object is posted again, so the callback or the offline branch updates
		// the existing row instead of adding a new one.
		postDialogue(params, dialog);
	}
	
	@Override
	protected void initLayout() {
		setContentView(R.layout.activity_graphic_inquiry_detail);
		inflater = LayoutInflater.from(this);
		// The popup views are inflated here, before findViews, which looks up child views inside
		// them.
		voiceVolumeView = View.inflate(appContext, R.layout.dialog_voicevolume_change, null);
		closeMenuView = inflater.inflate(R.layout.popupwindow_colse_question,null);
	}
	
	@Override
	protected void findViews() {	
		leftButton = (Button) findViewById(R.id.topbar_left_btn);
		rightButton = (Button) findViewById(R.id.topbar_right_btn);
		titleText = (TextView) findViewById(R.id.topbar_title);
		rightProgress = (ProgressBar) findViewById(R.id.topbar_right_progress);
		leftProgress = (ProgressBar) findViewById(R.id.topbar_left_progress);
		// The amplitude icon belongs to the recording popup, not to the activity layout.
		ampImageView = (ImageView) voiceVolumeView.findViewById(R.id.voiceRcd_iv_amp);
		
		//语音 照片选择
		voiceButton = (Button) findViewById(R.id.graphic_inquiry_detail_voice_btn);
		photoButton = (Button) findViewById(R.id.graphic_inquiry_detail_photo_btn);
		
		pressButton = (Button) findViewById(R.id.graphic_inquiry_detail_press_btn);
		picSelectView = findViewById(R.id.graphic_inquiry_detail_select_pic);
	
		sendButton = (Button) findViewById(R.id.graphic_inquiry_detail_send_btn);
		inputEdit = (EditText) findViewById(R.id.graphic_inquiry_detail_input_edt);
		cameraText = (TextView) findViewById(R.id.chatWithDoc_tv_camera);
		galleryText = (TextView) findViewById(R.id.chatWithDoc_tv_gallery);
		cancelText = (TextView) findViewById(R.id.chatWithDoc_tv_cancel);
		//键盘
		keyboardButton = (Button)findViewById(R.id.graphic_inquiry_detail_key_btn);
		
		dialogueList = (ListView) findViewById(R.id.graphic_inquiry_detail_list);
		
		inputMethodManager = (InputMethodManager) this.getSystemService(Context.INPUT_METHOD_SERVICE);
		closeText = (TextView) closeMenuView.findViewById(R.id.close_text);
		complaintsText = (TextView) closeMenuView
				.findViewById(R.id.complaints_text);
		
		loadingView = findViewById(R.id.loading_ui);
		loadingText = (TextView) findViewById(R.id.include_loading_text);
		loadingProgress = (ProgressBar) findViewById(R.id.include_loading_progress);
	}

	@Override
	protected void setListeners() {
		rightButton.setOnClickListener(this);
		leftButton.setOnClickListener(this);
		
		voiceButton.setOnClickListener(this);
		photoButton.setOnClickListener(this);
		// The record button reacts to press and release through a touch listener, not to clicks.
		pressButton.setOnTouchListener(new RecordButtonTouchListener(this));
		cameraText.setOnClickListener(this);
		galleryText.setOnClickListener(this);
		cancelText.setOnClickListener(this);
		sendButton.setOnClickListener(this);
		complaintsText.setOnClickListener(this);
		closeText.setOnClickListener(this);
		keyboardButton.setOnClickListener(this);
		inputEdit.setOnClickListener(this);
		
		// The input box has both a click handler (which closes the picture panel) and a separate
		// touch listener.
		inputEdit.setOnTouchListener(new ConsultPanelTouchListener(this));
	}
	
	@Override
	protected void initData() {
		// The name helper must exist before any capture, pick or recording, since all of them
		// generate file names through it.
		uploadNameHelper = ImageFileNameGenerator.getInstance();
		titleText.setText(R.string.answers_detail);
		leftButton.setVisibility(View.VISIBLE);
		rightButton.setBackgroundResource(R.drawable.jl_rightbutton_normal);
		rightButton.setVisibility(View.VISIBLE);
		rightButton.setText("");
		//图文咨询录音显示界面
		voicePopupWindow =  new PopupHelper(voiceVolumeView, findViewById(R.id.graphic_inquiry_detail_press_btn));
		voicePopupWindow.setSize(com.norbenex.utils.PopupSize.ALL_WARP_PARENT);
		// The inquiry must be read before loadQuestionDetail uses its question_id.
		initComponents();
		loadQuestionDetail();
		recorder.setHandle(handler);
	}
	
	@Override
	protected void handleClick(View v) {

		switch (v.getId()) {
			// 点击发送
			case R.id.graphic_inquiry_detail_send_btn:
				// Text type is set before the empty check, so a valid send takes the text branch
				// in sendReply.
				replyType = 1; //文字消息
				// toString never returns null, so only the empty check has an effect; empty input
				// shows a toast and sends nothing.
				if (inputEdit.getText().toString()!=null&&!inputEdit.getText().toString().equals("")) {
					sendReply();
				} else {
					ToastUtils.showToast(appContext, "请输入内容!");
				}
				break;
			case R.id.graphic_inquiry_detail_voice_btn:
				// Voice mode hides the keyboard, the text box, the send button and the picture
				// panel, and shows the record and keyboard buttons.
				inputMethodManager.hideSoftInputFromWindow(inputEdit.getWindowToken(),0);  
				photoButton.setBackgroundResource(R.drawable.jl_photoicon_selector);
				pressButton.setVisibility(View.VISIBLE);
				keyboardButton.setVisibility(View.VISIBLE);
				inputEdit.setVisibility(View.GONE);
				sendButton.setVisibility(View.GONE);
				picSelectView.setVisibility(View.GONE);
				voiceButton.setVisibility(View.GONE);
				break;
			case R.id.graphic_inquiry_detail_key_btn:
				// Keyboard mode reverses voice mode and closes the picture panel.
				inputMethodManager.hideSoftInputFromWindow(inputEdit.getWindowToken(),0);  
				photoButton.setBackgroundResource(R.drawable.jl_photoicon_selector);
				voiceButton.setVisibility(View.VISIBLE);
				pressButton.setVisibility(View.GONE);
				keyboardButton.setVisibility(View.GONE);
				picSelectView.setVisibility(View.GONE);
				inputEdit.setVisibility(View.VISIBLE);
				sendButton.setVisibility(View.VISIBLE);
				break;
			case R.id.graphic_inquiry_detail_photo_btn:
				inputMethodManager.hideSoftInputFromWindow(inputEdit.getWindowToken(),0);  
				
				// Toggles the picture panel and switches the photo icon to match.
				if(picSelectView.getVisibility()==View.GONE){
					picSelectView.setVisibility(View.GONE);
					photoButton.setBackgroundResource(R.drawable.jl_photoicon_click);
					picSelectView.setVisibility(View.VISIBLE);
				}else{
					photoButton.setBackgroundResource(R.drawable.jl_photoicon_selector);
					picSelectView.setVisibility(View.GONE);
				}
				break;
			case R.id.graphic_inquiry_detail_input_edt:
				picSelectView.setVisibility(View.GONE);
				photoButton.setBackgroundResource(R.drawable.jl_photoicon_selector);
				break;
				
			case R.id.chatWithDoc_tv_camera:
				//拍摄图片
				captureImage();
				picSelectView.setVisibility(View.GONE);
				photoButton.setBackgroundResource(R.drawable.jl_photoicon_selector);
				break;

			case R.id.chatWithDoc_tv_gallery:
				//从图库选取图片
				pickImageFromGallery();
				picSelectView.setVisibility(View.GONE);
				photoButton.setBackgroundResource(R.drawable.jl_photoicon_selector);
				break;

			case R.id.chatWithDoc_tv_cancel:
				picSelectView.setVisibility(View.GONE);
				photoButton.setBackgroundResource(R.drawable.jl_photoicon_selector);
				break;
				
			case R.id.topbar_left_btn:
				finish();
				break;
			// 右上角的"结束问答的菜单"
			case R.id.topbar_right_btn:
				// A new popup is built on every tap; the complaint and close branches dismiss this
				// instance, and they are reached only from its menu.
				closeMenuPopup = new PopupHelper(closeMenuView, rightButton);
				closeMenuPopup.setSize(PopupSize.ALL_WARP_PARENT);
				closeMenuPopup.showAt(PopupLocation.WARP_BOTTOM);
				break;
			case R.id.complaints_text:
				Intent intent = new Intent(this, ComplaintActivity.class);
				Bundle data = new Bundle();
				// Passes questionDetail as it is, which is still null if the detail has not
				// loaded.
				data.putSerializable("QuestionDetail", questionDetail);
				intent.putExtras(data);
				startActivity(intent);
				closeMenuPopup.dismiss();
				break;
			case R.id.close_text:
				closeQuestion();
				closeMenuPopup.dismiss();
				break;
		}
	}

	/**拍摄完照片和选择好图片后调用*/
	@Override
	protected void onActivityResult(int requestCode, int resultCode, Intent data) {
		super.onActivityResult(requestCode, resultCode, data);
		String uriStr = null;
		BitmapFactory.Options options = new BitmapFactory.Options();
		options.inSampleSize = 6;
		// The default suffix, which the camera path always keeps.
		imageSuffix=".jpg";
		// Any result other than cancel, for either request code, is processed and then ends in
		// sendReply.
		if (resultCode != RESULT_CANCELED) {
			if(requestCode == 1){
				//若当前是拍照
				mediaFile = new File(StorageUtils.getRootDir(),uploadNameHelper.generate("http://www.consult.example/user/upload/pic/"+picFileName+imageSuffix));
				try {
					BitmapFileUtils.compressToSize(mediaFile.getAbsolutePath(),uploadNameHelper.generate("http://www.consult.example/user/upload/pic/"+picFileName+imageSuffix),screenHeight,screenWidth);
					BitmapFileUtils.compressAndSave(mediaFile.getAbsolutePath(),uploadNameHelper.generate("http://www.consult.example/user/upload/pic/"+smallPicPrefix+picFileName+imageSuffix));
				} catch (IOException e) {
					e.printStackTrace();
				}
			}		
			if (requestCode == 2) {
				// A file URI gives its path directly, and a content URI is resolved through the
				// DATA column of the first row; any other scheme leaves uriStr null.
				Uri uri = data.getData();
				String scheme = uri.getScheme();
				if (scheme.equalsIgnoreCase("file")) {
					uriStr = uri.getPath();
				} else if (scheme.equalsIgnoreCase("content")) {
					Cursor cursor = getContentResolver().query(uri, new String[] {MediaStore.Images.Media.DATA}, null,null, null);
					cursor.moveToFirst();
					uriStr = cursor.getString(0);
					cursor.close();
				}
				// The chosen suffix goes into the generated file names here and into the reply
				// URLs in sendReply.
				if(uploadNameHelper.shouldUseJpg(uriStr)){
					imageSuffix=".jpg";
				}else{
					imageSuffix=".png";
				}
				
				LogUtils.log("图片路径:", uriStr);
				LogUtils.log("图片格式:", imageSuffix);
				//若当前是从图库选取
				try {
					BitmapFileUtils.compressToSize(uriStr,uploadNameHelper.generate("http://www.consult.example/user/upload/pic/"+picFileName+imageSuffix),screenHeight,screenWidth);
					// mediaFile points at the generated full-size name, so the compressed copy is
					// the one uploaded.
					mediaFile = new File(StorageUtils.getRootDir(),uploadNameHelper.generate("http://www.consult.example/user/upload/pic/"+picFileName+imageSuffix));
					BitmapFileUtils.compressAndSave(uriStr,uploadNameHelper.generate("http://www.consult.example/user/upload/pic/"+smallPicPrefix+picFileName+imageSuffix));
				} catch (IOException e) {
					e.printStackTrace();
				}
			}
			// Sends even if compression threw; replyType is still 3 from the camera or picker
			// launch.
			sendReply();
		}
	}
	

}
