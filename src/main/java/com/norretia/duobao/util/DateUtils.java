/*
 * Converts Date objects and Unix timestamps in seconds, passed as strings, into display text using
 * Chinese-locale patterns. Each string-based method parses its input, multiplies it by 1000 to get
 * milliseconds, and delegates to formatDate. A timestamp that parses to 0, or fails to parse,
 * gives an empty string, except in formatDayLabel. formatDayLabel also compares the time with
 * midnight today and midnight yesterday. formatTimeAgo takes two millisecond values instead of a
 * string.
 */
package com.norretia.duobao.util;

import android.text.TextUtils;

import java.text.ParseException;
import java.text.SimpleDateFormat;
import java.util.Calendar;
import java.util.Date;
import java.util.Locale;

/**
 * @title 日期工具类
 */
public class DateUtils {

	private static final String[] weekdayNames = { "星期日", "星期一", "星期二", "星期三",
			"星期四", "星期五", "星期六" };
	
	/**
	 * 根据指定的格式将一个日期转成字符串
	 * 
	 * @param date
	 * @param format
	 * @return
	 */
	public static String formatDate(Date date, String format) {
		// A null date or format gives null rather than an exception, so callers must treat null as
		// a possible result.
		if (date == null || format == null) {
			return null;
		}
		// A new formatter is built on every call, so no formatter state is shared between callers.
		SimpleDateFormat sdf = new SimpleDateFormat(format, Locale.CHINA);
		String result = null;
		try {
			result = sdf.format(date);
		} catch (Exception e) {
		}
		return result;
	}
	
	/**
	 * 根据指定的格式格式化UNIX时间戳
	 * @param timeStamp
	 * @return
	 */
	public static String formatTimestamp(String timeStamp){
		double timestamp = 0;
		try {
			// Parsing as a double accepts fractional seconds such as "1500000000.5". On failure
			// timestamp stays 0 and the method returns "".
			timestamp = Double.parseDouble(timeStamp);
		} catch (Exception e) {
			e.printStackTrace();
		}
		// Converts seconds to milliseconds: 1500000000.5 becomes 1500000000500.0, which the cast
		// below keeps whole.
		timestamp *= 1000;
		return 0 == timestamp ? "" : formatDate(new Date((long)timestamp), "yyy-MM-dd HH:mm:ss.SSS");
	}
	
	/**
	 * 时间转成今天、昨 天或具体日期
	 * 
	 * @param timestampStr
	 * @return
	 */
	public static String formatDayLabel(String timestampStr) {
		String result = null;
		// Null or empty input returns "" before any parsing.
		if(TextUtils.isEmpty(timestampStr)) {
			return "";
		} else {
			//单位为秒的UnixTimeStamp精确到个位
			if(timestampStr.contains(".")) {
				// Drops the fraction so Long.parseLong accepts the text: "1500000000.75" becomes
				// "1500000000".
				timestampStr = timestampStr.substring(0,timestampStr.indexOf("."));
			}
		}
		long timestamp = 0;
		try {
			// Non-numeric text leaves timestamp at 0, so the block below is skipped and the method
			// returns null, not "".
			timestamp = Long.parseLong(timestampStr);
		} catch (Exception e) {
			e.printStackTrace();
		}
		timestamp *= 1000;
		if (0 != timestamp) {
			result = formatDate(new Date(timestamp), "yyyy-MM-dd HH:mm");
			// The time is formatted to the minute and parsed back, so the Date compared below has
			// its seconds zeroed.
			SimpleDateFormat dateformat = new SimpleDateFormat("yyyy-MM-dd HH:mm");
			Date date = null;
			if(TextUtils.isEmpty(result)) {
				return "";
			}
			try {
				date = dateformat.parse(result);
			} catch (ParseException e) {
				e.printStackTrace();
				result = "";
				return result;
			}
			
			Calendar today = Calendar.getInstance();
			Calendar justToday = Calendar.getInstance();
			justToday.set(Calendar.YEAR, today.get(Calendar.YEAR));
			justToday.set(Calendar.MONTH, today.get(Calendar.MONTH));
			justToday.set(Calendar.DATE, today.get(Calendar.DATE));
			justToday.set(Calendar.HOUR_OF_DAY, 0);
			justToday.set(Calendar.MINUTE, 0);
			justToday.set(Calendar.SECOND, 0);
			Calendar justYesterday = Calendar.getInstance();
			justYesterday.set(Calendar.YEAR, today.get(Calendar.YEAR));
			justYesterday.set(Calendar.MONTH, today.get(Calendar.MONTH));
			// Subtracting one from DATE also works on the first of a month, because a default
			// Calendar is lenient and rolls day 0 back to the previous month's last day.
			justYesterday.set(Calendar.DATE, today.get(Calendar.DATE) - 1);
			justYesterday.set(Calendar.HOUR_OF_DAY, 0);
			justYesterday.set(Calendar.MINUTE, 0);
			justYesterday.set(Calendar.SECOND, 0);
			Calendar specific = Calendar.getInstance();
			specific.setTime(date);
			
			// After today's midnight the date part is replaced by "今天" and the "HH:mm" half of the
			// formatted string is kept. Between yesterday's and today's midnight it becomes "昨天".
			// Older times keep the full date.
			if (specific.after(justToday)) {
				String[] dt = result.split(" ");
				result = "今天" + " " + dt[1];
			} else if (specific.before(justToday)
					&& specific.after(justYesterday)) {
				String[] dt = result.split(" ");
				result = "昨天" + " " + dt[1];
			}
		}
		return result;
	}

	/**
	 * 将时间转换成x分钟前/小时/天前/具体日期
	 * 
	 * @param dateTime
	 * @param now
	 * @return
	 */
	public static String formatTimeAgo(long dateTime, long now) {
		String result = "";
		// A zero or negative gap, meaning dateTime is at or after now, gives "现在".
		long timeBetween = now - dateTime;
		if (timeBetween <= 0) {
			result = "现在";
		} else {
			// Integer division truncates to whole seconds: 1500 ms gives "1秒前", and 150000 ms (150
			// s) gives "2分钟前" below.
			timeBetween /= 1000;
			if (timeBetween < 60) {
				result = timeBetween + "秒前";
			} else if (timeBetween >= 60 && timeBetween < 60 * 60) {
				result = (timeBetween / 60) + "分钟前";
			} else if (timeBetween >= 3600 && timeBetween < 24 * 3600) {
				result = (timeBetween / 3600) + "小时前";
			} else if (timeBetween >= 24 * 3600) {
				// Gaps of one day or more show the absolute date and time of dateTime instead of a
				// relative label.
				result = formatDate(new Date(dateTime), "yyyy-MM-dd HH:mm");
			}
		}
		return result;
	}
	
	/**
	 * 根据指定的格式格式化UNIX时间戳
	 * @param timeStamp
	 * @return
	 */
	public static String formatDateTime(String timeStamp){
		long timestamp = 0;
		try {
			// Unlike formatTimestamp, this parses an integer, so "1500000000.5" fails and the
			// method returns "".
			timestamp = Long.parseLong(timeStamp);
		} catch (Exception e) {
			e.printStackTrace();
		}
		// 1500000000 seconds becomes 1500000000000 ms, which is formatted to the second.
		timestamp *= 1000;
		return 0 == timestamp ? "" : formatDate(new Date(timestamp), "yyyy-MM-dd HH:mm:ss");
	}
}
