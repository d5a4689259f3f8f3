/*
 * Runs on the UI thread after a send attempt. It hides the percent text for video messages and
 * shows a failure toast when the status is FAIL. It then refreshes the list in every case.
 */
package com.dorlevel.yitianxia.adapter;

import android.view.View;
import android.widget.Toast;

import com.easemob.chat.EMMessage;
import com.easemob.util.EMLog;
import com.dorlevel.yitianxia.R;

class MessageStatusUpdater implements Runnable {
	final ChatMessageAdapter adapter;
	private final EMMessage message;
	private final ChatViewHolder holder;

	MessageStatusUpdater(ChatMessageAdapter adapter, EMMessage msg, ChatViewHolder holder) {
		this.adapter = adapter;
		message = msg;
		this.holder = holder;
	}

	@Override
	public void run() {
		if (message.getType() == EMMessage.Type.VIDEO) {
			holder.progressText.setVisibility(View.GONE);
		}
		EMLog.a("msg", "message status : " + message.status);
		// Only FAIL status gets a toast; SUCCESS and any other status go straight to the refresh.
		if (message.status != EMMessage.Status.SUCCESS && message.status == EMMessage.Status.FAIL) {
			// Error -2001 adds the error_send_invalid_content text and -2000 adds
			// error_send_not_in_the_group. Any other error adds connect_failuer_toast.
			if (message.getError() == -2001) {
				Toast.makeText(adapter.activity, (adapter.activity.getString(R.string.send_fail))
						+ (adapter.activity.getString(R.string.error_send_invalid_content)), Toast.LENGTH_SHORT).show();
			} else if (message.getError() == -2000) {
				Toast.makeText(adapter.activity, (adapter.activity.getString(R.string.send_fail))
						+ (adapter.activity.getString(R.string.error_send_not_in_the_group)), Toast.LENGTH_SHORT).show();
			} else {
				Toast.makeText(adapter.activity, (adapter.activity.getString(R.string.send_fail))
						+ adapter.activity.getString(R.string.connect_failuer_toast), Toast.LENGTH_SHORT).show();
			}
		}
		// Runs whatever the status, so the row picks up the message's new state.
		adapter.notifyDataSetChanged();
	}
}
