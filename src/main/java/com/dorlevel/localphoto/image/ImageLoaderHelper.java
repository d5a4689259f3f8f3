/*
 * Thin static wrapper over the shared Universal Image Loader instance. displayImage builds new
 * options on each call, so the stub, empty-uri and failure cases all show a dark gray color,
 * images are cached on disk but not in memory, and bitmaps decode as RGB_565. pause and resume
 * pass straight through to the loader.
 */
package com.dorlevel.localphoto.image;

import android.graphics.Bitmap;
import android.widget.ImageView;

import com.dorlevel.yitianxia.R;
import com.nostra13.universalimageloader.core.DisplayImageOptions;
import com.nostra13.universalimageloader.core.ImageLoader;

public class ImageLoaderHelper {

	private static ImageLoader loader;

	static {
		// The shared loader must be initialised with a configuration elsewhere before displayImage
		// is used.
		loader = ImageLoader.getInstance();
	}

	public static void resume() {
		loader.resume();
	}

	public static void pause() {
		loader.pause();
	}

	public static void displayImage(String uri, ImageView view, int error_img) {
		DisplayImageOptions options = new DisplayImageOptions.Builder()
				.showStubImage(R.color.album_dark_gray)
				.showImageForEmptyUri(R.color.album_dark_gray)
				.showImageOnFail(R.color.album_dark_gray)
				.cacheInMemory(false).cacheOnDisk(true).bitmapConfig(Bitmap.Config.RGB_565).build();
		loader.displayImage(uri, view, options);
	}

}
