/*
 * Covers the More screen, opened from the home tab's top-bar button. Its list entries are chosen
 * by position: 0 help, 1 contact, 2 update check, 3 feedback, 4 cache, 5 agreement, 6 about, 7
 * share. Each test follows where the click settles. Effects outside the screen are read from
 * Robolectric shadows and from the host's record of external intents: dial intents, stored
 * feedback rows, the sent SMS, the saved update file and the installer notification.
 */
package com.norbenex;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.ActivityGroup;
import android.app.AlertDialog;
import android.app.Application;
import android.app.Notification;
import android.app.NotificationManager;
import android.content.ComponentName;
import android.content.Context;
import android.content.Intent;
import android.content.pm.PackageInfo;
import android.content.pm.Signature;
import android.os.Looper;
import android.view.View;
import android.webkit.WebView;
import android.widget.EditText;
import android.widget.ListView;
import android.widget.TextView;

import com.norbenex.host.AppHost;
import com.norbenex.services.DownloadAppService;
import com.norbenex.ui.AboutActivity;
import com.norbenex.ui.ContactCustomerActivity;
import com.norbenex.ui.FeedBackActivity;
import com.norbenex.ui.HelpActivity;
import com.norbenex.ui.InviteActivity;
import com.norbenex.ui.InviteBySmsActivity;
import com.norbenex.ui.LoadingActivity;
import com.norbenex.ui.MoreActivity;
import com.norbenex.ui.RegistAgreementActivity;
import com.norbenex.ui.SinaGetTokenActivity;
import com.norbenex.utils.StorageUtils;

import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowSmsManager;
import org.robolectric.shadows.ShadowToast;

import java.io.File;
import java.net.ServerSocket;
import java.time.Duration;

public class MoreTest extends ServerTestBase {

	/** Logs in from the launcher and opens More from the home tab's top bar. */
	private MoreActivity openMore() {
		savedLogin(PASSWORD);
		Activity tabs = AppHost.launch(LoadingActivity.class);
		// The home screen is the tab host's current child, and its top-bar right button opens
		// More.
		Activity home = ((ActivityGroup) tabs).getLocalActivityManager().getCurrentActivity();
		home.findViewById(R.id.topbar_right_btn).performClick();
		return (MoreActivity) AppHost.settle();
	}

	private static Activity entry(MoreActivity more, int position) {
		ListView list = more.findViewById(R.id.more_list);
		// The position is passed as the item id too.
		list.performItemClick(null, position, position);
		return AppHost.settle();
	}

	@Test
	public void entriesOpenHelpDisclaimerAndAbout() throws Exception {
		MoreActivity more = openMore();
		Activity help = entry(more, 0);
		assertEquals(HelpActivity.class, help.getClass());
		String page = shadowOf((WebView) help.findViewById(R.id.agreement_web)).getLastLoadedUrl();
		assertTrue(fetch(page).contains("使用帮助"));
		help.finish();
		assertEquals(RegistAgreementActivity.class, entry(more, 5).getClass());
		AppHost.top().finish();
		Activity about = entry(more, 6);
		assertEquals(AboutActivity.class, about.getClass());
		assertEquals("Version1.0", ((TextView) about.findViewById(R.id.version)).getText().toString());
	}

	@Test
	public void contactSupportShowsTheServicePhoneAndDialsIt() {
		Activity contact = entry(openMore(), 1);
		assertEquals(ContactCustomerActivity.class, contact.getClass());
		assertEquals(api.state().staffTel, ((TextView) contact.findViewById(R.id.contact_customer_number)).getText().toString());
		contact.findViewById(R.id.contact_customer_btn).performClick();
		AppHost.settle();
		Intent dial = AppHost.external.get(AppHost.external.size() - 1);
		assertEquals(Intent.ACTION_DIAL, dial.getAction());
		assertEquals("tel:" + api.state().staffTel, dial.getDataString());
	}

