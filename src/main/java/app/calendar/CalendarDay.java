/*
 * Holds a year, a 1-based month, a day of month and a grid column as public mutable fields. The
 * no-argument constructor reads them from the current date.
 */
package app.calendar;

import java.io.Serializable;

public class CalendarDay implements Serializable {

    public int year;
    public int month;
    public int day;
    /**
     * Column 0..6 of the day in the calendar grid, which is Sunday-first. Both constructors leave
     * it 0.
     */
    public int week;

    public CalendarDay (){

        year = CalendarUtil.getCurrentYear();
        month = CalendarUtil.getCurrentMonth();
        day = CalendarUtil.getToday();

    }

    public CalendarDay (int y, int m, int d){

        // Wraps one step only: any month above 12 becomes January of the next year and any month
        // below 1 becomes December of the previous year. The day is not checked against the
        // month's length.
        if(m>12) {

            y++;
            m = 1;

        } else if(m<1) {

            y--;
            m = 12;

        }

        year = y;
        month = m;
        day = d;

    }

    public static CalendarDay of(YearMonth ym, int day) {

        return new CalendarDay(ym.year, ym.month, day);

    }

    public int getDay() {

        return day;

    }

    @Override
    public String toString() {

        return year+"-"+month+"-"+day;

    }

    public int getMonth() {

        return month;

    }

    public int getYear() {

        return year;

    }

}
