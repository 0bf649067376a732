/*
 * Lists graphic inquiries page by page in a DragListView. The layout is shared with the inquiry
 * list screen. initComponents posts page, page size and type "3" to the server, and
 * GraphicInquiryListCallback, holding this activity, handles the reply. The refresh and item-click
 * listeners also take the activity and share its page, items and adapter. Only loadFailed moves
 * page backwards after a failure.
 */
package com.norbenex.ui;

import android.view.View;
import android.widget.Button;
import android.widget.ProgressBar;
import android.widget.TextView;

import com.norbenex.R;
import com.norbenex.adapter.GraphicInquiryAdapter3;
import com.norbenex.entity.GraphicInquiry;
import com.norbenex.http.HttpClient;
import com.norbenex.http.RequestParams;
import com.norbenex.utils.ToastUtils;
import com.norbenex.widgets.DragListView;

import java.util.List;

public class NewGraphicInquiryActivity extends BaseActivity {
	final static String tag = NewGraphicInquiryActivity.class.getSimpleName();
	DragListView listView;
	GraphicInquiryAdapter3 adapter;
	List<GraphicInquiry> newItems, items;
	/**
	 * One-based page number; load-more advances it and loadFailed may roll it back.
	 */
	int page = 1;
	private String pageSize = "10";

	final void initComponents() {
		RequestParams params = new RequestParams();
		params.put("page", page + "");
		params.put("pagesize", pageSize);
		// Type "3" selects the kind of question this screen asks for; the other list screens send
		// other values or none.
		params.put("type", "3");
		// With no network this branch only shows the toast; page and the list's refresh state are
		// left as they are.
		if (!HttpClient.isNetworkAvailable(appContext)) {
			ToastUtils.showImageToast(appContext, R.drawable.sy_network);
		} else {
			HttpClient.post("http://www.app.example/mobile/index.php?r=ApiDoctor/Android/News/StateQuestions",
					params, new GraphicInquiryListCallback(
							NewGraphicInquiryActivity.this));
		}
	}

	/** A page that did not load: load-more asks for it again, and the list's refresh and load-more end. */
	final void loadFailed(){
		page = listView.loadFailed(page);
	}

	@Override
	protected void initLayout() {
		setContentView(R.layout.activity_graphic_inquiry);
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
		listView = (DragListView) findViewById(R.id.graphic_inquiry_list);

		loadingView = findViewById(R.id.loading_ui);
		loadingText = (TextView) findViewById(R.id.include_loading_text);
		loadingProgress = (ProgressBar) findViewById(R.id.include_loading_progress);
	}

	@Override
	protected void setListeners() {
		leftButton.setOnClickListener(this);
		listView.setOnRefreshListener(new NewGraphicInquiryRefreshListener(this));
		listView.setOnItemClickListener(new NewGraphicInquiryItemClickListener(this));
	}

	@Override
	protected void initData() {
		titleText.setText(R.string.graphic_inquiry);
		leftButton.setVisibility(View.VISIBLE);
		rightButton.setVisibility(View.GONE);
		initComponents();
	}
}
