/*
 * Copies an image into the app's image cache directory as a downscaled, upright JPEG, then hands a
 * Photo describing the copy to a Message supplied by the caller. The constructor fixes the source
 * path and the Message. doInBackground runs cachePhoto off the main thread, and onPostExecute
 * passes its result to deliverResult, which attaches it to the Message and sends it. The cache
 * file is named after the last path segment of the source, so two sources with the same file name
 * share one cache path.
 */
package com.dorlevel.image;

import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.Matrix;
import android.media.ExifInterface;
import android.os.AsyncTask;
import android.os.Message;
import android.text.TextUtils;

import com.dorlevel.util.AppUtils;
import com.dorlevel.yitianxia.AppConstants;
import com.dorlevel.yitianxia.pojo.Photo;

import java.io.BufferedOutputStream;
import java.io.File;
import java.io.FileNotFoundException;
import java.io.FileOutputStream;
import java.io.IOException;

public class CachePhotoTask extends AsyncTask<Object, Object, Photo> {

	private String sourcePath = "";
	private Message resultMessage;
	private String fileName = "";
	private String cachePath = "";

	public CachePhotoTask(String sourcePath, Message resultMessage) {
		this.sourcePath = sourcePath;
		this.resultMessage = resultMessage;
	}

	/**
	 * Maps the EXIF orientation tag to clockwise degrees: 90, 180 or 270 for the three rotate
	 * values, and 0 for any other value, a missing tag or a file that cannot be read.
	 */
	public static int readExifRotation(String filePath) {
		int degree = 0;
		try {
			ExifInterface exifInterface;
			exifInterface = new ExifInterface(filePath);
			int orientation = exifInterface.getAttributeInt(
					ExifInterface.TAG_ORIENTATION,
					ExifInterface.ORIENTATION_NORMAL);

			switch (orientation) {
			case ExifInterface.ORIENTATION_ROTATE_90:
				degree = 90;
				break;
			case ExifInterface.ORIENTATION_ROTATE_180:
				degree = 180;
				break;
			case ExifInterface.ORIENTATION_ROTATE_270:
				degree = 270;
				break;
			}
		} catch (IOException e) {
			e.printStackTrace();
		}
		return degree;
	}

	/**
	 * Builds and returns a new filtered bitmap rotated by angle, and the input bitmap is not
	 * recycled here.
	 */
	private Bitmap rotateBitmap(int angle, Bitmap bitmap) {
		// 旋转图片 动作
		Matrix matrix = new Matrix();
		matrix.postRotate(angle);
		// 创建新的图片
		bitmap = Bitmap.createBitmap(bitmap, 0, 0, bitmap.getWidth(),
				bitmap.getHeight(), matrix, true);

		return bitmap;
	}

	/**
	 * Returns null when the source path is empty, ends in "/", or names no existing file.
	 * Otherwise it returns a Photo pointing at the cache copy, built after the try block, so it is
	 * returned even when decoding or writing threw an IOException.
	 */
	protected Photo cachePhoto(Object... params) {
		Photo photo = null;
		if (TextUtils.isEmpty(sourcePath)) {
			return photo;
		}
		fileName = sourcePath.substring(sourcePath.lastIndexOf("/") + 1);
		if (TextUtils.isEmpty(fileName)) {
			return photo;
		}

		File cacheDir = new File(AppConstants.imageCacheDir);
		if (!cacheDir.exists()) {
			cacheDir.mkdirs();
		}
		// Plain concatenation, so AppConstants.imageCacheDir must already end with a path
		// separator.
		cachePath = AppConstants.imageCacheDir + fileName;
		File f = new File(sourcePath);
		if (f.exists()) {
			try {

				BitmapFactory.Options options = new BitmapFactory.Options();
				// The first pass reads only the dimensions, so the sample size can be chosen
				// before any pixels are loaded.
				options.inJustDecodeBounds = true;
				BitmapFactory.decodeFile(sourcePath, options);
				int width = options.outWidth;
				int height = options.outHeight;
				options.inSampleSize = 1;
				// Integer division on the longer side: a 3000x2000 image gives 3000/800 = 3, while
				// a 1500x1000 image gives 1, so anything under 1600 pixels is decoded at full
				// size.
				if (width > height) {
					if (width > 800) {
						options.inSampleSize = width
								/ 800;
					}
				} else {
					if (height > 800) {
						options.inSampleSize = height
								/ 800;
					}
				}
				options.inJustDecodeBounds = false;
				Bitmap bitmap = BitmapFactory.decodeFile(sourcePath, options);
				if (bitmap == null) {
					throw new IOException("Unable to decode " + sourcePath);
				}
				int degree = readExifRotation(sourcePath);
				bitmap = rotateBitmap(degree, bitmap);
				FileOutputStream fileOutputStream = null;
				fileOutputStream = new FileOutputStream(cachePath);
				BufferedOutputStream bos = new BufferedOutputStream(
						fileOutputStream);
				// Writes at JPEG quality 30 and overwrites any file already at cachePath.
				bitmap.compress(Bitmap.CompressFormat.JPEG, 30, bos);
				bos.close();
				fileOutputStream.close();
				// Only the rotated bitmap is recycled here.
				bitmap.recycle();
			} catch (FileNotFoundException e) {
				e.printStackTrace();
			} catch (IOException e) {
				e.printStackTrace();
			}
			photo = new Photo();
			photo.filePath = cachePath;
			photo.originalFilePath = sourcePath;
			photo.isLast = false;
		}
		return photo;
	}

	protected void deliverResult(Photo data) {
		super.onPostExecute(data);
		// Any exception from sending, such as a null Message, is logged rather than thrown on the
		// main thread.
		try {
			resultMessage.obj = data;
			resultMessage.sendToTarget();
		} catch (Exception e) {
			AppUtils.logException(e);
		}
	}

	@Override
	protected Photo doInBackground(Object... params) {
		return cachePhoto(params);
	}

	@Override
	protected void onPostExecute(Photo result) {
		deliverResult(result);
	}
}
