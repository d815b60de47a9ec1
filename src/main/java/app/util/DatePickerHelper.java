/*
 * Builds a date selector from the d.b.a classes and forwards the Date handed to its g_2 callback
 * to a DateSelectListener as epoch milliseconds. Both full constructors configure the builder the
 * same way and register a second callback. That callback passes the picked date, formatted as
 * yyyy年MM月dd日, to pvCustomLunar. They then store the result of the builder's a() in pvCustomLunar,
 * which show and showAtNow use afterwards.
 */
package app.util;

import android.content.Context;
import android.view.View;

import com.lorrato.android.R;

import java.util.Calendar;
import java.util.Date;

public class DatePickerHelper {
	public d.b.a.k.c_2 pvCustomLunar;
	public DateSelectListener listener;
	public DatePickerHelper(Context context,DateSelectListener listener,Boolean onlyDate,Boolean onlyWeek,Boolean onlyMonth,Boolean onlyYear,int year,int month,int day) {
		this.listener = listener;
		Calendar selectedDate = Calendar.getInstance();
		// Calendar months are zero-based, so the caller's 1-12 month is shifted down by one; the
		// time fields keep the current time.
		selectedDate.set(year,month - 1,day);
		Calendar startDate = Calendar.getInstance();
		startDate.set(1970, 0, 1);
		Calendar endDate = Calendar.getInstance();
		// Month index 1 is the second month, because Calendar months start at zero.
		endDate.set(2050, 1, 1);
		//时间选择器
		d.b.a.g.b_2 pvCustomTime = new d.b.a.g.b_2(context, new d.b.a.i.g_2() {
			@Override
			public void a(Date date, View v) {

				// The listener field is read when the callback runs, so reassigning it later
				// redirects selections, and a null listener drops them.
				if(DatePickerHelper.this.listener!=null){
					DatePickerHelper.this.listener.onDateSelected(date.getTime() );


				}
			}
		});
		pvCustomTime.b(18);
		pvCustomTime.e(18);
		pvCustomTime.c(16);
		pvCustomTime.d(context.getResources().getColor(R.color.colorMain));
		pvCustomTime.a(context.getResources().getColor(R.color.colorMain));
		pvCustomTime.a(startDate,endDate);
		pvCustomTime.a(new boolean[]{true, true, onlyDate, onlyWeek, onlyMonth, onlyYear});
		pvCustomTime.a(selectedDate);
		pvCustomTime.a(true);
		pvCustomTime.a(2.2f);
		pvCustomTime.a(new d.b.a.i.f_2() {
			@Override
			public void a(Date date) {
				// Reads pvCustomLunar, which is assigned only on the constructor's last line; the
				// date is formatted in the default time zone.
				pvCustomLunar.a(DateFormatUtils.formatTimestamp(String.valueOf(date.getTime()),"yyyy年MM月dd日"));
			}
		});
		pvCustomLunar = pvCustomTime.a();
	}

	public DatePickerHelper(Context context, Boolean isSolar, DateSelectListener listener) {
		// isSolar fills the onlyDate slot, the other three flags are false, and the initial
		// selection is the current moment.
		this(context,listener,isSolar,false,false,false);
	}

	public DatePickerHelper(Context context,DateSelectListener listener,Boolean onlyDate,Boolean onlyWeek,Boolean onlyMonth,Boolean onlyYear) {
		this.listener = listener;
		// No preset date is taken here, so the selection starts at the current moment.
		Calendar selectedDate = Calendar.getInstance();
		Calendar startDate = Calendar.getInstance();
		startDate.set(1970, 0, 1);
		Calendar endDate = Calendar.getInstance();
		endDate.set(2050, 1, 1);
		//时间选择器
		d.b.a.g.b_2 pvCustomTime = new d.b.a.g.b_2(context, new d.b.a.i.g_2() {
			@Override
			public void a(Date date, View v) {

				if(DatePickerHelper.this.listener!=null){
					DatePickerHelper.this.listener.onDateSelected(date.getTime() );


				}
			}
		});
		pvCustomTime.b(18);
		pvCustomTime.e(18);
		pvCustomTime.c(16);
		pvCustomTime.d(context.getResources().getColor(R.color.colorMain));
		pvCustomTime.a(context.getResources().getColor(R.color.colorMain));
		pvCustomTime.a(startDate,endDate);
		pvCustomTime.a(new boolean[]{true, true, onlyDate, onlyWeek, onlyMonth, onlyYear});
		pvCustomTime.a(selectedDate);
		pvCustomTime.a(true);
		pvCustomTime.a(2.2f);
		pvCustomTime.a(new d.b.a.i.f_2() {
			@Override
			public void a(Date date) {
				pvCustomLunar.a(DateFormatUtils.formatTimestamp(String.valueOf(date.getTime()),"yyyy年MM月dd日"));
			}
		});
		pvCustomLunar = pvCustomTime.a();
	}

	public void show(){
		pvCustomLunar.m();
	}

	public void showAtNow(String date){
		// Passes today's date, in the yyyy年MM月dd日 form, to pvCustomLunar before calling m().
		pvCustomLunar.a(DateFormatUtils.formatTimestamp(String.valueOf(System.currentTimeMillis()),"yyyy年MM月dd日"));
		pvCustomLunar.m();
	}

	public interface DateSelectListener {
		/**
		 * dateTime is epoch milliseconds, taken from Date.getTime().
		 */
		void onDateSelected(long dateTime);
	}
}
