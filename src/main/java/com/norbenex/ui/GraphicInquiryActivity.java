/*
 * Shows a paged list of graphic inquiries loaded from a server, with a top-bar button to closed
 * inquiries and two "service not open" layouts that lead to price setup. initComponents posts the
 * current page to the server with a GraphicInquiryCallback; updateList then reads fetchedList,
 * which must be assigned before it runs, and either builds the adapter or appends to the list. An
 * empty first result reuses the loading view as an empty state. updateServiceStatus chooses a
 * not-open layout from whether the list is empty. Each return via onRestart reloads from page 1,
 * and a back press needs a second press within three seconds to finish.
 */
package com.norbenex.ui;

import android.content.Intent;
import android.view.KeyEvent;
import android.view.View;
import android.widget.Button;
import android.widget.ProgressBar;
import android.widget.TextView;

import com.norbenex.R;
import com.norbenex.adapter.GraphicInquiryAdapter3;
import com.norbenex.http.HttpClient;
import com.norbenex.http.RequestParams;
import com.norbenex.entity.GraphicInquiry;
import com.norbenex.entity.PalmClinicResult;
import com.norbenex.utils.ToastUtils;
import com.norbenex.widgets.DragListView;

import java.util.List;

/**
 * 图文问诊
 */
public class GraphicInquiryActivity extends BaseActivity{

	static final String TAG = GraphicInquiryActivity.class.getSimpleName();
	private DragListView listView;
	/**当前页*/
	int page = 1;
	/**
	 * Kept as a string for the request, but updateList also parses it as an int to detect the last
	 * page, so it must stay numeric.
	 */
	private String pageSize = "10";
	GraphicInquiryAdapter3 adapter;
	/**列表中的数据*/
	List<GraphicInquiry> inquiryList;
	/**向服务器请求到的数据*/
	List<GraphicInquiry> fetchedList;
	private Button notOpenBtn1;
	private Button notOpenBtn2;
	/** 图文问诊服务未开通布局1 */
	private View notOpenLayout1;
	/** 图文问诊服务未开通布局2 */
	private View notOpenLayout2;

	/**
	 * Starts at 0, so the first back press is always more than three seconds after it and only
	 * shows the toast.
	 */
	private long lastBackTime = 0;  
	
	@Override
	protected void initLayout() {
		setContentView(R.layout.activity_graphic_inquiry);
	}

