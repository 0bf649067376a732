/*
 * Drives the case screens end to end with Robolectric against the test server from ServerTestBase,
 * then checks the rows and files the server stored. Each test logs in over the app's own HTTP
 * client and walks from clinic management to the case list, the add/edit screen and its photo,
 * voice and keyword sub-screens. The helpers share one pattern: perform a click or deliver a
 * result, call AppHost.settle(), and treat the activity it returns as the screen now on top.
 * save() and photo() deliver results by hand, so they must be called while the screen the result
 * belongs to is still the one below or current.
 */
package com.norbenex;

import static org.junit.Assert.assertArrayEquals;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertSame;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.DialogInterface;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.drawable.Drawable;
import android.net.Uri;
import android.provider.MediaStore;
import android.view.View;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.ListView;
import android.widget.PopupWindow;

import com.alibaba.fastjson.JSONObject;
import com.norbenex.entity.Case;
import com.norbenex.host.AppHost;
import com.norbenex.http.HttpCallback;
import com.norbenex.http.HttpClient;
import com.norbenex.http.RequestParams;
import com.norbenex.ui.AddCaseActivity;
import com.norbenex.ui.AddCasePhotoActivity;
import com.norbenex.ui.AddCaseRecordActivity;
import com.norbenex.ui.AddCaseVoiceActivity;
import com.norbenex.ui.BigImageViewActivity;
import com.norbenex.ui.CaseManagerActivity;
import com.norbenex.ui.ClinicManagerActivity;
import com.norbenex.utils.PrefsHelper;
import com.norbenex.utils.StorageUtils;
import com.norbenex.widgets.WheelView;

import org.junit.Before;
import org.junit.Test;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowAlertDialog;
import org.robolectric.shadows.ShadowAudioRecord;
import org.robolectric.shadows.ShadowBitmapFactory;
import org.robolectric.shadows.ShadowMediaPlayer;
import org.robolectric.shadows.ShadowToast;
import org.robolectric.shadows.util.DataSource;

import java.io.File;
import java.io.FileOutputStream;
import java.net.URI;
import java.nio.file.Files;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.Collections;
import java.util.List;

/** Case records: list, add and edit with photos, voice notes and keywords, offline cache uploaded later. */
public class CaseTest extends ServerTestBase {
	/**
	 * Route prefix placed between api.url() and each call() route, so "UserCenter/Login" is posted
	 * to api.url() + ".../Android/UserCenter/Login".
	 */
	private static final String API = "/mobile/index.php?r=ApiDoctor/Android/";

	/** The doctor logged in through the app's HTTP layer. */
	@Before
	public void logIn() {
		// The doctor is seeded in the server state before the login request, so the login call
		// that follows has an account with this phone and password to match.
		api.state().addDoctor(PHONE, PASSWORD, "张三", 2);
		call("UserCenter/Login", "username", PHONE, "password", PASSWORD);
	}

	/**
	 * Pairs the arguments as key, value, key, value into RequestParams and posts them through the
	 * app's own HttpClient, so the server state changes as it would from the app; with an odd
	 * count the last key's i + 1 is past the array and throws ArrayIndexOutOfBoundsException;
	 * settle() lets the request complete before the test reads the state.
	 */
	private void call(String route, String... keysAndValues) {
		RequestParams params = new RequestParams();
		for (int i = 0; i < keysAndValues.length; i += 2) {
			params.put(keysAndValues[i], keysAndValues[i + 1]);
		}
		HttpClient.post(api.url() + API + route, params, new HttpCallback());
		AppHost.settle();
	}

	/**
	 * Tests index these rows in the order the cases reached the server: in the test with two
	 * offline cases, index 0 is the one cached first.
	 */
	private List<JSONObject> cases() {
		return api.state().rows("cases");
	}

	/**
	 * Reads the "case_explain" array of the first stored case, so it assumes at least one case
	 * with at least one attachment.
	 */
	private JSONObject firstAttachment() {
		return cases().get(0).getJSONArray("case_explain").getJSONObject(0);
	}

	private byte[] served(String url) {
		return api.state().file(URI.create(url).getPath()).data;
	}

	/** The case list, reached from clinic management. */
	private static Activity caseList() {
		// The assertion makes sure the clinic_manage_case button really led to CaseManagerActivity
		// before any test uses the list.
		Activity list = click(AppHost.launch(ClinicManagerActivity.class), R.id.clinic_manage_case);
		assertEquals(CaseManagerActivity.class, list.getClass());
		return list;
	}

