/*
 * Converts an HTML string into a Spanned, using the activity's image getter to resolve images. The
 * result is posted as message 1 to the given AboutHandler.
 */
package com.dorlevel.yitianxia.activity;

import android.os.Message;
import android.text.Html;

class HtmlParseTask implements Runnable {
	private final String html;
	final AboutHandler handler;

	HtmlParseTask(AboutHandler aboutHandler, String content) {
		handler = aboutHandler;
		html = content;
	}

	@Override
	public void run() {
		Message msg = handler.obtainMessage(1);
		msg.obj = Html.fromHtml(html, handler.activity.imageGetter, null);
		msg.sendToTarget();
	}
}
