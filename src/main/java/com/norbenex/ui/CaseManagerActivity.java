/*
 * Lists the doctor's cases in a paged DragListView. At start it shows the cached "case_list" JSON
 * from PrefsHelper. If "cache_upload_case_list" holds cases saved offline, it puts them at the top
 * of the list and posts them with their attachment files in one batch request; otherwise it
 * fetches the first page from the server. page, cases, adapterCases and adapter are shared state,
 * and the callback and listener classes receive this activity while fetchCaseList and
 * updateCaseList are not private. onRestart resets to page 1 and fetches again.
 */
package com.norbenex.ui;

import android.content.Intent;
import android.text.TextUtils;
import android.view.View;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.ProgressBar;
import android.widget.TextView;

import com.alibaba.fastjson.JSON;
import com.norbenex.R;
import com.norbenex.adapter.CaseListAdapter;
import com.norbenex.entity.Case;
import com.norbenex.entity.CaseAttachment;
import com.norbenex.http.HttpClient;
import com.norbenex.http.RequestParams;
import com.norbenex.utils.LogUtils;
import com.norbenex.utils.PrefsHelper;
import com.norbenex.utils.ToastUtils;
import com.norbenex.widgets.DragListView;

import java.io.FileNotFoundException;
import java.util.List;

public class CaseManagerActivity extends BaseActivity {
	private DragListView listView;
	/**
	 * Sent as a string; the fewer-than-10 end-of-list check in updateCaseList assumes this page
	 * size.
	 */
	private String pageSize = "10";
	List<Case> cases;
	List<Case> adapterCases;
	int page = 1;
	CaseListAdapter adapter;
	private ImageView emptyImage;
	static final String TAG = CaseManagerActivity.class.getSimpleName();

	private void initComponents() {
		leftButton.setVisibility(View.VISIBLE);
		rightButton.setVisibility(View.VISIBLE);
		rightButton.setText(R.string.add_case);

		titleText.setText(R.string.case_manager);
		// 加载缓存数据
		loadCachedCases();
		syncUploadedCases();

	}

	private void loadCachedCases() {
		LogUtils.log(TAG, "读取缓存");
		String cacheCaseList = PrefsHelper.getString("case_list");
		if (!TextUtils.isEmpty(cacheCaseList)) {
			// Replaces cases with the cached list, and updateCaseList then builds the adapter from
			// it.
			cases = JSON.parseArray(cacheCaseList, Case.class);
			updateCaseList();
			LogUtils.log(TAG, "缓存信息size:" + cases.size());
			LogUtils.log(TAG, "缓存信息json:" + cacheCaseList);
		}
	}

	private void syncUploadedCases() {
		String cacheCaseList = PrefsHelper.getString("cache_upload_case_list");
		if (TextUtils.isEmpty(cacheCaseList)) {
			fetchCaseList();
		} else {
			List<Case> newCases = JSON.parseArray(cacheCaseList, Case.class);
			// A non-empty cases list here means loadCachedCases already created the adapter, so
			// notifying it is enough; pending cases go first, e.g. 3 cached and 2 pending give the
			// 2 pending on top.
			if (cases != null && cases.size() > 0) {
				cases.addAll(0, newCases);
				this.adapter.notifyDataSetChanged();
			} else {
				adapterCases = newCases;
				this.adapter = new CaseListAdapter(this, newCases);
				listView.setAdapter(adapter);
			}
			// In this branch no page fetch follows the batch upload.
			uploadCachedCases();
		}
	}

	private void uploadCachedCases() {
		RequestParams requestParams = new RequestParams();
		// The whole pending list goes as one JSON string, and each attachment file goes under its
		// own filename key.
		requestParams.put("case_list",
				PrefsHelper.getString("cache_upload_case_list"));
		List<CaseAttachment> attachments = JSON.parseArray(
				PrefsHelper.getString("cache_upload_case_explain"),
				CaseAttachment.class);
		if (attachments != null&&attachments.size()>0) {
			LogUtils.log(TAG, PrefsHelper.getString("cache_upload_case_explain"));
			for (int i = 0; i < attachments.size(); i++) {
				CaseAttachment attachment = attachments.get(i);
				try {
					if (attachment.getUploadFile() != null) {
						requestParams.put(attachment.getFilename(),
								attachment.getUploadFile());
					}
				} catch (FileNotFoundException e) {
					e.printStackTrace();
				}
			}
		}
		// With no network nothing is sent and no toast is shown.
		if (HttpClient.isNetworkAvailable(appContext)) {
			HttpClient.post("https://www.app.example/mobile/index.php?r=ApiDoctor/Android/Case/SaveCaseAbatch",
					requestParams, new CaseUploadCallback(this));
		}
	}

