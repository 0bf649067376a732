/*
 * Exercises the graphic inquiry tab. Questions are created on the test server through admin calls,
 * the app is started with a saved login, and the graphic tab is selected. The tests then answer in
 * the detail dialogue with text, gallery and camera pictures and voice, page and refresh the
 * lists, complain, close questions and read ratings. Helpers return the screen on top after
 * AppHost.settle(), and bubble() binds a new row view each call, so it reflects the adapter's data
 * at that moment rather than a view kept on screen. Voice playback is checked by registering media
 * info for the local file name the app derives from the voice URL before tapping.
 */
package com.norbenex;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.TabActivity;
import android.content.Intent;
import android.net.Uri;
import android.os.Handler;
import android.os.SystemClock;
import android.provider.MediaStore;
import android.view.MotionEvent;
import android.view.View;
import android.widget.CheckBox;
import android.widget.EditText;
import android.widget.HeaderViewListAdapter;
import android.widget.ImageView;
import android.widget.ListAdapter;
import android.widget.ListView;
import android.widget.RatingBar;
import android.widget.TextView;

import com.alibaba.fastjson.JSON;
import com.alibaba.fastjson.JSONObject;
import com.norbenex.entity.GraphicInquiry;
import com.norbenex.host.AppHost;
import com.norbenex.ui.BigImageViewActivity;
import com.norbenex.ui.ClosedGraphicInquiryActivity;
import com.norbenex.ui.ComplaintActivity;
import com.norbenex.ui.GraphicInquiryActivity;
import com.norbenex.ui.GraphicInquiryDeatilActivity;
import com.norbenex.ui.LoadingActivity;
import com.norbenex.ui.NewGraphicInquiryActivity;
import com.norbenex.utils.ImageFileNameGenerator;
import com.norbenex.utils.StorageUtils;

import org.junit.Before;
import org.junit.Test;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowMediaPlayer;
import org.robolectric.shadows.ShadowToast;
import org.robolectric.shadows.util.DataSource;
import org.robolectric.util.ReflectionHelpers;

import java.awt.image.BufferedImage;
import java.io.File;
import java.io.IOException;
import java.net.ServerSocket;
import java.net.URL;
import java.nio.charset.StandardCharsets;
import java.nio.file.Files;

import javax.imageio.ImageIO;

public class GraphicInquiryTest extends ServerTestBase {

	@Before
	public void doctorWithTheServiceOn() {
		// The doctor's question service flag starts on, so the list's "not open" layout stays
		// hidden until a test turns the flag off.
		savedLogin(PASSWORD);
		api.state().findDoctor(PHONE).doctor_question_service = true;
	}

	private String ask(String content, String price) throws IOException {
		// Every question has the same patient; only content and price vary, and a price of "20" is
		// what later shows up as an income row.
		return admin("ask_question", "doctor", PHONE, "mobile", "13900000001", "name", "李四", "sex", "男", "age", "30",
				"content", content, "price", price).getString("question_id");
	}

	/**
	 * The row is read live from the server state, so later puts such as "closed" change what the
	 * server answers next.
	 */
	private JSONObject question(String id) {
		return api.state().find("questions", "question_id", id);
	}

	/** Starts the app with the saved login and opens tab 2. */
	private GraphicInquiryActivity openTab() {
		// LoadingActivity is launched as a TabActivity; after the graphic radio button is clicked,
		// its current child activity is the inquiry list.
		TabActivity host = (TabActivity) AppHost.launch(LoadingActivity.class);
		host.findViewById(R.id.tab_radio_graphic).performClick();
		AppHost.settle();
		return (GraphicInquiryActivity) host.getLocalActivityManager().getCurrentActivity();
	}

	/**
	 * Unwrapping the HeaderViewListAdapter makes counts and positions exclude the pull-down header
	 * and footer: twelve questions with one page loaded give a count of 10.
	 */
	private static ListAdapter rows(ListView list) {
		return list.getAdapter() instanceof HeaderViewListAdapter ? ((HeaderViewListAdapter) list.getAdapter()).getWrappedAdapter() : list.getAdapter();
	}

