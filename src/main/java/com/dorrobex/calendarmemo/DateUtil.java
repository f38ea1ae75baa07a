/*
 * Static helpers that format and parse java.util.Date values with SimpleDateFormat patterns, and
 * that turn a duration or a past timestamp into a short Chinese phrase. Each call builds its own
 * SimpleDateFormat, so no formatter state is shared between calls. The parsing helpers report
 * failure with null, "--" or "" instead of throwing. dateDistens chains parsing into format(Date),
 * which picks a unit by how far the date lies before now.
 */
package com.dorrobex.calendarmemo;

import java.text.ParseException;
import java.text.SimpleDateFormat;
import java.util.Date;

public class DateUtil {

	public static String DATE_FORMAT = "yyyy-MM-dd";

	public static String DATE_FORMAT_CHINESE = "yyyy年M月d日";

	public static String DATE_TIME_FORMAT = "yyyy-MM-dd HH:mm:ss";

	public static String DATE_FORMAT_DAY = "M月d日 HH:mm";
	/**
	 * 返回当前时间 yyyy-MM-dd
	 */
	public static String getCurrentDate() {
		SimpleDateFormat sdf = new SimpleDateFormat(DATE_FORMAT);
		return sdf.format(new Date());
	}

	/**
	 * 返回当前时间 yyyy-MM-dd HH:mm:ss
	 */
	public static String getCurrentDateTime() {
		SimpleDateFormat sdf = new SimpleDateFormat(DATE_TIME_FORMAT);
		return sdf.format(new Date());
	}

	public static String getCurrentDateTime(String format) {
		SimpleDateFormat sdf = new SimpleDateFormat(format);
		return sdf.format(new Date());
	}

	/**
	 * 把date对象转化为String yyyy-MM-dd HH:mm:ss
	 */
	public static String dateToDateTime(Date date) {
		SimpleDateFormat sdf = new SimpleDateFormat(DATE_TIME_FORMAT);
		return sdf.format(date);
	}

	/**
	 * 把String类型时间转化为Date yyyy-MM-dd
	 */
	public static Date stringToDate(String stringDate) {
		// Null or empty input returns null. A string that fails the dashed pattern is tried again
		// as compact "yyyyMMdd", and null comes back if that also fails.
		if (stringDate == null || stringDate.equals("")) {
			return null;
		}
		Date dateTime = new Date();
		SimpleDateFormat sdf = new SimpleDateFormat(DATE_FORMAT);
		try {
			dateTime = sdf.parse(stringDate);
		} catch (ParseException e) {
			dateTime = stringToDate(stringDate, "yyyyMMdd");
		}
		return dateTime;
	}

	/**
	 * 把String类型时间转化为Date
	 */
	public static Date stringToDate(String stringDate, String dateFormateStr) {
		// The initial Date is always replaced, either by the parsed value or by null when parsing
		// fails.
		Date date = new Date();
		SimpleDateFormat sdf = new SimpleDateFormat(dateFormateStr);
		try {
			date = sdf.parse(stringDate);
		} catch (ParseException e) {
			e.printStackTrace();
			date = null;
		}
		return date;
	}

	/**
	 * 把date对象转化为String yyyy-MM-dd
	 */
	public static String dateToString(Date date) {
		SimpleDateFormat sdf = new SimpleDateFormat(DATE_FORMAT);
		return sdf.format(date);
	}

	/**
	 * 把date对象转化为String
	 */
	public static String dateToString(Date date, String dateFormateStr) {
		SimpleDateFormat sdf = new SimpleDateFormat(dateFormateStr);
		return sdf.format(date);
	}

	public static String getCurTime() {
		SimpleDateFormat formatter = new SimpleDateFormat("yyyy-MM-dd HH:mm:ss");
		return formatter.format(new Date(System.currentTimeMillis()));
	}

	public static String getDateToString(long time) {
		Date date = new Date(time);
		SimpleDateFormat sdf = new SimpleDateFormat("yyyy-MM-dd HH:mm:ss");
		return sdf.format(date);
	}

	/**
	 * The argument is in seconds. For example 3725 gives 1 hour 2 minutes and 90061 gives 1 day 1
	 * hour 1 minute; leftover seconds are dropped.
	 */
	public static String getTime(int seconds) {
		if (seconds < 60) {
			return seconds + "秒";
		}
		if (seconds < 60 * 60) {
			int mins = seconds / 60;
			return mins + "分钟";
		}
		if (seconds < 24 * 60 * 60) {
			int hours = seconds / (60 * 60);
			int mins = (seconds - hours * 60 * 60) / 60;
			return hours + "小时" + mins + "分钟";
		}
		// From one day upward, the days, hours and minutes are each taken from what the larger
		// units leave over.
		int days = seconds / (24 * 60 * 60);
		int hours = (seconds - (24 * 60 * 60 * days)) / (60 * 60);
		int mins = (seconds - (24 * 60 * 60 * days) - (hours * 60 * 60)) / 60;
		return days + "天" + hours + "小时" + mins + "分钟";
	}

