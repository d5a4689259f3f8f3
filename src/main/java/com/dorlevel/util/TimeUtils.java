/*
 * Turns timestamps into the short Chinese labels shown in message and conversation lists, and
 * decides whether two message times are close enough to share one label.
 */
package com.dorlevel.util;

import android.text.TextUtils;

import java.text.SimpleDateFormat;
import java.util.Calendar;
import java.util.Date;
import java.util.Locale;

/**
 * 时间显示
 */
public class TimeUtils {

	/** 相隔不超过这么久的两条消息只显示一次时间 */
	private static final long SAME_TIME_SPAN = 60 * 1000;

	/**
	 * 服务器时间(yyyy-MM-dd HH:mm:ss)的显示文字；解析不了时原样返回
	 */
	public static String formatTime(String time) {
		if (TextUtils.isEmpty(time)) {
			return "";
		}
		try {
			// Parsed in the device time zone; text that doesn't parse is logged and returned
			// unchanged.
			return formatTime(new SimpleDateFormat("yyyy-MM-dd HH:mm:ss", Locale.CHINA).parse(time));
		} catch (Exception e) {
			AppUtils.logException(e);
			return time;
		}
	}

	/**
	 * 刚刚 / n分钟前 / 今天 HH:mm / 昨天 HH:mm / MM-dd HH:mm / yyyy-MM-dd
	 */
	public static String formatTime(Date date) {
		long diff = System.currentTimeMillis() - date.getTime();
		// Future dates give a negative diff, skip both relative labels and fall through to the
		// calendar checks.
		if (diff >= 0 && diff < 60 * 1000) {
			return "刚刚";
		}
		if (diff >= 0 && diff < 60 * 60 * 1000) {
			// Integer division: 150000 ms gives 2 minutes.
			return diff / (60 * 1000) + "分钟前";
		}
		Calendar now = Calendar.getInstance();
		Calendar then = Calendar.getInstance();
		then.setTime(date);
		String hm = new SimpleDateFormat("HH:mm", Locale.CHINA).format(date);
		// A different calendar year gives the full date, even when the two times are a day apart
		// across New Year.
		if (now.get(Calendar.YEAR) != then.get(Calendar.YEAR)) {
			return new SimpleDateFormat("yyyy-MM-dd", Locale.CHINA).format(date);
		}
		// Within one year, 0 means today and 1 means yesterday; any other value, negative
		// included, takes the month-day form.
		int days = now.get(Calendar.DAY_OF_YEAR) - then.get(Calendar.DAY_OF_YEAR);
		if (days == 0) {
			return "今天 " + hm;
		}
		if (days == 1) {
			return "昨天 " + hm;
		}
		return new SimpleDateFormat("MM-dd HH:mm", Locale.CHINA).format(date);
	}

	/**
	 * 会话列表的时间：今天只显示时分，否则显示月日
	 */
	public static String formatDate(Date date) {
		Calendar now = Calendar.getInstance();
		Calendar then = Calendar.getInstance();
		then.setTime(date);
		// Same year and same day of the year gives hours and minutes.
		boolean today = now.get(Calendar.YEAR) == then.get(Calendar.YEAR)
				&& now.get(Calendar.DAY_OF_YEAR) == then.get(Calendar.DAY_OF_YEAR);
		return new SimpleDateFormat(today ? "HH:mm" : "MM-dd", Locale.CHINA).format(date);
	}

	public static boolean isSameTime(long time1, long time2) {
		// Symmetric in its arguments: times 59999 ms apart give true, and 60000 ms apart give
		// false.
		return Math.abs(time1 - time2) < SAME_TIME_SPAN;
	}
}