	/** Taps row i (after the pull-down header) of a screen's list and returns where the app lands. */
	private static Activity tapRow(Activity screen, int listId, int i) {
		// Position i + 1 skips the header, so i = 0 is the first question.
		ListView list = screen.findViewById(listId);
		list.performItemClick(null, i + 1, 0);
		return AppHost.settle();
	}

	/** The dialogue row at position i, as the adapter binds it. */
	private static View bubble(Activity detail, int i) {
		ListView list = detail.findViewById(R.id.graphic_inquiry_detail_list);
		// A null convertView makes the adapter bind a new row for position i.
		return rows(list).getView(i, null, list);
	}

	private JSONObject dialog(String id, int i) {
		return question(id).getJSONArray("dialog").getJSONObject(i);
	}

	/**
	 * The reply is typed and sent, then settled so the server and adapter are updated before the
	 * caller checks them.
	 */
	private static void reply(Activity detail, String text) {
		((EditText) detail.findViewById(R.id.graphic_inquiry_detail_input_edt)).setText(text);
		detail.findViewById(R.id.graphic_inquiry_detail_send_btn).performClick();
		AppHost.settle();
	}

	/** A small PNG picture written to the file. */
	private static File png(File file) throws IOException {
		// The 64 by 48 PNG is written with ImageIO; the big-image test checks its width of 64.
		ImageIO.write(new BufferedImage(64, 48, BufferedImage.TYPE_INT_RGB), "png", file);
		return file;
	}

	/** Picks the picture file in the gallery from the detail's photo button. */
	private static void pickFromGallery(Activity detail, File picture) {
		detail.findViewById(R.id.graphic_inquiry_detail_photo_btn).performClick();
		detail.findViewById(R.id.chatWithDoc_tv_gallery).performClick();
		AppHost.settle();
		// The last external intent is answered with the picture's file Uri but, unlike in
		// CaseTest, left in AppHost.external.
		shadowOf(detail).receiveResult(AppHost.external.get(AppHost.external.size() - 1), Activity.RESULT_OK, new Intent().setData(Uri.fromFile(picture)));
		AppHost.settle();
	}

	/** Holds the record button down for over two seconds (the shortest note sent). */
	private static void record(View press) throws InterruptedException {
		// Only ACTION_DOWN is sent; the caller ends the recording with ACTION_UP or the timeout
		// message, after a real 2100 ms sleep that exceeds the two-second minimum.
		touch(press, MotionEvent.ACTION_DOWN, 0);
		Thread.sleep(2100);
	}

	/** Taps a voice bubble (its file fetched or cached as the voice URL's) and gives its play icon's picture. */
	private static int played(View bubble, int soundId, int iconId, String url) {
		// The file name comes from the app's own ImageFileNameGenerator, so the registered 3000 ms
		// media info matches the file the app plays, whether freshly fetched or already cached.
		File local = new File(StorageUtils.getVoiceDir(), ImageFileNameGenerator.getInstance().getMp3Name(url));
		ShadowMediaPlayer.addMediaInfo(DataSource.toDataSource(local.getAbsolutePath()), new ShadowMediaPlayer.MediaInfo(3000, 0));
		bubble.findViewById(soundId).performClick();
		AppHost.settle();
		// The result is the resource id the play icon's background was created from after the tap.
		return shadowOf(bubble.findViewById(iconId).getBackground()).getCreatedFromResId();
	}

	/** Opens the detail's top-right menu and taps one of its items. */
	private static void menu(Activity detail, int item) {
		// The item is clicked in the latest popup without settling; callers settle themselves.
		detail.findViewById(R.id.topbar_right_btn).performClick();
		shadowOf(RuntimeEnvironment.getApplication()).getLatestPopupWindow().getContentView().findViewById(item).performClick();
	}

	private static void touch(View v, int action, int y) {
		// Both timestamps are now, x is 0 and only y varies.
		v.dispatchTouchEvent(MotionEvent.obtain(SystemClock.uptimeMillis(), SystemClock.uptimeMillis(), action, 0, y, 0));
	}