	/**
	 * The list's position 0 is taken by a header, so row 0 is clicked as position 1; the returned
	 * activity is whatever settle() reports on top, normally AddCaseActivity.
	 */
	private static Activity openCase(Activity list, int row) {
		((ListView) list.findViewById(R.id.case_manager_list)).performItemClick(null, row + 1, 0);
		return AppHost.settle();
	}

	private static ListView attachments(Activity addCase) {
		return addCase.findViewById(R.id.add_case_attachment_list);
	}

	/**
	 * The attachment list has no header offset, so row is passed through unchanged.
	 */
	private static Activity openAttachment(Activity addCase, int row) {
		attachments(addCase).performItemClick(null, row, 0);
		return AppHost.settle();
	}

	/**
	 * The returned activity may be a newly opened screen or the same one if the click was refused;
	 * tests compare it to tell which.
	 */
	private static Activity click(Activity a, int id) {
		a.findViewById(id).performClick();
		return AppHost.settle();
	}

	private static void type(Activity a, int id, String text) {
		((EditText) a.findViewById(id)).setText(text);
	}

	private static String text(Activity a, int id) {
		return ((EditText) a.findViewById(id)).getText().toString();
	}

	/** Clicks a view of the popup shown last; with rows, first turns its wheels to them. */
	private static void popup(int id, int... rows) {
		// Only the most recent popup the application shadow recorded is used, so the click that
		// opens the popup must come right before this call.
		PopupWindow popup = shadowOf(RuntimeEnvironment.getApplication()).getLatestPopupWindow();
		// At most two wheels exist: the department picker turns both, while sex and photo type
		// turn only the first; a third row would index past this array.
		int[] wheels = {R.id.popu_wheel_01, R.id.popu_wheel_02};
		for (int i = 0; i < rows.length; i++) {
			((WheelView) popup.getContentView().findViewById(wheels[i])).setCurrentItem(rows[i]);
		}
		popup.getContentView().findViewById(id).performClick();
		AppHost.settle();
	}

	/** A new case from the list's add button, with name, age and a sex from the wheel (0 女, 1 男). */
	private static Activity newCase(String name, String age, int sex) {
		// The list's top-right button opens a new, empty AddCaseActivity.
		Activity addCase = click(caseList(), R.id.topbar_right_btn);
		type(addCase, R.id.add_case_name_edt, name);
		type(addCase, R.id.add_case_age_edt, age);
		click(addCase, R.id.add_case_sex_edt);
		// Wheel row 0 is stored as user_sex "0" and row 1 as "1", as the saved rows in the tests
		// below show.
		popup(R.id.popu_wheel_complete_btn, sex);
		return addCase;
	}

	/** Saves the screen (its right button) and, as Android does, hands its result to the screen below. */
	private static Activity save(Activity screen) {
		// If validation refuses the save, the screen stays open and this assertion fails, which
		// marks the helper as for valid screens only.
		click(screen, R.id.topbar_right_btn);
		assertTrue(screen.isFinishing());
		// AppHost.top() is the screen below, because the saved one is finishing; it receives the
		// finishing screen's own launching intent as the request together with its result code and
		// data.
		shadowOf(AppHost.top()).receiveResult(screen.getIntent(), shadowOf(screen).getResultCode(),
				shadowOf(screen).getResultIntent());
		return AppHost.settle();
	}

	/** Adds a photo to the case from the gallery or the camera (the popup's row), answering with a picture. */
	private static Activity photo(Activity screen, int source) throws Exception {
		// popup(source) is called with no wheel rows, so it just clicks the gallery or camera row
		// of the chooser.
		click(screen, R.id.add_case_photo_btn);
		popup(source);
		// The outgoing gallery or camera intent is taken from the end of AppHost.external and
		// removed, so the next lookup of the last entry sees the next request.
		Intent asked = AppHost.external.remove(AppHost.external.size() - 1);
		Uri output = asked.getParcelableExtra(MediaStore.EXTRA_OUTPUT);
		// A camera intent carries EXTRA_OUTPUT naming where the app wants the picture; a gallery
		// intent has none, so the picture goes to a cache file whose Uri is handed back instead.
		File file = output != null ? new File(output.getPath()) : new File(screen.getCacheDir(), "scan.jpg");
		try (FileOutputStream out = new FileOutputStream(file)) {
			// A 40 by 30 bitmap is written as JPEG; the big-image test checks these exact
			// dimensions.
			Bitmap.createBitmap(40, 30, Bitmap.Config.ARGB_8888).compress(Bitmap.CompressFormat.JPEG, 90, out);
		}
		// For the camera the result data is null because the file already sits at EXTRA_OUTPUT;
		// for the gallery the data Uri points to the cache file.
		shadowOf(screen).receiveResult(asked, Activity.RESULT_OK, output != null ? null : new Intent().setData(Uri.fromFile(file)));
		return AppHost.settle();
	}

