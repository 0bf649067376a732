package com.norbenex;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.ContentProvider;
import android.content.ContentValues;
import android.content.Context;
import android.database.Cursor;
import android.os.Bundle;
import android.content.Intent;
import android.graphics.Bitmap;
import android.net.ConnectivityManager;
import android.net.Uri;
import android.os.Environment;
import android.provider.MediaStore;
import android.widget.EditText;
import android.widget.ListView;
import android.widget.PopupWindow;

import com.alibaba.fastjson.JSONArray;
import com.alibaba.fastjson.JSONObject;
import com.norbenex.host.AppHost;
import com.norbenex.http.HttpCallback;
import com.norbenex.http.HttpClient;
import com.norbenex.http.RequestParams;
import com.norbenex.ui.AddCaseActivity;
import com.norbenex.ui.CaseManagerActivity;
import com.norbenex.ui.ClinicManagerActivity;
import com.norbenex.widgets.WheelView;

import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.RuntimeEnvironment;

import java.io.File;
import java.io.FileOutputStream;
import java.util.List;
import android.content.DialogInterface;
import com.alibaba.fastjson.JSON;
import com.norbenex.entity.Case;
import com.norbenex.ui.AddCasePhotoActivity;
import com.norbenex.ui.AddCaseRecordActivity;
import com.norbenex.ui.AddCaseVoiceActivity;
import com.norbenex.ui.BigImageViewActivity;
import com.norbenex.utils.PrefsHelper;
import com.norbenex.utils.StorageUtils;
import org.robolectric.shadows.ShadowAlertDialog;
import org.robolectric.shadows.ShadowEnvironment;
import org.robolectric.shadows.ShadowMediaPlayer;
import org.robolectric.shadows.ShadowToast;
import org.robolectric.shadows.util.DataSource;
import java.net.URI;
import java.nio.file.Files;
import java.util.ArrayList;
import java.util.Arrays;

/** Case records: list, add and edit with photos, voice notes and keywords, offline cache uploaded later. */
public class CaseTest extends ServerTestBase {

	/** Logs the doctor in through the app's HTTP layer, so later calls carry the session; the device has its SD card. */
	void login() {
		ShadowEnvironment.setExternalStorageState(Environment.MEDIA_MOUNTED);
		Robolectric.setupContentProvider(MediaScanner.class, MediaStore.AUTHORITY);
		api.state().addDoctor(PHONE, PASSWORD, "张三", 2);
		RequestParams params = new RequestParams();
		params.put("username", PHONE);
		params.put("password", PASSWORD);
		HttpClient.post(api.url() + "/mobile/index.php?r=ApiDoctor/Android/UserCenter/Login", params, new HttpCallback());
		AppHost.settle();
	}

	/** The case list, reached from clinic management. */
	Activity caseList() {
		AppHost.launch(ClinicManagerActivity.class).findViewById(R.id.clinic_manage_case).performClick();
		Activity list = AppHost.settle();
		assertEquals(CaseManagerActivity.class, list.getClass());
		return list;
	}

	static void type(Activity a, int id, String text) {
		((EditText) a.findViewById(id)).setText(text);
	}

	static String text(Activity a, int id) {
		return ((EditText) a.findViewById(id)).getText().toString();
	}

	static Activity click(Activity a, int id) {
		a.findViewById(id).performClick();
		return AppHost.settle();
	}

	/** Turns the wheels of the popup shown last to the given rows, then confirms. */
	static void pick(int... rows) {
		PopupWindow popup = shadowOf(RuntimeEnvironment.getApplication()).getLatestPopupWindow();
		int[] wheels = {R.id.popu_wheel_01, R.id.popu_wheel_02};
		for (int i = 0; i < rows.length; i++) {
			((WheelView) popup.getContentView().findViewById(wheels[i])).setCurrentItem(rows[i]);
		}
		popup.getContentView().findViewById(R.id.popu_wheel_complete_btn).performClick();
	}

	/** Clicks a view of the popup shown last. */
	static void popupClick(int id) {
		shadowOf(RuntimeEnvironment.getApplication()).getLatestPopupWindow().getContentView().findViewById(id).performClick();
		AppHost.settle();
	}

	/** Hands the result of a screen that finished to the screen below it, as Android does. */
	static Activity back(Activity finished) {
		AppHost.settle();
		assertTrue(finished.isFinishing());
		shadowOf(AppHost.top()).receiveResult(finished.getIntent(), shadowOf(finished).getResultCode(),
				shadowOf(finished).getResultIntent());
		return AppHost.settle();
	}

