/*
 * Edits one voice attachment of a case and hands the edited copy back to the screen that opened
 * it. It reads a CaseAttachment from the launching intent and shows its duration and description.
 * The user can play the recording (the file is fetched through FileDownloader), delete it, or
 * record a new one in AddCaseRecordActivity, which answers with request code 3. Saving returns a
 * new CaseAttachment with result code 5. BaseActivity runs findViews, setListeners and initData in
 * that order, so the views exist before initComponents fills them. The hasUnsavedChanges flag is
 * set on delete and on a new recording, and it makes both back paths show a confirm dialog instead
 * of closing.
 */
package com.norbenex.ui;

import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.os.Handler;
import android.text.TextWatcher;
import android.view.KeyEvent;
import android.view.View;
import android.view.inputmethod.InputMethodManager;
import android.widget.Button;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.TextView;

import com.norbenex.R;
import com.norbenex.entity.CaseAttachment;
import com.norbenex.utils.AudioPlayer;
import com.norbenex.utils.FileDownloader;
import com.norbenex.utils.ImageFileNameGenerator;
import com.norbenex.utils.LoadingDialogUtils;
import com.norbenex.utils.ToastUtils;
import com.norbenex.utils.VersionUtils;

import java.io.File;
import java.io.IOException;
import java.util.Timer;

public class AddCaseVoiceActivity extends BaseActivity {
	private ImageView deleteImage;
	private Button uploadButton;
	private View voiceLayout;
	TextView timeText;
	private ImageView voiceImage;
	private EditText descEdit;
	/**
	 * -1 marks an attachment not yet placed in a case; it is replaced only when the incoming
	 * attachment has a non-negative position, and buildAttachment relies on it to force an upload.
	 */
	private int position = -1;
	private String caseExplainId;
	private String filename;
	private CaseAttachment attachment;
	long voiceLength;
	private File voiceFile;
	private Intent intent;
	private InputMethodManager inputMethodManager;
	private CaseAttachment resultAttachment;
	/**
	 * Built when the activity is constructed, before onCreate, and given this activity.
	 */
	Handler handler = new VoiceTimerHandler(this);
	/**
	 * Set only in onActivityResult; for an existing attachment it alone decides whether the saved
	 * copy needs uploading.
	 */
	private boolean newRecording;
	Timer timer;
	long playbackLength;
	private FileDownloader voiceDownloader;
	private TextWatcher textWatcher = new AddCaseVoiceTextWatcher(this);
	boolean playing;
	boolean hasUnsavedChanges;
	/**
	 * Hands the file to AudioPlayer with completion, prepared and error listeners that each wrap
	 * this activity; an IOException passes up to the caller.
	 */
	void playFile(File file) throws IOException {
		AudioPlayer.play(file,
				new VoicePlaybackCompletionListener(this),
				new VoicePreparedListener(this),
				new VoiceErrorListener(this));
	}

	private void initTopBar() {
		this.leftButton.setVisibility(View.VISIBLE);
		this.rightButton.setVisibility(View.VISIBLE);
		this.rightButton.setText(R.string.save);
		this.titleText.setText(R.string.voice);
	}

	private void initComponents() {
		intent = getIntent();
		// The launching intent must carry extras holding "case_attachment", otherwise this line
		// throws.
		attachment = (CaseAttachment) intent.getExtras().get("case_attachment");
		caseExplainId = attachment.getCase_explain_id();
		filename = attachment.getFilename();
		voiceLength = Long.valueOf(attachment.getVoicelong());
		descEdit.setText(attachment.getContent());
		voiceFile = attachment.getUploadFile();
		timeText.setText(VersionUtils.formatDuration(voiceLength));
		if (attachment.getPosition() >= 0) {
			position = attachment.getPosition();
		}
		
		//监听语音description
		descEdit.addTextChangedListener(textWatcher);
	}

	private void downloadVoice() {
		// playing is set before the asynchronous download finishes, so a second tap during the
		// download takes the stop branch instead of starting another download.
		playing = true;
		//初始化语音长度
		playbackLength = voiceLength;
		voiceDownloader.getFileAsync(attachment.getVoice_url(),
				new VoiceFileCallback(this));
	}
	final void startTimer(){
		timer = new Timer();
		CountdownTimerTask countdownTimerTask = new CountdownTimerTask(this);
		// The first run is immediate and later runs come every 1000 ms; the timer field holds the
		// only reference to this Timer.
		timer.schedule(countdownTimerTask, 0, 1000);
	}

	private void buildAttachment() {
		resultAttachment = new CaseAttachment();
		resultAttachment.setCase_explain_id(caseExplainId);
		resultAttachment.setFilename(filename);
		resultAttachment.setContent(descEdit.getText().toString());
		resultAttachment.setPosition(position);
		// Stored as a decimal string, e.g. 12000 becomes "12000".
		resultAttachment.setVoicelong(voiceLength + "");
		// The remote path is built from the current filename plus the MP3 extension, so after a
		// re-recording it follows the new filename.
		resultAttachment.setVoice_url("http://www.medapp.example/upload/case_voice/"
						+ filename + ImageFileNameGenerator.MP3_EXTENSION);
		resultAttachment.setUploadFile(voiceFile);
		resultAttachment.setType("voice");
		// A new attachment (position -1) always needs an upload; an existing one needs it only
		// after a re-recording.
		if (position == -1) {
			resultAttachment.setNeedUpload(true);
		} else {
			resultAttachment.setNeedUpload(newRecording);
		}
	}
	
