/*
 * Loads a 160x160 chat thumbnail in the background. On the main thread it shows the thumbnail in
 * the given ImageView, caches it and makes the view open the full image on click. The fields are
 * filled from the execute arguments and read later by ImageClickListener and FetchMessageRunnable,
 * which both receive this task. When no bitmap results for a failed message and the network is
 * available, a new thread asks the chat manager to fetch the message again.
 */
package com.dorlevel.image;

import android.app.Activity;
import android.graphics.Bitmap;
import android.os.AsyncTask;
import android.widget.ImageView;

import com.easemob.chat.EMMessage;
import com.easemob.util.m;
import com.dorlevel.util.AppUtils;
import com.dorlevel.util.BitmapCache;

import java.io.File;

public class ChatImageLoadTask extends AsyncTask<Object, Object, Bitmap> {
	public ChatImageLoadTask() {
		super();
	}

	private ImageView imageView = null;
	EMMessage.ChatType chatType;
	String localPath = null;
	String thumbnailPath = null;
	String remotePath = null;
	EMMessage message = null;
	Activity activity;

	/**
	 * execute must pass seven arguments in this exact order: thumbnail path, local path, remote
	 * path, chat type, ImageView, Activity and message. Fewer arguments or a different order fail
	 * with an exception.
	 */
	protected Bitmap loadThumbnail(Object... params) {

		thumbnailPath = (String) params[0];
		localPath = (String) params[1];
		remotePath = (String) params[2];
		chatType = (EMMessage.ChatType) params[3];
		imageView = (ImageView) params[4];
		activity = (Activity) params[5];
		message = (EMMessage) params[6];

		Bitmap image = null;

		// Uses the thumbnail file when it exists. Otherwise only a sent message falls back to its
		// local original, so a received message with no thumbnail yields null.
		if (new File(thumbnailPath).exists()) {
			image = m.a(thumbnailPath, 160, 160);
		} else if (message.direct == EMMessage.Direct.SEND) {
			image = m.a(localPath, 160, 160);
		}

		return image;
	}

	protected void showThumbnail(Bitmap result) {
		if (result != null) {
			imageView.setImageBitmap(result);
			// The bitmap is cached under the thumbnail path, which is also set as the view tag.
			BitmapCache.getInstance().put(thumbnailPath, result);
			imageView.setClickable(true);
			imageView.setTag(thumbnailPath);
			imageView.setOnClickListener(new ImageClickListener(this));
		} else {
			if (message.status == EMMessage.Status.FAIL) {
				if (AppUtils.isNetworkAvailable(activity)) {
					// 重新下载图片
					new Thread(new FetchMessageRunnable(this)).start();
				}
			}
		}
	}

	@Override
	protected Bitmap doInBackground(Object... params) {
		return loadThumbnail(params);
	}

	@Override
	protected void onPostExecute(Bitmap result) {
		showThumbnail(result);
	}

	@Override
	protected void onPreExecute() {
		super.onPreExecute();

	}
}