	final void fetchCaseList() {
		RequestParams requestParams = new RequestParams();
		requestParams.put("page", page + "");
		requestParams.put("pagesize", pageSize);
		if (HttpClient.isNetworkAvailable(appContext)) {
			HttpClient.get("http://www.app.example/mobile/index.php?r=ApiDoctor/Android/Case/CaseList",
					requestParams, new CaseManagerLoadCallback(this));
		} else {
			ToastUtils.showImageToast(this.appContext, R.drawable.sy_network);
			// Offline during load-more, page is rolled back so the next attempt asks for the same
			// page again, e.g. page 3 goes back to 2.
			if (page > 1) {
				page--;
				listView.onLoadMoreComplete(false);
			} else {
				loadCachedCases();
			}
		}

	}

	/**
	 * Page 1 replaces the adapter with a new list; later pages append to adapterCases. cases must
	 * hold the newest page before this is called.
	 */
	final void updateCaseList() {
		if ((cases != null) && (cases.size() > 0)) {
			if (adapter == null) {
				adapterCases = cases;
				adapter = new CaseListAdapter(this, adapterCases);
				listView.setAdapter(adapter);
				listView.onRefreshComplete();
			} else {
				if (page > 1) {
					adapterCases.addAll(cases);
					adapter.notifyDataSetChanged();
				} else {
					adapter = null;
					adapterCases = cases;
					adapter = new CaseListAdapter(this, adapterCases);
					listView.setAdapter(adapter);
					listView.onRefreshComplete();
				}
			}
			// A short page marks the end, e.g. 7 items calls onLoadMoreComplete(true).
			if (cases.size() < 10) {
				listView.onLoadMoreComplete(true);
			} else {
				listView.onLoadMoreComplete(false);
			}
			// 更新缓存
			PrefsHelper.putString("case_list", JSON.toJSONString(adapterCases));
			loadingView.setVisibility(View.GONE);
			emptyImage.setVisibility(View.GONE);
		} else {
			listView.onRefreshComplete();
			listView.onLoadMoreComplete(true);
			loadingText.setText(R.string.no_data);
			loadingProgress.setVisibility(View.GONE);
			// The empty image appears only when nothing is shown yet; an existing list stays
			// visible.
			if (adapter == null) {
				emptyImage.setVisibility(View.VISIBLE);
				loadingView.setVisibility(View.GONE);
			}

		}
	}

	@Override
	protected void initLayout() {
		setContentView(R.layout.activity_case_manager);
	}

	@Override
	protected void handleClick(View v) {
		switch (v.getId()) {
		case R.id.topbar_left_btn:
			finish();
			break;
		case R.id.topbar_right_btn:
			startActivity(new Intent(CaseManagerActivity.this,
					AddCaseActivity.class));
			break;
		}
	}

	@Override
	protected void findViews() {
		leftButton = (Button) findViewById(R.id.topbar_left_btn);
		rightButton = (Button) findViewById(R.id.topbar_right_btn);
		titleText = (TextView) findViewById(R.id.topbar_title);
		loadingView = findViewById(R.id.loading_ui);
		loadingText = (TextView) findViewById(R.id.include_loading_text);
		loadingProgress = (ProgressBar) findViewById(R.id.include_loading_progress);
		listView = (DragListView) findViewById(R.id.case_manager_list);
		emptyImage = (ImageView) findViewById(R.id.case_manager_image);
	}

	@Override
	protected void setListeners() {
		leftButton.setOnClickListener(this);
		rightButton.setOnClickListener(this);
		listView.setOnRefreshListener(new CaseRefreshListener(this));
		listView.setOnItemClickListener(new CaseItemClickListener(this));
	}

	@Override
	protected void initData() {
		initComponents();
	}

	@Override
	protected void onRestart() {
		super.onRestart();
		// Clearing the adapter makes the next updateCaseList rebuild the list from page 1.
		adapter = null;
		page = 1;
		fetchCaseList();
	}

}
