/*
 * Alerts the user about new chat messages. onMessage posts a status-bar notification built from a
 * MessageProvider, then vibrates and plays the default notification tone. Each step is gated by
 * the settings read through AppConfig. init and setNotificationInfoProvider must be called first,
 * since appContext and provider are used without checks. Vibration and tone share a one-second
 * throttle kept in lastNotifyTime.
 */
package com.dorlevel.applib.model;

import android.app.Notification;
import android.app.NotificationManager;
import android.app.PendingIntent;
import android.content.Context;
import android.content.Intent;
import android.media.Ringtone;
import android.media.RingtoneManager;
import android.os.Vibrator;

import com.dorlevel.applib.core.AppConfig;
import com.easemob.chat.EMChatManager;
import com.easemob.chat.EMMessage;

/**
 * 新消息提醒：状态栏通知，以及振动和提示音（按设置）
 */
public class VoiceController {

	/**
	 * Fixed notification id and PendingIntent request code, so each new notification replaces the
	 * previous one rather than stacking.
	 */
	private static final int NOTIFY_ID = 341;

	protected Context appContext;
	protected MessageProvider provider;
	/**
	 * Created on the first sound and reused afterwards.
	 */
	Ringtone player;
	private long lastNotifyTime;

	public void init(Context context) {
		appContext = context;
	}

	public void setNotificationInfoProvider(MessageProvider provider) {
		this.provider = provider;
	}

	/**
	 * Synchronized so that messages arriving on different threads don't interleave their updates
	 * to lastNotifyTime and player.
	 */
	public synchronized void onMessage(EMMessage message) {
		sendNotification(message, false);
		vibrateAndPlayTone(message);
	}

	/**
	 * 应用在后台时发状态栏通知，点击后打开provider给出的界面
	 */
	protected void sendNotification(EMMessage message, boolean foreground) {
		// onMessage always passes false, so only the notification setting decides whether to post
		// from that path.
		if (foreground || !AppConfig.getInstance().getSettings().isNotificationEnabled()) {
			return;
		}
		String title = provider.getTitle(message);
		int icon = provider.getIconRes(message);
		Intent intent = provider.getIntent(message).addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
		// Falls back to the app icon when the provider returns 0, and to the app label when the
		// title is null.
		Notification notification = new Notification.Builder(appContext)
				.setSmallIcon(icon != 0 ? icon : appContext.getApplicationInfo().icon)
				.setContentTitle(title != null ? title : appContext.getApplicationInfo().loadLabel(appContext.getPackageManager()))
				.setContentText(provider.getSummary(message))
				.setTicker(provider.getSummary(message))
				.setAutoCancel(true)
				.setContentIntent(PendingIntent.getActivity(appContext, NOTIFY_ID, intent,
						PendingIntent.FLAG_UPDATE_CURRENT | PendingIntent.FLAG_IMMUTABLE))
				.build();
		((NotificationManager) appContext.getSystemService(Context.NOTIFICATION_SERVICE)).notify(NOTIFY_ID, notification);
	}

	/**
	 * 振动并播放提示音，一秒内只提醒一次；message为空时也提醒（如好友申请）
	 */
	public void vibrateAndPlayTone(EMMessage message) {
		// Messages the chat manager reports as silent get no vibration or tone; a null message
		// skips this check.
		if (message != null && EMChatManager.getInstance().isSlientMessage(message)) {
			return;
		}
		DefaultHXSDKModel settings = AppConfig.getInstance().getSettings();
		// Example: a second message 400 ms after the first gives a difference below 1000, so it
		// neither vibrates nor rings.
		if (!settings.isNotificationEnabled() || System.currentTimeMillis() - lastNotifyTime < 1000) {
			return;
		}
		// The window restarts here even when vibration and sound are both off.
		lastNotifyTime = System.currentTimeMillis();
		// The pattern waits 0 ms, vibrates 180 ms, pauses 80 ms and vibrates 120 ms; a repeat
		// index of -1 plays it once.
		if (settings.isVibrateEnabled()) {
			((Vibrator) appContext.getSystemService(Context.VIBRATOR_SERVICE)).vibrate(new long[] { 0, 180, 80, 120 }, -1);
		}
		if (settings.isSoundEnabled()) {
			if (player == null) {
				player = RingtoneManager.getRingtone(appContext, RingtoneManager.getDefaultUri(RingtoneManager.TYPE_NOTIFICATION));
			}
			// A tone still playing is not restarted; after play begins, a PlaybackStopper is
			// started with this controller.
			if (player != null && !player.isPlaying()) {
				player.play();
				new PlaybackStopper(this).start();
			}
		}
	}
}
