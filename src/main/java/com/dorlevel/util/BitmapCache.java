/*
 * Process-wide LRU cache of bitmaps keyed by path string, created lazily by a synchronized
 * getInstance. Entries are weighed by their pixel bytes, and the least recently used are evicted
 * once the total passes one eighth of the VM's maximum heap.
 */
package com.dorlevel.util;

import android.graphics.Bitmap;
import android.util.LruCache;

/**
 * 进程内的图片内存缓存，按路径存取，占用不超过可用内存的八分之一
 */
public class BitmapCache {

	private static BitmapCache instance;

	private final LruCache<String, Bitmap> cache;

	private BitmapCache() {
		// Example: a 256 MB maximum heap gives a 32 MB budget, counted in bytes.
		int maxSize = (int) (Runtime.getRuntime().maxMemory() / 8);
		cache = new LruCache<String, Bitmap>(maxSize) {
			@Override
			protected int sizeOf(String key, Bitmap bitmap) {
				// Bytes per row times rows, the same unit as maxSize.
				return bitmap.getRowBytes() * bitmap.getHeight();
			}
		};
	}

	public static synchronized BitmapCache getInstance() {
		if (instance == null) {
			instance = new BitmapCache();
		}
		return instance;
	}

	public Bitmap put(String key, Bitmap bitmap) {
		// Returns the bitmap previously stored under key, or null.
		return cache.put(key, bitmap);
	}

	public Bitmap get(String key) {
		return cache.get(key);
	}
}
