/*
 * Lists confirmed patients in a DragListView, one page of ten at a time. initComponents posts the
 * request, and PatientListCallback fills newItems and hands them to showResult. showResult either
 * builds the adapter on the first page or appends to the list it already shows. onRestart drops
 * the adapter and goes back to page 1, so returning to the screen rebuilds the list from scratch.
 * The listeners share page, items and adapter with this activity.
 */
package com.norbenex.ui;

import android.view.View;
import android.widget.Button;
import android.widget.ProgressBar;
import android.widget.TextView;

import com.norbenex.R;
import com.norbenex.adapter.PatientAdapter;
import com.norbenex.entity.Patient;
import com.norbenex.http.HttpClient;
import com.norbenex.http.RequestParams;
import com.norbenex.utils.ToastUtils;
import com.norbenex.widgets.DragListView;

import java.util.List;

public class NewPatientActivity extends BaseActivity {
	final static String tag = NewPatientActivity.class.getSimpleName();
	private DragListView listView;
	PatientAdapter adapter;
	/**
	 * newItems holds the latest reply; after the first page, items is the same list object the
	 * adapter shows.
	 */
	List<Patient> newItems, items;
	int page = 1;
	private String pageSize = "10";

	final void initComponents() {
		RequestParams params = new RequestParams();
		params.put("page", page + "");
		params.put("pagesize", pageSize);
		if (!HttpClient.isNetworkAvailable(appContext)) {
			ToastUtils.showImageToast(appContext, R.drawable.sy_network);
			// Without network nothing is posted and the loading overlay is hidden, so the screen
			// stays on whatever rows it already had.
			loadingView.setVisibility(View.GONE);
			return;
		} else {
			HttpClient.post("http://www.app.example/mobile/index.php?r=ApiDoctor/Android/ConsultManage/ConfirmedPatient&page=1",
					params, new PatientListCallback(NewPatientActivity.this));
		}
	}

	/**
	 * Must run with newItems set by the caller; a null or empty newItems takes the no-data branch.
	 */
	final void showResult() {
		if (newItems != null && newItems.size() > 0) {
			if (adapter == null) {
				// items takes the reply list itself, not a copy, so later pages are appended to
				// that list.
				items = newItems;
				adapter = new PatientAdapter(NewPatientActivity.this, items);
				listView.setAdapter(adapter);
				
				// Only the first page ends the pull-to-refresh indicator; appended pages only end
				// load-more below.
				listView.onRefreshComplete();
			} else {
				items.addAll(newItems);
				adapter.notifyDataSetChanged();
			}

			// a short page means there is nothing more to load
			if (newItems.size() < Integer.valueOf(pageSize)) {
				listView.onLoadMoreComplete(true);
			} else {
				listView.onLoadMoreComplete(false);
			}
			loadingView.setVisibility(View.GONE);
		} else {
			// a reload that finds no patient left covers the old rows with the no-data text
			if (adapter == null) {
				loadingView.setVisibility(View.VISIBLE);
			}
			listView.onRefreshComplete();
			listView.onLoadMoreComplete(true);
			loadingText.setText(R.string.no_data);
			loadingProgress.setVisibility(View.GONE);
		}
	}

	@Override
	protected void initLayout() {
		setContentView(R.layout.activity_new_patient);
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

		listView = (DragListView) findViewById(R.id.new_patient_list);

		loadingView = findViewById(R.id.loading_ui);
		loadingText = (TextView) findViewById(R.id.include_loading_text);
		loadingProgress = (ProgressBar) findViewById(R.id.include_loading_progress);
	}

	@Override
	protected void setListeners() {
		leftButton.setOnClickListener(this);
		listView.setOnRefreshListener(new PatientRefreshListener(this));
		listView.setOnItemClickListener(new PatientItemClickListener(this));
	}

	@Override
	protected void initData() {
		titleText.setText(R.string.new_patient);
		leftButton.setVisibility(View.VISIBLE);
		rightButton.setVisibility(View.GONE);
		initComponents();
	}

	@Override
	protected void onRestart() {
		super.onRestart();
		// A null adapter makes the next showResult build a new adapter from page 1 instead of
		// appending to the old rows.
		adapter = null;
		page = 1;
		initComponents();
	}
}
