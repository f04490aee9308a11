/*
 * Formats millisecond timestamps as month-day dates and as 24-hour or AM/PM times, and tests
 * whether a time is today or yesterday. Every field lookup goes through getCalendarField, which
 * sets the one shared Calendar to the given time before reading it, so each call overwrites that
 * state. All text comes from the Context's string and array resources.
 */
package com.jallaren.cc.common;

import android.content.Context;

import com.jallaren.callcontrol.R;

import java.text.MessageFormat;
import java.util.Calendar;

public class TimeFormatter {
	private Context context;
	private Calendar calendar;

	public TimeFormatter(Context context) {
		this.context = context;
		calendar = Calendar.getInstance();
	}

	private int currentMonth() {
		return getCurrentField(Calendar.MONTH);
	}

	private int getCurrentField(int field) {
		return getCalendarField(System.currentTimeMillis(), field);
	}

	private int getCalendarField(long millis, int field) {
		calendar.setTimeInMillis(millis);
		return calendar.get(field);
	}

	private String formatMonthDay(int month, int day) {
		// The month name is argument 0 and the day is argument 1.
		MessageFormat str = new MessageFormat(
				context.getString(R.string.date_format));
		return str.format(new Object[] { monthName(month), day });
	}

	/**
	 * true leaves the hour unpadded for the 12-hour form and false pads it; minutes are always
	 * padded, so 9:05 gives "9:05" or "09:05".
	 */
	private String formatClock(int hour, int min, boolean clockType) {
		StringBuilder buffer = new StringBuilder();
		if (clockType) {
			buffer.append(hour);
		} else {
			buffer.append(padTwoDigits(hour));
		}
		return buffer.append(":").append(padTwoDigits(min)).toString();
	}

	private int currentDay() {
		return getCurrentField(Calendar.DAY_OF_MONTH);
	}

	private String padTwoDigits(int value) {
		return (value >= 10) ? value + "" : "0" + value;
	}

	/**
	 * Calendar.MONTH is zero-based and indexes the array directly, so January is 0.
	 */
	private String monthName(int month) {
		String months[] = context.getResources().getStringArray(R.array.month_arrray);
		return months[month];
	}

	private String formatMonthDayOf(long time) {
		return formatMonthDay(getMonth(time), getDayOfMonth(time));
	}

	private String formatAmPmTime(long time) {
		return getPeriodLabel(time) + " " + formatClock(getHour12(time), getMinute(time), true);
	}

	private String formatTime24(long time) {
		return formatClock(getHour24(time), getMinute(time), false);
	}

	private String getPeriodLabel(long time) {
		return getAmPmMarker(time);
	}

	private String getAmPmMarker(long time) {
		return getAmPmField(time) == Calendar.AM ? context
				.getString(R.string.am) : context.getString(R.string.pm);
	}

	private int getAmPmField(long time) {
		return getCalendarField(time, Calendar.AM_PM);
	}

	private int getMonth(long time) {
		return getCalendarField(time, Calendar.MONTH);
	}

	private int getDayOfMonth(long time) {
		return getCalendarField(time, Calendar.DAY_OF_MONTH);
	}

	private int getHour24(long time) {
		return getCalendarField(time, Calendar.HOUR_OF_DAY);
	}

	/**
	 * Calendar.HOUR runs from 0 to 11, so midnight and noon become 12.
	 */
	private int getHour12(long time) {
		int hour = getCalendarField(time, Calendar.HOUR);
		return (hour == 0) ? 12 : hour;
	}

	private int getMinute(long time) {
		return getCalendarField(time, Calendar.MINUTE);
	}

	public boolean isToday(long time) {
		// Year, month and day must all match today's.
		return getCalendarField(time, Calendar.YEAR) == getCurrentField(Calendar.YEAR)
				&& getMonth(time) == currentMonth()
				&& (getDayOfMonth(time) == currentDay());
	}

	public boolean isYesterday(long time) {
		// The day after the given one must be today, also across a month or year boundary.
		calendar.setTimeInMillis(time);
		calendar.add(Calendar.DAY_OF_MONTH, 1);
		return isToday(calendar.getTimeInMillis());
	}

	public String formatDate(long time) {
		return formatMonthDayOf(time);
	}

	/**
	 * Only style 24 gives the 24-hour form; any other value gives the AM/PM marker, a space and
	 * the 12-hour time.
	 */
	public String formatTimeStyle(long time, int style) {
		return (style == 24) ? formatTime24(time) : formatAmPmTime(time);
	}
}
