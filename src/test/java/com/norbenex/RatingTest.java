/*
 * Checks the doctor's rating screens against ratings placed in the stubbed API. A phone call is
 * booked and rated through admin routes, while question ratings are written straight into the
 * questions and comments rows. ServiceEvaluationActivity lists all ratings with their averages and
 * NewCommentActivity only the unread ones. Both load ten rows at a time behind a footer and open a
 * detail screen chosen by the rating's kind. In the open calls, position 1 is the first row.
 */
package com.norbenex;

import static com.norbenex.PhoneInquiryTest.footer;
import static com.norbenex.PhoneInquiryTest.home;
import static com.norbenex.PhoneInquiryTest.rows;
import static com.norbenex.PhoneInquiryTest.tab;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import android.app.Activity;
import android.widget.ListView;
import android.widget.RatingBar;
import android.widget.TextView;

import com.alibaba.fastjson.JSONArray;
import com.alibaba.fastjson.JSONObject;
import com.norbenex.entity.Comment;
import com.norbenex.host.AppHost;
import com.norbenex.ui.CommentDeatilByPhone;
import com.norbenex.ui.CommetDeatilByGraphicActivity;
import com.norbenex.ui.NewCommentActivity;
import com.norbenex.ui.ServiceEvaluationActivity;

import org.junit.Test;

import java.io.IOException;
import java.util.List;

/** Ratings (ServiceEvaluationActivity, NewCommentActivity) and a rating's detail. */
public class RatingTest extends ServerTestBase {

	/** A booked call the patient then rated (speed, effect, attitude, content); its order id. */
	private String ratedCall(String name, String day, String... grades) throws IOException {
		// The day builds both the patient's mobile and the call date, so each call in a loop gets
		// its own patient and day.
		String order = admin("book_call", "doctor", PHONE, "mobile", "138111100" + day, "name", name, "sex", "男", "age", "40",
				"date", "2027-03-" + day, "interval", "10:00-10:30").getString("order_id");
		// The four grades go in the order speed, effect, attitude, content; the returned order id
		// lets tests find the comment.
		admin("rate_call", "order_id", order, "speed", grades[0], "effect", grades[1], "attitude", grades[2], "content", grades[3]);
		return order;
	}

	/** A patient's rating of an answered question, as the rate-a-question route leaves it (type "1" free, "2" paid). */
	private JSONObject questionRating(String name, String questionId, String type, String grade) {
		String doctorId = api.state().findDoctor(PHONE).doctor_id;
		// Dropping the first character of the question id makes the patient mobile differ per
		// question, so q1 and q2 give two different patients.
		JSONObject p = api.state().patient("1370000000" + questionId.substring(1), name, "女", "30");
		// The question row is added as answered and closed, so the rating has a question to point
		// at.
		api.state().rows("questions").add(new JSONObject(true).fluentPut("doctor_id", doctorId).fluentPut("user_id", p.getString("user_id"))
				.fluentPut("question_id", questionId).fluentPut("user_name", name).fluentPut("question_content", "头痛")
				.fluentPut("order_question_status", "1").fluentPut("closed", true).fluentPut("price", "0").fluentPut("dialog", new JSONArray()));
		JSONObject c = new JSONObject(true).fluentPut("comment_id", api.state().newId()).fluentPut("doctor_id", doctorId)
				.fluentPut("user_id", p.getString("user_id")).fluentPut("user_name", name).fluentPut("user_mobile", p.getString("user_mobile"))
				.fluentPut("comment_type", type).fluentPut("question_id", questionId).fluentPut("comment_speed_grade", grade)
				.fluentPut("comment_effect_grade", grade).fluentPut("comment_attitude_grade", grade).fluentPut("comment_total_grade", grade)
				.fluentPut("comment_content", "谢谢").fluentPut("comment_created", "2027-03-05 10:00:00").fluentPut("comment_is_read", false);
		api.state().rows("comments").add(c);
		return c;
	}

	/**
	 * The list id depends on which screen is passed; the view argument is null, so only the
	 * position reaches the item click.
	 */
	private static Activity open(Activity list, int position) {
		((ListView) list.findViewById(list instanceof NewCommentActivity ? R.id.new_comment_list : R.id.service_evaluation_list))
				.performItemClick(null, position, 0);
		return AppHost.settle();
	}

	private static int stars(Activity a, int id) {
		return ((RatingBar) a.findViewById(id)).getProgress();
	}

