/*
 * Settings screen covering cache size and clearing, the update check, customer phone and chat,
 * share invite, about, message notify and a flow-saving toggle. onCreate wires every clickable row
 * to onClick, which dispatches on the view id. The version check goes through HttpTask with
 * message code 1 from the handler, while cache clearing runs on a plain thread. The flow toggle
 * mirrors a value stored in PreferenceDao: it is read at startup and written on each tap.
 */
package com.dorlevel.yitianxia.activity;

import android.annotation.SuppressLint;
import android.app.AlertDialog;
import android.content.Intent;
import android.content.pm.PackageManager;
import android.os.Build;
import android.os.Bundle;
import android.os.Handler;
import android.view.View;
import android.widget.TextView;
import android.widget.ToggleButton;

import com.google.gson.annotations.Expose;
import com.dorlevel.net.ClientParams;
import com.dorlevel.net.HttpTask;
import com.dorlevel.util.AppUtils;
import com.dorlevel.util.LoadingDialogHelper;
import com.dorlevel.util.PreferenceHelper;
import com.dorlevel.util.ShareHelper;
import com.dorlevel.yitianxia.AppConstants;
import com.dorlevel.yitianxia.R;
import com.dorlevel.yitianxia.dao.PreferenceDao;

/**
 * 用户设置页，清除缓存，检查更新，关于
 * 
 * @ClassName: SettingActivity
 */
public class SettingActivity extends BaseActivity implements View.OnClickListener {

	/**
	 * Response of the version query. client_no is compared with the local version code,
	 * client_detail is shown in the update dialog, and the whole object goes to the download click
	 * listener.
	 */
	class AppUpdate {
		@Expose
		public String client_version__number;
		@Expose
		public String client_detail;
		@Expose
		public String client_url;
		@Expose
		public String client_no;

		@Override
		public String toString() {
			return "AppUpdate [client_version__number="
					+ client_version__number + ", client_detail="
					+ client_detail + ", client_url=" + client_url
					+ ", client_no=" + client_no + "]";
		}

	}

	private PreferenceDao flowPatternStore;
	private ToggleButton flowToggle;
	final SettingActivity self = this;
	TextView cacheSizeView;
	@SuppressLint("HandlerLeak")
	Handler handler = new SettingResultHandler(self);

	void showUpdateDialog(final AppUpdate appUpdate) {
		final String currentVersion = AppUtils.getVersionCode(this);
		// compareVersion returns above zero when the server's client_no is newer than the
		// installed version code. Only then does the dialog offer a download; otherwise a toast
		// says the app is current.
		if (AppUtils.compareVersion(appUpdate.client_no, currentVersion) > 0) {
			new AlertDialog.Builder(this)
					.setTitle(R.string.app_name)
					.setMessage(
							"发现最新版本，请下载更新！\n" + appUpdate.client_detail)
					.setPositiveButton("确定",
							new UpdateDownloadClickListener(self, appUpdate))
					.setNegativeButton("取消", null).show();
		} else {
			AppUtils.showToast(this, R.string.lastest_version);
		}
	}

	/**
	 * The DISABLED, DISABLED_USER and, above JELLY_BEAN_MR2, DISABLED_UNTIL_USED states of the
	 * download provider mean no download can be made. Any other state, including unknown ones,
	 * counts as usable.
	 */
	@SuppressLint("InlinedApi")
	boolean canDownloadState(int state) {
		boolean canDownload = true;
		if (Build.VERSION.SDK_INT > Build.VERSION_CODES.JELLY_BEAN_MR2) {
			switch (state) {
			case PackageManager.COMPONENT_ENABLED_STATE_DISABLED:
			case PackageManager.COMPONENT_ENABLED_STATE_DISABLED_USER:
			case PackageManager.COMPONENT_ENABLED_STATE_DISABLED_UNTIL_USED:
				canDownload = false;
				break;
			default:
				break;
			}
		} else {
			switch (state) {
			case PackageManager.COMPONENT_ENABLED_STATE_DISABLED:
			case PackageManager.COMPONENT_ENABLED_STATE_DISABLED_USER:
				canDownload = false;
				break;
			default:
				break;
			}
		}
		return canDownload;
	}

