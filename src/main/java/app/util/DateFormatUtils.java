/*
 * Static helpers that convert between date strings, epoch timestamps and short Chinese display
 * text. Each parser builds a new SimpleDateFormat per call, so no formatter state is shared, and
 * returns the epoch value as decimal text, or null when parsing fails. The formatters take a
 * millisecond or second timestamp as text. The dash-separated day helpers rebuild a date either
 * zero-padded or colon-joined. Parsers use the Chinese locale, and every method except
 * formatChineseDate works in the device's default time zone.
 */
package app.util;

import android.text.TextUtils;

import app.calendar.CalendarUtil;

import java.text.SimpleDateFormat;
import java.util.Calendar;
import java.util.Date;
import java.util.Locale;
import java.util.TimeZone;

public class DateFormatUtils {

    /**
     * Splits a second count into whole days, hours and minutes and appends only the nonzero units;
     * leftover seconds are dropped. For 90061 the millisecond value 90061000 gives day 1, hour
     * 25-24=1 and minute 1501-1440-60=1, so the result is "1天1小时1分钟". Any value under 60 yields
     * the empty string.
     */
    public static String formatDuration(long seconds) {
        StringBuilder b = new StringBuilder();
        long ms = seconds * 1000L;
        long day = ms / (24 * 60 * 60 * 1000);
        long hour = (ms / (60 * 60 * 1000) - day * 24);
        long min = ((ms / (60 * 1000)) - day * 24 * 60 - hour * 60);
        long s = ms / 1000;

        if (day != 0) b.append(day + "天");
        if (hour != 0) b.append(hour + "小时");
        if (min != 0) b.append(min + "分钟");
        return b.toString();
    }

    public static String parseMinuteToSeconds(String date) {
        // Only the leading text must match the pattern, because SimpleDateFormat.parse(String)
        // ignores trailing characters.
        SimpleDateFormat sdf = new SimpleDateFormat("yyyy-MM-dd HH:mm", Locale.CHINA);
        String dateTime = null;
        try {
            // Divides the millisecond value by 1000 to give the seconds. A parse failure returns
            // null.
            dateTime = String.valueOf(sdf.parse(date).getTime() / 1000);
        } catch (Exception e) {
            e.printStackTrace();
        }
        return dateTime;
    }

    public static String parseColonMinuteToSeconds(String date, String format) {
        SimpleDateFormat sdf = new SimpleDateFormat("yyyy:MM:dd HH:mm", Locale.CHINA);
        String dateTime = null;
        try {
            // Keeps the first ten digits of the millisecond text, which equals dividing by 1000
            // for a 13-digit value; text shorter than ten characters makes substring throw, and
            // the catch turns that into null.
            dateTime = String.valueOf(sdf.parse(date).getTime()).substring(0, 10);
        } catch (Exception e) {
            e.printStackTrace();
        }
        return dateTime;
    }

    /**
     * Takes epoch milliseconds, whatever the parameter name says, and returns the year formatted
     * as yyyy in the default time zone.
     */
    public static String formatYear(long yearString) {
        SimpleDateFormat dateFormat = new SimpleDateFormat("yyyy");
        Long timestamp = new Long(yearString);
        return dateFormat.format(new Date(timestamp));
    }

    /**
     * Parses "yyyy-MM-dd HH:mm:ss" and returns epoch milliseconds as text, or null on failure.
     */
    public static String toUnixMillis(String dateString) {
        SimpleDateFormat sdf = new SimpleDateFormat("yyyy-MM-dd HH:mm:ss", Locale.CHINA);
        String dateTime = null;
        try {
            dateTime = String.valueOf(sdf.parse(dateString).getTime());
        } catch (Exception e) {
            e.printStackTrace();
        }
        return dateTime;
    }

    public static String toUnixSeconds(String dateString, String format) {
        // An invalid pattern throws from this constructor, outside the try, so the caller sees the
        // exception instead of null.
        SimpleDateFormat sdf = new SimpleDateFormat(format, Locale.CHINA);
        String dateTime = null;
        try {
            dateTime = String.valueOf(sdf.parse(dateString).getTime() / 1000);
        } catch (Exception e) {
            e.printStackTrace();
        }
        return dateTime;
    }

