/*
 * Static map from image id to a replacement path. get returns the stored path for an id, or else
 * the caller's default, which the adapters pass as the image's file path; entries stay until clear
 * is called.
 */
package com.dorlevel.localphoto.image;

import android.annotation.SuppressLint;

import java.util.HashMap;

public class ImagePathCache {
	@SuppressLint("UseSparseArrays")
	private static HashMap<Integer, String> cache = new HashMap<>();

	public static String get(int key, String defValue) {
		// Checks the key rather than the value, so a key stored with a null value returns null,
		// not the default.
		if (null != cache && cache.containsKey(key)) {
			return cache.get(key);
		} else {
			return defValue;
		}
	}

	public static void clear() {
		cache.clear();
	}

	public static void put(Integer key, String value) {
		cache.put(key, value);
	}
}
