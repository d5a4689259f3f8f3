/*
 * Exercises the application object and its IM session under Robolectric. Tests sign in through the
 * base class's signIn, set the remembered user name and password on the application, and then
 * start screens or call the chat manager. Before checking preferences, session flags, contacts,
 * notifications or toasts, they wait on pending work with awaitPending, waitFor or settle.
 * AppSession is one shared instance, also reached as AppConfig, and it holds the sync flags and
 * the live-screen count the tests read.
 */
package com.dorlevel.yitianxia;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.ActivityManager;
import android.app.Notification;
import android.app.NotificationManager;
import android.content.Context;
import android.content.Intent;
import android.os.Process;

import com.dorlevel.AppTestBase;
import com.dorlevel.applib.core.AppConfig;
import com.dorlevel.util.PreferenceHelper;
import com.dorlevel.yitianxia.activity.AboutActivity;
import com.dorlevel.yitianxia.activity.ChatActivity;
import com.dorlevel.yitianxia.activity.FlashActivity;
import com.dorlevel.yitianxia.activity.MainActivity;
import com.dorlevel.yitianxia.dao.InviteMessageDao;
import com.easemob.EMCallBack;
import com.easemob.chat.EMChatManager;
import com.easemob.chat.EMContactManager;
import com.easemob.chat.EMMessage;
import com.easemob.chat.TextMessageBody;
import com.nostra13.universalimageloader.core.ImageLoader;

import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;

import java.util.Collections;

/** The application and its IM session: start, auto-login, logout, notifications, contacts, toasts, screens. */
public class SessionTest extends AppTestBase {

	private static Context app() {
		return RuntimeEnvironment.getApplication();
	}

	/**
	 * The null callback means nothing is told of the result; awaitPending blocks until the login
	 * work finishes, so getCurrentUser is set afterwards.
	 */
	private static void imLogin(String user) {
		EMChatManager.getInstance().login(user, "abc123", null);
		EMChatManager.awaitPending();
	}

	@Test
	public void processStartSetsUpPreferencesImagesAndSession() {
		assertTrue(app() instanceof YTXApplication);
		PreferenceHelper.putString2("nickname", "小雅");
		assertEquals("小雅", PreferenceHelper.getString("nickname"));
		assertTrue(ImageLoader.getInstance().isInited());
		// Reference equality: both accessors must hand out the very same object.
		assertTrue(AppConfig.getInstance() == AppSession.getInstance());
		assertTrue(AppSession.getInstance().getModel().isNotificationEnabled());
	}

	@Test
	public void autoLoginAtStartLogsInAgainAndIntoChat() throws Exception {
		// The stored nickname starts stale; after the splash screen logs in again with the
		// remembered credentials, the server's nickname must replace it.
		signIn("2", "13800000002", "abc123", "旧昵称");
		YTXApplication.getInstance().setUserName("13800000002");
		YTXApplication.getInstance().setPassword("abc123");
		Robolectric.buildActivity(FlashActivity.class).setup();
		idle();
		waitFor(() -> "13800000002".equals(EMChatManager.getInstance().getCurrentUser()));
		assertEquals("小雅", PreferenceHelper.getString("nickname"));
		assertTrue(PreferenceHelper.isLoggedIn());
	}

	@Test
	public void startWithoutRememberedSessionForgetsTheLogin() {
		// No user name or password is remembered here, so the splash screen clears the login:
		// preferences say logged out and there is no IM user.
		signIn("2", "13800000002", "abc123", "小雅");
		Robolectric.buildActivity(FlashActivity.class).setup();
		settle();
		assertFalse(PreferenceHelper.isLoggedIn());
		assertNull(EMChatManager.getInstance().getCurrentUser());
	}

	@Test
	public void logoutEndsTheImSessionAndCallsBack() throws Exception {
		YTXApplication.getInstance().setUserName("13800000002");
		YTXApplication.getInstance().setPassword("abc123");
		imLogin("13800000002");
		// A one-element array lets the anonymous callback set a flag, since it can only capture
		// effectively final locals.
		final boolean[] done = new boolean[1];
		YTXApplication.getInstance().logout(new EMCallBack() {
			@Override
			public void onSuccess() {
				done[0] = true;
			}

			@Override
			public void onError(int code, String message) {
			}

			@Override
			public void onProgress(int progress, String status) {
			}
		});
		// The logout runs as pending chat-manager work; waiting here makes onSuccess run before
		// the checks, which also expect auto-login to be turned off.
		EMChatManager.awaitPending();
		assertTrue(done[0]);
		assertNull(EMChatManager.getInstance().getCurrentUser());
		assertFalse(AppSession.getInstance().isAutoLoginEnabled());
	}