	@Override
	public void onClick(View v) {
		switch (v.getId()) {
		case R.id.img_back:
			finish();
			break;
		case R.id.txt_version:
			if (AppUtils.isNetworkAvailable(this)) {
				ClientParams params = new ClientParams();
				params.params.put("param", "getVersion");
				params.params.put("jsonParam", "{}");
				params.params.put("token", PreferenceHelper.getString("token"));
				LoadingDialogHelper.showLoading(self, R.string.please_wait);
				new HttpTask(handler.obtainMessage(1), params, AppUpdate.class)
						.execute();
			} else {
				AppUtils.showToast(this, R.string.network_is_not_ok);
			}
			break;
		case R.id.ll_phone_service:
			new AlertDialog.Builder(this)
					.setTitle(R.string.call_service_phone)
					.setMessage("010-55501234")
					.setPositiveButton(R.string.call,
							new CallServiceClickListener(self))
					.setNegativeButton(R.string.cancel, null).show();
			break;
		case R.id.ll_about:
			startActivity(new Intent(this, AboutActivity.class));
			break;
		case R.id.ll_message_notify:
			startActivity(new Intent(this, MessageNotifyActivity.class));
			break;
		case R.id.tb_save_flow_pattern:
			// The stored value is the source, not the button's own checked state. It is flipped,
			// saved, then pushed back into the toggle so both stay in step.
			boolean isSaveFlow = !flowPatternStore.isSaveFlow();
			flowPatternStore.setSaveFlow(isSaveFlow);
			flowToggle.setChecked(isSaveFlow);
			break;
		case R.id.txt_invite:
			// Clickable is turned off so repeated taps cannot open several share dialogs; onResume
			// turns it back on.
			findViewById(R.id.txt_invite).setClickable(false);
			ShareHelper.showShareDialog(this);
			break;
		case R.id.ll_clear_cache:
			LoadingDialogHelper.showLoading(this, R.string.clearing_cache);
			// Clearing runs on a new thread rather than the main thread, behind a loading dialog.
			new Thread(new ClearCacheRunnable(self)).start();
			break;
		case R.id.ll_online_service:
			// Compares the user's stored phone with the service account id, so the service account
			// itself cannot open a chat with itself.
			if (PreferenceHelper.getString("phone").equals("01055501234")) {
				AppUtils.showToast(this, R.string.Cant_chat_with_yourself);
			} else {
				startActivity(new Intent(this, ChatActivity.class).putExtra(
						"userId", "01055501234"));
			}
			break;
		}
	}

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_setting);

		findViewById(R.id.img_back).setOnClickListener(this);
		findViewById(R.id.ll_message_notify).setOnClickListener(this);
		flowPatternStore = new PreferenceDao(this);
		flowToggle = (ToggleButton) findViewById(R.id.tb_save_flow_pattern);
		flowToggle.setOnClickListener(this);
		flowToggle.setChecked(flowPatternStore.isSaveFlow());
		findViewById(R.id.txt_invite).setOnClickListener(this);
		findViewById(R.id.ll_clear_cache).setOnClickListener(this);
		cacheSizeView = (TextView) findViewById(R.id.txt_cache);
		try {
			// Formats the cache folder size in bytes. Under 1024 it shows bytes, under 1 MiB whole
			// kilobytes by integer division (1536 gives "1kb"), and otherwise megabytes to two
			// decimals (3145728 gives "3.00M"). Throwable is caught too, so a failed size read
			// only logs and leaves the text as laid out.
			long cacheSize = com.mob.tools.utils.R.getFileSize(AppConstants.cachePath);
			AppUtils.logMessage(AppConstants.cachePath + ":" + cacheSize);
			if (cacheSize < 1024) {
				cacheSizeView.setText(cacheSize + "b");
			} else if (cacheSize >= 1024 && cacheSize < 1024 * 1024) {
				cacheSizeView.setText(cacheSize / 1024 + "kb");
			} else {
				cacheSizeView.setText(String.format("%.2f", cacheSize / 1024f
						/ 1024f)
						+ "M");
			}
		} catch (Exception e) {
			AppUtils.logException(e);
		} catch (Throwable e) {
			AppUtils.logThrowable(e);
		}
		((TextView) findViewById(R.id.txt_version)).setText("当前版本号："
				+ AppUtils.getVersionName(this));
		findViewById(R.id.txt_version).setOnClickListener(this);
		findViewById(R.id.ll_online_service).setOnClickListener(this);
		findViewById(R.id.ll_phone_service).setOnClickListener(this);
		findViewById(R.id.ll_about).setOnClickListener(this);
	}

	@Override
	protected void onResume() {
		super.onResume();
		// Undoes the setClickable(false) from the invite tap each time the screen resumes.
		findViewById(R.id.txt_invite).setClickable(true);
	}
}