	/**
	 * Twelve questions give a first page of 10, newest first, so "问题12" leads; then a thirteenth
	 * is asked and the service turned off.
	 */
	@Test
	public void openListPagesAndRefreshesAndLeadsToThePricesWhenTheServiceIsOff() throws Exception {
		for (int i = 1; i <= 12; i++) {
			ask("问题" + i, "0");
		}
		GraphicInquiryActivity tab = openTab();
		ListView list = tab.findViewById(R.id.graphic_inquiry_list);
		assertEquals(10, rows(list).getCount());
		assertEquals("问题12", ((GraphicInquiry) rows(list).getItem(0)).getQuestion_content());
		assertEquals(View.GONE, tab.findViewById(R.id.graphic_inquiry_not_open_layout_1).getVisibility());

		ask("问题13", "0");
		api.state().findDoctor(PHONE).doctor_question_service = false;
		// A drag attempted while the server is unreachable comes before the real pull, which must
		// then load the new question at the top.
		unreachable(() -> drag(list, 0, 1200));
		PhoneInquiryTest.pull(list);
		assertEquals("问题13", ((GraphicInquiry) rows(list).getItem(0)).getQuestion_content());
		// The footer loads the next page, so all 13 questions are listed; with the service off,
		// the "not open" layout shows and its button leads to SetPriceActivity.
		list.findViewById(R.id.pulldown_footer_text).performClick();
		AppHost.settle();
		assertEquals(13, rows(list).getCount());
		assertEquals(View.VISIBLE, tab.findViewById(R.id.graphic_inquiry_not_open_layout_1).getVisibility());
		tab.findViewById(R.id.graphic_inquiry_not_open_btn_1).performClick();
		assertEquals("SetPriceActivity", AppHost.settle().getClass().getSimpleName());
	}

	@Test
	public void answersWithTextGalleryAndCameraPhotosAndAVoiceNoteAndPlaysVoicesBack() throws Exception {
		String id = ask("头痛三天", "0");
		// A patient voice message with body "ID3 voice" and voicelong 5 is added, shown as "5''"
		// in bubble 1.
		adminWithBody("add_question", "ID3 voice".getBytes(StandardCharsets.UTF_8), "question_id", id, "file", "cough.mp3", "voicelong", "5");
		Activity detail = tapRow(openTab(), R.id.graphic_inquiry_list, 0);
		assertEquals("头痛三天", ((TextView) bubble(detail, 0).findViewById(R.id.adapter_graphic_patient_text)).getText().toString());
		assertEquals("5''", ((TextView) bubble(detail, 1).findViewById(R.id.adapter_graphic_patient_voice_long)).getText().toString());
		assertEquals(R.drawable.jl_play, played(bubble(detail, 1), R.id.adapter_graphic_patient_sound, R.id.adapter_graphic_patient_play,
				dialog(id, 1).getString("question_voice")));
		reply(detail, "多喝水");
		assertEquals("多喝水", dialog(id, 2).getString("reply_content"));
		// The first doctor reply moves order_question_status to "2".
		assertEquals("2", question(id).getString("order_question_status"));

		pickFromGallery(detail, png(File.createTempFile("gallery", ".png")));
		// The gallery picture is stored as dialog entry 3 with a .png name, and its small picture
		// is a file the server holds.
		assertTrue(dialog(id, 3).getString("reply_pic").endsWith(".png"));
		assertNotNull(api.state().file(new URL(dialog(id, 3).getString("reply_smallpic")).getPath()));
		detail.findViewById(R.id.graphic_inquiry_detail_photo_btn).performClick();
		detail.findViewById(R.id.chatWithDoc_tv_camera).performClick();
		AppHost.settle();
		// The camera intent's EXTRA_OUTPUT gets a JPEG written to it, and the result carries no
		// data, as a camera does.
		Intent shoot = AppHost.external.get(AppHost.external.size() - 1);
		ImageIO.write(new BufferedImage(64, 48, BufferedImage.TYPE_INT_RGB), "jpg",
				new File(((Uri) shoot.getParcelableExtra(MediaStore.EXTRA_OUTPUT)).getPath()));
		shadowOf(detail).receiveResult(shoot, Activity.RESULT_OK, null);
		AppHost.settle();
		assertNotNull(api.state().file(new URL(dialog(id, 4).getString("reply_pic")).getPath()));

		detail.findViewById(R.id.graphic_inquiry_detail_voice_btn).performClick();
		// The voice button switches to hold-to-talk; releasing after more than two seconds sends
		// the note as dialog entry 5.
		record(detail.findViewById(R.id.graphic_inquiry_detail_press_btn));
		touch(detail.findViewById(R.id.graphic_inquiry_detail_press_btn), MotionEvent.ACTION_UP, 0);
		AppHost.settle();
		String voice = dialog(id, 5).getString("reply_voice");
		assertTrue(api.state().file(new URL(voice).getPath()).data.length > 0);
		assertEquals(R.drawable.jl_play, played(bubble(detail, 5), R.id.adapter_graphic_doctor_sound, R.id.adapter_graphic_doctor_play, voice));
	}

