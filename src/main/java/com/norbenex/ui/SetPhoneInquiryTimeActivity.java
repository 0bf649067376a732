/*
 * Edits the weekly phone-consultation timetable. For each weekday, the doctor ticks which of 26
 * fixed slots (8 morning, 18 afternoon) are open, sets a repeat-weekly flag, and saves all seven
 * days at once. One set of slot checkboxes is shared by every day. Each day's selection lives in
 * its own list of slot labels, copied into the boxes by applySelectedSessions and read back by
 * collectSelectedSessions. loadPhoneTime fetches the saved timetable, fillFromPhoneTime copies
 * phoneTime into the day lists and shows Monday, and savePhoneTime serialises the lists to JSON
 * and posts them.
 */
package com.norbenex.ui;

import android.app.AlertDialog;
import android.view.KeyEvent;
import android.view.View;
import android.widget.Button;
import android.widget.CheckBox;
import android.widget.ProgressBar;
import android.widget.RadioButton;
import android.widget.RadioGroup;
import android.widget.TextView;

import com.alibaba.fastjson.JSON;
import com.norbenex.R;
import com.norbenex.entity.PhoneTime;
import com.norbenex.http.HttpClient;
import com.norbenex.http.RequestParams;
import com.norbenex.utils.LoadingDialogUtils;
import com.norbenex.utils.ToastUtils;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

public class SetPhoneInquiryTimeActivity extends BaseActivity
{
	RadioGroup											weekGroup;					//!< 星期
	private RadioButton 								weekRadio1;
	private RadioButton 								weekRadio2;
	private RadioButton 								weekRadio3;
	private RadioButton									weekRadio4;
	private RadioButton 								weekRadio5;
	private RadioButton 								weekRadio6;
	private RadioButton 								weekRadio7;

	private CheckBox 									morningSession01;			//!< 上午01
	private CheckBox 									morningSession02;			//!< 上午02
	private CheckBox 									morningSession03;			//!< 上午03
	private CheckBox 									morningSession04;			//!< 上午04
	private CheckBox 									morningSession05;			//!< 上午05
	private CheckBox 									morningSession06;			//!< 上午06
	private CheckBox 									morningSession07;			//!< 上午07
	private CheckBox 									morningSession08;			//!< 上午08
	private CheckBox 									afternoonSession01;			//!< 下午01
	private CheckBox 									afternoonSession02;			//!< 下午02
	private CheckBox 									afternoonSession03;			//!< 下午03
	private CheckBox 									afternoonSession04;			//!< 下午04
	private CheckBox 									afternoonSession05;			//!< 下午05
	private CheckBox 									afternoonSession06;			//!< 下午06
	private CheckBox 									afternoonSession07;			//!< 下午07
	private CheckBox 									afternoonSession08;			//!< 下午08
	private CheckBox 									afternoonSession09;			//!< 下午09
	private CheckBox 									afternoonSession10;			//!< 下午10
	private CheckBox 									afternoonSession11;			//!< 下午11
	private CheckBox 									afternoonSession12;			//!< 下午12
	private CheckBox 									afternoonSession13;			//!< 下午13
	private CheckBox 									afternoonSession14;			//!< 下午14
	private CheckBox 									afternoonSession15;			//!< 下午15
	private CheckBox 									afternoonSession16;			//!< 下午16
	private CheckBox 									afternoonSession17;			//!< 下午17
	private CheckBox 									afternoonSession18;			//!< 下午18
	private CheckBox 									cycleBox;					//!< 按周重复
	private Button										clearButton;				//!< 清除
	
	static final String									TAG = SetPhoneInquiryTimeActivity.class.getSimpleName();
	/**
	 * initComponents fills this in layout order, morning 01 to 08 then afternoon 01 to 18, and
	 * that order decides the order collectSelectedSessions writes labels in. Each call to
	 * initComponents appends all 26 boxes again, so it must run only once.
	 */
	List<CheckBox> 										sessionBoxes = new ArrayList<CheckBox>();//!< CheckBox时段复选框数组
	
