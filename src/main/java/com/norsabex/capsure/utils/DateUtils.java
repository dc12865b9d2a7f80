/*
 * Formats dates for display and for machine use. Display patterns use the default locale; the ISO
 * pattern uses Locale.US and UTC. Most formatters turn a null date into an empty string, and
 * formatIso returns null instead. Relative texts start in English and can be replaced as a set
 * through setRelativeTimeStrings. FlexibleDate chooses among formatDate, formatDateWithBreak,
 * formatMonthYear and formatYear depending on which parts of the date are known. daysBetween
 * counts calendar days regardless of time of day.
 */
package com.norsabex.capsure.utils;

import android.support.annotation.Nullable;

import com.norsabex.capsure.models.Moment;

import java.io.Serializable;
import java.text.SimpleDateFormat;
import java.util.Calendar;
import java.util.Date;
import java.util.Locale;
import java.util.TimeZone;
import java.util.concurrent.TimeUnit;

public class DateUtils
{
	/**
	 * These formatters are static and shared, and their locale is fixed when the class loads.
	 */
	private static final SimpleDateFormat dateFormat = new SimpleDateFormat("MMM d, yyyy", Locale.getDefault());
	private static final SimpleDateFormat numericDateFormat = new SimpleDateFormat("MM/dd/yyyy", Locale.getDefault());
	private static final SimpleDateFormat dateWithBreakFormat = new SimpleDateFormat("MMM d\nyyyy", Locale.getDefault());
	private static final SimpleDateFormat shortDateTimeFormat;
	private static final SimpleDateFormat monthYearFormat = new SimpleDateFormat("MMM yyyy", Locale.getDefault());
	private static final SimpleDateFormat yearFormat = new SimpleDateFormat("yyyy", Locale.getDefault());
	private static final SimpleDateFormat defaultDateFormat = new SimpleDateFormat("MMM d, yyyy", Locale.getDefault());
	private static final SimpleDateFormat monthYearCommaFormat = new SimpleDateFormat("MMM, yyyy", Locale.getDefault());
	private static final SimpleDateFormat yearOnlyFormat = new SimpleDateFormat("yyyy", Locale.getDefault());
	private static final SimpleDateFormat timeFormat = new SimpleDateFormat("h:mm a", Locale.getDefault());
	// Machine-readable format, so it must not use locale-specific digits
	private static final SimpleDateFormat isoFormat = new SimpleDateFormat("yyyy-MM-dd'T'HH:mm:ss'Z'", Locale.US);

	/**
	 * The "%s" texts are filled by String.format with a single long count, so any replacement text
	 * needs exactly one placeholder that accepts a number.
	 */
	private static String justNowText = "just now";
	private static String minutesAgoText = "%s minutes ago";
	private static String oneHourAgoText = "1 hour ago";
	private static String hoursAgoText = "%s hours ago";
	private static String oneDayAgoText = "1 day ago";
	private static String daysAgoText = "%s days ago";
	private static String oneMonthAgoText = "1 month ago";
	private static String monthsAgoText = "%s months ago";
	private static String overOneYearAgoText = "over 1 year ago";
	private static String yearsAgoText = "over %s years ago";

	private static String todayText = "today";
	private static String yesterdayText = "yesterday";

	/**
	 * Set strings for relative dates.
	 *
	 * @param justNowText       just now
	 * @param minutesAgoText    mm minutes ago
	 * @param oneHourAgoText    1 hour ago
	 * @param hoursAgoText      hh hours ago
	 * @param oneDayAgoText     1 day ago
	 * @param daysAgoText       dd days ago
	 * @param oneMonthAgoText   1 month ago
	 * @param monthsAgoText     MM months ago
	 * @param overOneYearAgoText over 1 year ago
	 * @param yearsAgoText      yy years ago
	 * @param todayText         today string
	 * @param yesterdayText     yesterday string
	 */
	public static void setRelativeTimeStrings(String justNowText, String minutesAgoText, String oneHourAgoText,
	                                          String hoursAgoText, String oneDayAgoText, String daysAgoText,
	                                          String oneMonthAgoText, String monthsAgoText, String overOneYearAgoText,
	                                          String yearsAgoText, String todayText, String yesterdayText)
	{
		// All twelve texts are replaced together; passing null for one makes the matching branch
		// return null, or throw inside String.format.
		DateUtils.justNowText = justNowText;
		DateUtils.minutesAgoText = minutesAgoText;
		DateUtils.oneHourAgoText = oneHourAgoText;
		DateUtils.hoursAgoText = hoursAgoText;
		DateUtils.oneDayAgoText = oneDayAgoText;
		DateUtils.daysAgoText = daysAgoText;
		DateUtils.oneMonthAgoText = oneMonthAgoText;
		DateUtils.monthsAgoText = monthsAgoText;
		DateUtils.overOneYearAgoText = overOneYearAgoText;
		DateUtils.yearsAgoText = yearsAgoText;
		DateUtils.todayText = todayText;
		DateUtils.yesterdayText = yesterdayText;
	}