    /**
     * Both bounds are epoch seconds as decimal text and are scaled to milliseconds before
     * comparing. The test is strict, so the exact start or expire instant counts as out of range.
     * Null or non-numeric text makes new Long throw.
     */
    public static Boolean isInRange(String start, String expire) {
        Long startTime = new Long(start);
        Long expireTime = new Long(expire);
        long now = System.currentTimeMillis();
        if ((now > startTime * 1000) && (now < expireTime * 1000)) {
            return true;
        }
        return false;
    }

    /**
     * Formats epoch milliseconds as "星期X y.m.d" in the fixed GMT+8 zone, with month and day
     * unpadded; null or empty input formats the current time.
     */
    public static String formatChineseDate(String timestamp) {
        Calendar c = Calendar.getInstance();
        c.setTimeZone(TimeZone.getTimeZone("GMT+8:00"));
        if (!TextUtils.isEmpty(timestamp)) {
            c.setTime(new Date(Long.valueOf(timestamp)));
        }

        String year = String.valueOf(c.get(Calendar.YEAR));
        String month = String.valueOf(c.get(Calendar.MONTH) + 1);//getMonth()从0開始算，0-11
        String date = String.valueOf(c.get(Calendar.DATE));
        // DAY_OF_WEEK runs from 1 for Sunday to 7 for Saturday, so Sunday becomes 天 and the result
        // reads 星期天.
        String weekDay = String.valueOf(c.get(Calendar.DAY_OF_WEEK));
        if ("1".equals(weekDay)) {
            weekDay = "天";
        } else if ("2".equals(weekDay)) {
            weekDay = "一";
        } else if ("3".equals(weekDay)) {
            weekDay = "二";
        } else if ("4".equals(weekDay)) {
            weekDay = "三";
        } else if ("5".equals(weekDay)) {
            weekDay = "四";
        } else if ("6".equals(weekDay)) {
            weekDay = "五";
        } else if ("7".equals(weekDay)) {
            weekDay = "六";
        }
        return "星期" + weekDay + " " + year + "." + month + "." + date;
    }

    /**
     * 输入的格式必须是yyyy-mm-dd
     */
    public static String weekdayChar(String dateString) {
        if (TextUtils.isEmpty(dateString)) {
            return "";
        }
        // Year, month and day are read from fixed character positions, so month and day must be
        // two digits (the form normalizeDate produces); shorter text makes substring throw.
        int year = Integer.parseInt(dateString.substring(0, 4));
        int month = Integer.parseInt(dateString.substring(5, 7));
        int day = Integer.parseInt(dateString.substring(8, 10));
        // The calendar starts at the current instant in the default zone, and only the date fields
        // are overwritten; the weekday does not depend on the time that is left in place.
        Calendar cal = Calendar.getInstance();
        cal.set(Calendar.YEAR, year);
        cal.set(Calendar.MONTH, month - 1);
        cal.set(Calendar.DATE, day);
        int i = cal.get(Calendar.DAY_OF_WEEK);
        String ch = "";
        // Sunday maps to 日 here, unlike the 天 used by formatChineseDate.
        switch (i) {
            case Calendar.SUNDAY:
                ch = "日";
                break;
            case Calendar.MONDAY:
                ch = "一";
                break;
            case Calendar.TUESDAY:
                ch = "二";
                break;
            case Calendar.WEDNESDAY:
                ch = "三";
                break;
            case Calendar.THURSDAY:
                ch = "四";
                break;
            case Calendar.FRIDAY:
                ch = "五";
                break;
            case Calendar.SATURDAY:
                ch = "六";
                break;
            default:
                break;
        }
        return ch;
    }

