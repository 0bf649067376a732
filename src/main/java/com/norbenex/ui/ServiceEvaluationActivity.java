/*
 * Shows a doctor's service evaluation: four average ratings and a paged list of user comments in a
 * DragListView. initComponents requests one page of 10 with a GET, and the reply goes to
 * EvaluationCallback, which receives this activity; showScores then draws from doctorScore. The
 * paging state lives in page, adapter and allComments. A null adapter means the next page is
 * treated as the first one, which onRestart relies on to rebuild the list. Pull-to-refresh,
 * load-more and item taps are handled by listener classes that receive this activity.
 */
package com.norbenex.ui;

import android.view.View;
import android.widget.AdapterView;
import android.widget.Button;
import android.widget.ProgressBar;
import android.widget.RatingBar;
import android.widget.TextView;

import com.norbenex.R;
import com.norbenex.adapter.UserScoreAdapter;
import com.norbenex.http.HttpClient;
import com.norbenex.http.RequestParams;
import com.norbenex.entity.DoctorScore;
import com.norbenex.entity.Score;
import com.norbenex.entity.UserScore;
import com.norbenex.utils.ToastUtils;
import com.norbenex.widgets.DragListView;

import java.util.List;

public class ServiceEvaluationActivity extends BaseActivity {
    private DragListView listView;
    private RatingBar totalRatingBar, effectRatingBar, attitudeRatingBar, speedRatingBar;
    private TextView totalScoreText, effectScoreText, attitudeScoreText, speedScoreText;
    UserScoreAdapter adapter;
    DoctorScore doctorScore;
    List<UserScore> comments;
    List<UserScore> allComments;
    /**
     * Sent as text; this class only sets it to 1 on start and on restart.
     */
    int page = 1;
    /**
     * Page size sent to the server; the < 10 test in showScores expects the same number, so change
     * both together.
     */
    private String pageSize = "10";
    static final String TAG = ServiceEvaluationActivity.class.getSimpleName();

    final void initComponents() {
        RequestParams params = new RequestParams();
        params.put("page", page + "");
        params.put("pagesize", pageSize);
        if (HttpClient.isNetworkAvailable(appContext)) {
            HttpClient.get("http://www.doctor-portal.example/mobile/index.php?r=ApiDoctor/Android/ClinicManage/ServeEvaluate",
                    params, new EvaluationCallback(this));
        } else {
            ToastUtils.showImageToast(appContext, R.drawable.sy_network);
        }
    }

    /**
     * Does nothing until doctorScore has been set. Averages are drawn only when grade info is
     * present, but the comment list is handled either way.
     */
    final void showScores() {
        if (doctorScore == null)
            return;
        Score doctorAverages = doctorScore.getGrade_info();
        if (doctorAverages != null) {
            totalRatingBar.setMax(100);
            // Averages on a 0 to 5 scale are multiplied by 20 to fit the maximum of 100, e.g.
            // "4.5" gives 90 and "3" gives 60. Double.valueOf throws on null or non-numeric text.
            totalRatingBar.setProgress((int) (20 * (Double.valueOf(doctorAverages.getExtra_grade_average()).doubleValue())));
            totalScoreText.setText(doctorAverages.getExtra_grade_average() + "分");

            effectRatingBar.setMax(100);
            effectRatingBar.setProgress((int) (20 * (Double.valueOf(doctorAverages.getExtra_effect_average()).doubleValue())));
            effectScoreText.setText(doctorAverages.getExtra_effect_average() + "分");

            attitudeRatingBar.setMax(100);
            attitudeRatingBar.setProgress((int) (20 * (Double.valueOf(doctorAverages.getExtra_attitude_average()).doubleValue())));
            attitudeScoreText.setText(doctorAverages.getExtra_attitude_average() + "分");

            speedRatingBar.setMax(100);
            speedRatingBar.setProgress((int) (20 * (Double.valueOf(doctorAverages.getExtra_speed_average()).doubleValue())));
            speedScoreText.setText(doctorAverages.getExtra_speed_average() + "分");
        }
        comments = doctorScore.getComment_list();
        if (comments != null && comments.size() > 0) {
            // For the first page, allComments is the same list object that is passed to the
            // adapter; later pages are added to it before notifyDataSetChanged.
            if (adapter == null) {
                allComments = comments;
                adapter = new UserScoreAdapter(this, comments);
                listView.setAdapter(adapter);
                listView.onRefreshComplete();
            } else {
                allComments.addAll(comments);
                adapter.notifyDataSetChanged();
            }
            // A short page, e.g. 7 rows, passes true to mark the end; a full page of 10 passes
            // false.
            if (comments.size() < 10) {
                listView.onLoadMoreComplete(true);
            } else {
                listView.onLoadMoreComplete(false);
            }
        } else {
            // A null or empty page ends both the refresh and the load-more states.
            listView.onRefreshComplete();
            listView.onLoadMoreComplete(true);
        }

    }

    @Override
    protected void initLayout() {
        setContentView(R.layout.activity_service_evaluation);
    }

    @Override
    protected void setListeners() {
        leftButton.setOnClickListener(this);
        listView.setOnItemClickListener(itemClickListener);
        listView.setOnRefreshListener(refreshListener);
    }

    @Override
    protected void initData() {
        titleText.setText("服务评价");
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
    protected void findViews() {
        leftButton = (Button) findViewById(R.id.topbar_left_btn);
        rightButton = (Button) findViewById(R.id.topbar_right_btn);
        titleText = (TextView) findViewById(R.id.topbar_title);
        rightProgress = (ProgressBar) findViewById(R.id.topbar_right_progress);
        leftProgress = (ProgressBar) findViewById(R.id.topbar_left_progress);
        listView = (DragListView) findViewById(R.id.service_evaluation_list);
        totalRatingBar = (RatingBar) findViewById(R.id.service_evaluation_total_ratingbar);
        totalScoreText = (TextView) findViewById(R.id.service_evaluation_total_score);
        effectRatingBar = (RatingBar) findViewById(R.id.service_evaluation_effect_ratingbar);
        effectScoreText = (TextView) findViewById(R.id.service_evaluation_effect_score);
        attitudeRatingBar = (RatingBar) findViewById(R.id.service_evaluation_attitude_ratingbar);
        attitudeScoreText = (TextView) findViewById(R.id.service_evaluation_attitude_score);
        speedRatingBar = (RatingBar) findViewById(R.id.service_evaluation_speed_ratingbar);
        speedScoreText = (TextView) findViewById(R.id.service_evaluation_speed_score);
        loadingView = findViewById(R.id.loading_ui);
        loadingText = (TextView) findViewById(R.id.include_loading_text);
        loadingProgress = (ProgressBar) findViewById(R.id.include_loading_progress);
    }

    @Override
    protected void onRestart() {
        super.onRestart();
        // Clearing the adapter makes the next showScores replace the list instead of appending to
        // the old rows.
        adapter = null;
        page = 1;
        initComponents();
    }

    /**
     * Both listeners are created while the object is built, so they exist before setListeners
     * registers them.
     */
    private AdapterView.OnItemClickListener itemClickListener = new EvaluationItemClickListener(this);

    private DragListView.OnRefreshLoadingMoreListener refreshListener = new RefreshLoadingListener(this);
}
