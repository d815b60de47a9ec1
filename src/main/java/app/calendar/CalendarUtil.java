/*
 * Static date helpers over java.util.Calendar in the default time zone. They give the current
 * year, month and day, the length of a month, and the weekday of a month's first day. CalendarView
 * combines them to lay out a six-week grid and to spot today.
 */
package app.calendar;

import android.annotation.SuppressLint;

import java.text.ParseException;
import java.text.SimpleDateFormat;
import java.util.Calendar;
import java.util.Date;

public class CalendarUtil {

    public static int getToday() {

        Calendar c = Calendar.getInstance();

        return c.get(Calendar.DATE);

    }

    public static int getCurrentMonth() {

        Calendar c = Calendar.getInstance();

        // Calendar.MONTH is 0-based, so adding 1 gives 1..12, the range CalendarDay uses.
        return c.get(Calendar.MONTH) + 1;

    }

    public static int getCurrentYear() {

        Calendar c = Calendar.getInstance();

        return c.get(Calendar.YEAR);

    }

    /**
     * 根据传入的年份和月份得到该月1号的日期对象
     * @param year 年份
     * @param month 月份
     * @return 表示yyyy-MM-01的日期对象，解析失败时为null
     */
    @SuppressLint("SimpleDateFormat")
    public static Date firstDayOfMonth(int year, int month) {

        // Zero-pads a single-digit month, so month 3 becomes "03" and matches the "MM" pattern.
        String dateStr = year + "-" + (month > 9 ? month : ("0" + month)) + "-01";
        Date date = null;

        try {

            date = new SimpleDateFormat("yyyy-MM-dd").parse(dateStr);

        } catch (ParseException e) {
            System.out.println(e.getMessage());
        }

        return date;

    }

    //得到某月的天数
    public static int getDaysInMonth(int year, int month) {

        // Wraps out-of-range months the same way as the CalendarDay constructor. This lets
        // buildCells pass showDate.month - 1 for January and get December of the previous year.
        if(month>12) {

            year++;
            month = 1;

        } else if(month<1) {

            year--;
            month = 12;

        }

        int[] day = {31, 28, 31, 30, 31, 30, 31, 31, 30, 31, 30, 31};

        // Gregorian leap rule: a year divisible by 4 but not by 100, or divisible by 400, gives
        // February 29 days.
        if ((year % 4 == 0 && year % 100 != 0) || year % 400 == 0) {

            day[1] = 29;

        }

        int dayc = 0;
        try {

            dayc = day[month - 1];

        } catch (Exception e) {

            e.getStackTrace();

        }

        return dayc;

    }

    // 得到这个月的1号是周几
    public static int getFirstWeekday(int year, int month) {

        Calendar c = Calendar.getInstance();
        c.setTime(firstDayOfMonth(year, month));
        // DAY_OF_WEEK runs from 1 for Sunday to 7 for Saturday. Subtracting 1 gives the 0-based
        // column in a Sunday-first grid, which matches weekNames.
        int result = c.get(Calendar.DAY_OF_WEEK) - 1; // 索引值是从0开始的
        return result < 0 ? 0 : result;

    }

    public static boolean isCurrentMonth(YearMonth ym) {

        return ym.year == getCurrentYear() && ym.month == getCurrentMonth();

    }

}