	/**
	 * In this class, only a click on the repeat-weekly box sets this. savePhoneTime makes no
	 * network call at all while it is false.
	 */
	boolean 											periodChanged = false; 		// 修改标志

	/**
	 * Each list holds the labels of the selected slots for one day. They start empty, so a day
	 * absent from the server data is saved as an empty list.
	 */
	List<String> 										mondayPeriods = new ArrayList<String>();
	List<String> 										tuesdayPeriods = new ArrayList<String>();
	List<String> 										wednesdayPeriods = new ArrayList<String>();
	List<String> 										thursdayPeriods = new ArrayList<String>();
	List<String> 										fridayPeriods = new ArrayList<String>();
	List<String> 										saturdayPeriods = new ArrayList<String>();
	List<String> 										sundayPeriods = new ArrayList<String>();
	PhoneTime 											phoneTime;		
    /**
     * These are created during field initialisation with this activity, and attached to views only
     * later, in initComponents and setListeners.
     */
    private View.OnClickListener 						sessionClickListener = new WeekTimeClickListener(this);
    private RadioGroup.OnCheckedChangeListener 			weekCheckedListener = new WeekRadioCheckListener(this);
    private View.OnClickListener 						clearClickListener = new WeekTimeClearListener(this);

	
	/**
	 * 收集选中的时间段
	 * 
	 * @param periods 时间段
	 */
	void collectSelectedSessions(List<String> periods) {
		// The list is cleared and refilled in place, so a caller holding the same reference, such
		// as one of the day fields, sees the new contents without reassigning it.
		periods.clear();
				
		// Walks the boxes in sessionBoxes order, so the output follows layout order rather than
		// the order slots were ticked. Checked boxes also turn white and the rest take the time
		// colour.
		for (int i = 0; i < sessionBoxes.size(); i++) {
			if (sessionBoxes.get(i).isChecked()) {
				sessionBoxes.get(i).setTextColor(getResources().getColor(R.color.white));
				periods.add(sessionBoxes.get(i).getText().toString());
			}
			else {
				sessionBoxes.get(i).setTextColor(getResources().getColor(R.color.time));
			}
		}
	}
	
	/**
	 * 应用选中的时间段
	 * 
	 * @param periods
	 */
	final void applySelectedSessions(List<String> periods) {
		// A null or empty list leaves every box unchecked and in the time colour.
		if (periods == null || periods.size() <= 0) {
			// 选项全为空
			clearSessionSelection();
			return;
		}
		
		// Clearing first stops slots of the previously shown day from staying checked when they
		// are absent from the new list.
		clearSessionSelection();

		for (int i = 0; i < periods.size(); i++) {
			String session = periods.get(i);
			
			for (int j = 0; j < sessionBoxes.size(); j++) {
				// Matching is by exact box text. A label that matches no box is skipped, and a
				// repeated label just checks the same box again.
				if (session.equals(sessionBoxes.get(j).getText().toString())) {
					sessionBoxes.get(j).setChecked(true);
					sessionBoxes.get(j).setTextColor(getResources().getColor(R.color.white));
				}
				else if (!sessionBoxes.get(j).isChecked()) {
					sessionBoxes.get(j).setTextColor(getResources().getColor(R.color.time));
				}
			}
		}
	}
	
