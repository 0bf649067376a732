/*
 * Lists the doctor's phone consultations page by page and shows a notice when the phone service is
 * not enabled. initData sets up the top bar and calls initComponents. That method requests the
 * current page and passes the reply to PhoneInquiryCallback. refreshList shows the list held in
 * newInquiries, and updateServiceStatus chooses a not-open notice from the service flag in the
 * response header. onRestart drops the adapter and goes back to page 1, so coming back to the
 * screen reloads from the start. A second back press within three seconds finishes the activity.
 */
package com.norbenex.ui;

import android.content.Intent;
import android.view.KeyEvent;
import android.view.View;
import android.widget.Button;
import android.widget.ProgressBar;
import android.widget.TextView;

import com.norbenex.R;
import com.norbenex.adapter.PhoneInquiryAdapter;
import com.norbenex.entity.PalmClinicResult;
import com.norbenex.entity.PhoneInquiry;
import com.norbenex.http.RequestParams;
import com.norbenex.http.HttpClient;
import com.norbenex.utils.ToastUtils;
import com.norbenex.widgets.DragListView;

import java.util.List;

public class PhoneInquiryActivity extends BaseActivity {

    @SuppressWarnings("unused")
    final static String LOG_TAG = PhoneInquiryActivity.class
            .getSimpleName();

    private DragListView recordList;
    int page = 1;
    private String pageSize = "10";
    /**
     * Latest page of results. refreshList and updateServiceStatus both read it, and it is
     * package-visible.
     */
    List<PhoneInquiry> newInquiries;
    /**
     * Once the first non-empty page arrives, this is the adapter's backing list. Later pages are
     * appended to it.
     */
    private List<PhoneInquiry> inquiries;
    PhoneInquiryAdapter adapter;
    private View notOpenLayout1;
    private View notOpenLayout2;
    private Button notOpenButton1;
    private Button notOpenButton2;

    @Override
    protected void initLayout() {
        setContentView(R.layout.activity_phone_inquiry);
    }

    /**
     * When the dial service is off, the loading area is hidden and one notice is shown. Layout 2
     * appears when the latest page is null or empty, and layout 1 when it has rows. When the
     * service is on, both notices are hidden.
     */
    void updateServiceStatus(PalmClinicResult res) {
        if (!res.getHeader().getService_status().isDoctor_dial_service()) {
            loadingView.setVisibility(View.GONE);
            if (newInquiries == null || newInquiries.size() == 0) {
                notOpenLayout2.setVisibility(View.VISIBLE);
            } else {
                notOpenLayout1.setVisibility(View.VISIBLE);
            }
        } else {
            notOpenLayout2.setVisibility(View.GONE);
            notOpenLayout1.setVisibility(View.GONE);
        }
    }

    /**
     * Sends type "0" along with the page fields. When offline it only shows the toast and hides
     * the loading area, and page and adapter stay unchanged.
     */
    final void initComponents() {
        RequestParams params = new RequestParams();
        params.put("type", "0");
        params.put("page", String.valueOf(page));
        params.put("pagesize", pageSize);
        if (HttpClient.isNetworkAvailable(appContext)) {
            HttpClient.request("http://www.clinic.example/mobile/index.php?r=ApiDoctor/Android/ConsultManage/GetDialRecordsNew",
                    params, new PhoneInquiryCallback(this));
        } else {
            ToastUtils.showImageToast(appContext, R.drawable.sy_network);
            loadingView.setVisibility(View.GONE);
        }
    }

    /** A page that did not load: load-more asks for it again, and the list's refresh and load-more end. */
    final void loadFailed() {
        page = recordList.loadFailed(page);
    }

    /**
     * The adapter being null marks the next non-empty page as a fresh start: that page replaces
     * the list instead of being appended.
     */
    final void refreshList() {
        if (newInquiries != null && newInquiries.size() > 0) {
            if (adapter == null) {
                // Aliasing lets later addAll calls change the adapter's data directly.
                inquiries = newInquiries;
                adapter = new PhoneInquiryAdapter(PhoneInquiryActivity.this,
                        inquiries);
                recordList.setAdapter(adapter);
                recordList.onRefreshComplete();
            } else {
                inquiries.addAll(newInquiries);
                adapter.notifyDataSetChanged();
            }

            // A page of fewer than 10 rows passes true, for example 3 rows. A full page of 10
            // passes false.
            if (newInquiries.size() < 10) {
                recordList.onLoadMoreComplete(true);
            } else {
                recordList.onLoadMoreComplete(false);
            }

            loadingView.setVisibility(View.GONE);
        } else {
            // nothing loaded yet: keep the loading area to show the no-data text
            if (adapter == null) {
                loadingView.setVisibility(View.VISIBLE);
                if (inquiries != null) {
                    inquiries.clear();
                }
                // the cleared list may still back the list view's old adapter
                recordList.setAdapter(null);
            }
            recordList.onRefreshComplete();
            recordList.onLoadMoreComplete(true);
            loadingText.setText(R.string.no_data);
            loadingProgress.setVisibility(View.GONE);
        }
    }

