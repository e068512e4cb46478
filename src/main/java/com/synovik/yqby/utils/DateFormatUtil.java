/*
 * Formats and parses dates with SimpleDateFormat patterns and turns a count of seconds into short
 * countdown text. Each call builds its own formatter, so no formatter state is shared between
 * threads.
 */
package com.synovik.yqby.utils;

import android.annotation.SuppressLint;

import com.eryiche.frame.util.LOG;

import java.text.ParseException;
import java.text.SimpleDateFormat;
import java.util.Calendar;
import java.util.Date;

public class DateFormatUtil {
	static final String TAG = DateFormatUtil.class.getSimpleName();
	public final static String YYYY_MM_DD_HH_MM_SS = "yyyy-MM-dd HH:mm:ss";
	public final static String YYYY_MM_DD = "yyyy-MM-dd";
	public final static String YYYYPMMPDD = "yyyy. MM. dd";
	public final static String HH_MM = "HH:mm";
	public final static String YYYYMMDD = "yyyyMMdd";

	@SuppressLint("SimpleDateFormat")
	public static String format(Date date, String format) {
		SimpleDateFormat sdf = new SimpleDateFormat(format);
		String temp = "";
		try {
			temp = sdf.format(date);
		} catch (Exception e) {
		}
		return temp;
	}

	public static Date today() {
		return new Date();
	}

	/**
	 * Returns null when the text does not match the pattern. Only ParseException is caught, so a
	 * null string or a bad pattern still throws.
	 */
	public static Date parseDate(String str, String format) {
		Date date = null;
		try {
			SimpleDateFormat formatter = new SimpleDateFormat(format);
			date = formatter.parse(str);
		} catch (ParseException e) {
			LOG.e(TAG, e.getMessage());
		}
		return date;
	}

	public static Calendar date2Calendar(Date date) {
		Calendar calendar = Calendar.getInstance();
		calendar.setTime(date);
		return calendar;
	}

	/**
	 * Expects non-negative seconds. For 3725 it finds day 0, hour 1, minute 2 and second 5, giving
	 * "1小时2分钟"; 65 gives "01分05秒" and 90000 gives "1天1小时". Zero is special-cased to the unpadded
	 * "0分0秒".
	 */
	public static String formartTickTime1(long seconds) {
		String timeStr = null;
		if (seconds == 0) {
			timeStr = "0分0秒";
			return timeStr;
		}
		int oneDay = 24 * 3600;
		int day = (int) (seconds / oneDay);
		seconds = seconds - 24 * 3600 * day;
		int hour = (int) (seconds / 3600);
		seconds -= hour * 60 * 60;
		int minute = (int) (seconds / 60);
		seconds -= minute * 60;
		int second = (int) seconds;
		if (day > 0) {
			timeStr = day + "天" + hour + "小时";
		} else if (hour > 0) {
			timeStr = hour + "小时" + minute + "分钟";
		} else {
			timeStr = formatNumber(minute) + "分" +formatNumber(second) + "秒";
		}

		return timeStr;
	}

	/**
	 * Uses the same split as formartTickTime1, but the under-an-hour case reads minutes:seconds,
	 * so 65 gives "01:05". Zero is not special-cased and gives "00:00".
	 */
	public static String formatTickTime2(long seconds) {

		String timeStr = null;
		int oneDay = 24 * 3600;
		int day = (int) (seconds / oneDay);
		seconds = seconds - 24 * 3600 * day;
		int hour = (int) (seconds / 3600);
		seconds -= hour * 60 * 60;
		int minute = (int) (seconds / 60);
		seconds -= minute * 60;
		int second = (int) seconds;
		if (day > 0) {
			timeStr = day + "天" + hour + "小时";
		} else if (hour > 0) {
			timeStr = hour + "小时" + minute + "分钟";
		} else {
			timeStr = formatNumber(minute) + ":" + formatNumber(second);
		}
		return timeStr;
	}

	/**
	 * 补位0
	 * @param num
	 * @return
	 */
	private static String formatNumber(int num) {
		return num < 10 ? "0" + num : String.valueOf(num);
	}
}