	@Test
	public void aVoiceCutOffPartwayIsFetchedWholeOnTheNextTap() throws Exception {
		String id = ask("咳嗽", "0");
		adminWithBody("add_question", "ID3 voice".getBytes(StandardCharsets.UTF_8), "question_id", id, "file", "cough.mp3", "voicelong", "5");
		Activity detail = tapRow(openTab(), R.id.graphic_inquiry_list, 0);
		String voice = dialog(id, 1).getString("question_voice");
		File local = new File(StorageUtils.getVoiceDir(), ImageFileNameGenerator.getInstance().getMp3Name(voice));
		local.delete(); // the card outlives a test, and another one played this link
		// The raw socket's chunk header declares 9 bytes, the full length of "ID3 voice", but only
		// "ID3" is sent before the socket closes, so the first tap gets a cut-off file.
		try (ServerSocket cut = rawProxy("HTTP/1.1 200 OK\r\nTransfer-Encoding: chunked\r\n\r\n9\r\nID3")) {
			bubble(detail, 1).findViewById(R.id.adapter_graphic_patient_sound).performClick();
			AppHost.settle();
		}
		// The app is pointed back at the real server; the next tap must fetch the whole file and
		// leave exactly "ID3 voice" on disk.
		AppHost.pointAt(api.url());
		assertEquals(R.drawable.jl_play, played(bubble(detail, 1), R.id.adapter_graphic_patient_sound, R.id.adapter_graphic_patient_play, voice));
		assertEquals("ID3 voice", Files.readString(local.toPath()));
	}

	/**
	 * Offline, the reply is shown with its resend icon while the server keeps one dialog entry;
	 * online, resend stores it and hides the icon; replies reloaded from the server show no icon.
	 */
	@Test
	public void aFailedSendShowsResendAndResendSendsItWhileLoadedRepliesShowNone() throws Exception {
		String id = ask("咳嗽", "0");
		GraphicInquiryActivity tab = openTab();
		Activity detail = tapRow(tab, R.id.graphic_inquiry_list, 0);
		network(false);
		reply(detail, "多休息");
		View resend = bubble(detail, 1).findViewById(R.id.adapter_graphic_send_fail_img);
		assertEquals(View.VISIBLE, resend.getVisibility());
		assertEquals(1, question(id).getJSONArray("dialog").size());
		network(true);
		resend.performClick();
		AppHost.settle();
		assertEquals("多休息", dialog(id, 1).getString("reply_content"));
		assertEquals(View.GONE, bubble(detail, 1).findViewById(R.id.adapter_graphic_send_fail_img).getVisibility());
		detail.finish();
		AppHost.settle();
		assertEquals(View.GONE, bubble(tapRow(tab, R.id.graphic_inquiry_list, 0), 1).findViewById(R.id.adapter_graphic_send_fail_img).getVisibility());
	}