	@Override
	protected void handleClick(View v) {
		switch (v.getId()) {
		case R.id.topbar_right_btn:
			startActivity(new Intent(this, ClosedGraphicInquiryActivity.class));
			break;
		// Both not-open buttons open the same price screen.
		case R.id.graphic_inquiry_not_open_btn_1:
		case R.id.graphic_inquiry_not_open_btn_2:
			startActivity(new Intent(this, SetPriceActivity.class));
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
		listView = (DragListView) findViewById(R.id.graphic_inquiry_list);
		loadingView = findViewById(R.id.loading_ui);
		loadingText = (TextView) findViewById(R.id.include_loading_text);
		loadingProgress = (ProgressBar) findViewById(R.id.include_loading_progress);
		notOpenLayout1 = findViewById(R.id.graphic_inquiry_not_open_layout_1);
		notOpenLayout2 = findViewById(R.id.graphic_inquiry_not_open_layout_2);
		notOpenBtn1 = (Button)findViewById(R.id.graphic_inquiry_not_open_btn_1);
		notOpenBtn2 = (Button)findViewById(R.id.graphic_inquiry_not_open_btn_2);
	}

	@Override
	protected void setListeners() {
		rightButton.setOnClickListener(this);

		listView.setOnRefreshListener(new GraphicInquiryRefreshListener(this));
		listView.setOnItemClickListener(new GraphicInquiryItemClickListener(this));
		notOpenBtn1.setOnClickListener(this);
		notOpenBtn2.setOnClickListener(this);
	}

	@Override
	protected void initData() {
		titleText.setText(R.string.graphic_inquiry);
		leftButton.setVisibility(View.GONE);
		rightButton.setTextSize(13);
		rightButton.setText("已结束问诊");
		rightButton.setVisibility(View.VISIBLE);

		initComponents();
	}

	/**
	 * 发送图文问诊列表请求
	 */
	final void initComponents() {
		//请求参数
		RequestParams requestParams = new RequestParams();
		// The page is sent as text and starts at 1.
		requestParams.put("type", "1");
		requestParams.put("page", page +"");
		requestParams.put("pagesize", pageSize);

		// 判断网络是否可用
		if (HttpClient.isNetworkAvailable(appContext)) {
			HttpClient.sendRequest("https://www.norbenex365.cn/mobile/index.php?r=ApiDoctor/Android/News/StateQuestionsNew", requestParams,
					new GraphicInquiryCallback(this));
		} else {
			ToastUtils.showImageToast(appContext,R.drawable.sy_network);
		}
	}
	/** A page that did not load: load-more asks for it again, and the list's refresh and load-more end. */
	final void loadFailed(){
		// The list view returns the page number to use next, and it replaces the field.
		page = listView.loadFailed(page);
	}
	/**
	 * 将服务器获取到的图文问诊列表更新到界面
	 */
	final void updateList() {
		if (fetchedList != null && fetchedList.size() > 0) {
			// 如果adapter为空，表示第一次获取，将所有信息都写入list
			if (adapter == null) {
				// On the first page inquiryList becomes the fetched list object itself; later
				// pages are appended into it with addAll.
				inquiryList = fetchedList;
				adapter = new GraphicInquiryAdapter3(this, inquiryList);
				listView.setAdapter(adapter);
				listView.onRefreshComplete();
			} else {
				inquiryList.addAll(fetchedList);
				// 通知适配器获取数据
				adapter.notifyDataSetChanged();
			}

			// 更新loadMore按钮和数据
			if (fetchedList.size() < Integer.parseInt(pageSize)) {
				listView.onLoadMoreComplete(true);
			} else {
				listView.onLoadMoreComplete(false);
			}
			
			// Data is now shown, so the loading and empty view is hidden.
			loadingView.setVisibility(View.GONE);
		} else {
			// 如果第一次就请求到空数据，展现空数据界面
			if (adapter == null) {
				// An empty first result shows the loading view as the empty state; its text
				// becomes no_data and its progress bar is hidden below.
				loadingView.setVisibility(View.VISIBLE);
				//清空列表
				if(inquiryList != null)
					inquiryList.clear();
				// the cleared list may still back the list view's old adapter
				listView.setAdapter(null);
			}
			
			// Both refresh and load-more end on an empty result, whether or not it was the first
			// page.
			listView.onRefreshComplete();
			listView.onLoadMoreComplete(true);

			loadingText.setText(R.string.no_data);
			loadingProgress.setVisibility(View.GONE);
		}
	}

	/**
	 * 更新图文问诊服务开关状态
	 */
	void updateServiceStatus(PalmClinicResult result){
		// When the service is off, the loading view is hidden and a not-open layout is chosen by
		// list size.
		if(!result.getHeader().getService_status().isDoctor_question_service()){
			//服务未开通，关闭图文问诊
			loadingView.setVisibility(View.GONE);
			if(inquiryList == null || inquiryList.size() ==0){
				//图文问诊列表中数据为空时，显示布局2
				notOpenLayout2.setVisibility(View.VISIBLE);
			}else{
				//否则显示布局1
				notOpenLayout1.setVisibility(View.VISIBLE);
			}
		}else{
			// When the service is on, both not-open layouts are hidden.
			notOpenLayout2.setVisibility(View.GONE);
			notOpenLayout1.setVisibility(View.GONE);
		}
	}
	
	@Override  
    public boolean onKeyUp(int keyCode, KeyEvent event) {  
		if (keyCode == KeyEvent.KEYCODE_BACK) {
			long currentTime = System.currentTimeMillis(); 
			// With the last press at 8000 ms and this one at 10000 ms, the gap is 2000, which is
			// not over 3000, so the screen finishes.
			if((currentTime - lastBackTime) > 3*1000){
				ToastUtils.showToast(appContext, "再按一次退出程序");
				lastBackTime = currentTime;
				return true;
			}else{
				// After finish the event still falls through to super.onKeyUp.
				this.finish();
			}
        } 
        return super.onKeyUp(keyCode, event);  
    } 
	
	@Override
	protected void onRestart() {
		super.onRestart();
		// 每次回到问诊列表界面都需要重新刷新数据
		adapter = null;
		page = 1;
		initComponents();
	}

}