	public static String dateStringFormate(String stringDate, String patter, String formate) {
		// Null or empty input and input that does not parse with patter both return "--".
		// Otherwise the parsed date is rendered again with formate.
		if (stringDate == null || stringDate.equals("")) {
			return "--";
		}
		Date dateTime = new Date();
		SimpleDateFormat sdf = new SimpleDateFormat(patter);
		try {
			dateTime = sdf.parse(stringDate);
			sdf = new SimpleDateFormat(formate);
			stringDate = sdf.format(dateTime);
		} catch (ParseException e) {
			e.printStackTrace();
			stringDate = "--";
		}
		return stringDate;
	}

	public static String dateDistens(String stringDate) {
		// Input must follow DATE_TIME_FORMAT; null, empty or unparseable input returns an empty
		// string.
		if (stringDate == null || stringDate.equals("")) {
			return "";
		}
		Date dateTime = new Date();
		SimpleDateFormat sdf = new SimpleDateFormat(DATE_TIME_FORMAT);
		try {
			dateTime = sdf.parse(stringDate);
			stringDate = format(dateTime);
		} catch (ParseException e) {
			e.printStackTrace();
			stringDate = "";
		}
		return stringDate;
	}

	
	/**
	 * Unit lengths in milliseconds, used as thresholds in format(Date).
	 */
	private final static long ONE_MINUTE = 60000L;

	private final static long ONE_HOUR = 3600000L;

	private final static long ONE_DAY = 86400000L;

	/**
	 * Suffixes appended to the counts that format(Date) computes.
	 */
	private final static String ONE_SECOND_AGO = "秒前";

	private final static String ONE_MINUTE_AGO = "分钟前";

	private final static String ONE_HOUR_AGO = "小时前";

	private final static String ONE_DAY_AGO = "天前";

	private final static String ONE_MONTH_AGO = "月前";

	private final static long ONE_WEEK = 604800000L;

	private final static String ONE_YEAR_AGO = "年前";

	/**
	 * 根据时间返回与当前时间的距离<br>
	 * 如：几秒前、几分钟前、几小时前、昨天、几天前、几月前、几年前
	 *
	 * @return String
	 */
	public static String format(Date date) {
		// delta is now minus date in milliseconds. A date in the future gives a negative delta,
		// which falls into the first branch and is shown as 1秒前 because of the clamp to at least
		// 1.
		long delta = new Date().getTime() - date.getTime();
		if (delta < 1L * ONE_MINUTE) {
			long seconds = toSeconds(delta);
			return (seconds <= 0 ? 1 : seconds) + ONE_SECOND_AGO;
		}
		if (delta < 45L * ONE_MINUTE) {
			long minutes = toMinutes(delta);
			return (minutes <= 0 ? 1 : minutes) + ONE_MINUTE_AGO;
		}
		if (delta < 24L * ONE_HOUR) {
			long hours = toHours(delta);
			return (hours <= 0 ? 1 : hours) + ONE_HOUR_AGO;
		}
		// Between 24 and 48 hours, the fixed word for yesterday is returned instead of a count.
		if (delta < 48L * ONE_HOUR) {
			return "昨天";
		}
		if (delta < 30L * ONE_DAY) {
			long days = toDays(delta);
			return (days <= 0 ? 1 : days) + ONE_DAY_AGO;
		}
		// The month branch ends at 48 weeks (336 days). Months are 30-day blocks and years are 12
		// of them, so 40 days gives 1月前 and 340 days gives 11月前. 350 days gives 11 months and 0
		// years, which is clamped to 1年前.
		if (delta < 12L * 4L * ONE_WEEK) {
			long months = toMonths(delta);
			return (months <= 0 ? 1 : months) + ONE_MONTH_AGO;
		} else {
			long years = toYears(delta);
			return (years <= 0 ? 1 : years) + ONE_YEAR_AGO;
		}
	}

	/**
	 * Each unit divides the one before it and truncates at every step, so toDays of 47.9 hours is
	 * 1.
	 */
	private static long toSeconds(long date) {
		return date / 1000L;
	}

	private static long toMinutes(long date) {
		return toSeconds(date) / 60L;
	}

	private static long toHours(long date) {
		return toMinutes(date) / 60L;
	}

	private static long toDays(long date) {
		return toHours(date) / 24L;
	}

	private static long toMonths(long date) {
		return toDays(date) / 30L;
	}

	private static long toYears(long date) {
		return toMonths(date) / 12L;
	}
}
