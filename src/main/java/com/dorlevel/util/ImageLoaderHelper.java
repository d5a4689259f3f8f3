/*
 * Sets up the shared ImageLoader singleton and picks one of two setups by whether external storage
 * is mounted. With storage, images are cached in memory and in an LRU disk cache under
 * AppConstants.IMAGE_CACHE_DIR. Without it, only the memory cache is used and the default display
 * options turn disk caching off. Both setups share the placeholder drawable, RGB_565 decoding,
 * three LIFO download threads and the downloader timeouts. initImageLoader must run before any
 * ImageLoader.getInstance().displayImage call, such as those in the gallery and grid views.
 */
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
import com.nostra13.universalimageloader.core.display.FadeInBitmapDisplayer;
import com.nostra13.universalimageloader.core.display.RoundedBitmapDisplayer;
import com.nostra13.universalimageloader.core.download.BaseImageDownloader;
import com.nostra13.universalimageloader.cache.disc.DiskCache;
import com.nostra13.universalimageloader.cache.disc.impl.ext.LruDiskCache;
import com.nostra13.universalimageloader.cache.disc.naming.Md5FileNameGenerator;
import com.nostra13.universalimageloader.cache.memory.impl.LRULimitedMemoryCache;

import java.io.File;
import java.io.IOException;

public class ImageLoaderHelper {

	/**
	 * 图片下载封装方法
	 */
	public static void initImageLoader(Context context) {
		DisplayImageOptions options;
		ImageLoaderConfiguration config=null;
		// The mounted check decides whether a disk cache is configured at all; the two branches
		// differ only in the disk-cache settings and in cacheOnDisk.
		if(AppUtils.isSdCardMounted()){
		// RGB_565 stores 2 bytes per pixel instead of 4 for ARGB_8888, which halves bitmap memory
		// but drops alpha. EXACTLY_STRETCHED scales each image to the target view size, enlarging
		// it as well as shrinking it.
		options = new DisplayImageOptions.Builder()
				.showImageOnLoading(R.drawable.empty_photo)
				.showImageForEmptyUri(R.drawable.empty_photo)
				.showImageOnFail(R.drawable.empty_photo)
				.cacheInMemory(true)
				.cacheOnDisk(true)
				.considerExifParams(true)
				.imageScaleType(ImageScaleType.EXACTLY_STRETCHED)
				.bitmapConfig(Bitmap.Config.RGB_565)
				.resetViewBeforeLoading(true)
				.displayer(new RoundedBitmapDisplayer(120))
				.displayer(new FadeInBitmapDisplayer(100))
				.build();

		// mkdirs also creates any missing parent directories of the cache path.
		File cacheDir = new File(AppConstants.IMAGE_CACHE_DIR);
		if (!cacheDir.exists()) {
			cacheDir.mkdirs();
		}
		// If the cache in this directory cannot be opened, the library's default location is used.
		DiskCache diskCache = null;
		try {
			// Disk cache limits are 50 * 1024 * 1024 = 52,428,800 bytes (50 MB) and at most 100
			// files, evicting the least recently used entries first. File names are MD5 hashes of
			// the image URI, and no reserve directory is given.
			diskCache = new LruDiskCache(cacheDir, null, new Md5FileNameGenerator(), 50 * 1024 * 1024, 100);
		} catch (IOException e) {
			AppUtils.logException(e);
		}
		 // Decoded images kept in memory are capped at 1080x1920, and the memory cache holds
		 // 2,097,152 bytes (2 MB). LIFO loads the most recently requested images first. When a
		 // ready DiskCache is passed in, the library ignores the disk size, count and file-name
		 // settings. The downloader waits 5000 ms to connect and 30000 ms to read.
		 config = new ImageLoaderConfiguration.Builder(context)
				.memoryCacheExtraOptions(1080, 1920)
				.diskCacheExtraOptions(1080, 1920, null)
				.threadPoolSize(3)
				.threadPriority(3)
				.denyCacheImageMultipleSizesInMemory()
				.memoryCache(new LRULimitedMemoryCache(2097152))
				.memoryCacheSize(2097152)
				.diskCacheSize(50 * 1024 * 1024)
				.diskCacheFileNameGenerator(new Md5FileNameGenerator())
				.tasksProcessingOrder(QueueProcessingType.LIFO)
				.diskCacheFileCount(100)
				.diskCache(diskCache)
				.defaultDisplayImageOptions(options)
				.imageDownloader(new BaseImageDownloader(context, 5000, 30000))
				.build();
		}else{
			// Without mounted storage, cacheOnDisk(false) means every load comes from memory or
			// the network, and the configuration below sets no disk options.
			options = new DisplayImageOptions.Builder()
	        .showImageOnLoading(R.drawable.empty_photo)
	        .showImageForEmptyUri(R.drawable.empty_photo)
	        .showImageOnFail(R.drawable.empty_photo)
	        .cacheInMemory(true)
	        .cacheOnDisk(false)
	        .considerExifParams(true)
	        .imageScaleType(ImageScaleType.EXACTLY_STRETCHED)
	        .bitmapConfig(Bitmap.Config.RGB_565)
	        .resetViewBeforeLoading(true)
	        .displayer(new RoundedBitmapDisplayer(120))
	        .displayer(new FadeInBitmapDisplayer(100))
	        .build();
			 config = new ImageLoaderConfiguration.Builder(context)
				.memoryCacheExtraOptions(1080, 1920)
				.threadPoolSize(3)
				.threadPriority(3)
				.denyCacheImageMultipleSizesInMemory()
				.memoryCache(new LRULimitedMemoryCache(2097152))
				.memoryCacheSize(2097152)
				.tasksProcessingOrder(QueueProcessingType.LIFO)
				.defaultDisplayImageOptions(options)
				.imageDownloader(new BaseImageDownloader(context, 5000, 30000))
				.build();
		}
		
		
		
        // Both branches assign config, so init always receives a built configuration.
        ImageLoader.getInstance().init(config);

	}
}