	@Test
	public void feedbackIsSentAndAnEmptyOneRefused() {
		Activity feedback = entry(openMore(), 3);
		assertEquals(FeedBackActivity.class, feedback.getClass());
		((EditText) feedback.findViewById(R.id.feed_back_email)).setText("doc@example.com");
		feedback.findViewById(R.id.topbar_right_btn).performClick();
		AppHost.settle();
		assertEquals(feedback.getString(R.string.feed_back_not_allowed_null), ShadowToast.getTextOfLatestToast());
		assertTrue(api.state().rows("feedbacks").isEmpty());
		((EditText) feedback.findViewById(R.id.feed_back_content)).setText("请增加夜间模式");
		feedback.findViewById(R.id.topbar_right_btn).performClick();
		AppHost.settle();
		assertTrue(feedback.isFinishing());
		assertEquals("请增加夜间模式", api.state().rows("feedbacks").get(0).getString("feedback_content"));
	}

	@Test
	public void clearingTheCacheEmptiesItsFoldersAndClosesTheDialog() throws Exception {
		MoreActivity more = openMore();
		File voice = new File(StorageUtils.getVoiceDir(), "a.mp3");
		assertTrue(voice.createNewFile());
		entry(more, 4);
		assertTrue(ShadowDialog.getLatestDialog().isShowing());
		// The clearing runs behind a dialog, and advancing the main looper three seconds lets it
		// delete the file and dismiss the dialog.
		shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(3));
		assertFalse(voice.exists());
		assertFalse(ShadowDialog.getLatestDialog().isShowing());
	}

	@Test
	public void sharesToWeChatFriendsOrMoments() {
		// These static fields must be set before More opens; the two share buttons then record
		// requests that differ in lastRequest.c_3, 0 for the first and 1 for the second.
		com.tencent.mm.sdk.openapi.b.installed = true;
		com.tencent.mm.sdk.openapi.b.supportApi = 0x21020001 + 1;
		MoreActivity more = openMore();
		entry(more, 7);
		View popup = shadowOf(RuntimeEnvironment.getApplication()).getLatestPopupWindow().getContentView();
		popup.findViewById(R.id.share_weixin).performClick();
		assertEquals(0, com.tencent.mm.sdk.openapi.b.lastRequest.c_3);
		popup.findViewById(R.id.share_friends).performClick();
		assertEquals(1, com.tencent.mm.sdk.openapi.b.lastRequest.c_3);
	}

	@Test
	public void weiboShareSignsInThenPostsTheText() {
		MoreActivity more = openMore();
		entry(more, 7);
		shadowOf(RuntimeEnvironment.getApplication()).getLatestPopupWindow().getContentView()
				.findViewById(R.id.share_weibo).performClick();
		Activity invite = AppHost.settle();
		assertEquals(InviteActivity.class, invite.getClass());
		((EditText) invite.findViewById(R.id.inviteSina_et_content)).setText("推荐示例健康");
		invite.findViewById(R.id.topbar_right_btn).performClick();
		Activity signIn = AppHost.settle();
		assertEquals(SinaGetTokenActivity.class, signIn.getClass());
		WebView web = signIn.findViewById(R.id.inviteSina_wb_mWebView);
		// Loading a redirect whose fragment carries an access token and an expiry completes
		// sign-in and returns to the invite screen.
		shadowOf(web).getWebViewClient().shouldOverrideUrlLoading(web, "http://www.clinic.example/#access_token=t1&expires_in=3600");
		assertEquals(invite, AppHost.settle());
		invite.findViewById(R.id.topbar_right_btn).performClick();
		// Posting completes asynchronously, so the host is settled up to 50 times until the invite
		// screen finishes.
		for (int i = 0; i < 50 && !invite.isFinishing(); i++) {
			AppHost.settle();
		}
		assertEquals("分享成功", ShadowToast.getTextOfLatestToast());
		assertEquals("推荐示例健康", com.weibo.sdk.android.b.lastText);
	}

	@Test
	public void smsInviteSendsTheTypedText() {
		Activity sms = AppHost.launch(InviteBySmsActivity.class);
		((EditText) sms.findViewById(R.id.inviteSms_et_receiveNum)).setText("13900000009");
		((EditText) sms.findViewById(R.id.inviteSms_et_content)).setText("来试试示例健康");
		sms.findViewById(R.id.topbar_right_btn).performClick();
		// No settle is needed here, because the send and the finish both happen within the click.
		ShadowSmsManager.TextSmsParams sent = shadowOf(android.telephony.SmsManager.getDefault()).getLastSentTextMessageParams();
		assertEquals("13900000009", sent.getDestinationAddress());
		assertEquals("来试试示例健康", sent.getText());
		assertTrue(sms.isFinishing());
	}

	@Test
	public void aNewVersionIsDownloadedAndHandedToTheInstaller() throws Exception {
		// A 20000-byte body is served for the download with the package-archive type, and a higher
		// server version makes the update be offered.
		byte[] apk = new byte[20000];
		api.state().putFile("/download", "application/vnd.android.package-archive", apk);
		api.state().version = "1.1";
		MoreActivity more = openMore();
		Application app = RuntimeEnvironment.getApplication();
		// The service is created directly and registered, so the app's bind call receives its
		// binder.
		DownloadAppService service = Robolectric.buildService(DownloadAppService.class).create().get();
		shadowOf(app).setComponentNameAndServiceForBindService(new ComponentName(app, DownloadAppService.class), service.onBind(null));
		String apkPath = new File(StorageUtils.getDownloadDir(), "haoyidr_v1.1.apk").getAbsolutePath();
		// The archive at the expected path gets the same signatures as the installed package, so
		// the two match.
		PackageInfo signed = new PackageInfo();
		signed.packageName = app.getPackageName();
		signed.signatures = new Signature[] {new Signature(new byte[] {1, 2, 3})};
		shadowOf(app.getPackageManager()).getInternalMutablePackageInfo(app.getPackageName()).signatures = signed.signatures;
		shadowOf(app.getPackageManager()).setPackageArchiveInfo(apkPath, signed);
		Notification done = download(more);
		assertEquals(apk.length, new File(apkPath).length());
		Intent install = shadowOf(done.contentIntent).getSavedIntent();
		assertEquals(Intent.ACTION_VIEW, install.getAction());
		assertEquals("application/vnd.android.package-archive", install.getType());
		assertTrue(install.getDataString().endsWith("haoyidr_v1.1.apk"));

		// a server that sends no length: the file ends with the stream
		try (ServerSocket noLength = rawProxy("HTTP/1.1 200 OK\r\nConnection: close\r\n\r\n" + "x".repeat(30000))) {
			// rawProxy sends no Content-Length, so the saved file ends up 30000 bytes, exactly
			// what the stream carried.
			assertTrue(shadowOf(download(more).contentIntent).getSavedIntent().getDataString().endsWith("haoyidr_v1.1.apk"));
		}
		assertEquals(30000, new File(apkPath).length());
	}

	/** Takes the offered update and waits for the download's notification to turn into the installer's. */
	private static Notification download(MoreActivity more) {
		NotificationManager nm = (NotificationManager) more.getSystemService(Context.NOTIFICATION_SERVICE);
		// Old notifications are cleared so that notification 0 can only belong to this download.
		nm.cancelAll();
		entry(more, 2);
		AlertDialog dialog = (AlertDialog) ShadowDialog.getLatestDialog();
		dialog.getButton(AlertDialog.BUTTON_POSITIVE).performClick();
		Notification done = null;
		for (int i = 0; i < 50 && done == null; i++) {
			AppHost.settle();
			Notification n = shadowOf(nm).getNotification(0);
			// The download counts as done when notification 0's flags equal exactly the
			// auto-cancel flag; after 50 settles without that, null is returned.
			done = n != null && n.flags == Notification.FLAG_AUTO_CANCEL ? n : null;
		}
		return done;
	}

	@Test
	public void theSameVersionOffersNoUpdate() {
		MoreActivity more = openMore();
		// The same number of shown dialogs before and after proves no update dialog opened;
		// instead a toast reports the current version as newest.
		int shown = ShadowDialog.getShownDialogs().size();
		entry(more, 2);
		assertEquals(shown, ShadowDialog.getShownDialogs().size());
		assertEquals(more.getString(R.string.current_isnewest), ShadowToast.getTextOfLatestToast());
	}
}