	static
	{
		// The static initializer sets up the day/month/year, hour:minute pattern used by
		// formatDateTime.
		shortDateTimeFormat = new SimpleDateFormat("dd/M/yy, h:mm a", Locale.getDefault());
	}

	public static String formatDate(Date date)
	{
		if (date == null)
		{
			return "";
		}
		return dateFormat.format(date);
	}

	public static String formatDateWithBreak(Date date)
	{
		if (date == null)
		{
			return "";
		}
		return dateWithBreakFormat.format(date);
	}

	public static String formatDateTime(Date date)
	{
		if (date == null)
		{
			return "";
		}
		return shortDateTimeFormat.format(date);
	}

	public static String formatTime(Date date)
	{
		if (date == null)
		{
			return "";
		}
		return timeFormat.format(date);
	}

	public static String formatMonthYear(Date date)
	{
		if (date == null)
		{
			return "";
		}
		return monthYearFormat.format(date);
	}

	public static String formatYear(Date date)
	{
		if (date == null)
		{
			return "";
		}
		return yearFormat.format(date);
	}

	public static String formatTimeAgo(Date date)
	{
		if (date == null)
		{
			return "";
		}

		// A date in the future gives a negative difference and therefore falls into the just-now
		// case.
		long diff = System.currentTimeMillis() - date.getTime();
		// Conversion truncates, so 5 minutes 59 seconds counts as 5 and still reads as just now.
		long minutes = TimeUnit.MINUTES.convert(diff, TimeUnit.MILLISECONDS);
		if (minutes < 6)
		{
			return justNowText;
		}

		if (minutes >= 6 && minutes < 60)
		{
			return String.format(minutesAgoText, minutes);
		}

		// Hours are derived from the truncated minutes: 60 minutes gives 1 and the one-hour text,
		// 150 gives 2, and 1439 gives 23.
		long hours = TimeUnit.HOURS.convert(minutes, TimeUnit.MINUTES);
		if (hours >= 1 && hours < 24)
		{
			return hours == 1 ? oneHourAgoText : String.format(hoursAgoText, hours);
		}

		long days = TimeUnit.DAYS.convert(hours, TimeUnit.HOURS);
		if (days >= 1 && days < 30)
		{
			return days == 1 ? oneDayAgoText : String.format(daysAgoText, days);
		}

		// A month is approximated as 30 days: 45 days gives 1 month, 359 days gives 11 months, and
		// 360 days gives 12 and falls through to years.
		long months = (days / 30);
		if (months >= 1 && months < 12)
		{
			return months == 1 ? oneMonthAgoText : String.format(monthsAgoText, months);
		}

		// Years are whole twelve-month blocks: 730 days gives 24 months, which is 2 years and
		// "over 2 years ago".
		long years = months / 12;
		return years == 1 ? overOneYearAgoText : String.format(yearsAgoText, years);
	}

	/**
	 * Compares year, month and day as seen in each Calendar's own time zone, which here is the
	 * default zone.
	 */
	private static boolean isSameDay(Calendar cal1, Calendar cal2)
	{
		return cal1.get(Calendar.YEAR) == cal2.get(Calendar.YEAR)
				&& cal1.get(Calendar.MONTH) == cal2.get(Calendar.MONTH)
				&& cal1.get(Calendar.DAY_OF_MONTH) == cal2.get(Calendar.DAY_OF_MONTH);
	}

