/*
 * Requests closed phone-consultation records page by page, sending type 1, the page number and the
 * page size, and hands the reply to a load callback built on this activity. With no network, the
 * loading area is hidden and the page is treated as failed through loadFailed, which rolls the
 * page number back via the list widget. Refreshing and tapping items go to dedicated listeners
 * that also receive this activity.
 */
package com.norbenex.ui;

import android.view.View;
import android.widget.Button;
import android.widget.ProgressBar;
import android.widget.TextView;

import com.norbenex.R;
import com.norbenex.adapter.ClosedPhoneInquiryAdapter;
import com.norbenex.http.HttpClient;
import com.norbenex.http.RequestParams;
import com.norbenex.entity.PhoneInquiry;
import com.norbenex.utils.ToastUtils;
import com.norbenex.widgets.DragListView;

import java.util.List;

/**
 * <h1>已结束电话咨询界面</h1>
 * 
 * <h2>类说明</h2> <p>
 * 	主要功能：<br/>
 * 		显示已结束的电话咨询界面</p>
 */
public class ClosedPhoneInquiryActivity extends BaseActivity {

	static final String TAG = ClosedPhoneInquiryActivity.class.getSimpleName();
	
	DragListView listView;
	List<PhoneInquiry> newInquiries;
	ClosedPhoneInquiryAdapter adapter;
	List<PhoneInquiry> inquiries;
	int page = 1;//current page number; pageSize is the number of items requested per page
	private String pageSize = "10";
	
	final void initComponents(){
		RequestParams params = new RequestParams();
		params.put("type","1");
		// page is turned into text at request time, so the number sent is whatever page holds when
		// initComponents runs.
		params.put("page",page + "");
		params.put("pagesize",pageSize);
		if (HttpClient.isNetworkAvailable(appContext)) {
			HttpClient.request("http://www.clinic-api.example/mobile/index.php?r=ApiDoctor/Android/ConsultManage/GetDialRecords", 
					params, new ClosedPhoneInquiryLoadCallback(this));
		}else {ToastUtils.showImageToast(appContext, R.drawable.sy_network);
			// Hiding the loading area before loadFailed keeps its spinner from staying up when no
			// request is sent.
			loadingView.setVisibility(View.GONE);
			loadFailed();
		}
	}
	
	/** A page that did not load: load-more asks for it again, and the list's refresh and load-more end. */
	final void loadFailed(){
		page = listView.loadFailed(page);
	}
	
	@Override
	protected void initLayout() {
		setContentView(R.layout.activity_phone_inquiry);
	}

	@Override
	protected void handleClick(View view) {
		// Only leftButton is registered for clicks, so any click reaching here is the back button.
		finish();
	}

	@Override
	protected void findViews() {
		leftButton = (Button) findViewById(R.id.topbar_left_btn);
		rightButton = (Button) findViewById(R.id.topbar_right_btn);
		titleText = (TextView) findViewById(R.id.topbar_title);
		rightProgress = (ProgressBar) findViewById(R.id.topbar_right_progress);
		leftProgress = (ProgressBar) findViewById(R.id.topbar_left_progress);

		listView = (DragListView) findViewById(R.id.phone_inquiry_list);
		
		loadingView = findViewById(R.id.loading_ui);
		loadingText = (TextView) findViewById(R.id.include_loading_text);
		loadingProgress = (ProgressBar) findViewById(R.id.include_loading_progress);
	}

	@Override
	protected void setListeners() {
		leftButton.setOnClickListener(this);
		listView.setOnRefreshListener(new ClosedPhoneInquiryRefreshListener(this));
		listView.setOnItemClickListener(new ClosedPhoneInquiryItemClickListener(this));
	}

	@Override
	protected void initData() {
		titleText.setText("已结束咨询");
		leftButton.setVisibility(View.VISIBLE);
		rightButton.setVisibility(View.GONE);
		// The request goes last because its offline path touches loadingView and listView, which
		// findViews binds.
		initComponents();
	}

}
