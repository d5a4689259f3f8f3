/*
 * Waits about a second, then puts the dispatcher's body in the message's obj and sends the message
 * to its target. If the sleep is interrupted, the error is logged and the message is still sent.
 */
package com.dorlevel.net;

import com.dorlevel.util.AppUtils;

class DelayedSendTask implements Runnable {
	final DelayedDispatcher client;

	DelayedSendTask(DelayedDispatcher client) {
		this.client = client;
	}

	@Override
	public void run() {
		try {
			// sleep is static, so this pauses the worker thread running this task.
			Thread.currentThread().sleep(1000);
		} catch (Exception e) {
			AppUtils.logException(e);
		}
		try {
			client.reply.obj = client.body;
			client.reply.sendToTarget();
		} catch (Exception e) {
			AppUtils.logException(e);
		}
	}

}