	public static String formatRelativeDay(Date date)
	{
		if (date == null)
		{
			return "";
		}

		Calendar dateCal = Calendar.getInstance();
		dateCal.setTime(date);
		// Get current time
		Calendar currentCal = Calendar.getInstance();

		// Check if current date
		if (isSameDay(currentCal, dateCal))
		{
			return todayText;
		}

		// Check if yesterday
		currentCal.add(Calendar.DAY_OF_MONTH, -1);
		if (isSameDay(currentCal, dateCal))
		{
			return yesterdayText;
		}

		// Just display the date
		return formatDate(date);
	}

	public static String formatByType(Date date, Moment.DateType type)
	{
		if (date == null)
		{
			return "";
		}
		// type must be non-null; any DateType other than YEAR or YEAR_MONTH uses the full
		// month-day-year pattern.
		switch (type)
		{
			case YEAR:
				return yearOnlyFormat.format(date);
			case YEAR_MONTH:
				return monthYearCommaFormat.format(date);
			default:
				return defaultDateFormat.format(date);
		}
	}

	@Nullable
	public static String formatIso(Date date)
	{
		if (date == null)
		{
			return null;
		}
		// The time zone is set on every call because the trailing 'Z' in the pattern is a literal,
		// so the output is correct only when it is UTC.
		isoFormat.setTimeZone(TimeZone.getTimeZone("UTC"));
		return isoFormat.format(date);
	}

	/**
	 * Inner class to represent a date that only has a relevant year
	 * or a year and a month (without a day).
	 */
	public static class FlexibleDate implements Serializable
	{
		private final Date date;
		/**
		 * hasDay counts only together with hasMonth; format never shows a day without a month.
		 */
		private final boolean hasDay;
		private final boolean hasMonth;

		public FlexibleDate(Date date, boolean hasDay, boolean hasMonth)
		{
			this.date = date;
			this.hasDay = hasDay;
			this.hasMonth = hasMonth;
		}

		public Date getDate()
		{
			return date;
		}

		public boolean hasDay()
		{
			return hasDay;
		}

		public boolean hasMonth()
		{
			return hasMonth;
		}

		public String formatDefault()
		{
			return format(false);
		}

		public String format(boolean withBreak)
		{
			// Day and month give the full date, optionally with a line break; month alone gives
			// "MMM yyyy"; any other combination gives only the year.
			if (hasDay && hasMonth)
			{
				return withBreak ? formatDateWithBreak(date) : formatDate(date);
			}
			else if (hasMonth)
			{
				return formatMonthYear(date);
			}
			return formatYear(date);
		}

		@Override
		public String toString()
		{
			// toString uses the default format, so string concatenation shows the formatted date
			// without a line break.
			return formatDefault();
		}
	}

	/**
	 * Returns the number of calendar days between begin and end.
	 * <p>
	 * The time of day is ignored and the result is never negative.
	 *
	 * @return number of days
	 */
	public static int daysBetween(Date begin, Date end)
	{
		Calendar calBegin = Calendar.getInstance();
		calBegin.setTime(begin);
		Calendar calEnd = Calendar.getInstance();
		calEnd.setTime(end);

		// Zeroing the time fields in the default zone makes only the calendar day count.
		calBegin.set(Calendar.HOUR_OF_DAY, 0);
		calBegin.set(Calendar.MINUTE, 0);
		calBegin.set(Calendar.SECOND, 0);
		calBegin.set(Calendar.MILLISECOND, 0);

		calEnd.set(Calendar.HOUR_OF_DAY, 0);
		calEnd.set(Calendar.MINUTE, 0);
		calEnd.set(Calendar.SECOND, 0);
		calEnd.set(Calendar.MILLISECOND, 0);

		// Math.abs means the order of begin and end doesn't matter.
		long timeDiff = Math.abs(calEnd.getTimeInMillis() - calBegin.getTimeInMillis());
		// Rounding absorbs days that are 23 or 25 hours long: a 47-hour gap gives 1.96, which
		// rounds to 2.
		return (int)Math.round(timeDiff / (double)TimeUnit.DAYS.toMillis(1));
	}
}
