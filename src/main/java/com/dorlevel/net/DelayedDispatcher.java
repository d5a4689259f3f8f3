/*
 * Delivers a prepared ResponseBody to a Handler message about one second later on a new thread.
 * First it attaches the request params to body.base, which must be non-null.
 */
package com.dorlevel.net;

import android.os.Message;

import com.dorlevel.util.AppUtils;

public class DelayedDispatcher {
	Message reply;
	ResponseBody body;

	public DelayedDispatcher(Message reply, ClientParams params, ResponseBody body){
		this.reply = reply;
		this.body = body;
		body.base.params = params;
		AppUtils.logMessage(body.toString());
	}
	
	public void sendDelayed(){
		Thread thread = new Thread(new DelayedSendTask(this));
		thread.start();
	}
	
}