    /**
     * Treats the text as epoch milliseconds and formats it with the caller's pattern in the
     * default zone. Null or empty input gives an empty string, and non-numeric input throws.
     */
    public static String formatTimestamp(String originalString, String format) {
        if (!TextUtils.isEmpty(originalString)) {
            SimpleDateFormat dateFormat = new SimpleDateFormat(format);
            Long timestamp = new Long(originalString);
            return dateFormat.format(new Date(timestamp));
        }
        return "";
    }

    /**
     * Zero-pads month and day to two digits and copies the first part unchanged, so "Y-3-7"
     * becomes "Y-03-07". Input that does not split into exactly three parts yields an empty
     * string, and a non-numeric month or day throws.
     */
    public static String normalizeDate(String date) {
        StringBuilder builder = new StringBuilder();
        if (!TextUtils.isEmpty(date)) {
            String[] strings = date.split("-");
            if (strings != null && strings.length == 3) {
                builder.append(strings[0]).append("-");
                int month = Integer.valueOf(strings[1]);
                if (month < 10) {
                    builder.append("0");
                }
                builder.append(month).append("-");
                int day = Integer.valueOf(strings[2]);
                if (day < 10) {
                    builder.append("0");
                }
                builder.append(day);
            }
        }
        return builder.toString();
    }

    /**
     * Like formatTimestamp, but the input is epoch seconds multiplied by 1000 before formatting,
     * and the literal text "null" also yields an empty string.
     */
    public static String formatTimestampSeconds(String originalString, String format) {
        if (!TextUtils.isEmpty(originalString) && !"null".equals(originalString)) {
            SimpleDateFormat dateFormat = new SimpleDateFormat(format);
            Long timestamp = new Long(originalString);
            return dateFormat.format(new Date(timestamp * 1000));
        }
        return "";
    }

    /**
     * Null or empty input counts as today. Otherwise the text must equal today's "yyyy-MM-dd" in
     * the default zone, so an unpadded date never matches.
     */
    public static Boolean isToday(String date) {
        if (TextUtils.isEmpty(date)) {
            return true;
        }
        if (date.equals(DateFormatUtils.formatTimestamp(String.valueOf(System.currentTimeMillis()), "yyyy-MM-dd"))) {
            return true;
        }
        return false;
    }

    /**
     * 格式yyyy:mm:dd
     */
    public static String nextDay(String date) {
        // Input is split on '-', and the output joins year, month and day with ':' without
        // padding. On the last day of a month, as reported by CalendarUtil.getDaysInMonth, the day
        // resets to 1 and the month advances, and month 12 wraps to month 1 of the next year. For
        // example, Y-12-31 gives (Y+1):1:1.
        StringBuilder builder = new StringBuilder();
        if (!TextUtils.isEmpty(date)) {
            String[] strings = date.split("-");
            if (strings != null && strings.length == 3) {
                int year = Integer.valueOf(strings[0]);
                int month = Integer.valueOf(strings[1]);
                int day = Integer.valueOf(strings[2]);

                int daysOfThisMonth = CalendarUtil.getDaysInMonth(Integer.valueOf(strings[0]), month);
                if (day == daysOfThisMonth) {
                    if (month == 12) {
                        year += 1;
                        month = 1;
                    } else {
                        month += 1;
                    }
                    day = 1;
                } else {
                    day += 1;
                }
                builder.append(year).append(":").append(month).append(":").append(day);
            }
        }
        return builder.toString();
    }

    /**
     * 格式从 yyyy-mm-dd 到 yyyy:mm:dd
     */
    public static String toColonSeparated(String date) {
        // Parsing month and day drops their leading zeros, so "Y-03-07" becomes "Y:3:7", the same
        // unpadded colon form nextDay produces. The year part is copied as is, and anything
        // without exactly three parts gives an empty string.
        StringBuilder builder = new StringBuilder();
        if (!TextUtils.isEmpty(date)) {
            String[] strings = date.split("-");
            if (strings != null && strings.length == 3) {
                builder.append(strings[0]).append(":");
                int month = Integer.valueOf(strings[1]);
                builder.append(month).append(":");
                int day = Integer.valueOf(strings[2]);
                builder.append(day);
            }
        }
        return builder.toString();
    }
}