	/**
	 * The detail is opened offline, so the question hasn't loaded; the gallery reply sent after
	 * the network returns must be stored exactly once.
	 */
	@Test
	public void aReplyWaitsForTheQuestionToLoadAndTheFirstReplyToAnEmptyDialogueShows() throws Exception {
		String id = ask("耳鸣", "0");
		GraphicInquiryActivity tab = openTab();
		network(false);
		Activity detail = tapRow(tab, R.id.graphic_inquiry_list, 0);
		network(true);
		pickFromGallery(detail, png(File.createTempFile("gallery", ".png")));
		assertEquals(1, question(id).getJSONArray("dialog").size());
		detail.finish();
		AppHost.settle();

		// With the dialogue emptied on the server, the first reply must appear at row 0 as a
		// doctor text bubble.
		question(id).getJSONArray("dialog").clear();
		detail = tapRow(tab, R.id.graphic_inquiry_list, 0);
		reply(detail, "多喝水");
		assertEquals("多喝水", ((TextView) bubble(detail, 0).findViewById(R.id.adapter_graphic_doctor_text)).getText().toString());
	}

	/**
	 * Complaint checkbox 02 is stored as reason ["2"] with the typed text and the question id,
	 * then the screen returns to the detail; the close item then marks the question closed.
	 */
	@Test
	public void complainsAboutThePatientAndClosesTheQuestion() throws Exception {
		String id = ask("失眠", "0");
		Activity detail = tapRow(openTab(), R.id.graphic_inquiry_list, 0);
		menu(detail, R.id.complaints_text);
		Activity complaint = AppHost.settle();
		assertEquals(ComplaintActivity.class, complaint.getClass());
		((CheckBox) complaint.findViewById(R.id.complain_chx_02)).setChecked(true);
		((EditText) complaint.findViewById(R.id.complain_edit)).setText("辱骂医生");
		complaint.findViewById(R.id.topbar_right_btn).performClick();
		assertEquals(detail, AppHost.settle());
		JSONObject filed = api.state().rows("complaints").get(0);
		assertEquals(JSON.parseArray("[\"2\"]"), filed.getJSONArray("complain_reason"));
		assertEquals("辱骂医生", filed.getString("complain_content"));
		assertEquals(id, filed.getString("question_id"));

		menu(detail, R.id.close_text);
		AppHost.settle();
		assertEquals("关闭问题已经提交,请等待患者[确认]!", ShadowToast.getTextOfLatestToast());
		assertTrue(question(id).getBooleanValue("closed"));
	}

	@Test
	public void closedAndNewListsAndAClosedQuestionsRating() throws Exception {
		String rated = ask("胃痛", "0");
		ask("皮疹", "20");
		question(rated).put("closed", true);
		// Ratings 5, 4 and 3 show as progress 100, 80 and 60 below, twenty per star.
		admin("rate_question", "question_id", rated, "speed", "5", "effect", "4", "attitude", "3", "content", "谢谢医生");
		GraphicInquiryActivity tab = openTab();
		tab.findViewById(R.id.topbar_right_btn).performClick();
		Activity closed = AppHost.settle();
		assertEquals(ClosedGraphicInquiryActivity.class, closed.getClass());
		assertEquals(1, rows((ListView) closed.findViewById(R.id.graphic_inquiry_list)).getCount());
		Activity rating = tapRow(closed, R.id.graphic_inquiry_list, 0);
		assertEquals(100, ((RatingBar) rating.findViewById(R.id.new_commnet_by_graphic_speed)).getProgress());
		assertEquals(80, ((RatingBar) rating.findViewById(R.id.new_commnet_by_graphic_effect)).getProgress());
		assertEquals(60, ((RatingBar) rating.findViewById(R.id.new_commnet_by_graphic_attitude)).getProgress());
		assertEquals("谢谢医生", ((TextView) rating.findViewById(R.id.new_commnet_by_graphic_comment)).getText().toString());
		JSONObject comment = api.state().find("comments", "question_id", rated);
		assertEquals("1", comment.getString("comment_type"));
		// Opening the rating marks the comment of type "1" as read.
		assertTrue(comment.getBooleanValue("comment_is_read"));

		// The new-question list starts with the one priced question only; after another question
		// is asked and the list is pulled, it holds two.
		Activity fresh = AppHost.launch(NewGraphicInquiryActivity.class);
		ListView list = fresh.findViewById(R.id.graphic_inquiry_list);
		assertEquals(1, rows(list).getCount());
		assertEquals("皮疹", ((GraphicInquiry) rows(list).getItem(0)).getQuestion_content());
		ask("头晕", "0");
		// A pull while the server is unreachable comes first and must not keep the next pull from
		// loading the new question.
		unreachable(() -> PhoneInquiryTest.pull(list));
		PhoneInquiryTest.pull(list);
		assertEquals(2, rows(list).getCount());
		assertEquals(GraphicInquiryDeatilActivity.class, tapRow(fresh, R.id.graphic_inquiry_list, 0).getClass());
		// An income row of "20" exists afterwards, matching the question priced at 20.
		assertEquals("20", api.state().rows("incomes").get(0).getString("income_money"));
	}

