/*
 * Lets a doctor turn the picture-and-text consultation service on or off, pick its price from a
 * wheel of fixed values and choose 0 to 3 free consultations, then sends those settings to the
 * server. initData loads the current settings with a GET, and bindPriceData turns that JSON into
 * switch, price and radio states. Radio clicks and the wheel's listeners change the on-screen
 * values, and savePrice reads them back from the views and POSTs them to the same endpoint.
 * priceChanged guards leaving: both the top-bar back button and the hardware Back key ask before
 * discarding edits.
 */
package com.norbenex.ui;

import android.view.KeyEvent;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.Button;
import android.widget.ProgressBar;
import android.widget.RadioButton;
import android.widget.TextView;

import com.norbenex.R;
import com.norbenex.adapter.ArrayWheelAdapter;
import com.norbenex.http.HttpClient;
import com.norbenex.http.RequestParams;
import com.norbenex.utils.LoadingDialogUtils;
import com.norbenex.utils.PopupHelper;
import com.norbenex.utils.PopupLocation;
import com.norbenex.utils.PopupSize;
import com.norbenex.utils.PrefsHelper;
import com.norbenex.utils.ToastUtils;
import com.norbenex.widgets.MySlipSwitch;
import com.norbenex.widgets.WheelView;

import org.json.JSONException;
import org.json.JSONObject;

/**
 * 图文问诊价格设置
 */
public class SetGraphicPriceActivity extends BaseActivity{
	
	static String			TAG = SetGraphicPriceActivity.class.getName();
	private MySlipSwitch 	priceSwitch;			//!< 图文问诊服务开关
	private RadioButton 	freeTimesRadio0;		//!< 免费次数：0
	private RadioButton 	freeTimesRadio1;		//!< 免费次数：1
	private RadioButton 	freeTimesRadio2;		//!< 免费次数：2
	private RadioButton 	freeTimesRadio3;		//!< 免费次数：3
	TextView 				priceText;				//!< 价格Text
	private TextView 		recommendText;			//!< 推荐价格Text
	View 					priceLayout;			//!< Layout:价格面板
	PopupHelper 			popupHelper;			//!< 弹出窗口帮助类
    /**
     * Wheel entries, shown in this order with five visible at a time.
     */
    String[] 				priceOptions = {"8","12","18","25","30","36"};								//!< 价格数组
	private View 			priceSwitchArea;		//!< 价格选择区域
	/**
	 * Holds the server's value after loading, and the last clicked radio's count after that.
	 * savePrice sends it as a decimal string.
	 */
	private int 			freeTimes;				//!< 免费次数
	/**
	 * Only the free-times radio clicks set this in this class. It is package-private, so other
	 * classes in the package can set it too.
	 */
	boolean 				priceChanged = false;	//!< 价格是否改变
	
	
	/**
	 * 将服务器返回的价格数据显示到界面
	 * 
	 * @param json 接收到包含各种服务价格的JSON
	 * @throws JSONException
	 */
	void bindPriceData(JSONObject json) throws JSONException {
		// The getters throw JSONException when a key is missing or has the wrong type. The
		// exception goes to the caller, and views updated before the failing key keep their new
		// state.
		if(json.getBoolean("doctor_question_service")){
			priceSwitch.updateSwitchState(true);
			priceLayout.setVisibility(View.VISIBLE);
		}else{
			priceSwitch.updateSwitchState(false);
			priceLayout.setVisibility(View.GONE);
		}
		
		// A stored price of "0" shows the recommended price instead. For example, a doctor price
		// of "0" with a recommendation of "18" displays 18. Because savePrice reads this text,
		// saving without touching the wheel then sends 18.
		if (json.getString("doctor_question_price").equals("0")) {
			priceText.setText(json.getString("recommend_question_price"));
		} else {
			priceText.setText(json.getString("doctor_question_price"));
		}
		
		recommendText.setText("示例医疗多数" +PrefsHelper.getString("doctor_jobtitle") +"选择" + json.getString("recommend_question_price") + "元用做图文问诊价格");
		// Any count other than 0, 1 or 2 checks the third radio, but freeTimes keeps the raw
		// value. A server value of 5 is therefore sent back as 5 unless a radio is clicked first.
		freeTimes = json.getInt("doctor_free_times");
		if (freeTimes == 0) {
			freeTimesRadio0.setChecked(true);
		} else if (freeTimes == 1) {
			freeTimesRadio1.setChecked(true);
		} else if (freeTimes == 2) {
			freeTimesRadio2.setChecked(true);
		} else {
			freeTimesRadio3.setChecked(true);
		}
	}