	@Override
	protected void initLayout() {
		this.setContentView(R.layout.activity_add_case_voice);
	}

	@Override
	protected void handleClick(View v) {
		switch (v.getId()) {
		case R.id.add_case_del_img:
			// Deleting hides the player, shows the record button and clears voiceFile, so Save is
			// refused until a new recording arrives.
			voiceLayout.setVisibility(View.GONE);
			uploadButton.setVisibility(View.VISIBLE);
			voiceFile = null;
			hasUnsavedChanges = true;
			break;
		case R.id.topbar_left_btn:
			if (hasUnsavedChanges) {
				LoadingDialogUtils.showConfirmDialog(this,
						"您的音频信息还没有保存,是否放弃保存？");
			} else {
				finish();
			}
			break;
		case R.id.add_case_upload_btn:
			// Request code 3 must match the check in onActivityResult.
			startActivityForResult(new Intent(
					AddCaseVoiceActivity.this,
					AddCaseRecordActivity.class), 3);
			break;
		case R.id.add_case_voice_img:
			// Toggles playback: the first tap downloads and plays, the next tap stops and shows
			// the full duration again.
			if (!playing) {
				downloadVoice();
			} else {
				AudioPlayer.stop();
				playing = false;
				timeText.setText(VersionUtils.formatDuration(voiceLength));
			}
			break;
		case R.id.topbar_right_btn:
			// Saving needs a file, which is null after a delete until a new recording is made.
			if (voiceFile!= null) {
				inputMethodManager.hideSoftInputFromWindow(descEdit.getWindowToken(), 0);
				buildAttachment();
				Bundle bundle = new Bundle();
				bundle.putSerializable("case_attachment", resultAttachment);
				// Reuses the launching intent; putExtras merges the bundle, so the new
				// "case_attachment" replaces the incoming one.
				setResult(5, intent.putExtras(bundle));
				finish();
			} else {
				ToastUtils.showToast(appContext, "录音文件不存在,请重新录音!");
			}

			break;
		}
	}
	
	@Override
	protected void findViews() {
		leftButton = (Button) findViewById(R.id.topbar_left_btn);
		rightButton = (Button) findViewById(R.id.topbar_right_btn);
		titleText = (TextView) findViewById(R.id.topbar_title);
		deleteImage = (ImageView) findViewById(R.id.add_case_del_img);
		voiceLayout = findViewById(R.id.add_case_voice_layout);
		timeText = (TextView) findViewById(R.id.add_case_voice_time_tx);
		uploadButton = (Button) findViewById(R.id.add_case_upload_btn);
		voiceImage = (ImageView) findViewById(R.id.add_case_voice_img);
		descEdit = (EditText) findViewById(R.id.add_case_voice_desc_edt);
		inputMethodManager = (InputMethodManager) getSystemService(Context.INPUT_METHOD_SERVICE);
	}

	@Override
	protected void setListeners() {
		deleteImage.setOnClickListener(this);
		voiceImage.setOnClickListener(this);
		uploadButton.setOnClickListener(this);
		rightButton.setOnClickListener(this);
		leftButton.setOnClickListener(this);
	}

	@Override
	protected void initData() {
		initTopBar();
		initComponents();
		voiceDownloader = FileDownloader.getInstance();
	}
	@Override
	protected void onActivityResult(int requestCode, int resultCode,
			Intent data) {
		super.onActivityResult(requestCode, resultCode, data);
		// Any result other than canceled counts, and the data intent must then carry
		// "case_attachment".
		if ((resultCode != RESULT_CANCELED) && (requestCode == 3)) {
			hasUnsavedChanges = true;
			newRecording = true;
			attachment = (CaseAttachment) data.getExtras().get(
					"case_attachment");
			filename = attachment.getFilename();
			voiceFile = attachment.getUploadFile();
			voiceLength = Long.valueOf(attachment.getVoicelong());
			voiceLayout.setVisibility(View.VISIBLE);
			uploadButton.setVisibility(View.GONE);
			timeText.setText(VersionUtils.formatDuration(voiceLength));
		}
	}

	@Override
	protected void onDestroy() {
		super.onDestroy();
		// Stops any playback still running so it does not outlive the screen.
		AudioPlayer.stop();
		playing = false;
	}


	@Override
	public boolean onKeyDown(int keyCode, KeyEvent event) {
		// A repeat count of 0 reacts only to the first event of a held key.
		if ((keyCode == KeyEvent.KEYCODE_BACK) && (event.getRepeatCount() == 0)) {
			if (hasUnsavedChanges) {
				LoadingDialogUtils.showConfirmDialog(this,
						"您的音频信息还没有保存,是否放弃保存？");
				// 已处理返回键,等待用户在对话框中选择
				return true;
			} else {
				finish();
			}
		}
		return super.onKeyDown(keyCode, event);
	}

}
