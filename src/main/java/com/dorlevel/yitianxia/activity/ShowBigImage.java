/*
 * Shows one picture full screen from one of three sources. A local file named by the "uri" extra
 * comes from BitmapCache or is loaded by PhotoLoadTask at 640x960. Otherwise a "remotepath" extra
 * is downloaded through EMChatManager into a local file while a spinner dialog is shown. Failing
 * both, the default image resource is shown. A tap on the photo goes to ShowBigImageCloseListener,
 * and the back key returns RESULT_OK when hasChanged is set.
 */
package com.dorlevel.yitianxia.activity;

import android.annotation.SuppressLint;
import android.app.ProgressDialog;
import android.graphics.Bitmap;
import android.net.Uri;
import android.os.AsyncTask;
import android.os.Build;
import android.os.Bundle;
import android.text.TextUtils;
import android.util.DisplayMetrics;
import android.widget.ProgressBar;

import com.easemob.chat.EMChatManager;
import com.easemob.util.EMLog;
import com.dorlevel.image.PhotoLoadTask;
import com.dorlevel.util.BitmapCache;
import uk.co.senab.photoview.PhotoView;
import com.dorlevel.yitianxia.R;

import java.io.File;
import java.util.HashMap;
import java.util.Map;

/**
 * 下载显示大图
 * 
 */
public class ShowBigImage extends BaseActivity {
	PhotoView photoView;
	private ProgressBar localLoadProgress;
	int defaultImageRes = R.drawable.empty_photo;
	String localPath;
	boolean hasChanged;
	Bitmap bitmap;
	ProgressDialog progressDialog;

	@SuppressLint("NewApi")
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);

		setContentView(R.layout.activity_show_big_image);
		photoView = (PhotoView) this.findViewById(R.id.image);
		localLoadProgress = (ProgressBar) findViewById(R.id.pb_load_local);

		// Callers may supply their own placeholder; empty_photo is used when they don't.
		defaultImageRes = getIntent().getIntExtra("default_image",
				R.drawable.empty_photo);

		Uri uri = getIntent().getParcelableExtra("uri");
		String remotepath = getIntent().getExtras().getString("remotepath");
		String secret = getIntent().getExtras().getString("secret");
		EMLog.a("ShowBigImage",
				"show big image uri:" + uri + " remotepath:" + remotepath);

		// 判斷本地是否有這個uri對應的文件
		if (uri != null && new File(uri.getPath()).exists()) {
			EMLog.a("ShowBigImage",
					"showbigimage file exists. directly show it");
			DisplayMetrics metrics = new DisplayMetrics();
			getWindowManager().getDefaultDisplay().getMetrics(metrics);

			// The cache is keyed by file path; on a miss the file is decoded asynchronously with
			// the local progress bar.
			bitmap = BitmapCache.getInstance().get(uri.getPath());
			if (bitmap == null) {
				PhotoLoadTask task = new PhotoLoadTask(this, uri.getPath(),
						photoView, localLoadProgress, 640, 960);
				// Above API 10, executeOnExecutor runs the task on the thread pool instead of the
				// serial default executor; older versions run it with execute.
				if (Build.VERSION.SDK_INT > Build.VERSION_CODES.GINGERBREAD_MR1) {
					task.executeOnExecutor(AsyncTask.THREAD_POOL_EXECUTOR);
				} else {
					task.execute();
				}
			} else
				photoView.setImageBitmap(bitmap);
		} else if (remotepath != null) { // 从服务器下载图片
			EMLog.a("ShowBigImage", "download remote image");
			Map<String, String> maps = new HashMap<String, String>();
			// The secret is added to the download map under "share-secret" only when it is
			// non-empty.
			if (!TextUtils.isEmpty(secret)) {
				maps.put("share-secret", secret);
			}
			downloadImage(remotepath, maps);
		} else { // 找不到图片
			photoView.setImageResource(defaultImageRes);
		}

		photoView.setOnViewTapListener(new ShowBigImageCloseListener(this));
	}

	/**
	 * 从服务器下载原始大图
	 * 
	 * @param remoteFilePath
	 */
	private void downloadImage(final String remoteFilePath,
			Map<String, String> maps) {
		String message = getResources()
				.getString(R.string.Download_the_pictures);
		progressDialog = new ProgressDialog(this);
		progressDialog.setProgressStyle(ProgressDialog.STYLE_SPINNER);
		progressDialog.setCanceledOnTouchOutside(false);
		progressDialog.setMessage(message);
		progressDialog.show();
		// The local path and dialog are kept in fields, not locals, so they outlive this method
		// while the download runs.
		localPath = getLocalFilePath(remoteFilePath);
		ShowBigImageTask downloadCallback = new ShowBigImageTask(this);

		EMChatManager.getInstance().downloadFile(remoteFilePath, localPath,
				maps, downloadCallback);

	}

	/**
	 * Keeps only the last path segment, e.g. "a/b/c.jpg" becomes the library directory plus
	 * "/c.jpg"; a name with no slash is appended whole.
	 */
	public String getLocalFilePath(String remoteFilePath) {
		String st = "";
		if (remoteFilePath.contains("/")) {
			st = com.easemob.util.o.a().b().getAbsolutePath() + "/"
					+ remoteFilePath.substring(remoteFilePath.lastIndexOf("/") + 1);
		} else {
			st = com.easemob.util.o.a().b().getAbsolutePath() + "/"
					+ remoteFilePath;
		}
		return st;
	}

	@Override
	public void onBackPressed() {
		// The result is set only when hasChanged; otherwise the activity finishes without setting
		// one.
		if (hasChanged) {
			setResult(RESULT_OK);
		}
		finish();
	}
}
