/*
 * Shows the review a patient left on one phone consultation. initData takes the Comment passed in
 * the starting intent, and initComponents asks the server for that order's review detail with a
 * callback built on this activity. fillDetail turns the reply object into the date, three rating
 * bars, review text, patient name, age and gender, and tag chips. It expects the keys
 * "extra_time_interval", "comment" and "user"; org.json's getString throws JSONException when one
 * is absent, and fillDetail passes that on to its caller.
 */
package com.norbenex.ui;

import android.view.Gravity;
import android.view.View;
import android.widget.Button;
import android.widget.ProgressBar;
import android.widget.RatingBar;
import android.widget.TextView;

import com.alibaba.fastjson.JSON;
import com.norbenex.R;
import com.norbenex.http.HttpClient;
import com.norbenex.http.RequestParams;
import com.norbenex.entity.Comment;
import com.norbenex.entity.CommentScore;
import com.norbenex.entity.Patient;
import com.norbenex.utils.ToastUtils;
import com.norbenex.widgets.FlowLayout;

import org.json.JSONException;
import org.json.JSONObject;

/**
 * <h1>电话评论详情界面</h1>
 * 
 * <h2>类说明</h2> <p>
 * 	主要功能：<br/>
 * 		显示电话咨询的评论详情</p>
 */
public class CommentDeatilByPhone extends BaseActivity {

	static final String TAG = CommentDeatilByPhone.class.getSimpleName();
	
	private TextView patientName,patientAge,patientGender,contentText,dateText;
	private RatingBar speedBar,effectBar,attitudeBar;
	private FlowLayout tagsLayout;
	private View tagsContainer;
	private Comment comment;

	void fillDetail(JSONObject object) throws JSONException{
		// An empty date leaves the layout's own text in place.
		String dateStr = object.getString("extra_time_interval");
		if (!dateStr.equals("")){
			dateText.setText(dateStr);
		}
		
		// The "comment" and "user" values are nested JSON text, which fastjson maps onto
		// CommentScore and Patient by property name.
		CommentScore score = JSON.parseObject(object.getString("comment"), 
				CommentScore.class);
		// Each grade is scaled by 20 onto a 0 to 100 bar, so "4.5" gives progress 90 and "3" gives
		// 60. An empty grade leaves the bar untouched, and a non-numeric one makes Double.valueOf
		// throw NumberFormatException.
		if (!score.getComment_speed_grade().equals("")) {
			speedBar.setMax(100);
			speedBar.setProgress(
					(int) (20 * Double.valueOf(score.getComment_speed_grade())));
		}
		if (!score.getComment_effect_grade().equals("")) {
			effectBar.setMax(100);
			effectBar.setProgress(
					(int) (20 * Double.valueOf(score.getComment_effect_grade())));
		}
		if (!score.getComment_attitude_grade().equals("")) {
			attitudeBar.setMax(100);
			attitudeBar.setProgress(
					(int) (20 * Double.valueOf(score.getComment_attitude_grade())));
		}
		if (!score.getComment_content().equals("")) {
			contentText.setText(score.getComment_content());
		}
		
		Patient p = JSON.parseObject(object.getString("user"), Patient.class);
		patientName.setText(p.getUser_name());
		patientAge.setText(p.getUser_age());
		patientGender.setText(p.getUser_sex());
		
		// A non-empty tag array adds each tag as a centered chip followed by an invisible text
		// view that keeps a gap before the next chip. An empty array hides the whole tag section
		// instead.
		String[] tipsArray = p.getTag_name();
		if (tipsArray.length > 0) {
			for (int i = 0; i < tipsArray.length; i++) {
				TextView tipsText = new TextView(this);
				tipsText.setBackgroundResource(R.color.tips_color);
				tipsText.setText(tipsArray[i]);
				tipsText.setGravity(Gravity.CENTER);
				tipsText.setPadding(10, 0, 10, 0);
				
				// invisible spacer between tags
				TextView temp = new TextView(this);
				temp.setText("ss");
				temp.setVisibility(View.INVISIBLE);
				
				tagsLayout.addView(tipsText);
				tagsLayout.addView(temp);
			}
		}else {
			tagsContainer.setVisibility(View.GONE);
		}
		
		
	}
	
	private void initComponents(){
		RequestParams params = new RequestParams();
		// The order id comes from the Comment set in initData, so this request can only run after
		// that assignment.
		params.put("order_id", comment.getOrder_id());
		if(HttpClient.isNetworkAvailable(appContext)){
			HttpClient.request("http://www.clinic-api.example/mobile/index.php?r=ApiDoctor/Android/ConsultManage/GetDialCommentDetail", 
					params, new CommentDetailByPhoneCallback(this));
		}else{ToastUtils.showImageToast(appContext, R.drawable.sy_network);
		// With no network, only the loading area is hidden, so the fields keep their layout
		// defaults.
		loadingView.setVisibility(View.GONE);}
	}
	
	@Override
	protected void initLayout() {
		setContentView(R.layout.activity_new_phone_comment_detail);
	}

	@Override
	protected void handleClick(View view) {
		switch (view.getId()) {
			case R.id.topbar_left_btn:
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
		
		patientName = (TextView) findViewById(R.id.new_comment_deatil_by_phone_name);
		patientAge = (TextView) findViewById(R.id.new_comment_deaitl_by_phone_age);
		patientGender = (TextView) findViewById(R.id.new_comment_detail_by_phone_gender);
		contentText = (TextView) findViewById(R.id.new_comment_detail_by_phone_desc);
		dateText = (TextView) findViewById(R.id.new_comment_detail_by_phone_date);
		speedBar = (RatingBar) findViewById(R.id.new_comment_detail_by_phone_rating_speed);
		effectBar = (RatingBar) findViewById(R.id.new_comment_detail_by_phone_rating_effect);
		attitudeBar = (RatingBar) findViewById(R.id.new_comment_detail_by_phone_rating_attitude);
		tagsLayout = (FlowLayout) findViewById(R.id.new_comment_deaitl_by_phone_tips);
		tagsContainer = findViewById(R.id.new_comment_detail_by_phone_tips_layout);
		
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

		// The starting intent must carry extras holding a Comment under "comment"; if there are no
		// extras, getExtras returns null and this line throws.
		comment = (Comment) getIntent().getExtras().get("comment");
		initComponents();
	}

}
