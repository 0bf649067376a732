/*
 * Lists the clinic's income, a page at a time, and opens a month's details when a row is tapped.
 * initData sets the top bar and calls initComponents. That method requests the current page and
 * passes the reply to ProfitManagerCallback. refreshList shows the list held in fetchedProfits:
 * the first non-empty page becomes the adapter's data, and later pages are appended. onItemClick
 * sends the tapped Profit to ProfitDetailActivity. page, adapter and fetchedProfits are
 * package-visible so the callback and refresh listener can reach them.
 */
package com.norbenex.ui;

import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.widget.AdapterView;
import android.widget.Button;
import android.widget.ProgressBar;
import android.widget.TextView;

import com.norbenex.R;
import com.norbenex.entity.Profit;
import com.norbenex.http.RequestParams;
import com.norbenex.http.HttpClient;
import com.norbenex.utils.ToastUtils;
import com.norbenex.widgets.DragListView;

import java.util.List;

public class ProfitManagerActivity extends BaseActivity implements
        AdapterView.OnItemClickListener {

    @SuppressWarnings("unused")
    final static String LOG_TAG = ProfitManagerActivity.class
            .getSimpleName();

    private DragListView recordList;
    int page = 1;
    private String pageSize = "10";
    /**
     * Null until the first non-empty page arrives. It is then the adapter's backing list and the
     * source onItemClick reads from.
     */
    private List<Profit> profits;
    com.norbenex.adapter.ProfitAdapter adapter;
    List<Profit> fetchedProfits;

    @Override
    protected void initLayout() {
        setContentView(R.layout.activity_profit_management);
    }

    /**
     * Sends only the page fields. When offline it shows the toast and hides the loading area, and
     * leaves the page counter unchanged.
     */
    final void initComponents() {
        RequestParams params = new RequestParams();
        params.put("page", String.valueOf(page));
        params.put("pagesize", pageSize);
        if (HttpClient.isNetworkAvailable(appContext)) {
            HttpClient.request("http://www.clinic.example/mobile/index.php?r=ApiDoctor/Android/ClinicManage/ClinicIncome",
                    params, new ProfitManagerCallback(this));
        } else {
            ToastUtils.showImageToast(appContext, R.drawable.sy_network);
            loadingView.setVisibility(View.GONE);
        }
    }

    /**
     * A null adapter means no rows are shown yet, so the first non-empty page becomes the list.
     * Otherwise the page is appended.
     */
    final void refreshList() {
        if (fetchedProfits != null && fetchedProfits.size() > 0) {
            if (adapter == null) {
                profits = fetchedProfits;
                adapter = new com.norbenex.adapter.ProfitAdapter(ProfitManagerActivity.this,
                        profits);
                recordList.setAdapter(adapter);
                recordList.onRefreshComplete();
            } else {
                profits.addAll(fetchedProfits);
                adapter.notifyDataSetChanged();
            }

            // Example: 9 rows pass true and 10 rows pass false, because 10 is the requested page
            // size.
            if (fetchedProfits.size() < 10) {
                recordList.onLoadMoreComplete(true);
            } else {
                recordList.onLoadMoreComplete(false);
            }

            loadingView.setVisibility(View.GONE);
        } else {
            // nothing loaded yet: keep the loading area to show the no-data text
            if (adapter == null) {
                loadingView.setVisibility(View.VISIBLE);
            }
            recordList.onRefreshComplete();
            recordList.onLoadMoreComplete(true);
            loadingText.setText(R.string.no_data);
            loadingProgress.setVisibility(View.GONE);
        }
    }

    @Override
    protected void findViews() {
        leftButton = (Button) findViewById(R.id.topbar_left_btn);
        rightButton = (Button) findViewById(R.id.topbar_right_btn);
        titleText = (TextView) findViewById(R.id.topbar_title);
        rightProgress = (ProgressBar) findViewById(R.id.topbar_right_progress);
        leftProgress = (ProgressBar) findViewById(R.id.topbar_left_progress);

        recordList = (DragListView) findViewById(R.id.profit_manangerment_list);
        loadingView = findViewById(R.id.loading_ui);
        loadingText = (TextView) findViewById(R.id.include_loading_text);
        loadingProgress = (ProgressBar) findViewById(R.id.include_loading_progress);
    }

    @Override
    protected void setListeners() {
        recordList.setOnItemClickListener(this);
        recordList.setOnRefreshListener(new ProfitManagerRefreshListener(this));
        leftButton.setOnClickListener(this);
    }

    @Override
    protected void initData() {
        titleText.setText("收益管理");
        leftButton.setVisibility(View.VISIBLE);
        rightButton.setVisibility(View.GONE);
        initComponents();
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
    public void onItemClick(AdapterView<?> parent, View view, int position,
            long id) {
        // The Profit is passed as a serializable "profit" extra, which ProfitDetailActivity reads
        // in initData.
        Intent intent = new Intent(this,
                ProfitDetailActivity.class);
        // The row position is shifted down by one before indexing, so position 1 opens
        // profits.get(0).
        Profit profit = profits.get(position - 1);
        Bundle bundle = new Bundle();
        bundle.putSerializable("profit", profit);
        intent.putExtras(bundle);
        startActivity(intent);
    }

}