	@Test
	public void aPictureInTheDialogueOpensBigFromTheServer() throws Exception {
		String id = ask("看看这个", "0");
		// The patient's picture is uploaded as a PNG, so the big view must show it 64 wide and
		// hide its progress once loaded.
		adminWithBody("add_question", Files.readAllBytes(png(File.createTempFile("rash", ".png")).toPath()), "question_id", id, "file", "rash.png");
		Activity detail = tapRow(openTab(), R.id.graphic_inquiry_list, 0);
		bubble(detail, 1).findViewById(R.id.adapter_graphic_patient_image).performClick();
		Activity big = AppHost.settle();
		assertEquals(BigImageViewActivity.class, big.getClass());
		assertEquals(64, ((ImageView) big.findViewById(R.id.big_image)).getDrawable().getIntrinsicWidth());
		assertEquals(View.GONE, big.findViewById(R.id.topbar_right_progress).getVisibility());
	}

	/**
	 * An empty reply is refused with a toast; a reply to a closed question is refused by the
	 * server, shown with its resend icon, and not stored.
	 */
	@Test
	public void emptyOrLateRepliesAndEmptyComplaintsAreRefused() throws Exception {
		String id = ask("发烧", "0");
		Activity detail = tapRow(openTab(), R.id.graphic_inquiry_list, 0);
		reply(detail, "");
		assertEquals("请输入内容!", ShadowToast.getTextOfLatestToast());
		question(id).put("closed", true);
		reply(detail, "还在吗");
		assertEquals("该问题已关闭", ShadowToast.getTextOfLatestToast());
		assertEquals(View.VISIBLE, bubble(detail, 1).findViewById(R.id.adapter_graphic_send_fail_img).getVisibility());
		assertEquals(1, question(id).getJSONArray("dialog").size());

		// An empty complaint keeps the complaint screen open with a toast, and no complaint row is
		// filed.
		menu(detail, R.id.complaints_text);
		Activity complaint = AppHost.settle();
		complaint.findViewById(R.id.topbar_right_btn).performClick();
		assertEquals(complaint, AppHost.settle());
		assertEquals("请选择投诉原因或填写投诉内容", ShadowToast.getTextOfLatestToast());
		assertTrue(api.state().rows("complaints").isEmpty());
	}

	/**
	 * After a 2.1 s hold, message 22 is sent to the detail's handler, read by reflection, instead
	 * of waiting a full minute.
	 */
	@Test
	public void theSixtySecondLimitEndsTheRecordingAndSendsTheNote() throws Exception {
		String id = ask("胸闷", "0");
		Activity detail = tapRow(openTab(), R.id.graphic_inquiry_list, 0);
		detail.findViewById(R.id.graphic_inquiry_detail_voice_btn).performClick();
		View press = detail.findViewById(R.id.graphic_inquiry_detail_press_btn);
		record(press);
		// what RecordTimeoutTask sends on its 60th second
		((Handler) ReflectionHelpers.getField(detail, "handler")).sendEmptyMessage(22);
		// The timeout ends the recording: a toast, the press button hidden, and the note stored as
		// dialog entry 1 with extra_type 2.
		AppHost.settle();
		assertEquals("录音时间过长!最多60秒", ShadowToast.getTextOfLatestToast());
		assertEquals(View.GONE, press.getVisibility());
		assertEquals(2, dialog(id, 1).getIntValue("extra_type"));
	}
}
