/*
 * Launches the app's camera, album and photo-viewer screens, and maps remote image URLs to local
 * file paths. The camera and both viewer launchers show a toast instead of launching when external
 * storage is not mounted; openAlbum has no such check. Viewers receive the path list as a
 * Serializable extra under listPhotoFilePath and the start index under imgPosition.
 */
package com.dorlevel.util;

import android.app.Activity;
import android.content.Intent;

import com.easemob.util.EMLog;
import com.dorlevel.localphoto.AlbumActivity;
import com.dorlevel.yitianxia.R;
import com.dorlevel.yitianxia.activity.ShowLocalPhotoActivity;
import com.dorlevel.yitianxia.activity.ShowNetPictureActivity;
import com.dorlevel.yitianxia.activity.TakephotoActivity;

import java.io.Serializable;
import java.util.List;

public class PhotoNavigator {

	/**
	 * get loacl image path ,from server url
	 */
	public static String getImagePath(String remotUrl) {
		String imageName = remotUrl.substring(remotUrl.lastIndexOf("/") + 1,
				remotUrl.length());
		String path = com.easemob.util.o.a().b() + "/" + imageName;
		EMLog.a("msg", "image path:" + path);
		return path;
	}

	public static void takePhoto(Activity activity, int requestCode) {
		if (!AppUtils.isSdCardMounted()) {
			AppUtils.showToast(activity, R.string.sdcard_is_not_ok);
		} else {
			// open camera
			Intent intent = new Intent(activity, TakephotoActivity.class);
			// The result comes back to this activity's onActivityResult with the same requestCode.
			activity.startActivityForResult(intent, requestCode);
		}
	}

	public static void openAlbum(Activity activity, int requestCode,
			int maxAllowAdd) {
		Intent album = new Intent(activity, AlbumActivity.class);
		album.putExtra("sizeLimit", maxAllowAdd);
		activity.startActivityForResult(album, requestCode);
	}

	/** 显示本地图片 */
	public static void showLocalPhotos(Activity activity,
			List<String> listPhotoFilePath, int currentPostion) {
		if (!AppUtils.isSdCardMounted()) {
			AppUtils.showToast(activity, R.string.sdcard_is_not_ok);
		} else {
			Intent intent = new Intent(activity, ShowLocalPhotoActivity.class);
			// The cast needs a List that is also Serializable, such as ArrayList; any other List
			// type throws ClassCastException here.
			intent.putExtra("listPhotoFilePath", (Serializable) listPhotoFilePath);
			intent.putExtra("imgPosition", currentPostion);
			activity.startActivity(intent);
		}
	}

	public static String getThumbnailPath(String remoteUrl) {
		String imageName = remoteUrl.substring(remoteUrl.lastIndexOf("/") + 1,
				remoteUrl.length());
		// Uses the same name extraction as getImagePath but adds 'th' with no separator, so
		// 'a.jpg' becomes '/tha.jpg' under the same base.
		String path = com.easemob.util.o.a().b() + "/th" + imageName;
		EMLog.a("msg", "thum image path:" + path);
		return path;
	}

	/** 显示网络图片 */
	public static void showNetPhotos(Activity activity, List<String> listPhotoFilePath,
			int currentPosition) {
		if (!AppUtils.isSdCardMounted()) {
			AppUtils.showToast(activity, R.string.sdcard_is_not_ok);
		} else {
			Intent intent = new Intent(activity, ShowNetPictureActivity.class);
			intent.putExtra("listPhotoFilePath", (Serializable) listPhotoFilePath);
			intent.putExtra("imgPosition", currentPosition);
			activity.startActivity(intent);
		}
	}

}
