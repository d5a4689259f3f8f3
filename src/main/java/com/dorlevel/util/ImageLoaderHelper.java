package com.dorlevel.util;

import android.content.Context;
import android.graphics.Bitmap;

import com.dorlevel.yitianxia.AppConstants;
import com.dorlevel.yitianxia.R;
import com.nostra13.universalimageloader.core.DisplayImageOptions;
import com.nostra13.universalimageloader.core.ImageLoader;
import com.nostra13.universalimageloader.core.ImageLoaderConfiguration;
import com.nostra13.universalimageloader.core.assist.ImageScaleType;
import com.nostra13.universalimageloader.core.assist.QueueProcessingType;
import com.nostra13.universalimageloader.core.download.BaseImageDownloader;

import java.io.File;

/**
 * Sets up the single global ImageLoader once, with a configuration that depends on whether the SD
 * card is mounted.
 */
public class ImageLoaderHelper {

	/**
	 * 图片下载封装方法
	 */
	public static void initImageLoader(Context context) {
		DisplayImageOptions options;
		ImageLoaderConfiguration config=null;
		// Without a mounted card, the directory below is never created, and the configuration
		// chain leaves out several calls.
		if(AppUtils.isSdCardMounted()){
		// RGB_565 uses 2 bytes per pixel instead of ARGB_8888's 4, and has no alpha channel.
		options = new com.nostra13.universalimageloader.core.f()
				.b(R.drawable.empty_photo)
				.c(R.drawable.empty_photo)
				.d(R.drawable.empty_photo)
				.b(true)
				.c(true)
				.e(true)
				.a(ImageScaleType.EXACTLY_STRETCHED)
				.a(Bitmap.Config.RGB_565)
				.a(true)
				.a(new com.nostra13.universalimageloader.core.b.c(120))
				.a(new com.nostra13.universalimageloader.core.b.b(100))
				.a();

		// The cache directory is created before the configuration that uses it is built. A failed
		// mkdirs is not reported.
		File cacheDir = new File(AppConstants.IMAGE_CACHE_DIR);
		if (!cacheDir.exists()) {
			cacheDir.mkdirs();
		}
		 // 2097152 is 2 * 1024 * 1024, and 50 * 1024 * 1024 is 52428800. LIFO loads the most
		 // recent request first, which suits fast list scrolling.
		 config = new com.nostra13.universalimageloader.core.j(context)
				.a(1080, 1920)
				.a(1080,1920, null)
				.a(3)
				.b(3)
				.a()
				.a(new com.nostra13.universalimageloader.a.b.a.c(2097152))
				.c(2097152)
				.d(50 * 1024 * 1024)
				.a(new com.nostra13.universalimageloader.a.a.b.c())
				.a(QueueProcessingType.LIFO)
				.f(100)
				.a(options)
				.a(new BaseImageDownloader(context, 5000, 30000))
				.b();
		}else{
			options = new com.nostra13.universalimageloader.core.f()
	        .b(R.drawable.empty_photo)
	        .c(R.drawable.empty_photo)
	        .d(R.drawable.empty_photo)
	        .b(true)
	        .c(false)
	        .e(true)
	        .a(ImageScaleType.EXACTLY_STRETCHED)
	        .a(Bitmap.Config.RGB_565)
	        .a(true)
	        .a(new com.nostra13.universalimageloader.core.b.c(120))
	        .a(new com.nostra13.universalimageloader.core.b.b(100))
	        .a();
			 config = new com.nostra13.universalimageloader.core.j(context)
				.a(1080, 1920)
				.a(3)
				.b(3)
				.a()
				.a(new com.nostra13.universalimageloader.a.b.a.c(2097152))
				.c(2097152)
				.a(QueueProcessingType.LIFO)
				.a(options)
				.a(new BaseImageDownloader(context, 5000, 30000))
				.b();
		}
		
		
		
        // Both branches assign config, so it is never null here.
        ImageLoader.getInstance().init(config);

	}
}
