package com.dorlevel.yitianxia;

import android.os.Environment;

/**
 * 应用常量：本地目录（都以"/"结尾，调用处直接拼接文件名）
 */
public class AppConstants {

	/** 应用根目录 */
	public static final String ROOT_DIR = Environment.getExternalStorageDirectory().getAbsolutePath() + "/yitianxia/";

	/** 缓存根目录，清除缓存时整个删除 */
	public static final String cachePath = ROOT_DIR + "cache/";

	/** 图片加载器的磁盘缓存目录 */
	public static final String IMAGE_CACHE_DIR = cachePath + "images/";

	/** 压缩后的图片缓存目录 */
	public static final String imageCacheDir = IMAGE_CACHE_DIR;

	/** 拍照、头像裁剪的工作目录 */
	public static final String imageDir = ROOT_DIR + "photo/";

	/** 相机照片目录 */
	public static final String PHOTO_DIR = imageDir;
}
