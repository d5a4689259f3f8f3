/*
 * Callbacks for image loading: when it starts, a progress offset, and the loaded bitmap.
 */
package com.dorlevel.image;

import android.graphics.Bitmap;

public interface ImageLoadListener {
	public void onStart();

	public void onProgress(int offset);

	public void onLoaded(Bitmap bitmap);
}
