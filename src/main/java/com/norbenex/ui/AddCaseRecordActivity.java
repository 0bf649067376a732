/*
 * Records a voice note and returns it to the caller as a case attachment. One button toggles
 * recording: starting shows the animated ring and volume view, resets the seconds counter, starts
 * a one-second Timer task and starts the recorder on a generated file name. Stopping cancels the
 * timer, stops the recorder, builds a CaseAttachment with the duration, URL and file, sets result
 * code 3 and finishes, so there is no separate save. RecordMessageHandler is passed to the
 * recorder in initData, and RecordTimerTask gets this activity; timeText, recordSeconds, handler
 * and updateVolumeIcon are package-visible so these helpers can reach them.
 */
package com.norbenex.ui;

import android.content.Intent;
import android.os.Bundle;
import android.os.Handler;
import android.view.KeyEvent;
import android.view.View;
import android.view.animation.Animation;
import android.view.animation.AnimationUtils;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.TextView;

import com.norbenex.R;
import com.norbenex.entity.CaseAttachment;
import com.norbenex.utils.ImageFileNameGenerator;
import com.norbenex.utils.LoadingDialogUtils;
import com.norbenex.utils.RecorderUtils;
import com.norbenex.utils.StorageUtils;

import java.io.File;
import java.util.Random;
import java.util.Timer;

/**
 *录音的界面
 * 
 */
public class AddCaseRecordActivity extends BaseActivity {
    
    /** 输出调试信息使用的tag */
    static final String TAG = AddCaseRecordActivity.class.getName();
    
    /** 开始或停止按钮 */
    private ImageView recordButton;
    /** 计时器界面 */
    TextView timeText;
    
    /** 准备文字 */
    private TextView readyText;
    /** 停止文字 */
    private TextView stopText;
    /** 外围循环框 */
    private ImageView circleView;
    /** 音量图片 */
    private ImageView volumeView;
    
    /** 动画对象 */
    private Animation circleAnim;
    
    /** 声音录制 */
    private RecorderUtils recorder = new RecorderUtils(16000);
    /* 用户当前是否正在录制 */
    private boolean recording = false;
    /* 用户是否已经修改过操作数据 */
    private boolean modified = false;
    
    /* 计时器对象 */
    private Timer timer;
    /* 录制时间 */
    long recordSeconds;
    
    /* 命名生成器 */
    private ImageFileNameGenerator nameGenerator;
    /* 录音文件对象 */
    private File recordFile;
    
    /* 传递过来Intent对象 */
    private Intent intent;
    /* 录制结果对象 */
    private CaseAttachment result;
    /* 文件的基础名称 */
    private String baseName;
    
    /** 与主线程通讯的handler */
    Handler handler = new RecordMessageHandler(this);
    
    /**
     * 根据音量修改振动图片
     * @param volumeSize 音量大小
     */
    void updateVolumeIcon(int volumeSize) {
        // Maps a volume level to one of seven ring images: up to 5 gives circle1, 6–10 circle2,
        // 11–20 circle3, 21–35 circle4, 36–50 circle5, 51–70 circle6, above 70 circle7. For
        // example, 30 gives circle4, and any negative value gives circle1.
        if (volumeSize <= 5) {
            volumeView.setBackgroundResource(R.drawable.tjbl_circle1);
        } else if (volumeSize > 5 && volumeSize <= 10) {
            volumeView.setBackgroundResource(R.drawable.tjbl_circle2);
        } else if (volumeSize > 10 && volumeSize <= 20) {
            volumeView.setBackgroundResource(R.drawable.tjbl_circle3);
        } else if (volumeSize > 20 && volumeSize <= 35) {
            volumeView.setBackgroundResource(R.drawable.tjbl_circle4);
        } else if (volumeSize > 35 && volumeSize <= 50) {
            volumeView.setBackgroundResource(R.drawable.tjbl_circle5);
        } else if (volumeSize > 50 && volumeSize <= 70) {
            volumeView.setBackgroundResource(R.drawable.tjbl_circle6);
        } else {
            volumeView.setBackgroundResource(R.drawable.tjbl_circle7);
        }
    }

    /**
     * 初始化界面上的组件
     */
    private void initComponents() {
        leftButton.setVisibility(View.VISIBLE);
        // The save button stays hidden because stopping a recording already returns the result.
        rightButton.setVisibility(View.GONE);
        rightButton.setText(R.string.save);
        titleText.setText(R.string.voice);
        loadIntent();
    }

    /**
     * 读取Intent
     */
    private void loadIntent() {
        intent = getIntent();
    }

    /**
     * 初始换外围线圈动画
     */
    private void loadCircleAnim() {
        circleAnim = AnimationUtils.loadAnimation(appContext, R.anim.case_record);
    }

    /**
     * 生成一个随机的时间戳
     * @return 时间戳
     */
    private String generateTimestampName() {
        // Adds a random 0–8 ms to the current time and returns it as a string, e.g. 1000 ms plus 7
        // gives "1007".
        Random rand = new Random();
        long timestampName = System.currentTimeMillis() + rand.nextInt(9);
        return String.valueOf(timestampName);
    }
    
    //Start Or Stop
    /**
     * 转换录制状态
     */
    private void toggleRecording() {
        // modified is set on either toggle; it matters after a start, since a stop closes the
        // screen.
        modified = true;
        if (!recording) {
            startRecording();
        } else {
            stopRecording();
        }
    }
    