	@Test
	public void ratingsShowTheAveragesAndOpenEachRatingsDetail() throws Exception {
		Activity clinic = tab(home(this, true), R.id.tab_radio_clinic);
		String call = ratedCall("李四", "01", "5", "4", "3", "很耐心");
		questionRating("王五", "q1", "2", "5");
		clinic.findViewById(R.id.clinic_manage_comment).performClick();
		Activity ratings = AppHost.settle();
		assertEquals(ServiceEvaluationActivity.class, ratings.getClass());
		// The call's grades 5, 4 and 3 show as a total of 4 in its row. With the question's 5, the
		// total average is (4 + 5) / 2 = 4.5 and the attitude average is (3 + 5) / 2 = 4.0. The
		// bar holds 4.5 as 90, at 20 per point.
		assertEquals("4.5分", ((TextView) ratings.findViewById(R.id.service_evaluation_total_score)).getText().toString());
		assertEquals("4.0分", ((TextView) ratings.findViewById(R.id.service_evaluation_attitude_score)).getText().toString());
		assertEquals(90, stars(ratings, R.id.service_evaluation_total_ratingbar));
		assertEquals(List.of("王五 图文问诊 5分", "李四 电话咨询 4分"), rows(ratings.findViewById(R.id.service_evaluation_list)));

		// Position 2 is the second row, which is the phone rating.
		Activity detail = open(ratings, 2);
		assertEquals(CommentDeatilByPhone.class, detail.getClass());
		assertTrue(AppHost.texts(detail).containsAll(List.of("李四", "40", "男", "10:00-10:30", "很耐心")));
		// The stars use the same 20 per point, so grades 5, 4 and 3 give 100, 80 and 60.
		assertEquals(List.of(100, 80, 60), List.of(stars(detail, R.id.new_comment_detail_by_phone_rating_speed),
				stars(detail, R.id.new_comment_detail_by_phone_rating_effect), stars(detail, R.id.new_comment_detail_by_phone_rating_attitude)));
		// Opening the detail marks that comment as read in the API.
		assertTrue(api.state().find("comments", "order_id", call).getBooleanValue("comment_is_read"));
		detail.findViewById(R.id.topbar_left_btn).performClick();
		AppHost.settle();

		Activity graphic = open(ratings, 1);
		assertEquals(CommetDeatilByGraphicActivity.class, graphic.getClass());
		assertEquals("q1", ((Comment) graphic.getIntent().getSerializableExtra("comment")).getQuestion_id());
	}

	@Test
	public void newCommentsListTheUnreadRatings() throws Exception {
		home(this, true);
		ratedCall("李四", "01", "5", "5", "5", "好");
		// This rating is marked read, so only the other two are listed; type 1 makes the row read
		// as a free question.
		questionRating("赵六", "q2", "2", "4").put("comment_is_read", true);
		questionRating("王五", "q1", "1", "5");
		Activity news = AppHost.launch(NewCommentActivity.class); // nobody starts it
		assertEquals(List.of("王五对您的免费问诊进行了评价 >", "李四对您的电话问诊进行了评价 >"), rows(news.findViewById(R.id.new_comment_list)));
		Activity detail = open(news, 2);
		assertEquals(CommentDeatilByPhone.class, detail.getClass());
		assertTrue(AppHost.texts(detail).contains("好"));
		detail.findViewById(R.id.topbar_left_btn).performClick();
		AppHost.settle();
		assertEquals(CommetDeatilByGraphicActivity.class, open(news, 1).getClass());
	}

	@Test
	public void aLoadMoreOfNewCommentsThatFailsIsAskedAgainForTheSamePage() throws Exception {
		home(this, true);
		for (int day = 10; day <= 20; day++) {
			ratedCall("患者" + day, String.valueOf(day), "4", "4", "4", "");
		}
		ListView list = AppHost.launch(NewCommentActivity.class).findViewById(R.id.new_comment_list);
		// Eleven ratings fill a first page of ten.
		assertEquals(10, rows(list).size());
		// The footer tap made inside unreachable leaves the footer's load-more text in place. The
		// retry brings exactly the 11th row: had page 2 been skipped, page 3 would be empty and 10
		// rows would remain.
		unreachable(() -> footer(list).performClick());
		assertEquals("点击加载更多", footer(list).getText().toString());
		footer(list).performClick();
		AppHost.settle();
		assertEquals(11, rows(list).size());
	}

	@Test
	public void aLaterPageOfRatingsEndsPagingAndATapOpensTheRowTapped() throws Exception {
		home(this, true);
		String newest = null;
		for (int day = 10; day <= 21; day++) {
			newest = ratedCall("患者" + day, String.valueOf(day), "4", "4", "4", "");
		}
		Activity ratings = AppHost.launch(ServiceEvaluationActivity.class);
		ListView list = ratings.findViewById(R.id.service_evaluation_list);
		assertEquals(10, rows(list).size());
		assertEquals("点击加载更多", footer(list).getText().toString());
		// With twelve ratings, the second page brings the last 2 and the footer switches to its
		// all-loaded text.
		footer(list).performClick();
		AppHost.settle();
		assertEquals(12, rows(list).size());
		assertEquals("已全部加载", footer(list).getText().toString());
		// Position 1 is the first row, the call booked last, so after the second page loads the
		// tap still opens the row that was tapped.
		Comment tapped = (Comment) open(ratings, 1).getIntent().getSerializableExtra("comment");
		assertEquals(newest, tapped.getOrder_id());
	}
}
