/*
 * Checks two paths of the chat and push setup. One test signs in to the app and to IM and makes
 * the process look cached, so new messages get notified. It then flips the IM notification switch
 * on MessageNotifyActivity and delivers a message through receive after each flip: none may be
 * notified while the switch is off, and one naming the sender and text is posted while it is on.
 * The other test starts push work and passes once the log shows a bind with error code 0.
 */
package com.dorlevel.yitianxia.activity;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.ActivityManager;
import android.app.Notification;
import android.app.NotificationManager;
import android.content.Context;
import android.os.Process;

import com.dorlevel.AppTestBase;
import com.dorlevel.yitianxia.AppSession;
import com.dorlevel.yitianxia.R;
import com.baidu.android.pushservice.PushManager;
import com.easemob.chat.EMChatManager;
import com.easemob.chat.EMMessage;
import com.easemob.chat.TextMessageBody;

import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowLog;
import org.robolectric.shadows.ShadowNotificationManager;

import java.util.Collections;

/** The IM notification switch (its effect on new messages) and the push receiver. */
public class ChatNotifyTest extends AppTestBase {

	/**
	 * Builds a text message as if received from partner 13800000001 and hands it to the chat
	 * manager, then settles before the caller checks for notifications.
	 */
	private static void receive(String text) {
		EMMessage incoming = EMMessage.createReceiveMessage(EMMessage.Type.TXT);
		incoming.setFrom("13800000001");
		incoming.addBody(new TextMessageBody(text));
		EMChatManager.deliverIncoming(incoming);
		settle();
	}

	@Test
	public void switchSilencesNewMessageNotifications() {
		signIn("2", "13900000401", "abc123", "小雅");
		EMChatManager.getInstance().login("13900000401", "abc123", null);
		settle();
		AppSession.getInstance().onAllSynced();
		// the app is in the background, where new messages are notified
		ActivityManager.RunningAppProcessInfo process = new ActivityManager.RunningAppProcessInfo("app", Process.myPid(), null);
		process.importance = ActivityManager.RunningAppProcessInfo.IMPORTANCE_CACHED;
		// The shadowed ActivityManager now reports only this one process, with cached importance,
		// so the app is not seen as in the foreground when the messages arrive.
		shadowOf((ActivityManager) RuntimeEnvironment.getApplication().getSystemService(Context.ACTIVITY_SERVICE))
				.setProcesses(Collections.singletonList(process));
		ShadowNotificationManager notifications = shadowOf((NotificationManager) RuntimeEnvironment.getApplication()
				.getSystemService(Context.NOTIFICATION_SERVICE));

		MessageNotifyActivity activity = Robolectric.buildActivity(MessageNotifyActivity.class).setup().get();
		// The first click turns new-message notifications off, so the message that follows must
		// leave the notification list empty.
		click(activity, R.id.tb_im_message_notify);
		receive("在吗");
		assertEquals(0, notifications.size());

		click(activity, R.id.tb_im_message_notify);
		// The switch is back on; this text carries the expression code [e2], which the
		// notification shows as the placeholder checked below.
		receive("在吗[e2]");
		// The list was empty after the silenced message, so index 0 is the notification for this
		// one.
		Notification notification = notifications.getAllNotifications().get(0);
		// The expected text is the sender, a colon and a space, then the text with [e2] replaced:
		// "13800000001: 在吗[表情]".
		assertEquals("13800000001: 在吗[表情]", notification.extras.getCharSequence(Notification.EXTRA_TEXT).toString());
	}

	@Test
	public void pushBindReachesTheReceiver() {
		signIn("2", "13800000002", "abc123", "小雅");
		ShadowLog.clear();
		PushManager.startWork(RuntimeEnvironment.getApplication(), 0, "YOUR_BAIDU_PUSH_API_KEY");
		idle();
		// Only the log shows that the bind reached the receiver, which is why the log is cleared
		// first so older entries cannot satisfy the match.
		assertTrue(ShadowLog.getLogs().stream().anyMatch(log -> log.msg.contains("onBind errorCode=0")));
	}
}
