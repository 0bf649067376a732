/*
 * Shows the review on one graphic consultation: its three ratings, its text and the question's
 * dialogue. initData reads the Comment from the starting intent. initComponents requests the
 * question detail by question id with type 1 and a callback built on this activity. showDetail
 * renders question, which must be set before showDetail is called. Ratings appear only when the
 * question reports a review; otherwise the rating rows disappear and a centered placeholder takes
 * their place.
 */
package com.norbenex.ui;

import android.view.Gravity;
import android.view.View;
import android.widget.Button;
import android.widget.ProgressBar;
import android.widget.RatingBar;
import android.widget.TextView;

import com.norbenex.R;
import com.norbenex.adapter.DialogueAdapter;
import com.norbenex.http.HttpClient;
import com.norbenex.http.RequestParams;
import com.norbenex.entity.Comment;
import com.norbenex.entity.CommentScore;
import com.norbenex.entity.QuestionDetail;
import com.norbenex.utils.ToastUtils;
import com.norbenex.widgets.MyListView;

public class CommetDeatilByGraphicActivity extends BaseActivity {

	static final String TAG = CommetDeatilByGraphicActivity.class.getSimpleName();
	
	private MyListView listView;
	private DialogueAdapter adapter;
	private Comment comment;
	private RatingBar speedBar,effectBar,attitudeBar;
	private View speedLayout,effectLayout,attitudeLayout;
	private TextView commentText;
	/**
	 * showDetail reads this and its comment directly, so both must be non-null by the time it
	 * runs.
	 */
	QuestionDetail question;
	
	private void initComponents(){
		RequestParams params = new RequestParams();
		params.put("type", "1");
		params.put("question_id", comment.getQuestion_id());
		if(HttpClient.isNetworkAvailable(appContext)){
			HttpClient.request("http://www.clinic-api.example/mobile/index.php?r=ApiDoctor/Android/ConsultManage/GetQuestionDetail", 
					params, new CommentDetailByGraphicCallback(this));
		}else{ToastUtils.showImageToast(appContext, R.drawable.sy_network);}
	}
	
	final void showDetail(){
		// The score object is fetched before this flag is checked, so getComment must return an
		// object whether or not a review exists.
		if (question.getComment().isExtra_is_commented()) {
			CommentScore score = question.getComment();
			
			if (!score.getComment_speed_grade().equals("")) {
				speedBar.setMax(100);
				// Grades scale by 20 onto a bar with a maximum of 100, so "4" gives 80 and "2.5"
				// gives 50; an empty grade leaves the bar at its layout default.
				speedBar.setProgress((int) (Double.valueOf(score.getComment_speed_grade()) * 20));
			}
			if (!score.getComment_effect_grade().equals("")) {
				effectBar.setMax(100);
				effectBar.setProgress((int) (Double.valueOf(score.getComment_effect_grade()) * 20));
			}
			if (!score.getComment_attitude_grade().equals("")) {
				attitudeBar.setMax(100);
				attitudeBar.setProgress((int) (Double.valueOf(score.getComment_attitude_grade()) * 20));
			}
			commentText.setText(score.getComment_content());	
		}else {
			// With no review, the three rating rows are removed from the layout and the text area
			// shows a centered placeholder.
			speedLayout.setVisibility(View.GONE);
			effectLayout.setVisibility(View.GONE);
			attitudeLayout.setVisibility(View.GONE);
			commentText.setText("暂无评价");
			commentText.setGravity(Gravity.CENTER);
		}
		// The adapter receives the whole question and reads the dialogue from it. With no dialogue
		// entries, the list stays empty and the loading area is hidden instead.
		if (question.getDialog() != null && question.getDialog().size() > 0) {
			adapter = new DialogueAdapter(this, question);
			listView.setAdapter(adapter);
		}else {
			loadingView.setVisibility(View.GONE);
		}
	}
	
	@Override
	protected void initLayout() {
		setContentView(R.layout.activity_new_graphic_comment_detail);
	}

	@Override
	protected void handleClick(View view) {
		// Only leftButton is registered for clicks, so every click closes the screen.
		finish();
	}

	@Override
	protected void findViews() {
		leftButton = (Button) findViewById(R.id.topbar_left_btn);
		rightButton = (Button) findViewById(R.id.topbar_right_btn);
		titleText = (TextView) findViewById(R.id.topbar_title);
		rightProgress = (ProgressBar) findViewById(R.id.topbar_right_progress);
		leftProgress = (ProgressBar) findViewById(R.id.topbar_left_progress);
		listView = (MyListView) findViewById(R.id.new_graphic_comment_detail_list);
		
		effectBar = (RatingBar) findViewById(R.id.new_commnet_by_graphic_effect);
		speedBar = (RatingBar) findViewById(R.id.new_commnet_by_graphic_speed);
		attitudeBar = (RatingBar) findViewById(R.id.new_commnet_by_graphic_attitude);
		effectLayout = findViewById(R.id.new_commnet_by_graphic_effect_layout);
		speedLayout = findViewById(R.id.new_commnet_by_graphic_speed_layout);
		attitudeLayout = findViewById(R.id.new_commnet_by_graphic_attitude_layout);
		commentText = (TextView) findViewById(R.id.new_commnet_by_graphic_comment);
		
		loadingView = findViewById(R.id.loading_ui);
		loadingText = (TextView) findViewById(R.id.include_loading_text);
		loadingProgress = (ProgressBar) findViewById(R.id.include_loading_progress);
	}

	@Override
	protected void setListeners() {
		leftButton.setOnClickListener(this);
	}

	@Override
	protected void initData() {
		titleText.setText(R.string.comment_detail);
		leftButton.setVisibility(View.VISIBLE);
		rightButton.setVisibility(View.GONE);
		listView.setMargin(20);

		// The question id for the request comes from this Comment, so it has to be read before
		// initComponents; the intent must carry it under "comment".
		comment = (Comment) getIntent().getExtras().get("comment");
		initComponents();
	}

}
