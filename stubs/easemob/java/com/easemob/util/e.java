// Stand-in for the instant-messaging SDK's app-state helper (com.easemob.util.e): is the app in the foreground?
package com.easemob.util;

import android.app.ActivityManager;
import android.content.Context;
import android.os.Process;
import java.util.List;

/**
 * Reports whether this app's process currently has foreground importance; false when unlisted.
 */
public class e {
	public static boolean a(Context context) {
		ActivityManager manager = (ActivityManager) context.getSystemService(Context.ACTIVITY_SERVICE);
		List<ActivityManager.RunningAppProcessInfo> processes = manager.getRunningAppProcesses();
		if (processes != null) {
			for (ActivityManager.RunningAppProcessInfo process : processes) {
				if (process.pid == Process.myPid()) {
					return process.importance == ActivityManager.RunningAppProcessInfo.IMPORTANCE_FOREGROUND;
				}
			}
		}
		return false;
	}
}