	/** Answers the gallery picker the screen started last with a picture file. */
	static Activity galleryPicture(Activity screen) throws Exception {
		File picture = new File(RuntimeEnvironment.getApplication().getCacheDir(), "scan.jpg");
		Bitmap bitmap = Bitmap.createBitmap(40, 30, Bitmap.Config.ARGB_8888);
		try (FileOutputStream out = new FileOutputStream(picture)) {
			bitmap.compress(Bitmap.CompressFormat.JPEG, 90, out);
		}
		Intent asked = AppHost.external.remove(AppHost.external.size() - 1);
		assertEquals(Intent.ACTION_PICK, asked.getAction());
		shadowOf(screen).receiveResult(asked, Activity.RESULT_OK, new Intent().setData(Uri.fromFile(picture)));
		return AppHost.settle();
	}

	/** The device's media scanner, as a camera request with a file output asks it (scan_file, the path): the file as it is. */
	public static class MediaScanner extends ContentProvider {
		@Override
		public Bundle call(String method, String path, Bundle extras) {
			Bundle out = new Bundle();
			out.putParcelable(Intent.EXTRA_STREAM, Uri.fromFile(new File(path)));
			return out;
		}

		@Override
		public boolean onCreate() {
			return true;
		}

		@Override
		public Cursor query(Uri uri, String[] projection, String selection, String[] args, String order) {
			return null;
		}

		@Override
		public String getType(Uri uri) {
			return null;
		}

		@Override
		public Uri insert(Uri uri, ContentValues values) {
			return null;
		}

		@Override
		public int delete(Uri uri, String selection, String[] args) {
			return 0;
		}

		@Override
		public int update(Uri uri, ContentValues values, String selection, String[] args) {
			return 0;
		}
	}

	/** Answers the camera the screen started last by writing a picture where it asked. */
	static Activity cameraPicture(Activity screen) throws Exception {
		Intent asked = AppHost.external.remove(AppHost.external.size() - 1);
		assertEquals(MediaStore.ACTION_IMAGE_CAPTURE, asked.getAction());
		Uri output = asked.getParcelableExtra(MediaStore.EXTRA_OUTPUT);
		Bitmap bitmap = Bitmap.createBitmap(40, 30, Bitmap.Config.ARGB_8888);
		try (FileOutputStream out = new FileOutputStream(output.getPath())) {
			bitmap.compress(Bitmap.CompressFormat.JPEG, 90, out);
		}
		shadowOf(screen).receiveResult(asked, Activity.RESULT_OK, null);
		return AppHost.settle();
	}

	static void network(boolean on) {
		ConnectivityManager cm = (ConnectivityManager) RuntimeEnvironment.getApplication()
				.getSystemService(Context.CONNECTIVITY_SERVICE);
		if (on) {
			shadowOf(cm).setActiveNetworkInfo(org.robolectric.shadows.ShadowNetworkInfo.newInstance(
					android.net.NetworkInfo.DetailedState.CONNECTED, ConnectivityManager.TYPE_WIFI, 0, true,
					android.net.NetworkInfo.State.CONNECTED));
		} else {
			shadowOf(cm).setActiveNetworkInfo(null);
		}
	}

	static ListView attachments(Activity addCase) {
		return addCase.findViewById(R.id.add_case_attachment_list);
	}

	List<JSONObject> cases() {
		return api.state().rows("cases");
	}

	static void assertOn(Class<?> screen, Activity a) {
		assertNotNull(a);
		assertEquals(screen, a.getClass());
	}

	/** A case saved earlier, as the stand-in keeps it. */
	JSONObject savedCase(String name, String sex, String intro) {
		JSONObject c = new JSONObject(true);
		c.put("doctor_id", api.state().findDoctor(PHONE).doctor_id);
		c.put("case_id", api.state().newId());
		c.put("case_created", "2026-12-01 09:00:00");
		c.put("user_id", "");
		c.put("user_name", name);
		c.put("user_sex", sex);
		c.put("user_age", "45");
		c.put("department_id", "202");
		c.put("department_name", "骨科");
		c.put("case_intro", intro);
		c.put("case_tags", new JSONArray(List.of("腰痛")));
		c.put("case_explain", new JSONArray());
		c.put("has_pic", false);
		c.put("has_voice", false);
		cases().add(c);
		return c;
	}

	/** Fills the form's name and age and picks a sex on its wheel (0 女, 1 男). */
	static void fillIn(Activity addCase, String name, String age, int sex) {
		type(addCase, R.id.add_case_name_edt, name);
		type(addCase, R.id.add_case_age_edt, age);
		click(addCase, R.id.add_case_sex_edt);
		pick(sex);
	}

