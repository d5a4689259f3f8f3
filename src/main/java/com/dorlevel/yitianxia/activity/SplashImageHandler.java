/*
 * On message 1, decodes the bytes ImageDownloadTask stored, records the bitmap on the activity
 * with adShown set, and displays it; missing bytes are ignored.
 */
package com.dorlevel.yitianxia.activity;

import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.os.Handler;
import android.os.Message;

class SplashImageHandler extends Handler {
	final SplashImageLoader loader;

	SplashImageHandler(SplashImageLoader imageLoader) {
		loader = imageLoader;
	}

	@Override
	public void handleMessage(Message msg) {
		super.handleMessage(msg);
		if (msg.what == 1) {
			if (loader.imageBytes != null) {
				// Undecodable bytes give a null bitmap, so FlashHandler then skips the ad.
				Bitmap bitmap = BitmapFactory.decodeByteArray(
						loader.imageBytes, 0, loader.imageBytes.length);
				loader.activity.adShown = true;
				loader.activity.bitmap = bitmap;
				loader.imageView.setImageBitmap(bitmap);
			}
		}
	}

}
