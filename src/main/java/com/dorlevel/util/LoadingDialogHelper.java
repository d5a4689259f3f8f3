/*
 * Keeps at most one blocking loading dialog in a static field. showLoading creates and shows a new
 * dialog only when none is showing, and dismissLoading cancels it and clears the field so the next
 * show starts fresh.
 */
package com.dorlevel.util;

import android.content.Context;
import android.text.TextUtils;

/**
 * 加载等待框封装
 */
public class LoadingDialogHelper {

	/**
	 * 加载对话框实例
	 */
	private static LoadingDialog loadingDialog;

	/**
	 * 取消加载等待框
	 */
	public static void dismissLoading() {
		// Exceptions from cancel are logged instead of thrown, and in that case loadingDialog
		// keeps its old value because the clearing step is skipped.
		try {
			if (loadingDialog != null) {
				loadingDialog.cancel();
				loadingDialog = null;
			}
		} catch (Exception e) {
			AppUtils.logException(e);
		}
	}

	/**
	 * 显示加载等待框
	 * 
	 * @param context
	 *            上下文
	 * @param messageId
	 *            消息字符串资源id
	 */
	public static void showLoading(Context context, int messageId) {
		showLoading(context, context.getResources().getString(messageId));
	}

	/**
	 * 显示加载等待框
	 * 
	 * @param context
	 *            上下文
	 * @param message
	 *            消息字符串
	 */
	public static void showLoading(Context context, String message) {
		// A second call while a dialog is showing is ignored, even if it passes a different
		// message. Because of setCancelable(false) the back key does not close the dialog, so
		// dismissLoading has to be called.
		if (null == loadingDialog || !loadingDialog.isShowing()) {
			loadingDialog = LoadingDialog.create(context);
			if (!TextUtils.isEmpty(message)) {
				loadingDialog.setMessage(message);
			}
			loadingDialog.setCancelable(false);
			loadingDialog.show();
		}
	}
}