	@Test
	public void theListShowsTheSavedCasesAndOpensOne() {
		login();
		savedCase("李四", "1", "头痛三天");
		Activity list = caseList();
		assertTrue(AppHost.texts(list).containsAll(List.of("李四", "头痛三天", "2026-12-01 09:00:00")));
		((ListView) list.findViewById(R.id.case_manager_list)).performItemClick(null, 1, 0);
		Activity addCase = AppHost.settle();
		assertOn(AddCaseActivity.class, addCase);
		assertEquals("李四", text(addCase, R.id.add_case_name_edt));
		assertEquals("男", text(addCase, R.id.add_case_sex_edt));
		assertEquals("45", text(addCase, R.id.add_case_age_edt));
		assertEquals("骨科", text(addCase, R.id.add_case_department_edt));
		assertEquals("头痛三天", text(addCase, R.id.add_case_description_edt));
		assertTrue(AppHost.texts(addCase).contains("腰痛"));
	}

	@Test
	public void aNewCaseIsSavedWithItsSexDepartmentAndKeywordsAndListed() {
		login();
		Activity addCase = click(caseList(), R.id.topbar_right_btn);
		assertOn(AddCaseActivity.class, addCase);
		fillIn(addCase, "赵六", "52", 1);
		click(addCase, R.id.add_case_department_edt);
		pick(1, 2);
		assertEquals("神经外科", text(addCase, R.id.add_case_department_edt));
		type(addCase, R.id.add_case_description_edt, "头晕");
		Activity tips = click(addCase, R.id.add_case_tips_group);
		type(tips, R.id.add_case_tips_edt, "高血压");
		click(tips, R.id.add_case_tips_sure_btn);
		tips.findViewById(R.id.topbar_right_btn).performClick();
		assertTrue(AppHost.texts(back(tips)).contains("高血压"));
		addCase.findViewById(R.id.topbar_right_btn).performClick();
		Activity list = AppHost.settle();
		assertOn(CaseManagerActivity.class, list);
		JSONObject saved = cases().get(0);
		assertEquals("1", saved.getString("user_sex"));
		assertEquals("203", saved.getString("department_id"));
		assertEquals("神经外科", saved.getString("department_name"));
		assertEquals(List.of("高血压"), saved.getJSONArray("case_tags"));
		assertTrue(AppHost.texts(list).containsAll(List.of("赵六", "头晕")));
	}

	@Test
	public void aPhotoKeepsItsTypeOpensFullSizeAndIsServedOnceSaved() throws Exception {
		login();
		Activity addCase = click(caseList(), R.id.topbar_right_btn);
		fillIn(addCase, "钱七", "33", 0);
		click(addCase, R.id.add_case_photo_btn);
		popupClick(R.id.chatWithDoc_tv_gallery);
		Activity photo = galleryPicture(addCase);
		assertOn(AddCasePhotoActivity.class, photo);
		click(photo, R.id.add_case_photo_type_edt);
		pick(2);
		type(photo, R.id.add_case_photo_desc_edt, "胸片");
		photo.findViewById(R.id.topbar_right_btn).performClick();
		back(photo);
		attachments(addCase).performItemClick(null, 0, 0);
		photo = AppHost.settle();
		assertEquals("检查报告", text(photo, R.id.add_case_photo_type_edt));
		Activity big = click(photo, R.id.add_case_photo_img);
		assertOn(BigImageViewActivity.class, big);
		big.finish();
		AppHost.settle();
		photo.findViewById(R.id.topbar_right_btn).performClick();
		back(photo);
		addCase.findViewById(R.id.topbar_right_btn).performClick();
		AppHost.settle();
		JSONObject attachment = cases().get(0).getJSONArray("case_explain").getJSONObject(0);
		assertEquals("3", attachment.getString("pic_type"));
		assertEquals("胸片", attachment.getString("content"));
		assertTrue(api.state().file(URI.create(attachment.getString("big_pic_url")).getPath()).data.length > 0);
	}

	@Test
	public void aVoiceNoteIsRecordedSavedAndPlayedBackFromTheStandIn() throws Exception {
		login();
		Activity addCase = click(caseList(), R.id.topbar_right_btn);
		fillIn(addCase, "孙八", "60", 1);
		Activity recorder = click(addCase, R.id.add_case_voice_btn);
		assertOn(AddCaseRecordActivity.class, recorder);
		click(recorder, R.id.add_case_record_start_img);
		recorder.findViewById(R.id.add_case_record_start_img).performClick();
		Activity voice = back(recorder);
		assertOn(AddCaseVoiceActivity.class, voice);
		type(voice, R.id.add_case_voice_desc_edt, "主诉录音");
		voice.findViewById(R.id.topbar_right_btn).performClick();
		back(voice);
		addCase.findViewById(R.id.topbar_right_btn).performClick();
		Activity list = AppHost.settle();
		JSONObject attachment = cases().get(0).getJSONArray("case_explain").getJSONObject(0);
		assertEquals("voice", attachment.getString("type"));
		assertEquals("主诉录音", attachment.getString("content"));
		byte[] served = api.state().file(URI.create(attachment.getString("voice_url")).getPath()).data;
		assertTrue(served.length > 0);

		for (File local : StorageUtils.getVoiceDir().listFiles()) {
			local.delete();
		}
		List<DataSource> played = new ArrayList<>();
		ShadowMediaPlayer.setMediaInfoProvider(source -> {
			played.add(source);
			return new ShadowMediaPlayer.MediaInfo(1000, 0);
		});
		((ListView) list.findViewById(R.id.case_manager_list)).performItemClick(null, 1, 0);
		attachments(AppHost.settle()).performItemClick(null, 0, 0);
		voice = AppHost.settle();
		assertEquals("主诉录音", text(voice, R.id.add_case_voice_desc_edt));
		click(voice, R.id.add_case_voice_img);
		File downloaded = StorageUtils.getVoiceDir().listFiles()[0];
		assertTrue(Arrays.equals(served, Files.readAllBytes(downloaded.toPath())));
		assertEquals(List.of(DataSource.toDataSource(downloaded.getAbsolutePath())), played);
	}

