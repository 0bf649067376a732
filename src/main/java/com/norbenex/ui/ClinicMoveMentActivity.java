/*
 * Shows the clinic activity feed as a paged pull-to-refresh list. initComponents asks the server
 * for the current page with the page size and passes a load callback built on this activity.
 * showMovements merges the page held in newMovements into the list, and loadFailed rolls the page
 * number back through the list widget. The first non-empty page creates the adapter over that
 * page, later pages are appended to the same list, and an empty first page shows the no-data view.
 */
package com.norbenex.ui;

import android.view.View;
import android.widget.Button;
import android.widget.ProgressBar;
import android.widget.TextView;

import com.norbenex.R;
import com.norbenex.adapter.MovementAdapter;
import com.norbenex.http.HttpClient;
import com.norbenex.http.RequestParams;
import com.norbenex.entity.MoveMent;
import com.norbenex.utils.ToastUtils;
import com.norbenex.widgets.DragListView;

import java.util.List;

/**
 * <h1>医生端诊所动态Activity</h1>
 * 
 * <h2>类说明</h2> <p>
 * 	主要功能：<br/>
 * 		分页显示诊所动态列表</p>
 */
public class ClinicMoveMentActivity extends BaseActivity {

	static String TAG = ClinicMoveMentActivity.class.getName();

	private DragListView listView;
	MovementAdapter adapter;
	List<MoveMent> movements;
	List<MoveMent> newMovements;
	int page = 1;//current page number; pageSize is the number of items requested per page
	private String pageSize = "10";
	
	final void initComponents(){
		RequestParams params = new RequestParams();
		// The page is read at call time, so whatever advances page must do so before calling
		// initComponents again.
		params.put("page", page + "");
		params.put("pagesize", pageSize);
		// With no network, nothing is sent: a network toast appears and the page counts as failed,
		// so the list ends its refresh or load-more spinner.
		if(HttpClient.isNetworkAvailable(appContext)){
			HttpClient.request("http://www.clinic-api.example/mobile/index.php?r=ApiDoctor/Android/Movement/GetAllMovements", 
					params, new ClinicMoveMentLoadCallback(this));
		}else{ToastUtils.showImageToast(appContext, R.drawable.sy_network);loadFailed();}
	}
	
	/** A page that did not load: load-more asks for it again, and the list's refresh and load-more end. */
	final void loadFailed(){
		page = listView.loadFailed(page);
	}
	
	final void showMovements(){
		if (newMovements != null && newMovements.size() > 0) {
			if (adapter == null) {
				// The first page becomes the adapter's backing list, so later pages added to
				// movements reach the adapter through notifyDataSetChanged alone.
				movements = newMovements;
				adapter = new MovementAdapter(this, movements);
				listView.setAdapter(adapter);
				listView.onRefreshComplete();
			} else {
				movements.addAll(newMovements);
				adapter.notifyDataSetChanged();
			}
			
			// Fewer than 10 items means there are no further pages, so load-more is closed. A page
			// of 7 passes true, while a full page of 10 passes false and keeps load-more open. The
			// literal matches pageSize, and the two must change together.
			if (newMovements.size() < 10) {
				listView.onLoadMoreComplete(true);
			}else {
				listView.onLoadMoreComplete(false);
			}
			loadingView.setVisibility(View.GONE);
		}else {
			// An empty reply with no adapter yet leaves nothing to show, so the loading area
			// switches to the no-data text. When earlier pages are already listed, they stay, and
			// only the spinners end.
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
		setContentView(R.layout.activity_clinic_movement);
	}

	@Override
	protected void handleClick(View view) {
		// Only the back button is registered for clicks, so every click handled here closes the
		// screen.
		finish();
	}

	@Override
	protected void findViews() {
		leftButton = (Button) findViewById(R.id.topbar_left_btn);
		titleText = (TextView) findViewById(R.id.topbar_title);
		loadingView = findViewById(R.id.loading_ui);
		loadingText = (TextView) findViewById(R.id.include_loading_text);
		loadingProgress = (ProgressBar) findViewById(R.id.include_loading_progress);
		listView = (DragListView) findViewById(R.id.clinic_movement_list);
	}

	@Override
	protected void setListeners() {
		leftButton.setOnClickListener(this);
		listView.setOnRefreshListener(new ClinicMoveMentRefreshListener(this));
		listView.setOnItemClickListener(new ClinicMoveMentItemClickListener(this));
	}

	@Override
	protected void initData() {
		leftButton.setVisibility(View.VISIBLE);
		titleText.setText(R.string.clinic_movement);
		initComponents();
	}

}