	/**
	 * 初始化服务开关
	 */
	private void initComponents() {
		priceSwitch.setImageResource(R.drawable.jgsz_onoff_button, R.drawable.jgsz_onoff_button, R.drawable.jgsz_whitebutton);
		// The switch starts in the on state until bindPriceData sets the state that came from the
		// server.
		priceSwitch.setSwitchState(true);
		priceSwitch.setOnSwitchListener(new GraphicPriceSwitchListener(this));
	}
	
	/**
	 * 显示价格选择滚轮(弹出窗口)
	 */
	private void showPriceWheel(){
		
		//PopupWindow
		View 				view = LayoutInflater.from(this).inflate(R.layout.popupwindow_title, null);
		WheelView 			wheelView01 = (WheelView) view.findViewById(R.id.popu_wheel_01);
        wheelView01.setVisibleItems(5);
        wheelView01.setAdapter(new ArrayWheelAdapter<String>(priceOptions));

		//弹出窗口
		popupHelper = new PopupHelper(view, priceText);
		popupHelper.setSize(PopupSize.WIDTH_FILL_PARENT);
		popupHelper.showAt(PopupLocation.PARENT_BOTTOM);
		
		//确定
		Button completeBtn = (Button) view.findViewById(R.id.popu_wheel_complete_btn);
		// The confirm listener receives the wheel itself as well as the activity.
		completeBtn.setOnClickListener(new GraphicPriceConfirmListener(this, wheelView01));

		//取消
		Button cancleBtn01 = (Button) view.findViewById(R.id.popu_wheel_cancle_btn);
		cancleBtn01.setOnClickListener(new GraphicPriceCancelListener(this));
		
		//滚轮监听事件
		wheelView01.addChangingListener(new GraphicPriceWheelListener(this));
	}
	
	/**
	 * 保存图文问诊价格
	 */
	private void savePrice(){
		RequestParams params = new RequestParams(); 
		// The switch goes out as "1" or "0" and the price as the displayed text, so all three
		// values are sent as strings.
		String isopen = priceSwitch.getSwitchState() ? "1" : "0";
		String price = priceText.getText().toString();
		params.put("doctor_question_service", isopen);
		params.put("doctor_question_price", price);
		params.put("doctor_free_times", "" + freeTimes);
		// With no network, nothing is sent and only an image toast appears. priceChanged keeps its
		// value, so leaving still asks before discarding.
		if (HttpClient.isNetworkAvailable(appContext)) {
			HttpClient.post("http://www.clinic.example/mobile/index.php?r=ApiDoctor/Android/ClinicManage/PriceSet&type=1", params, new GraphicPriceSaveCallback(this));
		} else {
			ToastUtils.showImageToast(appContext, R.drawable.sy_network);
		}
	}
	
	/**
	 * 加载图文问诊价格
	 */
	private void loadPrice(){
		RequestParams params = new RequestParams(); 
		if (HttpClient.isNetworkAvailable(appContext)) {
			// Uses the same endpoint as savePrice, read with GET and no parameters.
			HttpClient.get("http://www.clinic.example/mobile/index.php?r=ApiDoctor/Android/ClinicManage/PriceSet&type=1", params, new GraphicPriceLoadCallback(this));
		} else {
			ToastUtils.showImageToast(appContext, R.drawable.sy_network);
		}
	}

	/**************************************BaseActivity 抽象类*************************************/

	/**
	 * 设置布局
	 */
	@Override
	protected void initLayout() {
		setContentView(R.layout.activity_price_graphic);
	}

