/*
 * Lists patients page by page in a pull-to-refresh list that can be pulled at both ends.
 * initComponents requests page number page with size 10 and type "0", and PatientManagerCallback
 * and PatientManagerRefreshListener both receive the activity. showPatients reads fetchedPatients,
 * which this class never assigns, so it must be filled before showPatients runs. The first
 * non-empty batch becomes the adapter's list, and later batches are appended to it. A batch
 * shorter than ten ends paging and switches the footer text, and onRestart resets the paging state
 * and reloads from page one.
 */
package com.norbenex.ui;

import android.view.View;
import android.widget.Button;
import android.widget.ListView;
import android.widget.ProgressBar;
import android.widget.TextView;

import com.handmark.pulltorefresh.library.PullToRefreshListView;
import com.norbenex.R;
import com.norbenex.adapter.PatientManagerAdapter;
import com.norbenex.http.HttpClient;
import com.norbenex.http.RequestParams;
import com.norbenex.entity.Patient;
import com.norbenex.utils.ToastUtils;

import java.util.List;

public class PatientManagerActivity extends BaseActivity {

	static final String TAG = PatientManagerActivity.class.getSimpleName();
	/** 当前页面展示的患者列表 */
	private List<Patient> patientList;
	/** 存储当前获取到的患者 */
	List<Patient> fetchedPatients;
	PullToRefreshListView listView;
	PatientManagerAdapter listAdapter;
	private com.handmark.pulltorefresh.library.a headerLayout;
	private com.handmark.pulltorefresh.library.a footerLayout;
	/** 请求的页数 */
	int page = 1;
	/** 每页的数据大小为10 */
	private String pageSize = "10";
	/** 服务器是否还有数据 */
	boolean hasMore = true;

	/**
	 * Receives the activity and is attached to the list in setListeners.
	 */
	private com.handmark.pulltorefresh.library.PullToRefreshBase.OnRefreshListener2<ListView> refreshListener = new PatientManagerRefreshListener(this);

	final void initComponents(){
		RequestParams params = new RequestParams();
		params.put("type","0");
		params.put("page", String.valueOf(page));
		params.put("pagesize", pageSize);
		// The request parameters are strings, so page is converted and pageSize is already text.
		if(HttpClient.isNetworkAvailable(appContext)){
			HttpClient.get("http://www.clinic.example/mobile/index.php?r=ApiDoctor/Android/ClinicManage/PatientManageNew",
					params, new PatientManagerCallback(this));
		}else{
			ToastUtils.showImageToast(appContext, R.drawable.sy_network);
			loadingView.setVisibility(View.GONE);
			// Offline is treated as a failed load, so the page number is rolled back.
			loadFailed();
		}
	}
	
	/** A page that did not load: the pull ends, and the next pull up asks for that page again. */
	final void loadFailed(){
		// Example: if page 3 failed, page returns to 2; page 1 stays at 1.
		if (page > 1) {
			page--;
		}
		listView.q();
	}
	
	final void showPatients(){
		if (fetchedPatients != null && fetchedPatients.size() > 0) {
			if (listAdapter == null) {
				// The first non-empty batch becomes the adapter's backing list itself, so later
				// batches appended to patientList show up after notifyDataSetChanged.
				patientList = fetchedPatients;
				listAdapter = new PatientManagerAdapter(this, patientList);
				com.tjerkw.slideexpandable.library.j expAdapter = new com.tjerkw.slideexpandable.library.j(listAdapter,
						R.id.adapter_patient_item_layout, R.id.adapter_patient_manager_expand_layout);
				listView.setAdapter(expAdapter);
				listView.q();
			} else {
				patientList.addAll(fetchedPatients);
				listAdapter.notifyDataSetChanged();
			}

			// 10 matches pageSize; a batch of 7, for example, is taken as the last page, so
			// hasMore turns false and the footer shows the end text.
			if (fetchedPatients.size() < 10) {
				hasMore = false;
				listView.q();
				updateFooterLabel();
			} else {
				listView.q();
			}
			loadingView.setVisibility(View.GONE);
		} else {
			// The full-screen loading view is brought up for an empty result only while no list
			// has been shown; either way it shows the no-data text without its progress bar.
			if (listAdapter == null) {
				loadingView.setVisibility(View.VISIBLE);
			}
			listView.q();
			loadingText.setText(R.string.no_data);
			loadingProgress.setVisibility(View.GONE);
		}
	}
	
	final void updateFooterLabel() {
		if (hasMore) {
			footerLayout.setRefreshingLabel("加载中...");
		} else {
			footerLayout.setRefreshingLabel("没有更多了~");
			// Removing the loading drawable leaves only the end text in the footer once nothing
			// more can load.
			footerLayout.setLoadingDrawable(null);
		}
	}


	@Override
	protected void initLayout() {
		setContentView(R.layout.activity_patient_manager);
	}

	@Override
	protected void handleClick(View v) {
		switch (v.getId()) {
		case R.id.topbar_left_btn:
			finish();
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

		titleText.setText("患者管理");
		leftButton.setVisibility(View.VISIBLE);
		rightButton.setVisibility(View.GONE);

		listView = (PullToRefreshListView) findViewById(R.id.patient_manager_list);
		// BOTH enables pulling at both the top and the bottom of the list.
		listView.setMode(com.handmark.pulltorefresh.library.g.BOTH);
		footerLayout = listView.a(false, true);
		headerLayout = listView.a(true, false);
		loadingView = findViewById(R.id.loading_ui);
		loadingText = (TextView) findViewById(R.id.include_loading_text);
		loadingProgress = (ProgressBar) findViewById(R.id.include_loading_progress);
	}

	@Override
	protected void setListeners() {
		listView.setOnRefreshListener(refreshListener);
		leftButton.setOnClickListener(this);
	}

	@Override
	protected void initData() {
		initComponents();
	}
	
	@Override
	protected void onRestart() {
		// Clearing listAdapter makes the next showPatients build a new adapter from the first page
		// instead of appending to the old list.
		listAdapter = null;
		page = 1;
		hasMore = true;
		updateFooterLabel();
		initComponents();
		super.onRestart();
	}
}