    @Override
    protected void findViews() {
        // set the top bar
        leftButton = (Button) this.findViewById(R.id.topbar_left_btn);
        rightButton = (Button) this.findViewById(R.id.topbar_right_btn);
        titleText = (TextView) this.findViewById(R.id.topbar_title);
        rightProgress = (ProgressBar) this
                .findViewById(R.id.topbar_right_progress);
        leftProgress = (ProgressBar) this
                .findViewById(R.id.topbar_left_progress);

        recordList = (DragListView) this.findViewById(R.id.phone_inquiry_list);
        loadingView = this.findViewById(R.id.loading_ui);
        loadingText = (TextView) this
                .findViewById(R.id.include_loading_text);
        loadingProgress = (ProgressBar) this
                .findViewById(R.id.include_loading_progress);
        notOpenLayout1 = this.findViewById(R.id.phone_inquiry_not_open_layout_1);
        notOpenLayout2 = this.findViewById(R.id.phone_inquiry_not_open_layout_2);
        notOpenButton1 = (Button) this.findViewById(R.id.phone_inquiry_not_open_btn_1);
        notOpenButton2 = (Button) this.findViewById(R.id.phone_inquiry_not_open_btn_2);
    }

    @Override
    protected void setListeners() {
        rightButton.setOnClickListener(this);
        recordList.setOnRefreshListener(new PhoneInquiryRefreshListener(this));
        notOpenButton1.setOnClickListener(this);
        notOpenButton2.setOnClickListener(this);
    }

    @Override
    protected void initData() {
        // Hides the left button and uses the right button to open the closed-consultation list, as
        // handled in handleClick.
        titleText.setText("电话咨询");
        leftButton.setVisibility(View.GONE);
        rightButton.setVisibility(View.VISIBLE);
        rightButton.setTextSize(13);
        rightButton.setText("已结束咨询");
        initComponents();
    }

    @Override
    protected void handleClick(View v) {
        switch (v.getId()) {
            case R.id.topbar_right_btn: {
                Intent intent = new Intent(this, ClosedPhoneInquiryActivity.class);
                startActivity(intent);
                break;
            }
            // Both not-open buttons open the same price-setting screen.
            case R.id.phone_inquiry_not_open_btn_1 : {
                Intent intent = new Intent(this, SetPriceActivity.class);
                startActivity(intent);
                break;
            }
            case R.id.phone_inquiry_not_open_btn_2 : {
                Intent intent = new Intent(this, SetPriceActivity.class);
                startActivity(intent);
                break;
            }
        }
    }

    /**
     * Time of the last back press that showed the hint. Starting at 0 makes the first press always
     * show the hint.
     */
    private long lastBackPressTime = 0;

    @Override
    public boolean onKeyUp(int keyCode, KeyEvent event) {
        if (keyCode == KeyEvent.KEYCODE_BACK) {
            long currentTime = System.currentTimeMillis();
            // Example: a press at 10000 ms shows the toast and is consumed. A press at 11500 ms is
            // 1500 ms later and finishes the activity. A press at 14000 ms is 4000 ms later and
            // shows the toast again.
            if (currentTime - lastBackPressTime > 3000) {
                ToastUtils.showToast(appContext, "再按一次退出程序");
                lastBackPressTime = currentTime;
                return true;
            } else {
                finish();
            }
        }
        // After finish(), and for any other key, the event still goes to the superclass.
        return super.onKeyUp(keyCode, event);
    }

    @Override
    protected void onRestart() {
        super.onRestart();
        // Nulling the adapter before requesting page 1 lets refreshList rebuild the list, or clear
        // it when the reply is empty, instead of appending to the old rows.
        adapter = null;
        page = 1;
        initComponents();
    }
}
