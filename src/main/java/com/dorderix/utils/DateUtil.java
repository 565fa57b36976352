/*
 * Converts between date strings, epoch milliseconds and epoch seconds, and turns past times into
 * short Chinese labels such as today, yesterday, a weekday or a month and day. Two per-thread
 * SimpleDateFormat instances serve parsing and same-day checks, while the label methods build
 * fresh formatters on each call. getDateAndTime and getDate(long) share one bucketing rule on
 * elapsed days, and getComeTime relies on isToday(long) to reject anything outside the current
 * day.
 */
package com.dorderix.utils;

import android.annotation.SuppressLint;
import android.text.TextUtils;

import java.text.ParseException;
import java.text.SimpleDateFormat;
import java.util.Calendar;
import java.util.Date;

@SuppressLint("SimpleDateFormat")
public class DateUtil {
	/**
	 * ThreadLocal gives each thread its own formatter, since a SimpleDateFormat holds mutable
	 * state and cannot be shared across threads.
	 */
	private final static ThreadLocal<SimpleDateFormat> dateFormater = new ThreadLocal<SimpleDateFormat>() {
		protected SimpleDateFormat initialValue() {

			return new SimpleDateFormat("yyyy-MM-dd HH:mm:ss");

		}

	};

	private final static ThreadLocal<SimpleDateFormat> dateFormater2 = new ThreadLocal<SimpleDateFormat>() {

		protected SimpleDateFormat initialValue() {

			return new SimpleDateFormat("yyyy-MM-dd");

		}

	};
	 // 得到当前时间(精确到秒)

    public static long getCrurentTime() {

           Date now = new Date();

           // Integer division drops the milliseconds, giving whole seconds since the epoch.
           return now.getTime() / 1000;

    }

     // 判断传入的秒级时间戳与当前时间是否在同一天

    public static boolean isTheSameDay(String lastTime) {

           // Both values become whole days since the epoch, so days are split on UTC boundaries;
           // lastTime must be a numeric seconds string or Long.valueOf throws.
           long currentTime = getCrurentTime() / 3600 / 24;

           long lastLoginTime = Long.valueOf(lastTime) / 3600 / 24;

           if (lastLoginTime == currentTime) {

                 return true;

           } else {

                 return false;

           }

    }

	/**
	 * 
	 * 判断是否为今天
	 * 
	 * @param sdate
	 *            传入的时间，格式 "yyyy-MM-dd HH:mm:ss"
	 * @return true今天 false不是
	 */

	public static boolean isToday(String sdate) {
		boolean sameDay = false;
		// toDate returns null for text that does not parse, which leaves the result false.
		Date time = toDate(sdate);
		Date today = new Date();
		if (time != null) {
			// Comparing the formatted yyyy-MM-dd strings checks the calendar date in the default
			// time zone and ignores the time of day.
			String nowDate = dateFormater2.get().format(today);
			String timeDate = dateFormater2.get().format(time);
			if (nowDate.equals(timeDate)) {
				sameDay = true;
			}
		}
		return sameDay;
	}

	public static Date toDate(String sdate) {
		try {
			return dateFormater.get().parse(sdate);
		} catch (ParseException e) {
			return null;
		}
	}

