/*
 * Rewrites an image file in place as a downscaled, upright JPEG at quality 30, then sends a Photo
 * for it through an optional Message. doInBackground runs compressPhoto off the main thread, and
 * onPostExecute hands its result to deliverResult. Because the source file is overwritten, running
 * the task again on the same path compresses it again.
 */
package com.dorlevel.image;

import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.Matrix;
import android.media.ExifInterface;
import android.os.AsyncTask;
import android.os.Message;

import com.dorlevel.yitianxia.pojo.Photo;

import java.io.BufferedOutputStream;
import java.io.File;
import java.io.FileNotFoundException;
import java.io.FileOutputStream;
import java.io.IOException;

public class CompressPhotoTask extends AsyncTask<Object, Object, Photo> {

	private String filePath = "";
	private Message resultMessage;

	public CompressPhotoTask(String filePath,Message resultMessage) {
		this.filePath = filePath;
		this.resultMessage = resultMessage;
	}

	/**
	 * Maps the EXIF orientation tag to 90, 180 or 270 degrees, and to 0 for any other value or
	 * when the file cannot be read.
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
	 * Returns a new filtered bitmap rotated by angle and leaves the input bitmap unrecycled.
	 */
	public static Bitmap rotateBitmap(int angle, Bitmap bitmap) {
		// 旋转图片 动作
		Matrix matrix = new Matrix();
		matrix.postRotate(angle);
		// 创建新的图片
		bitmap = Bitmap.createBitmap(bitmap, 0, 0, bitmap.getWidth(),
				bitmap.getHeight(), matrix, true);
		return bitmap;
	}

	/**
	 * Returns null only when the file does not exist. Otherwise it returns a Photo with both paths
	 * set to filePath, built even when an IOException was caught.
	 */
	protected Photo compressPhoto(Object... params) {
		Photo photo = null;
		File f = new File(filePath);
		if (f.exists()) {
			try {

				BitmapFactory.Options options = new BitmapFactory.Options();
				// 设置成了true,不占用内存，只获取bitmap宽高
				options.inJustDecodeBounds = true;

				BitmapFactory.decodeFile(filePath, options);
				int width = options.outWidth;
				int height = options.outHeight;
				options.inSampleSize = 1;
				// A 4000x3000 image gives 4000/800 = 5, while a 1200x900 image stays at 1.
				if (width > height) {
					if(width > 800){
						options.inSampleSize = width
								/ 800;
					}
				} else {
					if(height > 800){
						options.inSampleSize = height
								/ 800;
					}
				}

				// 这里一定要将其设置回false，因为之前我们将其设置成了true
				// 设置inJustDecodeBounds为false的意思就是告诉BitmapFactory这次得到的
				// 不是只有图片的宽高等信息，而是要的是图片的bitmap
				options.inJustDecodeBounds = false;
				Bitmap bitmap = BitmapFactory.decodeFile(filePath,
						options);
				if (bitmap == null) {
					throw new IOException("Cannot decode image: " + filePath);
				}

				// The rotation is read before the file is overwritten below. The JPEG written by
				// compress carries no EXIF orientation, so a later run on the same file does not
				// rotate it again.
				int degree = readExifRotation(filePath);
				bitmap = rotateBitmap(degree, bitmap);

				FileOutputStream fileOutputStream = null;

				// Opening this stream truncates the source file, which is fine because the decoded
				// bitmap is already held in memory.
				fileOutputStream = new FileOutputStream(
						filePath);
				BufferedOutputStream bos = new BufferedOutputStream(
						fileOutputStream);

				bitmap.compress(Bitmap.CompressFormat.JPEG, 30, bos);
				bos.close();
				fileOutputStream.close();
				bitmap.recycle();

			} catch (FileNotFoundException e) {
				e.printStackTrace();
			} catch (IOException e) {
				e.printStackTrace();
			}
			photo = new Photo();
			photo.filePath = filePath;
			photo.originalFilePath = filePath;
			photo.isLast = false;
		}
		return photo;
	}

	protected void deliverResult(Photo data) {
		super.onPostExecute(data);
		// With a null Message the result is dropped.
		if(resultMessage!=null){
			resultMessage.obj = data;
			resultMessage.sendToTarget();
		}
	}

	@Override
	protected Photo doInBackground(Object... params) {
		return compressPhoto(params);
	}

	@Override
	protected void onPostExecute(Photo result) {
		deliverResult(result);
	}
}
