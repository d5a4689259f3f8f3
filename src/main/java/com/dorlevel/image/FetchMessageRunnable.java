/*
 * Asks the chat manager to fetch the message held by the given ChatImageLoadTask; that task runs
 * this on its own thread when it has no thumbnail to show for a failed message.
 */
package com.dorlevel.image;

import com.easemob.chat.EMChatManager;

class FetchMessageRunnable implements Runnable {
	FetchMessageRunnable(ChatImageLoadTask task) {
		this.task = task;
	}

	ChatImageLoadTask task;

	@Override
	public void run() {
		EMChatManager.getInstance().asyncFetchMessage(task.message);
	}
}