	@Test
	public void offlineACaseIsCachedListedAsUnsentAndUploadedOnceOnline() {
		login();
		network(false);
		Activity addCase = click(caseList(), R.id.topbar_right_btn);
		fillIn(addCase, "周九", "28", 0);
		addCase.findViewById(R.id.topbar_right_btn).performClick();
		Activity list = AppHost.settle();
		assertTrue(cases().isEmpty());
		assertTrue(PrefsHelper.getString("cache_upload_case_list").contains("周九"));
		list.finish();
		list = caseList();
		assertTrue(AppHost.texts(list).contains("周九"));
		((ListView) list.findViewById(R.id.case_manager_list)).performItemClick(null, 1, 0);
		click(AppHost.settle(), R.id.topbar_left_btn);
		list.finish();
		network(true);
		list = caseList();
		assertEquals("周九", cases().get(0).getString("user_name"));
		assertEquals("0", cases().get(0).getString("user_sex"));
		assertEquals("", PrefsHelper.getString("cache_upload_case_list"));
		assertTrue(AppHost.texts(list).contains(cases().get(0).getString("case_created")));
	}

	@Test
	public void editingAnAttachmentReplacesItAndALongClickDeletesIt() throws Exception {
		login();
		Activity addCase = click(caseList(), R.id.topbar_right_btn);
		fillIn(addCase, "吴十", "41", 1);
		click(addCase, R.id.add_case_photo_btn);
		popupClick(R.id.chatWithDoc_tv_camera);
		Activity photo = cameraPicture(addCase);
		type(photo, R.id.add_case_photo_desc_edt, "初诊");
		photo.findViewById(R.id.topbar_right_btn).performClick();
		back(photo);
		ListView list = attachments(addCase);
		list.performItemClick(null, 0, 0);
		photo = AppHost.settle();
		type(photo, R.id.add_case_photo_desc_edt, "复诊");
		photo.findViewById(R.id.topbar_right_btn).performClick();
		back(photo);
		assertEquals(1, list.getAdapter().getCount());
		assertTrue(AppHost.texts(addCase).contains("复诊"));
		list.getOnItemLongClickListener().onItemLongClick(list, null, 0, 0);
		ShadowAlertDialog.getLatestAlertDialog().getButton(DialogInterface.BUTTON_POSITIVE).performClick();
		AppHost.settle();
		assertEquals(0, list.getAdapter().getCount());
		addCase.findViewById(R.id.topbar_right_btn).performClick();
		AppHost.settle();
		assertTrue(cases().get(0).getJSONArray("case_explain").isEmpty());
		assertFalse(cases().get(0).getBooleanValue("has_pic"));
	}

	@Test
	public void anEmptyNameOrAgeOrAnAgeOutOfRangeIsRefused() {
		login();
		Activity addCase = click(caseList(), R.id.topbar_right_btn);
		click(addCase, R.id.topbar_right_btn);
		assertEquals("名称不能为空!", ShadowToast.getTextOfLatestToast());
		type(addCase, R.id.add_case_name_edt, "郑一");
		click(addCase, R.id.topbar_right_btn);
		assertEquals("年龄不能为空!", ShadowToast.getTextOfLatestToast());
		type(addCase, R.id.add_case_age_edt, "100");
		assertOn(AddCaseActivity.class, click(addCase, R.id.topbar_right_btn));
		assertEquals("年龄不合法!", ShadowToast.getTextOfLatestToast());
		assertTrue(cases().isEmpty());
	}

	@Test
	public void aCaseOpenedFromAFemalePatientIsSavedAndReopenedAsFemale() {
		login();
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
		assertEquals(cases().get(0).getString("case_id"), ((Case) JSON.parseObject(
				PrefsHelper.getString("case_bean" + cases().get(0).getString("case_id")), Case.class)).getCase_id());
	}
}