	@Test
	public void contactsSyncOnConnectAndInvitesAreRecorded() throws Exception {
		signIn("2", "13800000002", "abc123", "小雅");
		YTXApplication.getInstance().setUserName("13800000002");
		imLogin("13800000002");
		// Starting the main screen triggers the contact and connection syncs, and waitFor holds
		// until both flags are set; the contact map then contains the fixed "item_new_friends"
		// entry.
		Robolectric.buildActivity(MainActivity.class).setup();
		waitFor(() -> AppSession.getInstance().isContactsSynced() && AppSession.getInstance().isConnectSynced());
		assertEquals("申请与通知", YTXApplication.getInstance().getContactMap().get("item_new_friends").getNick());

		// An invitation from another phone to the signed-in user is stored with its reason, and
		// the entry's gender field reads 1 after this one invitation.
		EMContactManager.deliverInvitation("13800000003", "13800000002", "加个好友");
		settle();
		assertEquals("加个好友", new InviteMessageDao(app()).getInviteMessages().get(0).getReason());
		assertEquals(1, YTXApplication.getInstance().getContactMap().get("item_new_friends").getGender());
	}

	@Test
	public void incomingMessageIsNotifiedAndOpensTheChat() throws Exception {
		signIn("2", "13800000002", "abc123", "小雅");
		YTXApplication.getInstance().setUserName("13800000002");
		imLogin("13800000002");
		ActivityController<MainActivity> main = Robolectric.buildActivity(MainActivity.class).setup();
		waitFor(() -> AppSession.getInstance().isContactsSynced() && AppSession.getInstance().isConnectSynced());
		// Stopping the main screen and marking the process IMPORTANCE_CACHED makes the app look as
		// if it is in the background for the incoming message.
		main.pause().stop();
		ActivityManager.RunningAppProcessInfo process = new ActivityManager.RunningAppProcessInfo(app().getPackageName(),
				Process.myPid(), null);
		process.importance = ActivityManager.RunningAppProcessInfo.IMPORTANCE_CACHED;
		shadowOf((ActivityManager) app().getSystemService(Context.ACTIVITY_SERVICE)).setProcesses(Collections.singletonList(process));

		EMMessage message = EMMessage.createReceiveMessage(EMMessage.Type.TXT);
		message.setFrom("13800000003");
		message.addBody(new TextMessageBody("作品还在吗？"));
		EMChatManager.deliverIncoming(message);
		settle();
		NotificationManager manager = (NotificationManager) app().getSystemService(Context.NOTIFICATION_SERVICE);
		Notification notification = shadowOf(manager).getAllNotifications().get(0);
		// The notification text is the sender, a colon and the message body, and tapping it opens
		// ChatActivity for that sender with chatType 1.
		assertEquals("13800000003: 作品还在吗？", shadowOf(notification).getContentText().toString());
		Intent open = shadowOf(notification.contentIntent).getSavedIntent();
		assertEquals(ChatActivity.class.getName(), open.getComponent().getClassName());
		assertEquals("13800000003", open.getStringExtra("userId"));
		assertEquals(1, open.getIntExtra("chatType", 0));
	}

	@Test
	public void toastBroadcastShowsItsText() {
		// Idling delivers the broadcast, and its "value" extra is shown as the toast.
		app().sendBroadcast(new Intent(AppSession.ACTION_TOAST).putExtra("value", "已保存"));
		idle();
		assertEquals("已保存", toast());
	}

	@Test
	public void screensRegisterWhileTheyLive() {
		// The count is taken relative to its value before, so screens registered by earlier steps
		// do not matter; creating the screen adds one and destroying it removes one.
		int before = AppSession.getInstance().getActivityCount();
		ActivityController<AboutActivity> about = Robolectric.buildActivity(AboutActivity.class).setup();
		assertEquals(before + 1, AppSession.getInstance().getActivityCount());
		about.pause().stop().destroy();
		assertEquals(before, AppSession.getInstance().getActivityCount());
	}
}