	/**
	 * 初始化时段复选框列表
	 */
	private void initComponents() {
		sessionBoxes.add(morningSession01);
		sessionBoxes.add(morningSession02);
		sessionBoxes.add(morningSession03);
		sessionBoxes.add(morningSession04);
		sessionBoxes.add(morningSession05);
		sessionBoxes.add(morningSession06);
		sessionBoxes.add(morningSession07);
		sessionBoxes.add(morningSession08);
		sessionBoxes.add(afternoonSession01);
		sessionBoxes.add(afternoonSession02);
		sessionBoxes.add(afternoonSession03);
		sessionBoxes.add(afternoonSession04);
		sessionBoxes.add(afternoonSession05);
		sessionBoxes.add(afternoonSession06);
		sessionBoxes.add(afternoonSession07);
		sessionBoxes.add(afternoonSession08);
		sessionBoxes.add(afternoonSession09);
		sessionBoxes.add(afternoonSession10);
		sessionBoxes.add(afternoonSession11);
		sessionBoxes.add(afternoonSession12);
		sessionBoxes.add(afternoonSession13);
		sessionBoxes.add(afternoonSession14);
		sessionBoxes.add(afternoonSession15);
		sessionBoxes.add(afternoonSession16);
		sessionBoxes.add(afternoonSession17);
		sessionBoxes.add(afternoonSession18);
		
		// All 26 boxes share one click listener.
		for (int i = 0; i < sessionBoxes.size(); i++) {
			sessionBoxes.get(i).setOnClickListener(sessionClickListener);
		}
	}
	
    /**
     * 清除选中的时间段
     */
	final void clearSessionSelection() {
        for (int i = 0; i < sessionBoxes.size(); i++) {
            // setChecked does not go through the click listener, so clearing here never triggers
            // sessionClickListener.
            sessionBoxes.get(i).setChecked(false);
            sessionBoxes.get(i).setTextColor(getResources().getColor(R.color.time));
        }
    }
	
    /**
     * 加载电话时间
     */
    private void loadPhoneTime() {
        RequestParams params = new RequestParams();
        if (HttpClient.isNetworkAvailable(appContext)) {
            // A GET with empty parameters; the reply goes to PhoneTimeLoadCallback along with this
            // activity.
            HttpClient.get("http://www.clinic.example/mobile/index.php?r=ApiDoctor/Android/ClinicManage/DatePeriodConfig",
                    params, new PhoneTimeLoadCallback(this));
        } else {
            ToastUtils.showImageToast(appContext, R.drawable.sy_network);
        }
    }
    
    /**
     * 通过服务器数据填充界面数据
     */
    final void fillFromPhoneTime() {
		// phoneTime must already be set by the caller. No code in this class assigns it.
		if(phoneTime.isDoctor_cycle_by_week()){
			cycleBox.setChecked(true);
		}
		else{
			cycleBox.setChecked(false);
		}
		
    	// The day fields take the map's own lists without copying them, so later
    	// collectSelectedSessions calls change those lists. A day that is missing or null keeps
    	// its current list. If the whole map is null, only the repeat box is updated.
    	Map<String, List<String>> periods = phoneTime.getDoctor_periods();
		
		if (periods != null) {
	        if (periods.get("monday") != null) {
	        	mondayPeriods = periods.get("monday");
	        }
	
	        if (periods.get("tuesday") != null) {
	        	tuesdayPeriods = periods.get("tuesday");
	        }
	
	        if (periods.get("wednesday") != null) {
	        	wednesdayPeriods = periods.get("wednesday");
	        }
	
	        if (periods.get("thursday") != null) {
	        	thursdayPeriods = periods.get("thursday");
	        }
	
	        if (periods.get("friday") != null) {
	        	fridayPeriods = periods.get("friday");
	        }
	
	        if (periods.get("saturday") != null) {
	        	saturdayPeriods = periods.get("saturday");
	        }
	
	        if (periods.get("sunday") != null) {
	        	sundayPeriods = periods.get("sunday");
	        }

	        //默认显示周一时间段
			applySelectedSessions(mondayPeriods);
			collectSelectedSessions(mondayPeriods);
        }
    }
    
