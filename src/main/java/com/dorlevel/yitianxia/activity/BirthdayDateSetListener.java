/*
 * Checks a date picked in a DatePickerDialog against the today's date given at construction. The
 * date is written as year-month-day text into the activity's birthday field only when it lies
 * strictly before that day.
 */
package com.dorlevel.yitianxia.activity;

import android.app.DatePickerDialog;
import android.widget.DatePicker;

import com.dorlevel.util.AppUtils;
import com.dorlevel.yitianxia.R;

import java.text.SimpleDateFormat;

class BirthdayDateSetListener implements DatePickerDialog.OnDateSetListener {
	private final int year;
	private final int month;
	private final int day;
	private final SimpleDateFormat format;
	final PersonalInfoActivity activity;

	BirthdayDateSetListener(PersonalInfoActivity activity, int year, int month,
			int day, SimpleDateFormat format) {
		this.activity = activity;
		this.year = year;
		this.month = month;
		this.day = day;
		this.format = format;
	}

	/**
	 * Pads 1 to 9 with a leading zero, so 7 gives "07" and 12 gives "12". DatePicker months run
	 * from 0 to 11, so callers add 1 first.
	 */
	private String formatTwoDigits(int integer) {
		return (integer >= 1 && integer <= 9) ? ("0" + integer)
				: ("" + integer);
	}

	@Override
	public void onDateSet(DatePicker view, int year, int monthOfYear,
			int dayOfMonth) {
		String date = year + "-" + formatTwoDigits(monthOfYear + 1) + "-"
				+ formatTwoDigits(dayOfMonth);
		String today = this.year + "-" + formatTwoDigits(this.month + 1) + "-"
				+ formatTwoDigits(this.day);
		try {
			// Both strings are parsed with the same format and compared by time. Picking today
			// itself is rejected because of >=, and a parse failure is only logged and leaves the
			// field unchanged.
			if (format.parse(date).getTime() >= format.parse(today).getTime()) {
				AppUtils.showToast(activity.self,
						R.string.birthday_shound_before_todoy);
			} else {
				activity.birthdayText.setText(date);
			}
		} catch (Exception e) {
			AppUtils.logException(e);
		}
	}
}
