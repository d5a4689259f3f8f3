/*
 * Takes one photo with the system camera app into a new JPEG file under AppConstants.PHOTO_DIR. If
 * the camera returns RESULT_OK, the file path goes back to the caller as "photoFilePath".
 * Otherwise the file is deleted and the result is RESULT_CANCELED. onCreate saves the system
 * auto-rotate setting and turns it off, and onDestroy writes the saved value back.
 */
package com.dorlevel.yitianxia.activity;

import android.content.Intent;
import android.content.res.Configuration;
import android.net.Uri;
import android.os.Bundle;
import android.provider.MediaStore;
import android.provider.Settings;

import com.dorlevel.yitianxia.AppConstants;
import com.dorlevel.yitianxia.R;

import java.io.File;
import java.io.IOException;

public class TakephotoActivity extends BaseActivity {
	private String photoPath;
	private File photoFile;
	private int autoRotation;

	public void createPhotoFile() {
		File folder = new File(AppConstants.PHOTO_DIR);
		if (!folder.exists()) {
			folder.mkdirs();
		}
		// The name is the current time in milliseconds plus ".jpg"; PHOTO_DIR is joined with no
		// separator, so it has to end with one.
		photoFile = new File(AppConstants.PHOTO_DIR + System.currentTimeMillis()
				+ ".jpg");
		photoPath = (photoFile.getPath());
		if (!photoFile.exists()) {
			try {
				// A failed create is only printed; photoPath is already set and still goes to the
				// camera.
				photoFile.createNewFile();
			} catch (IOException e) {
				e.printStackTrace();
			}
		}
	}

	@Override
	protected void onActivityResult(int requestCode, int resultCode, Intent data) {
		if (resultCode == RESULT_OK) {
			Intent intent = new Intent();
			intent.putExtra("photoFilePath", photoPath);

			setResult(RESULT_OK, intent);
			finish();
		} else {
			// Removes the empty file made in createPhotoFile when no photo was taken.
			if (photoFile.exists()) {
				photoFile.delete();
			}

			setResult(RESULT_CANCELED);
			finish();
		}
	}

	@Override
	protected void onDestroy() {
		super.onDestroy();
		Settings.System.putInt(getContentResolver(),
				Settings.System.ACCELEROMETER_ROTATION, autoRotation);
	}

	@Override
	public void onConfigurationChanged(Configuration newConfig) {
		super.onConfigurationChanged(newConfig);
	}

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		// Reads 0 when the setting is missing, and that value is what onDestroy restores.
		autoRotation = Settings.System.getInt(getContentResolver(),
				Settings.System.ACCELEROMETER_ROTATION, 0);
		Settings.System.putInt(getContentResolver(),
				Settings.System.ACCELEROMETER_ROTATION, 0);
		setContentView(R.layout.activity_takephoto);

		createPhotoFile();

		Intent intent = new Intent(MediaStore.ACTION_IMAGE_CAPTURE);
		intent.putExtra(MediaStore.EXTRA_OUTPUT, Uri.fromFile(new File(
				photoPath)));
		// The request code 1 is not checked in onActivityResult; any result is treated as this
		// capture.
		startActivityForResult(intent, 1);
	}
}
