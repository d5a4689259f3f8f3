/*
 * Runs on the UI thread at each SendTimeoutTask tick and shows the message's current progress
 * percent. It stops the shared timer when the status reaches SUCCESS or FAIL. For any other status
 * it leaves the timer running, so the next tick updates the row again.
 */
package com.dorlevel.yitianxia.adapter;

import android.view.View;
import android.widget.Toast;

import com.easemob.chat.EMMessage;
import com.dorlevel.yitianxia.R;

import java.util.Timer;

class SendStatusUpdater implements Runnable {
	final SendTimeoutTask task;
	private final ChatViewHolder holder;
	private final EMMessage message;
	private final Timer timer;

	SendStatusUpdater(SendTimeoutTask timeoutTask, ChatViewHolder holder, EMMessage msg, Timer timer) {
		task = timeoutTask;
		this.holder = holder;
		message = msg;
		this.timer = timer;
	}

	@Override
	public void run() {
		// The progress views are shown first; the branches below hide them again once the send has
		// finished.
		holder.progressBar.setVisibility(View.VISIBLE);
		holder.progressText.setVisibility(View.VISIBLE);
		// A message.progress of 75 shows "75%".
		holder.progressText.setText((new StringBuilder(String.valueOf(message.progress))).append("%").toString());
		if (message.status == EMMessage.Status.SUCCESS) {
			holder.progressBar.setVisibility(View.GONE);
			holder.progressText.setVisibility(View.GONE);
			// Cancelling the timer stops further ticks for this message.
			timer.cancel();
		} else if (message.status == EMMessage.Status.FAIL) {
			holder.progressBar.setVisibility(View.GONE);
			holder.progressText.setVisibility(View.GONE);
			holder.failIcon.setVisibility(View.VISIBLE);
			Toast.makeText(task.adapter.activity, (new StringBuilder(String.valueOf(task.adapter.activity
					.getString(R.string.send_fail)))).append(task.adapter.activity.getString(R.string.connect_failuer_toast)).toString(),
					Toast.LENGTH_SHORT).show();
			// A failure also stops the ticks, after showing the fail icon and the toast.
			timer.cancel();
		}
	}
}
