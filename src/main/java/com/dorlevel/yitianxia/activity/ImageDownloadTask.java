/*
 * Downloads the splash image on the thread that SplashImageLoader starts. It GETs the loader's
 * url, reads the body into imageBytes, and posts message 1 to the loader's handler for decoding.
 * An IOException marks the ad as shown with a null bitmap, which FlashHandler treats as nothing to
 * display.
 */
package com.dorlevel.yitianxia.activity;

import android.os.Message;

import java.io.ByteArrayOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.net.HttpURLConnection;
import java.net.URL;

class ImageDownloadTask implements Runnable {

	final SplashImageLoader loader;

	ImageDownloadTask(SplashImageLoader splashImageLoader) {
		loader = splashImageLoader;
	}

	@Override
	public void run() {
		try {
			URL url = new URL(loader.url);
			HttpURLConnection conn = (HttpURLConnection) url.openConnection();
			conn.setRequestMethod("GET");
			conn.setConnectTimeout(1500);
			conn.setReadTimeout(30000);
			// A non-200 response posts nothing and leaves the activity's flags unchanged.
			if (conn.getResponseCode() == HttpURLConnection.HTTP_OK) {
				InputStream inputStream = conn.getInputStream();
				try {
					ByteArrayOutputStream bos = new ByteArrayOutputStream();
					byte[] bytes = new byte[1024];
					int len = -1;
					while ((len = inputStream.read(bytes)) != -1) {
						bos.write(bytes, 0, len);
					}
					loader.imageBytes = bos.toByteArray();
					bos.close();
				} finally {
					inputStream.close();
					conn.disconnect();
				}
				Message msg = new Message();
				msg.what = 1;
				loader.handler.sendMessage(msg);
			}
		} catch (IOException e) {
			loader.activity.adShown = true;
			loader.activity.bitmap = null;
			e.printStackTrace();
		}
	}

}