    /**
     * 保存电话时间
     */
    private void savePhoneTime() {
        RequestParams params = new RequestParams();
        
        if (periodChanged) {
            // The repeat flag is sent as "1" or "0".
            String count = cycleBox.isChecked() ? "1" : "0";
            // This is a HashMap, so key order in the JSON text is not fixed. Each value is the
            // day's list as currently held.
            Map<String, List<String>> periods = new HashMap<String, List<String>>();
            periods.put("monday", mondayPeriods);
            periods.put("tuesday", tuesdayPeriods);
            periods.put("wednesday", wednesdayPeriods);
            periods.put("thursday", thursdayPeriods);
            periods.put("friday", fridayPeriods);
            periods.put("saturday", saturdayPeriods);
            periods.put("sunday", sundayPeriods);        	
            // The map becomes one JSON object string, for example
            // {"monday":["A","B"],"tuesday":[],...}, sent as a single form field.
            String session = JSON.toJSON(periods).toString();
            params.put("doctor_cycle_by_week", count);
            params.put("doctor_periods", session);
            
            if (HttpClient.isNetworkAvailable(appContext)) {
                HttpClient.post("http://www.clinic.example/mobile/index.php?r=ApiDoctor/Android/ClinicManage/DatePeriodConfig",
                                params, new PhoneTimeSaveCallback(this));
            } else {
                ToastUtils.showImageToast(appContext, R.drawable.sy_network);
            }
        } else {
            // Without changes, nothing is sent; the success toast still shows and the screen
            // closes.
            ToastUtils.showToast(appContext, "时间设置成功!");
			finish();
        }
    }
    
    /**
     * 成功保存电话时间段后显示对话框
     */
    final void showSavedDialog() {
    	// The dialog has a single negative button, "确定", whose listener receives this activity.
    	AlertDialog.Builder 			builder = new AlertDialog.Builder(SetPhoneInquiryTimeActivity.this);
        builder.setMessage("电话时段保存成功并已生效，旧时段预约成功的患者依然有效，如遇问题请联系客服。");
        builder.setTitle("提示");
        builder.setNegativeButton("确定", new PhoneTimeDismissListener(this));
        builder.create().show();
    }
	    
	/**************************************BaseActivity 抽象类******************************************/

	/**
	 * 设置布局
	 */
	@Override
	protected void initLayout() {
		setContentView(R.layout.activity_phone_time_set);
	}

	/**
	 * 设置控件点击事件
	 */
	@Override
	protected void handleClick(View v) {
		switch (v.getId()) {
		// Within this method, only clicking the repeat box marks the timetable as changed.
		case R.id.phone_time_set_cycle_box:
			periodChanged = true;
			break;
		case R.id.topbar_left_btn://返回
			if (periodChanged) {
				LoadingDialogUtils.showDiscardDialog(SetPhoneInquiryTimeActivity.this,
						"您是否放弃修改电话咨询时间？");
			} else {
				finish();
			}
			break;
		case R.id.topbar_right_btn://保存
			savePhoneTime();
			break;
		default:
			break;
		}
	}

