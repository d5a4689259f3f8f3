/*
 * Robolectric tests that drive the settings screens against the stub API server. They cover the
 * password change, the version check and its download, cache clearing, the data-saving toggle, the
 * invite, service and about entries, and the IM notification switch. Each test builds an activity
 * with setup() and acts through the inherited click/type helpers. It then checks toasts, started
 * intents, stored preferences or the server store. The download test must register the downloads
 * provider package before the first version check, and it must create UpdateAppService before
 * sending the completion broadcast.
 */
package com.dorlevel.yitianxia.activity;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.AlertDialog;
import android.app.Application;
import android.app.DownloadManager;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.content.pm.PackageInfo;
import android.content.pm.PackageManager;
import android.widget.ToggleButton;

import com.dorlevel.applib.core.AppConfig;
import com.dorlevel.util.PreferenceHelper;
import com.dorlevel.yitianxia.AppConstants;
import com.dorlevel.yitianxia.R;
import com.dorlevel.yitianxia.dao.PreferenceDao;
import com.dorlevel.yitianxia.service.UpdateAppService;

import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowAlertDialog;
import org.robolectric.shadows.ShadowDownloadManager;

import java.io.File;
import java.io.FileOutputStream;

import cn.sharesdk.framework.ShareSDK;
import stubserver.ApiServer;

public class SettingsTest extends AccountTestBase {

	/**
	 * Clicks the positive button of the most recent dialog, so callers must have just opened one.
	 * The idle() afterwards runs the work the click posts, so the caller's assertions see its
	 * effects.
	 */
	private static void pressOk() {
		((AlertDialog) ShadowAlertDialog.getLatestDialog()).getButton(DialogInterface.BUTTON_POSITIVE).performClick();
		idle();
	}

	/** The new password reaches the server and the stored login. */
	@Test
	public void updatePassword() {
		// User 2's known password abc123 is what the old-password field is checked against.
		signIn("2", "13800000002", "abc123", "小雅");
		UpdatePasswordActivity a = Robolectric.buildActivity(UpdatePasswordActivity.class).setup().get();
		// All three fields are filled, so the wrong old password is the only error; the old
		// password is rejected even though the new passwords match.
		type(a, R.id.et_old_pwd, "abc124");
		type(a, R.id.et_new_pwd, "newpw12");
		type(a, R.id.et_affirm_pwd, "newpw12");
		click(a, R.id.btn_ok);
		assertEquals("旧密码错误", toast());
		type(a, R.id.et_old_pwd, "abc123");
		// This time the old password is right but the confirmation differs, so the second toast
		// comes from the mismatch check.
		type(a, R.id.et_affirm_pwd, "newpw13");
		click(a, R.id.btn_ok);
		assertEquals("两次输入的新密码不一致", toast());
		// Only the confirmation is retyped; the old and new password fields keep their earlier
		// text.
		type(a, R.id.et_affirm_pwd, "newpw12");
		click(a, R.id.btn_ok);
		assertTrue(a.isFinishing());
		// A successful change must update both the server's user record and the locally stored
		// login password.
		assertEquals("newpw12", user("13800000002").password);
		assertEquals("newpw12", PreferenceHelper.getString("password"));
	}

	/** A newer version is downloaded through the system download manager and opened when done. */
	@Test
	public void versionCheckDownloadsAndOpensUpdate() {
		Application app = RuntimeEnvironment.getApplication();
		// Registering the downloads provider package makes the system download manager look
		// installed to the app.
		PackageInfo downloads = new PackageInfo();
		downloads.packageName = "com.android.providers.downloads";
		shadowOf(app.getPackageManager()).installPackage(downloads);
		SettingActivity a = Robolectric.buildActivity(SettingActivity.class).setup().get();
		// 1.0 is the installed version, and the stub server's default version is not newer, so the
		// first check reports "up to date".
		assertEquals("当前版本号：1.0", text(a, R.id.txt_version));
		click(a, R.id.txt_version);
		assertEquals("当前已是最新版本", toast());

		// Raising client_no on the stub server to 2 makes the server version newer, so the next
		// check offers an update dialog.
		ApiServer.store().version.addProperty("client_no", "2");
		click(a, R.id.txt_version);
		pressOk();
		// The app stored the download manager's enqueue id under update_download_id; the test uses
		// that id to find the queued request.
		long id = PreferenceHelper.getLong("update_download_id");
		DownloadManager dm = (DownloadManager) app.getSystemService(Context.DOWNLOAD_SERVICE);
		ShadowDownloadManager.ShadowRequest request = shadowOf(shadowOf(dm).getRequest(id));
		assertEquals("http://www.api-server.example:8080/upload/yitianxia.apk", request.getUri().toString());
		assertEquals(UpdateAppService.class.getName(), shadowOf(app).getNextStartedService().getComponent().getClassName());

		// The service is created here so it exists to handle the completion broadcast sent below.
		Robolectric.buildService(UpdateAppService.class).create();
		// The status is set before the broadcast so the finished download reads as successful when
		// the app queries it.
		request.setStatus(DownloadManager.STATUS_SUCCESSFUL);
		app.sendBroadcast(new Intent(DownloadManager.ACTION_DOWNLOAD_COMPLETE).putExtra(DownloadManager.EXTRA_DOWNLOAD_ID, id));
		idle();
		Intent install = shadowOf(app).getNextStartedActivity();
		assertEquals("application/vnd.android.package-archive", install.getType());
		assertTrue(install.getData().toString().endsWith("yitianxia.apk"));

		// a disabled download manager: the user is sent to its settings instead
		app.getPackageManager().setApplicationEnabledSetting("com.android.providers.downloads",
				PackageManager.COMPONENT_ENABLED_STATE_DISABLED, 0);
		// With the downloads provider disabled, the update dialog still appears, and the app's
		// response only changes after OK is pressed.
		click(a, R.id.txt_version);
		pressOk();
		assertEquals("请先启用系统下载管理器", toast());
		assertEquals(android.provider.Settings.ACTION_APPLICATION_DETAILS_SETTINGS, nextStarted(a).getAction());
	}

