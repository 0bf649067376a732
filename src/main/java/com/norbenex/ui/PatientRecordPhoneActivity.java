/*
 * Shows one patient's phone-consultation records in a list that loads page by page. It mirrors the
 * text-record screen but sends type "dial" and uses PhoneRecordAdapter. initData takes the patient
 * from the intent and calls initComponents, which requests the current page and hands the reply to
 * PatientRecordPhoneCallback. refreshList then shows the list held in fetchedRecords: the first
 * non-empty page becomes the adapter's data, and later pages are appended. The page number,
 * adapter and fetched list are package-visible so the callback and listener objects can reach
 * them.
 */
package com.norbenex.ui;

import android.view.View;
import android.widget.ProgressBar;
import android.widget.TextView;

import com.norbenex.R;
import com.norbenex.adapter.PhoneRecordAdapter;
import com.norbenex.entity.Patient;
import com.norbenex.entity.PhoneInquiry;
import com.norbenex.http.RequestParams;
import com.norbenex.http.HttpClient;
import com.norbenex.utils.ToastUtils;
import com.norbenex.widgets.DragListView;

import java.util.List;

public class PatientRecordPhoneActivity extends BaseActivity {

    @SuppressWarnings("unused")
    final static String LOG_TAG = PatientRecordPhoneActivity.class
            .getSimpleName();

    private DragListView recordList;
    /**
     * Page requested next. It starts at 1, and after a failure it becomes the value returned by
     * the list view's loadFailed.
     */
    int page = 1;
    private String pageSize = "10";
    private List<PhoneInquiry> records;
    private Patient patient;
    PhoneRecordAdapter adapter;
    /**
     * Latest page of results. Both null and an empty list lead refreshList into its no-data
     * branch.
     */
    List<PhoneInquiry> fetchedRecords;

    @Override
    protected void initLayout() {
        setContentView(R.layout.activity_patient_record_phone);
    }

    /**
     * Reads patient, so it runs only after initData has set it. When offline, the toast is shown,
     * the loading area is hidden, and loadFailed lets the list view settle the page number.
     */
    final void initComponents() {
        RequestParams params = new RequestParams();
        params.put("page", String.valueOf(page));
        params.put("pagesize", pageSize);
        params.put("type", "dial");
        params.put("patient_id", patient.getUser_id());
        if (HttpClient.isNetworkAvailable(appContext)) {
            HttpClient.request("http://www.clinic.example/mobile/index.php?r=ApiDoctor/Android/ClinicManage/GetConsultRecords",
                    params, new PatientRecordPhoneCallback(this));
        } else {
            ToastUtils.showImageToast(appContext, R.drawable.sy_network);
            loadingView.setVisibility(View.GONE);
            loadFailed();
        }
    }

    /** A page that did not load: the refresh and load-more end, and load-more asks for that page again. */
    final void loadFailed() {
        page = recordList.loadFailed(page);
    }

    /**
     * Builds the adapter on the first non-empty page and appends every later page to the same
     * list.
     */
    final void refreshList() {
        if (fetchedRecords != null && fetchedRecords.size() > 0) {
            if (adapter == null) {
                // From here on, records and the adapter share one list, so addAll followed by
                // notifyDataSetChanged shows the new rows.
                records = fetchedRecords;
                adapter = new PhoneRecordAdapter(this, records);
                recordList.setAdapter(adapter);
                recordList.onRefreshComplete();
            } else {
                records.addAll(fetchedRecords);
                adapter.notifyDataSetChanged();
            }

            // For example, a page of 4 rows passes true and a page of 10 passes false. The limit
            // of 10 matches pageSize.
            if (fetchedRecords.size() < 10) {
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
        recordList = (DragListView) this
                .findViewById(R.id.patient_record_phone_list);
        loadingView = this.findViewById(R.id.loading_ui);
        loadingText = (TextView) this
                .findViewById(R.id.include_loading_text);
        loadingProgress = (ProgressBar) this
                .findViewById(R.id.include_loading_progress);
    }

    @Override
    protected void setListeners() {
        recordList.setOnRefreshListener(new PatientRecordPhoneRefreshListener(this));

        recordList.setOnItemClickListener(new PatientRecordPhoneItemClickListener(this));
    }

    @Override
    protected void initData() {
        // The extra must be present: getExtras() returns null otherwise, and a missing "patient"
        // key leaves patient null, which fails in initComponents.
        patient = (Patient) getIntent().getExtras().get("patient");
        initComponents();
    }

    @Override
    protected void handleClick(View v) {

    }

}