    /**
     * 开始按钮事件
     */
    private void startRecording() {
        circleView.setVisibility(View.VISIBLE);
        circleView.startAnimation(circleAnim);
        volumeView.setVisibility(View.VISIBLE);
        readyText.setVisibility(View.GONE);
        stopText.setText(R.string.stop_record);
        recordButton.setImageResource(R.drawable.tjwt_yy_lvoice_click);
        // The counter is reset before the timer starts so each recording counts from zero.
        recordSeconds = 0;
        startTimer();
        timeText.setText(R.string.default_time_long);
        // 录制主程序
        baseName = generateTimestampName();
        // getMp3Name is given the voice URL for this base name. The recorder and recordFile use
        // the name it returns, and the result URL is rebuilt from the same baseName.
        String fileName = nameGenerator.getMp3Name("http://www.medapp.example/upload/case_voice/" + baseName + ImageFileNameGenerator.MP3_EXTENSION);
        recorder.setFilename(fileName);
        recordFile = new File(StorageUtils.getVoiceDir(), fileName);
        recorder.start();
        recording = true;
    }

    /**
     * 停止按钮事件
     */
    private void stopRecording() {
        circleView.clearAnimation();
        volumeView.setVisibility(View.GONE);
        circleView.setVisibility(View.GONE);
        stopText.setText(R.string.start_record);
        recordButton.setImageResource(R.drawable.tjwt_yy_lvoice_normal);
        // timer is only set by startTimer, and this runs only while recording is true, which comes
        // after a start.
        timer.cancel();
        // 录制主程序
        recorder.stop();
        recording = false;
        // Building the result also sets it and finishes the activity, so the screen closes when
        // recording stops.
        buildResultAttachment();
    }

    /**
     * 生成操作结果
     */
    private void buildResultAttachment() {
        result = new CaseAttachment();
        result.setFilename(baseName);
        // The duration is the number of seconds counted in recordSeconds at the moment of
        // stopping.
        result.setVoicelong(String.valueOf(recordSeconds));
        result.setVoice_url("http://www.medapp.example/upload/case_voice/" + baseName + ImageFileNameGenerator.MP3_EXTENSION);
        result.setUploadFile(recordFile);
        Bundle resultBundle = new Bundle();
        resultBundle.putSerializable("case_attachment", result);
        setResult(3, intent.putExtras(resultBundle));
        finish();
    }

    /**
     * 开始录制计时器
     */
    private void startTimer() {
        timer = new Timer();
        RecordTimerTask timerTask = new RecordTimerTask(this);
        // Delay 0 and period 1000 ms: the task first runs at once, then every second until
        // stopRecording cancels the timer.
        timer.schedule(timerTask, 0, 1000);
    }
    
    @Override
    protected void initLayout() {
        setContentView(R.layout.activity_add_case_record);
    }

    @Override
    protected void handleClick(View view) {

        switch (view.getId()) {
        case R.id.add_case_record_start_img:
            toggleRecording();
            break;
        case R.id.topbar_left_btn:
            if (modified) {
                LoadingDialogUtils.showConfirmDialog(this, "您的音频信息还没有保存,是否放弃保存？");
            } else {
                this.finish();
            }
            break;
        }
    }
    
    @Override
    protected void findViews() {
        leftButton = (Button) findViewById(R.id.topbar_left_btn);
        rightButton = (Button) findViewById(R.id.topbar_right_btn);
        titleText = (TextView) findViewById(R.id.topbar_title);
        recordButton = (ImageView) findViewById(R.id.add_case_record_start_img);
        circleView = (ImageView) findViewById(R.id.add_case_record_circle_img);
        volumeView = (ImageView) findViewById(R.id.add_case_record_volume_img);
        timeText = (TextView) findViewById(R.id.add_case_record_time_tx);
        readyText = (TextView) findViewById(R.id.add_case_record_ready_tx);
        stopText = (TextView) findViewById(R.id.add_case_record_stop_tx);
    }

    @Override
    protected void setListeners() {
        recordButton.setOnClickListener(this);
        leftButton.setOnClickListener(this);
    }

    @Override
    protected void initData() {
        initComponents();
        loadCircleAnim();
        nameGenerator = ImageFileNameGenerator.getInstance();
        recorder.setHandle(handler);
    }
    
    /**
     * A recording still running when the activity is destroyed is stopped, and stopRecording also
     * builds and sets the result.
     */
    @Override
    protected void onDestroy() {
        super.onDestroy();
        if (recording) {
            stopRecording();
        }
    }
    
    /**
     * Back (first press only) asks for confirmation once the user has tapped record, otherwise
     * closes; Back is always reported as handled.
     */
    @Override
    public boolean onKeyDown(int keyCode, KeyEvent event) {
        if ((keyCode == KeyEvent.KEYCODE_BACK) && (event.getRepeatCount() == 0)) {
            if (modified) {
                LoadingDialogUtils.showConfirmDialog(this, "您的音频信息还没有保存,是否放弃保存？");
            } else {
                this.finish();
            }
        }
        return keyCode == KeyEvent.KEYCODE_BACK || super.onKeyDown(keyCode, event);
    }
}