	/**
	 * 毫秒转化
	 */
	@SuppressLint("SimpleDateFormat")
	public static String[] getDateAndTime(long timeMillis) {
		// Non-positive input and times in the future both yield null rather than a label.
		if (timeMillis <= 0) {
			return null;
		}
		long timesLong;
		long dayTimeMillis = 24 * 60 * 60 * 1000;
		long thisTimeMillis = timeMillis;
		long currentTimeMillis = System.currentTimeMillis();
		timesLong = currentTimeMillis - thisTimeMillis;
		// Example: 36 hours ago gives 1.5, which lands in the second bucket; the label is
		// yesterday if the day-of-month differs by one, otherwise the weekday.
		double diffDate = ((double) timesLong / dayTimeMillis);

		SimpleDateFormat formatterMonthDay = new SimpleDateFormat("MM月dd日");
		SimpleDateFormat formatterHourMin = new SimpleDateFormat("HH:mm");
		Date curDate = new Date(currentTimeMillis);
		Date thisDate = new Date(thisTimeMillis);
		int curDay = curDate.getDate();
		int thisDay = thisDate.getDate();
		// Date.getDay counts Sunday as 0, which is the numbering getWeek expects.
		int thisWeek = thisDate.getDay();
		if (diffDate < 0) {
			return null;
		}
		String dateText = "", timeText = "";
		if (diffDate >= 0 && diffDate <= 1) {// 相差不超过一天：日期相同为今天，否则为昨天
			if (curDay == thisDay) {
				dateText = "今天";
			} else {
				dateText = "昨天";
			}
		} else if (diffDate > 1 && diffDate <= 2) {// 相差一到两天
			int value = (curDay - thisDay);
			if (value == 1) {
				dateText = "昨天";
			} else {
				dateText = getWeek(thisWeek);
			}
		} else if (diffDate > 2 && diffDate <= 7) {// 一周以内
			dateText = getWeek(thisWeek);
		} else {
			dateText = formatterMonthDay.format(thisDate);
		}
		// The time part is always the hour and minute of the given instant, whichever date label
		// was chosen.
		timeText = formatterHourMin.format(thisDate);
		String[] dateAndTime = new String[2];
		dateAndTime[0] = dateText;// 日期
		dateAndTime[1] = timeText;// 时间
		return dateAndTime;
	}

	public static boolean isToday(long timeMillis) {
		// A non-positive time counts as today; getComeTime handles that case itself before calling
		// this.
		if (timeMillis <= 0) {
			return true;
		} else {
			long thisTimeMillis = timeMillis;
			long currentTimeMillis = System.currentTimeMillis();
			Date curDate = new Date(currentTimeMillis);
			Date thisDate = new Date(thisTimeMillis);
			String curDay = dateFormater2.get().format(curDate);
			String thisDay = dateFormater2.get().format(thisDate);
			if (curDay.equals(thisDay)) {
				return true;
			} else {
				return false;
			}

		}
	}

	public static String getComeTime(long timeMillis) {	
		if (timeMillis <= 0) {
			return "刚刚";
		} else {
			// Times on any earlier date return null, so callers get no text for them.
			if (!isToday(timeMillis)) {
				return null;
			}
			long currentTime = System.currentTimeMillis();
			long back = currentTime - timeMillis;
			long minuteMillis = 60 * 1000;
			long hourMillis = 60 * 60 * 1000;
			long min = back / minuteMillis;
			if (back <= minuteMillis) {
				return "刚刚";
			} else if (back > minuteMillis && back < hourMillis) {
				return min + "分钟之前";
			} else {
				// Example: 90 minutes back gives hour 1 and min 90 % 60 = 30, so the text reads
				// 1小时30分钟之前; exactly 60 minutes gives 1小时之前; up to one minute, including a time
				// slightly ahead of now, gives 刚刚.
				long hour = back / hourMillis;
				// 整小时之外剩余的分钟数
				min = min % 60;
				if (min == 0) {
					return hour + "小时之前";
				} else {
					return hour + "小时" + min + "分钟之前";
				}
			}
		}
	}
	
	/**
	 * 
	 * @param time
	 * @param dataFommat
	 * yyyy-MM-dd HH:mm:ss
	 */
	public static String getDate(long time,String dataFommat)
	{
		// Returns an empty string instead of formatting a non-positive time or using an empty
		// pattern.
		if (time <= 0||TextUtils.isEmpty(dataFommat)) {
			return "";
		}
		SimpleDateFormat formatterDate = new SimpleDateFormat(dataFommat);
		Date date = new Date(time);
		return formatterDate.format(date);
	}

