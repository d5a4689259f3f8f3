/*
 * Static helpers shared across the app: toasts, debug logging under one tag, network and save-data
 * checks, a Gson instance limited to @Expose fields, and avatar display options. It also holds a
 * login prompt that forwards a target screen to the login page, input checks, MD5, package version
 * lookup, version comparison and list comparison. The only state is the static Gson and display
 * options.
 */
package com.dorlevel.util;

import android.app.AlertDialog;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.content.pm.PackageInfo;
import android.content.res.Resources;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;
import android.os.Environment;
import android.util.Log;
import android.widget.TextView;
import android.widget.Toast;

import com.dorlevel.yitianxia.R;
import com.dorlevel.yitianxia.activity.LoginActivity;
import com.dorlevel.yitianxia.activity.MainActivity;
import com.dorlevel.yitianxia.dao.PreferenceDao;
import com.easemob.chat.EMMessage;
import com.google.gson.Gson;
import com.google.gson.GsonBuilder;
import com.nostra13.universalimageloader.core.DisplayImageOptions;

import java.io.Serializable;
import java.security.MessageDigest;
import java.util.List;
import java.util.Map;

/**
 * 通用工具方法
 */
public class AppUtils {

	private static final String TAG = "yitianxia";

	/** 只读写带@Expose注解的字段 */
	public static final Gson JsonParser = new GsonBuilder().excludeFieldsWithoutExposeAnnotation().create();

	/** 头像显示参数 */
	public static DisplayImageOptions displayOptions = new DisplayImageOptions.Builder()
			.showImageOnLoading(R.drawable.default_avatar)
			.showImageForEmptyUri(R.drawable.default_avatar)
			.showImageOnFail(R.drawable.default_avatar)
			.cacheInMemory(true)
			.cacheOnDisk(true)
			.build();

	public static void showToast(Context context, int resId) {
		Toast.makeText(context, resId, Toast.LENGTH_SHORT).show();
	}

	public static void showToast(Context context, String message) {
		Toast.makeText(context, message, Toast.LENGTH_SHORT).show();
	}

	public static void logException(Throwable e) {
		// Logged at debug level with an empty message, so only the stack trace carries
		// information.
		Log.d(TAG, "", e);
	}

	public static void logThrowable(Throwable e) {
		logException(e);
	}

	public static void logMessage(String message) {
		// String.valueOf lets a null message log as "null" instead of throwing.
		Log.d(TAG, String.valueOf(message));
	}

	/**
	 * 是否有可用的网络连接
	 */
	public static boolean isNetworkAvailable(Context context) {
		// A null context reports no network rather than throwing.
		if (context == null) {
			return false;
		}
		ConnectivityManager cm = (ConnectivityManager) context.getSystemService(Context.CONNECTIVITY_SERVICE);
		NetworkInfo info = cm == null ? null : cm.getActiveNetworkInfo();
		// An active network entry alone is not enough; it must also report connected.
		return info != null && info.isConnected();
	}

	/**
	 * 省流量模式：设置里打开了省流量，且当前不是WiFi
	 */
	public static boolean isOffline(Context context) {
		// With save-data switched off, the result is false whatever the network.
		if (!new PreferenceDao(context).isSaveFlow()) {
			return false;
		}
		ConnectivityManager cm = (ConnectivityManager) context.getSystemService(Context.CONNECTIVITY_SERVICE);
		NetworkInfo info = cm == null ? null : cm.getActiveNetworkInfo();
		// With save-data on, no active network also counts as offline; mobile data gives true,
		// WiFi gives false.
		return info == null || info.getType() != ConnectivityManager.TYPE_WIFI;
	}

	public static String mapToJson(Map<String, String> map) {
		// Map entries are written as JSON members; the @Expose filter applies only to fields of
		// classes.
		return JsonParser.toJson(map);
	}

	public static String getText(TextView view) {
		// Trimmed, so input of only spaces reads as empty.
		return view.getText().toString().trim();
	}

	public static int getScreenWidth() {
		// Uses system resources, so the value is the full display width, not an activity window's.
		return Resources.getSystem().getDisplayMetrics().widthPixels;
	}

	public static int getScreenHeight() {
		return Resources.getSystem().getDisplayMetrics().heightPixels;
	}

	public static void showLoginPrompt(Context context) {
		// With no target, the login page receives a null "class" extra.
		showLoginDialog(context, null, null);
	}