	/**
	 * 设置控件点击事件
	 */
	@Override
	protected void handleClick(View v) {
		switch (v.getId()) {
		// set_graphic_price is the id of priceSwitchArea, so tapping that area opens the wheel.
		case R.id.set_graphic_price: //显示价格选择滚轮
			showPriceWheel();
			break;
		case R.id.set_graphic_price_raido_0:
			// Each radio click stores its count and marks the settings as changed, so leaving
			// afterwards asks before discarding.
			freeTimes = 0;
			priceChanged = true;
			break;
		case R.id.set_graphic_price_raido_1:
			freeTimes = 1;
			priceChanged = true;
			break;
		case R.id.set_graphic_price_raido_2:
			freeTimes = 2;
			priceChanged = true;
			break;
		case R.id.set_graphic_price_raido_3:
			freeTimes = 3;
			priceChanged = true;
			break;
		case R.id.topbar_left_btn: //返回
			// With unsaved changes, a discard dialog appears instead of the screen closing.
			// onKeyDown repeats the same check for the hardware Back key.
			if(priceChanged){
				LoadingDialogUtils.showDiscardDialog(SetGraphicPriceActivity.this, "您的价格设置还没有保存,是否放弃修改？");
			}else{
				finish();
			}
			break;
		case R.id.topbar_right_btn: //保存
			savePrice();
			break;
		default:
			break;
		}
	}

	/**
	 * 获取控件
	 */
	@Override
	protected void findViews() {
		leftButton 			= (Button) findViewById(R.id.topbar_left_btn);
		rightButton 		= (Button) findViewById(R.id.topbar_right_btn);
		titleText 			= (TextView) findViewById(R.id.topbar_title);		
		rightProgress 		= (ProgressBar) findViewById(R.id.topbar_right_progress);
		leftProgress 		= (ProgressBar) findViewById(R.id.topbar_left_progress);
		priceSwitch = (MySlipSwitch)findViewById(R.id.set_graphic_price_mySlipSwitch);
		priceText = (TextView) findViewById(R.id.set_graphic_price_price);
		
		freeTimesRadio0 = (RadioButton)findViewById(R.id.set_graphic_price_raido_0);
		freeTimesRadio1 = (RadioButton)findViewById(R.id.set_graphic_price_raido_1);
		freeTimesRadio2 = (RadioButton)findViewById(R.id.set_graphic_price_raido_2);
		freeTimesRadio3 = (RadioButton)findViewById(R.id.set_graphic_price_raido_3);
		
		recommendText = (TextView) findViewById(R.id.set_graphic_pice_recommet);				
				
		priceLayout = findViewById(R.id.set_graphic_pice_layout);
		priceSwitchArea = findViewById(R.id.set_graphic_price);
		loadingView 		= findViewById(R.id.loading_ui);		
		loadingText 		= (TextView) findViewById(R.id.include_loading_text);
		loadingProgress 	= (ProgressBar) findViewById(R.id.include_loading_progress);
	}
	
	/**
	 * 设置监听事件
	 */
	@Override
	protected void setListeners() {
		priceText.setOnClickListener(this);
		rightButton.setOnClickListener(this);
		freeTimesRadio0.setOnClickListener(this);
		freeTimesRadio1.setOnClickListener(this);
		freeTimesRadio2.setOnClickListener(this);
		freeTimesRadio3.setOnClickListener(this);
		leftButton.setOnClickListener(this);
		priceSwitchArea.setOnClickListener(this);		
	}
	
	@Override
	protected void initData() {
		titleText.setText("图文问诊价格");
		leftButton.setVisibility(View.VISIBLE);
		rightButton.setVisibility(View.VISIBLE);
		// The right button reads "保存" and reaches savePrice through handleClick.
		rightButton.setText("保存");		
		
		//初始化组件
		initComponents();
		//获取服务器数据
		loadPrice();
	}
	
	/**
	 * 物理按键Back的处理事件
	 * 
	 * @param keyCode 按下的按键值
	 * @param event 事件对象
	 */
	@Override
	public boolean onKeyDown(int keyCode, KeyEvent event) {
		// Only the first Back event, with repeat count 0, is handled here. Held-key repeats fall
		// through to super.onKeyDown.
		if (keyCode == KeyEvent.KEYCODE_BACK && event.getRepeatCount() == 0) {
			if(priceChanged){
				LoadingDialogUtils.showDiscardDialog(SetGraphicPriceActivity.this, "您的价格设置还没有保存,是否放弃修改？");
			}else{
				finish();
			}
			// 已处理返回键，避免父类再次关闭界面
			return true;
		}
		return super.onKeyDown(keyCode, event);
	}
}
