/*
 * Supplies images to Html.fromHtml by downloading each img source synchronously and scaling it to
 * the activity's content width while keeping its aspect ratio. Because it does network I/O, it
 * runs on the worker thread started through DetailHtmlRunnable.
 */
package com.dorlevel.yitianxia.activity;

import android.graphics.drawable.Drawable;
import android.text.Html;

import com.dorlevel.util.AppUtils;

import java.io.IOException;
import java.io.InputStream;
import java.net.URL;

/**
 * 艺术品详细内容图片getter
 */
class ArtDetailImageGetter implements Html.ImageGetter {
	final ArtDetailActivity activity;

	ArtDetailImageGetter(ArtDetailActivity activity) {
		this.activity = activity;
	}

	@Override
	public Drawable getDrawable(String source) {
		Drawable drawable = null;
		InputStream is = null;
		try {
			URL url = new URL(source);
			is = url.openStream();
			drawable = Drawable.createFromStream(is, "");
			int left, top, right, bottom;
			left = top = 0;
			right = activity.contentWidth;
			int intrinsicHeight = drawable.getIntrinsicHeight();
			int intrinsicWidth = drawable.getIntrinsicWidth();
			// With contentWidth 1080 and a 400×300 image, bottom is 1080*300/400 = 810; integer
			// division drops any fraction.
			bottom = activity.contentWidth * intrinsicHeight / intrinsicWidth;
			drawable.setBounds(left, top, right, bottom);
		} catch (Exception e) {
			AppUtils.logException(e);
			drawable = null;
		} finally {
			// The stream is closed whether or not decoding succeeded, and a close error is only
			// logged.
			if (is != null) {
				try {
					is.close();
				} catch (IOException e) {
					AppUtils.logException(e);
				}
			}
		}
		return drawable;
	}
}