	/**
	 * 提示登录，确定后进入登录页；登录成功后打开target，并把extras作为它的附加值
	 */
	public static void showLoginDialog(final Context context, final Class<?> target, final Map<String, Object> extras) {
		new AlertDialog.Builder(context)
				.setMessage(R.string.please_login_first)
				.setPositiveButton(R.string.ok, new DialogInterface.OnClickListener() {
					@Override
					public void onClick(DialogInterface dialog, int which) {
						Intent intent = new Intent(context, LoginActivity.class);
						// Stored as a Serializable Class object and may be null.
						intent.putExtra("class", target);
						if (extras != null) {
							// extras must be a Serializable Map such as HashMap, or this cast
							// throws.
							intent.putExtra("params", (Serializable) extras);
						}
						context.startActivity(intent);
					}
				})
				.setNegativeButton(R.string.cancel, null)
				.show();
	}

	public static void openMainActivity(Context context) {
		// CLEAR_TOP finishes activities above an existing MainActivity in the task.
		context.startActivity(new Intent(context, MainActivity.class).addFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP));
	}

	/** 11位手机号码 */
	public static boolean isPhoneNumber(String text) {
		// The whole string must be "1" and ten more digits: "12345678901" matches,
		// "+8612345678901" does not.
		return text != null && text.matches("1\\d{10}");
	}

	/** 只含字母或数字 */
	public static boolean isAlphanumeric(String text) {
		// An empty string fails, since + needs at least one character.
		return text != null && text.matches("[A-Za-z0-9]+");
	}

	public static boolean isSdCardMounted() {
		return Environment.MEDIA_MOUNTED.equals(Environment.getExternalStorageState());
	}

	public static String md5(String text) {
		try {
			byte[] digest = MessageDigest.getInstance("MD5").digest(text.getBytes("UTF-8"));
			StringBuilder sb = new StringBuilder();
			for (byte b : digest) {
				// Each byte becomes two lowercase hex digits, giving 32 characters in total.
				sb.append(String.format("%02x", b & 0xff));
			}
			return sb.toString();
		} catch (Exception e) {
			logException(e);
			// A null text also ends here, through the caught exception, and yields an empty
			// string.
			return "";
		}
	}

	/** 既不是文字也不是图片的消息 */
	public static boolean isNotTextOrImage(EMMessage message) {
		return message.getType() != EMMessage.Type.TXT && message.getType() != EMMessage.Type.IMAGE;
	}

	private static PackageInfo getPackageInfo(Context context) throws Exception {
		return context.getPackageManager().getPackageInfo(context.getPackageName(), 0);
	}

	public static String getVersionCode(Context context) {
		try {
			return String.valueOf(getPackageInfo(context).versionCode);
		} catch (Exception e) {
			logException(e);
			// Returns "0" when the package lookup fails.
			return "0";
		}
	}

	public static String getVersionName(Context context) {
		try {
			return getPackageInfo(context).versionName;
		} catch (Exception e) {
			logException(e);
			return "";
		}
	}

	/**
	 * 比较版本号（按"."分段的数字），server较新时大于0，相同为0，较旧小于0
	 */
	public static int compareVersion(String server, String local) {
		// Example: ("1.10", "1.9") compares 1 with 1, then 10 with 9, and returns 1. Missing
		// segments count as 0, so "1.2" equals "1.2.0". A non-numeric segment throws
		// NumberFormatException.
		String[] s = server.trim().split("\\.");
		String[] l = local.trim().split("\\.");
		for (int i = 0; i < Math.max(s.length, l.length); i++) {
			int a = i < s.length ? Integer.parseInt(s[i]) : 0;
			int b = i < l.length ? Integer.parseInt(l[i]) : 0;
			if (a != b) {
				return a > b ? 1 : -1;
			}
		}
		return 0;
	}

	public static String getFileName(String path) {
		// With no slash, lastIndexOf gives -1 and the whole string is returned.
		return path.substring(path.lastIndexOf('/') + 1);
	}

	/**
	 * 两个列表的元素逐个相等（按元素自身的比较规则）
	 */
	public static <T extends Comparable<T>> boolean listsEqual(List<T> a, List<T> b) {
		// Neither list may be null; elements are compared with compareTo, so null elements in a
		// throw.
		if (a.size() != b.size()) {
			return false;
		}
		for (int i = 0; i < a.size(); i++) {
			if (a.get(i).compareTo(b.get(i)) != 0) {
				return false;
			}
		}
		return true;
	}
}
