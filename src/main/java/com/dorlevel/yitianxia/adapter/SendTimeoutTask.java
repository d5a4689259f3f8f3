/*
 * A TimerTask run on the Timer's thread. Each tick posts a SendStatusUpdater to the UI thread with
 * the same timer, so the updater can cancel the timer once the send finishes.
 */
package com.dorlevel.yitianxia.adapter;

import com.easemob.chat.EMMessage;

import java.util.Timer;
import java.util.TimerTask;

class SendTimeoutTask extends TimerTask {
	final ChatMessageAdapter adapter;
	private final ChatViewHolder holder;
	private final EMMessage message;
	private final Timer timer;

	SendTimeoutTask(ChatMessageAdapter adapter, ChatViewHolder holder, EMMessage msg, Timer timer) {
		this.adapter = adapter;
		this.holder = holder;
		message = msg;
		this.timer = timer;
	}

	@Override
	public void run() {
		adapter.activity.runOnUiThread(new SendStatusUpdater(this, holder, message, timer));
	}
}
