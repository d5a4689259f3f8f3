/*
 * Worker task that turns the art's HTML details into a Spanned, with images loaded through the
 * activity's image getter. It posts the result to the handler as message 3 so the text is set on
 * the main thread.
 */
package com.dorlevel.yitianxia.activity;

import android.os.Message;
import android.text.Html;

/**
 * 艺术品详细HTML内容线程
 */
class DetailHtmlRunnable implements Runnable {
	final ArtDetailHandler handler;

	DetailHtmlRunnable(ArtDetailHandler handler) {
		this.handler = handler;
	}

	@SuppressWarnings("deprecation")
	@Override
	public void run() {
		// obtainMessage binds the message to this handler, so sendToTarget delivers it back to
		// ArtDetailHandler.
		Message message = handler.obtainMessage(3);
		message.obj = Html.fromHtml(
				handler.activity.artDetail.commodity.details,
				handler.activity.imageGetter, null);
		message.sendToTarget();
	}
}
