/*
 * Holds a year and month pair; the constructor's third argument is not stored.
 */
package app.calendar;

public class YearMonth {

    public int year;
    public int month;

    public YearMonth (int year, int month, int date) {

        this.year = year;
        this.month = month;

    }

}