	/**
	 * 毫秒转化
	 */
	@SuppressLint("SimpleDateFormat")
	public static String getDate(long timeMillis) {
		if (timeMillis <= 0) {
			return null;
		}
		long timesLong;
		int dayMillis = 24 * 60 * 60 * 1000;
		long thisTimeMillis = timeMillis;
		long currentTimeMillis = System.currentTimeMillis();
		timesLong = currentTimeMillis - thisTimeMillis;

		// The fraction is kept: 36 hours ago gives 1.5.
		double diffDate = ((double) timesLong / dayMillis);
		SimpleDateFormat formatterMonthDay = new SimpleDateFormat("MM月dd日");
		SimpleDateFormat formatterHourMin = new SimpleDateFormat("HH:mm");
		Date curDate = new Date(currentTimeMillis);
		Date thisDate = new Date(thisTimeMillis);
		int curDay = curDate.getDate();
		int thisDay = thisDate.getDate();
		int thisWeek = thisDate.getDay();
		String str = "";

		// Buckets match getDateAndTime, but the hour and minute are prefixed only to the today and
		// yesterday labels, and every label is preceded by the same run of spaces.
		if (diffDate < 0) {
			return null;
		}
		if (diffDate >= 0 && diffDate <= 1) {// 今天或昨天
			if (curDay == thisDay) {
				str = formatterHourMin.format(thisDate) + "                                今天" + " ";
			} else {
				str = formatterHourMin.format(thisDate) + "                                昨天" + " ";
			}
		} else if (diffDate > 1 && diffDate <= 2) {// 相差一到两天
			int value = (curDay - thisDay);
			if (value == 1) {
				str = formatterHourMin.format(thisDate) + "                                昨天" + " ";
			} else {
				str = "                                " + getWeek(thisWeek);
			}
		} else if (diffDate > 2 && diffDate <= 7) {// 一周以内
			str = "                                " + getWeek(thisWeek);
		} else {
			str = "                                " + formatterMonthDay.format(thisDate);
		}
		return str;
	}

	/**
	 * 时间转换星期
	 * 
	 * @param day
	 */
	private static String getWeek(int day) {
		String strWeek = null;

		switch (day) {
		case 1:
			strWeek = "星期一";
			break;
		case 2:
			strWeek = "星期二";
			break;
		case 3:
			strWeek = "星期三";
			break;
		case 4:
			strWeek = "星期四";
			break;
		case 5:
			strWeek = "星期五";
			break;
		case 6:
			strWeek = "星期六";
			break;
		case 0:
			strWeek = "星期天";
			break;
		}

		return strWeek;
	}

	/**
	 * 获取当前星期
	 */
	private static String getCurrentWeek() {
		String strWeek = null;
		final Calendar c = Calendar.getInstance();
		// Calendar numbers Sunday as 1, so subtracting one gives the Date.getDay numbering used by
		// getWeek, with Sunday as 0.
		final int dayOfWeek = c.get(Calendar.DAY_OF_WEEK) - 1;
		switch (dayOfWeek) {
		case 1:
			strWeek = "星期一";
			break;
		case 2:
			strWeek = "星期二";
			break;
		case 3:
			strWeek = "星期三";
			break;
		case 4:
			strWeek = "星期四";
			break;
		case 5:
			strWeek = "星期五";
			break;
		case 6:
			strWeek = "星期六";
			break;
		case 0:
			strWeek = "星期日";
			break;
		}

		return strWeek;
	}
	
	/**
	 * 得到当前日期零点并转换为长整型
	 */
	public static long getCurrentDate()
	{
		long currentLong=0;
		
		try {
			// Formatting now as yyyyMMdd and parsing it back drops the time of day, giving local
			// midnight in milliseconds; a parse failure leaves 0.
			String dateTime = getDate(System.currentTimeMillis(), "yyyyMMdd");
			Calendar mc = Calendar.getInstance();
			mc.setTime(new SimpleDateFormat("yyyyMMdd").parse(dateTime));
			currentLong = mc.getTimeInMillis();
		} catch (ParseException e) {
			e.printStackTrace();
		}
		
		return currentLong;
		
	}
	/**
	 * 将时间所转换成时间戳
	 * @param date
	 * @param geshi
	 */
	public static long getLongTimeToStr(String date,String geshi)
	{
		// Stays 0 when the text does not match the pattern, so 0 marks a failed parse.
		long time=0;
		SimpleDateFormat sdf = new SimpleDateFormat(geshi);
		try {
			Date sdate=sdf.parse(date);
			time=sdate.getTime();
		} catch (ParseException e) {
			e.printStackTrace();
		}
		return time;
		
	}
}
