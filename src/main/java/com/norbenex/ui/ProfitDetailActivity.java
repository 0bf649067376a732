/*
 * Shows one month's income: a summary header built from the Profit passed in the intent, and a
 * paged list of income detail rows from the server. initData reads the "profit" extra, fills the
 * header in initComponents, and then calls loadDetails. loadDetails asks for the current page of
 * that year and month and passes the reply to ProfitDetailCallback. refreshList shows the list
 * held in fetchedDetails: the first non-empty page becomes the adapter's data, and later pages are
 * appended. The page counter, adapter and fetched list are package-visible for the callback and
 * refresh listener.
 */
package com.norbenex.ui;

import android.view.View;
import android.widget.AdapterView;
import android.widget.Button;
import android.widget.ProgressBar;
import android.widget.TextView;

import com.norbenex.R;
import com.norbenex.entity.Profit;
import com.norbenex.entity.ProfitDeatil;
import com.norbenex.http.RequestParams;
import com.norbenex.http.HttpClient;
import com.norbenex.utils.ToastUtils;
import com.norbenex.widgets.DragListView;

import java.util.List;

public class ProfitDetailActivity extends BaseActivity implements
        AdapterView.OnItemClickListener {

    @SuppressWarnings("unused")
    final static String LOG_TAG = ProfitDetailActivity.class.getSimpleName();

    private DragListView recordList;
    int page = 1;
    private String pageSize = "10";
    /**
     * The adapter's backing list, set from the first non-empty page.
     */
    private List<ProfitDeatil> details;
    private Profit profit;
    com.norbenex.adapter.ProfitDetailAdapter adapter;
    /**
     * Latest page of details. Null is handled like an empty page.
     */
    List<ProfitDeatil> fetchedDetails;
    private TextView yearView;
    private TextView monthView;
    private TextView descView;
    private TextView totalView;

    @Override
    protected void initLayout() {
        setContentView(R.layout.activity_profit_detail);
    }

    /**
     * Fills the header from profit alone and makes no request. The total is computed here rather
     * than read from the server.
     */
    private void initComponents() {

        descView.setText("图文问诊：" + profit.getExtra_total_question_income() + "元，"
                + "电话咨询：" + profit.getExtra_total_dial_income() + "元");
        monthView.setText(profit.getIncome_month_month());
        yearView.setText(profit.getExtra_year());
        Double questionIncome = 0.0;
        Double phoneIncome = 0.0;
        // Keeps the text before the first "元" and parses it as a number. For example, "12.5元"
        // gives 12.5. A string with no "元" is parsed whole. A null income counts as 0.0.
        if (profit.getExtra_total_question_income() != null) {
            questionIncome = Double.valueOf(profit
                    .getExtra_total_question_income().split("元")[0]);
        }
        if (profit.getExtra_total_dial_income() != null) {
            phoneIncome = Double.valueOf(
                    profit.getExtra_total_dial_income().split("元")[0]);
        }
        // Example: a question income of "12.5元" and a dial income of "7.5元" show a total of 20.0.
        totalView.setText("总收入：" + (questionIncome + phoneIncome) + "元");
    }

    /**
     * The year and month come from profit, so initData must set profit first. When offline only
     * the toast is shown and the loading area is hidden.
     */
    final void loadDetails() {
        RequestParams params = new RequestParams();
        params.put("page", String.valueOf(page));
        params.put("pagesize", pageSize);
        params.put("year", profit.getExtra_year());
        params.put("month", profit.getIncome_month_month());
        if (HttpClient.isNetworkAvailable(appContext)) {
            HttpClient.request("http://www.clinic.example/mobile/index.php?r=ApiDoctor/Android/ClinicManage/IncomeDetail",
                    params, new ProfitDetailCallback(this));
        } else {
            ToastUtils.showImageToast(appContext, R.drawable.sy_network);
            loadingView.setVisibility(View.GONE);
        }
    }

    /**
     * In the no-data branch the loading area's visibility is left as it is. Only the list states,
     * the text and the spinner change.
     */
    final void refreshList() {
        if (fetchedDetails != null && fetchedDetails.size() > 0) {
            if (adapter == null) {
                // From here on details is the adapter's list, so addAll and notifyDataSetChanged
                // show later pages.
                details = fetchedDetails;
                adapter = new com.norbenex.adapter.ProfitDetailAdapter(
                        ProfitDetailActivity.this, details);
                recordList.setAdapter(adapter);
                recordList.onRefreshComplete();
            } else {
                details.addAll(fetchedDetails);
                adapter.notifyDataSetChanged();
            }

            // A page under the requested size of 10 passes true, for example 6 rows. A full page
            // passes false.
            if (fetchedDetails.size() < 10) {
                recordList.onLoadMoreComplete(true);
            } else {
                recordList.onLoadMoreComplete(false);
            }

            loadingView.setVisibility(View.GONE);
        } else {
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

        yearView = (TextView) findViewById(R.id.profit_detail_years);
        monthView = (TextView) findViewById(R.id.profit_detail_month);
        descView = (TextView) findViewById(R.id.profit_detail_desc);
        totalView = (TextView) findViewById(R.id.profit_detail_total);

        recordList = (DragListView) findViewById(R.id.profit_detail_list);
        loadingView = findViewById(R.id.loading_ui);
        loadingText = (TextView) findViewById(R.id.include_loading_text);
        loadingProgress = (ProgressBar) findViewById(R.id.include_loading_progress);
    }

    @Override
    protected void setListeners() {
        rightButton.setOnClickListener(this);
        leftButton.setOnClickListener(this);
        recordList.setOnItemClickListener(this);
        recordList.setOnRefreshListener(new ProfitDetailRefreshListener(this));
    }

    @Override
    protected void initData() {
        titleText.setText("收益明细");
        leftButton.setVisibility(View.VISIBLE);
        rightButton.setVisibility(View.GONE);
        // getExtras() must be non-null and must hold a serializable "profit".
        // ProfitManagerActivity puts it there.
        profit = (Profit) getIntent().getExtras().get("profit");
        initComponents();
        loadDetails();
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

    }
}
