/*
 * Holds the state shared by a splash download. loadImage records the url and target view, then
 * starts ImageDownloadTask on a new thread. SplashImageHandler decodes the result on the thread
 * that created this loader.
 */
package com.dorlevel.yitianxia.activity;

import android.annotation.SuppressLint;
import android.os.Handler;
import android.widget.ImageView;

public class SplashImageLoader {
	String url;
	ImageView imageView;
	byte[] imageBytes;
	final FlashActivity activity;
	@SuppressLint("HandlerLeak")
	Handler handler;
	Runnable downloadTask;

	public SplashImageLoader(FlashActivity activity) {
		this.activity = activity;
		handler = new SplashImageHandler(this);
		downloadTask = new ImageDownloadTask(this);
	}

	public void loadImage(String imageUrl, ImageView iv) {
		url = imageUrl;
		imageView = iv;
		new Thread(downloadTask).start();
	}
}