	/**
	 * 获取界面控件
	 */
	@Override
	protected void findViews() {
		leftButton 			= (Button) findViewById(R.id.topbar_left_btn);
		rightButton 		= (Button) findViewById(R.id.topbar_right_btn);
		titleText 			= (TextView) findViewById(R.id.topbar_title);		
		rightProgress 		= (ProgressBar) findViewById(R.id.topbar_right_progress);
		leftProgress 		= (ProgressBar) findViewById(R.id.topbar_left_progress);
		weekGroup 			= (RadioGroup) findViewById(R.id.week_radio_group);
		weekRadio1 			= (RadioButton) findViewById(R.id.week_radio_btn_01);
		weekRadio2 			= (RadioButton) findViewById(R.id.week_radio_btn_02);
		weekRadio3 			= (RadioButton) findViewById(R.id.week_radio_btn_03);
		weekRadio4 			= (RadioButton) findViewById(R.id.week_radio_btn_04);
		weekRadio5 			= (RadioButton) findViewById(R.id.week_radio_btn_05);
		weekRadio6 			= (RadioButton) findViewById(R.id.week_radio_btn_06);
		weekRadio7 			= (RadioButton) findViewById(R.id.week_radio_btn_07);
		
		morningSession01 	= (CheckBox) findViewById(R.id.morning_session_01);
		morningSession02 	= (CheckBox) findViewById(R.id.morning_session_02);
		morningSession03 	= (CheckBox) findViewById(R.id.morning_session_03);
		morningSession04 	= (CheckBox) findViewById(R.id.morning_session_04);
		morningSession05 	= (CheckBox) findViewById(R.id.morning_session_05);
		morningSession06 	= (CheckBox) findViewById(R.id.morning_session_06);
		morningSession07 	= (CheckBox) findViewById(R.id.morning_session_07);
		morningSession08 	= (CheckBox) findViewById(R.id.morning_session_08);
		afternoonSession01 	= (CheckBox) findViewById(R.id.afternoon_session_01);
		afternoonSession02 	= (CheckBox) findViewById(R.id.afternoon_session_02);
		afternoonSession03 	= (CheckBox) findViewById(R.id.afternoon_session_03);
		afternoonSession04 	= (CheckBox) findViewById(R.id.afternoon_session_04);
		afternoonSession05 	= (CheckBox) findViewById(R.id.afternoon_session_05);
		afternoonSession06 	= (CheckBox) findViewById(R.id.afternoon_session_06);
		afternoonSession07 	= (CheckBox) findViewById(R.id.afternoon_session_07);
		afternoonSession08 	= (CheckBox) findViewById(R.id.afternoon_session_08);
		afternoonSession09 	= (CheckBox) findViewById(R.id.afternoon_session_09);
		afternoonSession10 	= (CheckBox) findViewById(R.id.afternoon_session_10);
		afternoonSession11 	= (CheckBox) findViewById(R.id.afternoon_session_11);
		afternoonSession12 	= (CheckBox) findViewById(R.id.afternoon_session_12);
		afternoonSession13 	= (CheckBox) findViewById(R.id.afternoon_session_13);
		afternoonSession14 	= (CheckBox) findViewById(R.id.afternoon_session_14);
		afternoonSession15 	= (CheckBox) findViewById(R.id.afternoon_session_15);
		afternoonSession16 	= (CheckBox) findViewById(R.id.afternoon_session_16);
		afternoonSession17 	= (CheckBox) findViewById(R.id.afternoon_session_17);
		afternoonSession18 	= (CheckBox) findViewById(R.id.afternoon_session_18);
		clearButton 		= (Button) findViewById(R.id.phone_time_set_clear_btn);
		cycleBox 			= (CheckBox) findViewById(R.id.phone_time_set_cycle_box);
		loadingView 		= findViewById(R.id.loading_ui);		
		loadingText 		= (TextView) findViewById(R.id.include_loading_text);
		loadingProgress 	= (ProgressBar) findViewById(R.id.include_loading_progress);
	}
	
	/**
	 * 设置监听事件
	 */
	@Override
	protected void setListeners() {
		weekGroup.setOnCheckedChangeListener(weekCheckedListener);
		clearButton.setOnClickListener(clearClickListener);
		rightButton.setOnClickListener(this);  
		leftButton.setOnClickListener(this);
		cycleBox.setOnClickListener(this);
	}

	@Override
	protected void initData() {
		titleText.setText("时间设置");
		leftButton.setVisibility(View.VISIBLE);
		rightButton.setVisibility(View.VISIBLE);
		rightButton.setText("保存");		
		//初始化时段复选框
		initComponents();
		//默认选中周一
		weekRadio1.setChecked(true);
		// 从服务器加载上次保存的时间Period
		loadPhoneTime();
	}
	
	/**
	 * 物理按键Back的处理事件
	 * 
	 * @param keyCode 按下的按键值
	 * @param event 事件对象
	 */
	@Override
	public boolean onKeyDown(int keyCode, KeyEvent event) {
		// Same guard as the top-bar back button; held-key repeats fall through to super.onKeyDown.
		if (keyCode == KeyEvent.KEYCODE_BACK && event.getRepeatCount() == 0) {
			if (periodChanged) {
				LoadingDialogUtils.showDiscardDialog(SetPhoneInquiryTimeActivity.this,
						"您是否放弃修改电话咨询时间？");
			} else {
				finish();
			}
			// 已处理返回键，避免父类再次关闭界面
			return true;
		}
		return super.onKeyDown(keyCode, event);
	}
}