	/** Cache, data saving, invite, services, about and notification entries. */
	@Test
	public void settingsEntries() throws Exception {
		signIn("2", "13800000002", "abc123", "小雅");
		// A 2048-byte file in the cache directory makes the cache size label non-zero before
		// clearing.
		new File(AppConstants.cachePath).mkdirs();
		FileOutputStream out = new FileOutputStream(AppConstants.cachePath + "a.tmp");
		out.write(new byte[2048]);
		out.close();
		SettingActivity a = Robolectric.buildActivity(SettingActivity.class).setup().get();
		assertFalse("0b".equals(text(a, R.id.txt_cache)));
		click(a, R.id.ll_clear_cache);
		// Clearing runs off the main thread, so the test polls until the label reads 0b.
		waitFor(() -> "0b".equals(text(a, R.id.txt_cache)));
		assertEquals("缓存清除完成", toast());
		assertFalse(new File(AppConstants.cachePath + "a.tmp").exists());

		// One click turns data saving on, and the flag is persisted through PreferenceDao as well
		// as shown on the toggle.
		click(a, R.id.tb_save_flow_pattern);
		assertTrue(new PreferenceDao(a).isSaveFlow());
		assertTrue(((ToggleButton) a.findViewById(R.id.tb_save_flow_pattern)).isChecked());

		// Counting shares beforehand makes the check independent of shares left by earlier tests.
		int shared = ShareSDK.getShared().size();
		click(a, R.id.txt_invite);
		assertTrue(ShareSDK.getShared().size() > shared);

		click(a, R.id.ll_online_service);
		assertEquals("01055501234", nextStarted(a).getStringExtra("userId"));
		click(a, R.id.ll_phone_service);
		// The phone entry asks for confirmation first; ACTION_CALL is only started after OK.
		pressOk();
		Intent call = nextStarted(a);
		assertEquals(Intent.ACTION_CALL, call.getAction());
		assertEquals("tel:010-55501234", call.getDataString());
		click(a, R.id.ll_about);
		assertEquals("AboutActivity", nextClass(a));
		click(a, R.id.ll_message_notify);
		assertEquals("MessageNotifyActivity", nextClass(a));
	}

	/** One switch turns the IM notification off and stays off. */
	@Test
	public void messageNotifySwitch() {
		MessageNotifyActivity a = Robolectric.buildActivity(MessageNotifyActivity.class).setup().get();
		// The IM notification switch starts out on.
		assertTrue(((ToggleButton) a.findViewById(R.id.tb_im_message_notify)).isChecked());
		click(a, R.id.tb_im_message_notify);
		assertFalse(AppConfig.getInstance().getSettings().isNotificationEnabled());
		// A fresh instance must read the stored setting, which shows the "off" state persists
		// beyond the first screen.
		MessageNotifyActivity again = Robolectric.buildActivity(MessageNotifyActivity.class).setup().get();
		assertFalse(((ToggleButton) again.findViewById(R.id.tb_im_message_notify)).isChecked());
	}

	/** The about text comes from the server as HTML. */
	@Test
	public void aboutShowsServerText() throws Exception {
		AboutActivity a = Robolectric.buildActivity(AboutActivity.class).setup().get();
		// The about text arrives asynchronously from the server, so the test waits for it.
		waitFor(() -> text(a, R.id.txt_detail).contains("艺术品交易与交流平台"));
	}
}
