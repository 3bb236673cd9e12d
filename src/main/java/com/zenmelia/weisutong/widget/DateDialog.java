package com.zenmelia.weisutong.widget;

import android.app.DatePickerDialog;
import android.app.TimePickerDialog;
import android.content.Context;
import android.os.Handler;
import android.os.Message;
import android.widget.DatePicker;
import android.widget.TimePicker;

import java.util.Calendar;
import java.util.Locale;

/**
 * 日期（可带时间）选择对话框，选好后把文字发给调用方的 Handler。
 */
public class DateDialog {

	/**
	 * @param context   所在的 Activity
	 * @param tag       原样放进 msg.arg1，同一个 what 有多个日期栏时用来区分
	 * @param handler   接收结果
	 * @param what      msg.what
	 * @param withTime  true 时选完日期再选时分，结果为 "yyyy-MM-dd HH:mm"，否则为 "yyyy-MM-dd"
	 * @param startYear 可选的最早年份（含）
	 * @param endYear   可选的最晚年份（含）
	 */
	public static void showDateTimePicker(final Context context, final int tag,
			final Handler handler, final int what, final boolean withTime,
			int startYear, int endYear) {
		Calendar now = Calendar.getInstance();
		DatePickerDialog dialog = new DatePickerDialog(context,
				new DatePickerDialog.OnDateSetListener() {
					@Override
					public void onDateSet(DatePicker view, int year, int month,
							int day) {
						final String date = String.format(Locale.CHINA,
								"%04d-%02d-%02d", year, month + 1, day);
						if (!withTime) {
							send(handler, what, tag, date);
							return;
						}
						Calendar c = Calendar.getInstance();
						new TimePickerDialog(context,
								new TimePickerDialog.OnTimeSetListener() {
									@Override
									public void onTimeSet(TimePicker view,
											int hour, int minute) {
										send(handler, what, tag, date
												+ String.format(Locale.CHINA,
														" %02d:%02d", hour, minute));
									}
								}, c.get(Calendar.HOUR_OF_DAY),
								c.get(Calendar.MINUTE), true).show();
					}
				}, now.get(Calendar.YEAR), now.get(Calendar.MONTH),
				now.get(Calendar.DAY_OF_MONTH));
		Calendar min = Calendar.getInstance();
		min.set(startYear, Calendar.JANUARY, 1, 0, 0, 0);
		Calendar max = Calendar.getInstance();
		max.set(endYear, Calendar.DECEMBER, 31, 23, 59, 59);
		dialog.getDatePicker().setMinDate(min.getTimeInMillis());
		dialog.getDatePicker().setMaxDate(max.getTimeInMillis());
		dialog.show();
	}

	private static void send(Handler handler, int what, int tag, String text) {
		Message msg = Message.obtain();
		msg.what = what;
		msg.arg1 = tag;
		msg.obj = text;
		handler.sendMessage(msg);
	}
}