	/** Presses back on a screen with unsaved changes: it stays and asks first; the question is then cancelled. */
	private static void backAsksFirst(Activity screen) {
		// The back press returning the same activity shows the screen did not finish.
		assertSame(screen, back(screen));
		assertTrue(ShadowAlertDialog.getLatestAlertDialog().isShowing());
		// Cancelling dismisses the question and leaves the screen open, so the test can go on and
		// save it.
		ShadowAlertDialog.getLatestAlertDialog().getButton(DialogInterface.BUTTON_NEGATIVE).performClick();
	}

	/**
	 * The case is created through the API with department_id 202, which the add screen must show
	 * as the department name asserted below, and with one keyword.
	 */
	@Test
	public void theListShowsTheSavedCasesAndOpensOne() {
		call("Case/SaveCase", "user_name", "李四", "user_sex", "1", "user_age", "45", "department_id", "202",
				"case_intro", "头痛三天", "case_tags", "[\"腰痛\"]");
		Activity list = caseList();
		// The list row shows the name, the description and the server's own case_created text.
		assertTrue(AppHost.texts(list).containsAll(List.of("李四", "头痛三天", cases().get(0).getString("case_created"))));
		Activity addCase = openCase(list, 0);
		assertEquals(AddCaseActivity.class, addCase.getClass());
		assertEquals("李四", text(addCase, R.id.add_case_name_edt));
		assertEquals("男", text(addCase, R.id.add_case_sex_edt));
		assertEquals("45", text(addCase, R.id.add_case_age_edt));
		assertEquals("骨科", text(addCase, R.id.add_case_department_edt));
		assertEquals("头痛三天", text(addCase, R.id.add_case_description_edt));
		assertTrue(AppHost.texts(addCase).contains("腰痛"));
		// Finishing the case and opening it again must not duplicate its keyword: it must appear
		// exactly once, not once per opening.
		addCase.finish();
		AppHost.settle();
		assertEquals(1, Collections.frequency(AppHost.texts(openCase(list, 0)), "腰痛"));
	}

	@Test
	public void aNewCaseIsSavedWithItsSexDepartmentAndKeywordsAndListed() {
		Activity addCase = newCase("赵六", "52", 1);
		click(addCase, R.id.add_case_department_edt);
		// Department wheel rows 1 and 2 give department_id "203" and the department name asserted
		// in the stored row below.
		popup(R.id.popu_wheel_complete_btn, 1, 2);
		assertEquals("神经外科", text(addCase, R.id.add_case_department_edt));
		type(addCase, R.id.add_case_description_edt, "头晕");
		// The keyword group opens the keyword screen; its sure button adds the typed keyword and
		// save() returns to the case, which must now show it.
		Activity tips = click(addCase, R.id.add_case_tips_group);
		type(tips, R.id.add_case_tips_edt, "高血压");
		click(tips, R.id.add_case_tips_sure_btn);
		assertTrue(AppHost.texts(save(tips)).contains("高血压"));
		// Saving a valid case leads back to the list, which by then holds the new row.
		Activity list = click(addCase, R.id.topbar_right_btn);
		assertEquals(CaseManagerActivity.class, list.getClass());
		JSONObject saved = cases().get(0);
		assertEquals("1", saved.getString("user_sex"));
		assertEquals("203", saved.getString("department_id"));
		assertEquals("神经外科", saved.getString("department_name"));
		// Keywords are stored as a JSON array, one entry per keyword.
		assertEquals(List.of("高血压"), saved.getJSONArray("case_tags"));
		assertTrue(AppHost.texts(list).containsAll(List.of("赵六", "头晕")));
	}

