/*
 * Decodes an image at the given width and height in the background and shows it in a PhotoView,
 * switching visibility between a progress bar and the view. onPreExecute picks which of the two
 * shows first from m.a(imagePath). showImage then hides the bar, shows the view, and caches the
 * decoded bitmap under its path, or falls back to a drawable when decoding gives null.
 */
package com.dorlevel.image;

import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.os.AsyncTask;
import android.view.View;
import android.widget.ProgressBar;

import com.easemob.util.m;
import com.dorlevel.util.BitmapCache;
import uk.co.senab.photoview.PhotoView;
import com.dorlevel.yitianxia.R;

public class PhotoLoadTask extends AsyncTask<Void, Void, Bitmap> {

	private PhotoView photoView;
	private ProgressBar progressBar;
	private int width = 0;
	private int height = 0;
	private String imagePath;
	private Context context;

	public PhotoLoadTask(Context context, String imagePath, PhotoView photoView, ProgressBar progressBar, int width,
			int height) {
		this.context = context;
		this.imagePath = imagePath;
		this.photoView = photoView;
		this.progressBar = progressBar;
		this.width = width;
		this.height = height;
	}

	protected Bitmap decodeImage(Void... params) {
		return m.a(imagePath, width, height);
	}

	@Override
	protected Bitmap doInBackground(Void... params) {
		return decodeImage(params);
	}

	protected void showImage(Bitmap result) {
		super.onPostExecute(result);
		progressBar.setVisibility(View.INVISIBLE);
		photoView.setVisibility(View.VISIBLE);
		if (result != null) {
			BitmapCache.getInstance().put(imagePath, result);
		} else {
			// The placeholder drawable is not cached, so a later load of the same path tries
			// decoding again.
			result = BitmapFactory.decodeResource(context.getResources(), R.drawable.signin_local_gallry);
		}
		photoView.setImageBitmap(result);
	}

	@Override
	protected void onPostExecute(Bitmap result) {
		showImage(result);
	}

	@Override
	protected void onPreExecute() {
		super.onPreExecute();
		// A nonzero result shows the progress bar and hides the photo view; zero shows the view
		// straight away.
		if (m.a(imagePath) != 0) {
			progressBar.setVisibility(View.VISIBLE);
			photoView.setVisibility(View.INVISIBLE);
		} else {
			progressBar.setVisibility(View.INVISIBLE);
			photoView.setVisibility(View.VISIBLE);
		}
	}
}
