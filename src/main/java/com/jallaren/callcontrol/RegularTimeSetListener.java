/*
 * Time picker callback that stores the picked time as the interception start or end time, chosen
 * by setTimeType, then sends message 88 to the interception's handler when one exists.
 */
package com.jallaren.callcontrol;

import android.app.TimePickerDialog;
import android.widget.TimePicker;

import java.util.Calendar;

class RegularTimeSetListener implements TimePickerDialog.OnTimeSetListener{
	
	/**
	 * Defaults to 0; a value other than 100 or 200 stores nothing but still sends 88.
	 */
	private int timeType;
	final RegularTimeInterception interception;
	
	RegularTimeSetListener(RegularTimeInterception interception){
		this.interception = interception;
	}
	public void setTimeType(int timeType){
		this.timeType = timeType;
	}
	@Override
	public void onTimeSet(TimePicker view, int hourOfDay, int minute) {
		Calendar calendar = Calendar.getInstance();
		calendar.set(Calendar.HOUR_OF_DAY, hourOfDay);
		calendar.set(Calendar.MINUTE, minute);
		// Today's date at the picked hour and minute, with seconds and milliseconds kept from the
		// current moment.
		long datePart = calendar.getTimeInMillis();
		// 100 selects the start time, 200 the end time
		if(timeType == 100)
			interception.preferences.setRegularInterceptorStartTime(datePart);
		else if(timeType == 200)
			interception.preferences.setRegularInterceptorEndTime(datePart);
		if(interception.handler != null){
			interception.handler.sendMessage(interception.handler.obtainMessage(88));
		}
	}

}