	@Test
	public void aPhotoKeepsItsTypeOpensFullSizeAndIsServedOnceSaved() throws Exception {
		Activity addCase = newCase("钱七", "33", 0);
		Activity photo = photo(addCase, R.id.chatWithDoc_tv_gallery);
		assertEquals(AddCasePhotoActivity.class, photo.getClass());
		click(photo, R.id.add_case_photo_type_edt);
		// Photo type wheel row 2 is stored as pic_type "3" and shown back as the type text when
		// the attachment is reopened.
		popup(R.id.popu_wheel_complete_btn, 2);
		type(photo, R.id.add_case_photo_desc_edt, "胸片");
		save(photo);
		photo = openAttachment(addCase, 0);
		assertEquals("检查报告", text(photo, R.id.add_case_photo_type_edt));
		// Tapping the picture opens BigImageViewActivity with the 40 by 30 picture at full size.
		Activity big = click(photo, R.id.add_case_photo_img);
		assertEquals(BigImageViewActivity.class, big.getClass());
		Drawable shown = ((ImageView) big.findViewById(R.id.big_image)).getDrawable();
		assertEquals(List.of(40, 30), List.of(shown.getIntrinsicWidth(), shown.getIntrinsicHeight()));
		big.finish();
		// After the big view finishes, settle() returns the photo screen, which is saved again
		// before the case itself.
		save(AppHost.settle());
		click(addCase, R.id.topbar_right_btn);
		assertEquals("3", firstAttachment().getString("pic_type"));
		assertEquals("胸片", firstAttachment().getString("content"));
		// The stored big_pic_url must point to a non-empty file the server holds.
		assertTrue(served(firstAttachment().getString("big_pic_url")).length > 0);
	}

	@Test
	public void aVoiceNoteIsRecordedSavedAndPlayedBackFromTheStandIn() throws Exception {
		Activity addCase = newCase("孙八", "60", 1);
		Activity recorder = click(addCase, R.id.add_case_voice_btn);
		assertEquals(AddCaseRecordActivity.class, recorder.getClass());
		// The first press starts recording and settles; the second press, made without settling in
		// between, stops it.
		click(recorder, R.id.add_case_record_start_img);
		recorder.findViewById(R.id.add_case_record_start_img).performClick();
		// Saving the recorder leads to the voice screen, not straight back to the case.
		Activity voice = save(recorder);
		assertEquals(AddCaseVoiceActivity.class, voice.getClass());
		type(voice, R.id.add_case_voice_desc_edt, "主诉录音");
		save(voice);
		Activity list = click(addCase, R.id.topbar_right_btn);
		assertEquals("voice", firstAttachment().getString("type"));
		byte[] served = served(firstAttachment().getString("voice_url"));
		assertTrue(served.length > 0);

		// The local voice files are deleted so playback has to download the note from voice_url.
		for (File local : StorageUtils.getVoiceDir().listFiles()) {
			local.delete();
		}
		List<DataSource> played = new ArrayList<>();
		// Every data source the player is given is recorded, and each is reported as 1000 ms long
		// so preparing it succeeds.
		ShadowMediaPlayer.setMediaInfoProvider(source -> {
			played.add(source);
			return new ShadowMediaPlayer.MediaInfo(1000, 0);
		});
		voice = openAttachment(openCase(list, 0), 0);
		assertEquals("主诉录音", text(voice, R.id.add_case_voice_desc_edt));
		click(voice, R.id.add_case_voice_img);
		// The only file in the voice dir is the download; its bytes must equal the server's and it
		// must be the one source played.
		File downloaded = StorageUtils.getVoiceDir().listFiles()[0];
		assertArrayEquals(served, Files.readAllBytes(downloaded.toPath()));
		assertEquals(List.of(DataSource.toDataSource(downloaded.getAbsolutePath())), played);
	}

