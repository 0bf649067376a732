/*
 * Lists closed graphic inquiries one page at a time, following the same flow as the clinic feed
 * screen. initComponents requests the current page with type 2 and the page size, and the load
 * callback receives this activity. showInquiries merges the page held in newInquiries into the
 * list, and loadFailed rolls the page number back through the list widget. The first non-empty
 * page becomes the adapter's list, and later pages are appended to it.
 */
package com.norbenex.ui;

import android.view.View;
import android.widget.Button;
import android.widget.ProgressBar;
import android.widget.TextView;

import com.norbenex.R;
import com.norbenex.adapter.ClosedGraphicInquiryAdapter;
import com.norbenex.http.HttpClient;
import com.norbenex.http.RequestParams;
import com.norbenex.entity.GraphicInquiry;
import com.norbenex.utils.ToastUtils;
import com.norbenex.widgets.DragListView;

import java.util.List;

public class ClosedGraphicInquiryActivity extends BaseActivity {

	static final String TAG = ClosedGraphicInquiryActivity.class.getSimpleName();
	
	private DragListView listView;
	ClosedGraphicInquiryAdapter adapter;
	List<GraphicInquiry> inquiries;
	List<GraphicInquiry> newInquiries;
	int page = 1;//current page number; pageSize is the number of items requested per page
	private String pageSize = "10";
	
	final void initComponents(){
		RequestParams params = new RequestParams();
		params.put("type","2");
		// The page is read when the request is built, so it must already hold the page wanted
		// before this method runs.
		params.put("page", page + "");
		params.put("pagesize", pageSize);
		if(HttpClient.isNetworkAvailable(appContext)){
			HttpClient.request("http://www.clinic-api.example/mobile/index.php?r=ApiDoctor/Android/News/StateQuestions", 
					params, new ClosedGraphicInquiryLoadCallback(this));
		}else{ToastUtils.showImageToast(appContext, R.drawable.sy_network);}
	}
	
	/** A page that did not load: load-more asks for it again, and the list's refresh and load-more end. */
	final void loadFailed(){
		page = listView.loadFailed(page);
	}
	
	final void showInquiries(){
		if (newInquiries != null && newInquiries.size() > 0) {
			if (adapter == null) {
				// The first page becomes the adapter's backing list; later pages are added to
				// inquiries itself, and notifyDataSetChanged is enough to show them.
				inquiries = newInquiries;
				adapter = new ClosedGraphicInquiryAdapter(this, inquiries);
				listView.setAdapter(adapter);
				listView.onRefreshComplete();
			} else {
				inquiries.addAll(newInquiries);
				adapter.notifyDataSetChanged();
			}
			
			// The literal 10 mirrors pageSize: a page of 4 closes load-more, while a full page of
			// 10 leaves it open for the next request. Change both together.
			if (newInquiries.size() < 10) {
				listView.onLoadMoreComplete(true);
			}else {
				listView.onLoadMoreComplete(false);
			}
			loadingView.setVisibility(View.GONE);
		}else {
			// With no earlier pages, the loading area stays up and shows the no-data text.
			// Otherwise the existing rows remain, and only refresh and load-more are ended.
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
		setContentView(R.layout.activity_graphic_inquiry);
	}

	@Override
	protected void handleClick(View view) {
		// Both top-bar buttons close the screen; initData hides the right one, so normally only
		// the left one can be tapped.
		switch (view.getId()) {
			case R.id.topbar_left_btn:
				finish();
				break;
			case R.id.topbar_right_btn:
				finish();
				break;
			default:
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
		listView.setOnRefreshListener(new ClosedGraphicInquiryRefreshListener(this));
		listView.setOnItemClickListener(new ClosedGraphicInquiryItemClickListener(this));
		rightButton.setOnClickListener(this);
		leftButton.setOnClickListener(this);
	}

	@Override
	protected void initData() {
		titleText.setText("已结束问题");
		leftButton.setVisibility(View.VISIBLE);
		rightButton.setVisibility(View.GONE);
		initComponents();
	}

}
