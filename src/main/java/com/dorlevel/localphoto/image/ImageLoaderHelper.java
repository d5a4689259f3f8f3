package com.dorlevel.localphoto.image;

import android.graphics.Bitmap;
import android.widget.ImageView;

import com.dorlevel.yitianxia.R;
import com.nostra13.universalimageloader.core.DisplayImageOptions;
import com.nostra13.universalimageloader.core.ImageLoader;

public class ImageLoaderHelper {

	private static ImageLoader loader;

	static {
		loader = ImageLoader.getInstance();
	}

	public static void clearMemoryCache() {
		loader.c();
	}

	public static void clearDiskCache() {
		loader.b();
	}

	public static void displayImage(String uri, ImageView view, int error_img) {
		DisplayImageOptions options = new DisplayImageOptions.Builder()
				.a(R.color.album_dark_gray)
				.c(R.color.album_dark_gray)
				.d(R.color.album_dark_gray)
				.b(false).d(true).bitmapConfig(Bitmap.Config.RGB_565).build();
		loader.displayImage(uri, view, options);
	}

}