	@Test
	public void aLoudNoteShowsItsVolumeAndAPhotoBelowADeletedNoteShowsItsThumbnail() throws Exception {
		// Each read fills the whole requested buffer and returns its full size: the first five
		// reads carry amplitude 1000 and later ones 0.
		ShadowAudioRecord.setSource(new ShadowAudioRecord.AudioRecordSource() {
			private int reads;

			@Override
			public int readInShortArray(short[] audioData, int offset, int size, boolean isBlocking) {
				Arrays.fill(audioData, offset, offset + size, (short) (reads++ < 5 ? 1000 : 0)); // speech, then quiet
				return size;
			}
		});
		Activity addCase = newCase("吴十", "40", 1);
		Activity recorder = click(addCase, R.id.add_case_voice_btn);
		click(recorder, R.id.add_case_record_start_img);
		View volume = recorder.findViewById(R.id.add_case_record_volume_img);
		// A loud start must show the tjbl_circle5 volume picture.
		assertEquals(R.drawable.tjbl_circle5, shadowOf(volume.getBackground()).getCreatedFromResId());
		recorder.findViewById(R.id.add_case_record_start_img).performClick();
		// The inner save goes from the recorder to the voice screen, and the outer one returns to
		// the case with the note attached.
		save(save(recorder));
		save(photo(addCase, R.id.chatWithDoc_tv_gallery));
		// The note at row 0 is long-clicked and deletion confirmed, so the photo moves up into row
		// 0, whose image view must be visible.
		attachments(addCase).getOnItemLongClickListener().onItemLongClick(attachments(addCase), null, 0, 0);
		ShadowAlertDialog.getLatestAlertDialog().getButton(DialogInterface.BUTTON_POSITIVE).performClick();
		AppHost.settle();
		View row = attachments(addCase).getChildAt(0);
		assertEquals(View.VISIBLE, row.findViewById(R.id.adapter_case_attachment_img).getVisibility());
	}

	@Test
	public void aCameraThatWroteNoPictureLeavesTheCaseOpen() {
		ShadowBitmapFactory.setAllowInvalidImageData(false); // as on a device: no file decodes to no picture
		Activity addCase = newCase("郑一", "50", 0);
		click(addCase, R.id.add_case_photo_btn);
		popup(R.id.chatWithDoc_tv_camera);
		// The camera result comes back OK with no data and nothing written at EXTRA_OUTPUT;
		// settling must still reach the photo screen rather than crash the case.
		shadowOf(addCase).receiveResult(AppHost.external.remove(AppHost.external.size() - 1), Activity.RESULT_OK, null);
		assertEquals(AddCasePhotoActivity.class, AppHost.settle().getClass());
	}

	@Test
	public void offlineACaseIsCachedListedAsUnsentAndUploadedOnceOnline() throws Exception {
		// With the network off, saving ends in the local cache: the server gets no row, while the
		// "cache_upload_case_list" preference holds the case's text.
		network(false);
		Activity addCase = newCase("周九", "28", 0);
		save(photo(addCase, R.id.chatWithDoc_tv_gallery));
		// The list opened by the save is finished so that caseList() later builds a fresh one.
		click(addCase, R.id.topbar_right_btn).finish();
		assertTrue(cases().isEmpty());
		assertTrue(PrefsHelper.getString("cache_upload_case_list").contains("周九"));
		Activity list = caseList();
		assertTrue(AppHost.texts(list).contains("周九"));
		// The cached case opens from the list and is left by the left top button without changes.
		click(openCase(list, 0), R.id.topbar_left_btn);
		list.finish();
		// Once online, opening the list again uploads the cache: the server row appears with the
		// chosen sex, the preference is emptied to "" and the photo file is served.
		network(true);
		list = caseList();
		assertEquals("周九", cases().get(0).getString("user_name"));
		assertEquals("0", cases().get(0).getString("user_sex"));
		assertEquals("", PrefsHelper.getString("cache_upload_case_list"));
		assertTrue(served(firstAttachment().getString("big_pic_url")).length > 0);
		assertTrue(AppHost.texts(list).contains(cases().get(0).getString("case_created")));
	}

	@Test
	public void offlineACaseWithTypedTextOnlyThenOneWithAPhotoAreKeptAndUploadedOnceOnline() throws Exception {
		network(false);
		Activity addCase = click(caseList(), R.id.topbar_right_btn);
		type(addCase, R.id.add_case_name_edt, "冯三");
		type(addCase, R.id.add_case_age_edt, "35");
		click(addCase, R.id.topbar_right_btn).finish();
		addCase = newCase("蒋四", "46", 1);
		save(photo(addCase, R.id.chatWithDoc_tv_gallery));
		click(addCase, R.id.topbar_right_btn).finish();
		network(true);
		caseList();
		assertEquals("冯三", cases().get(0).getString("user_name"));
		assertTrue(served(cases().get(1).getJSONArray("case_explain").getJSONObject(0).getString("big_pic_url")).length > 0);
	}

	@Test
	public void theDepartmentOfACaseOpenedOfflineIsRefusedOnceOnline() {
		network(false);
		Activity addCase = click(caseList(), R.id.topbar_right_btn);
		network(true);
		assertSame(addCase, click(addCase, R.id.add_case_department_edt));
		assertEquals("抱歉，暂时不支持离线操作科室！", ShadowToast.getTextOfLatestToast());
	}

	@Test
	public void loadingMoreOfflineListsEachCaseOnce() {
		for (int i = 0; i < 10; i++) {
			call("Case/SaveCase", "user_name", "病人" + i, "user_sex", "1", "user_age", "40");
		}
		ListView rows = caseList().findViewById(R.id.case_manager_list);
		int count = rows.getAdapter().getCount();
		network(false);
		rows.getAdapter().getView(count - 1, null, rows).findViewById(R.id.pulldown_footer_text).performClick();
		AppHost.settle();
		assertEquals(count, rows.getAdapter().getCount());
	}

	@Test
	public void editingAnAttachmentReplacesItAndALongClickDeletesIt() throws Exception {
		Activity addCase = newCase("吴十", "41", 1);
		Activity photo = photo(addCase, R.id.chatWithDoc_tv_camera);
		type(photo, R.id.add_case_photo_desc_edt, "初诊");
		save(photo);
		photo = openAttachment(addCase, 0);
		type(photo, R.id.add_case_photo_desc_edt, "复诊");
		save(photo);
		ListView list = attachments(addCase);
		assertEquals(1, list.getAdapter().getCount());
		assertTrue(AppHost.texts(addCase).contains("复诊"));
		list.getOnItemLongClickListener().onItemLongClick(list, null, 0, 0);
		ShadowAlertDialog.getLatestAlertDialog().getButton(DialogInterface.BUTTON_POSITIVE).performClick();
		AppHost.settle();
		assertEquals(0, list.getAdapter().getCount());
		click(addCase, R.id.topbar_right_btn);
		assertTrue(cases().get(0).getJSONArray("case_explain").isEmpty());
		assertFalse(cases().get(0).getBooleanValue("has_pic"));
	}

	@Test
	public void backOnACaseScreenWithUnsavedChangesAsksFirst() throws Exception {
		Activity addCase = newCase("王五", "50", 1);
		Activity tips = click(addCase, R.id.add_case_tips_group);
		type(tips, R.id.add_case_tips_edt, "咳嗽");
		click(tips, R.id.add_case_tips_sure_btn);
		backAsksFirst(tips);
		save(tips);
		Activity photo = photo(addCase, R.id.chatWithDoc_tv_gallery);
		backAsksFirst(photo);
		save(photo);
		Activity recorder = click(addCase, R.id.add_case_voice_btn);
		click(recorder, R.id.add_case_record_start_img);
		backAsksFirst(recorder);
		// The press stops the recording; the case, which now holds an unsaved keyword and photo,
		// must also ask.
		click(recorder, R.id.add_case_record_start_img);
		backAsksFirst(addCase);
	}

	@Test
	public void anEmptyNameOrAgeOrAnAgeOutOfRangeIsRefused() {
		Activity addCase = click(caseList(), R.id.topbar_right_btn);
		click(addCase, R.id.topbar_right_btn);
		assertEquals("名称不能为空!", ShadowToast.getTextOfLatestToast());
		type(addCase, R.id.add_case_name_edt, "郑一");
		click(addCase, R.id.topbar_right_btn);
		assertEquals("年龄不能为空!", ShadowToast.getTextOfLatestToast());
		type(addCase, R.id.add_case_age_edt, "100");
		assertEquals(AddCaseActivity.class, click(addCase, R.id.topbar_right_btn).getClass());
		assertEquals("年龄不合法!", ShadowToast.getTextOfLatestToast());
		assertTrue(cases().isEmpty());
	}

	@Test
	public void aCaseOpenedFromAFemalePatientIsSavedAndReopenedAsFemale() {
		Case patient = new Case();
		patient.setUser_id("77");
		patient.setUser_name("陈二");
		patient.setUser_age("30岁");
		patient.setUser_sex("女");
		Intent open = new Intent(RuntimeEnvironment.getApplication(), AddCaseActivity.class).putExtra("case", patient);
		Activity addCase = AppHost.start(open);
		assertEquals("30", text(addCase, R.id.add_case_age_edt));
		click(addCase, R.id.topbar_right_btn);
		assertEquals("0", cases().get(0).getString("user_sex"));
		assertEquals("77", cases().get(0).getString("user_id"));
		addCase = AppHost.start(open);
		assertEquals("女", text(addCase, R.id.add_case_sex_edt));
		assertEquals("陈二", text(addCase, R.id.add_case_name_edt));
	}
}
