package com.jallaren;

import android.content.Context;

import com.jallaren.callcontrol.R;
import com.jallaren.cc.common.TimeFormatter;

import java.text.MessageFormat;

public class DateTextFormatter extends TimeFormatter {
    private static DateTextFormatter obj;
    private Context context;

    private DateTextFormatter(Context context) {
        super(context);
        this.context = context;
    }

    public static DateTextFormatter getInstance(Context context) {
        if (obj == null) {
            obj = new DateTextFormatter(context);
        }
        return obj;
    }

    public String getCalendarField(long date, int hourFormat) {
        return isToday(date) ? formatTimeStyle(date, hourFormat) : isYesterday(date) ? this.context.getString(R.string.yesterday) : formatDate(date);
    }

    public String formatRelativeWithTime(long date, int hourFormat) {
        String str = " " + formatTimeStyle(date, hourFormat);
        if (isToday(date)) {
            return this.context.getString(R.string.today) + str;
        } else if (isYesterday(date)) {
            return this.context.getString(R.string.yesterday) + str;
        } else {
            return formatDate(date) + str;
        }
    }

    public String formatDayLabel(long timeMs, int hourFormat) {
        if (isToday(timeMs)) {
            return this.context.getString(R.string.today);
        }
        if (isYesterday(timeMs)) {
            return this.context.getString(R.string.yesterday);
        }
        return formatDate(timeMs);
    }

    public String formatTodayOrDateTime(long timeMs, int hourFormat) {
        if (isToday(timeMs)) {
            return this.context.getString(R.string.today) + " " + formatTimeStyle(timeMs, hourFormat);
        }
        return formatDateTime(timeMs, hourFormat);
    }

    public String formatDateTime(long time, int hourFormat) {
        return new MessageFormat(this.context.getString(R.string.date_time_format)).format(new Object[]{formatDate(time), formatTimeStyle(time, hourFormat)});
    }

    public String formatTime(long time, int hourFormat) {
        return formatTimeStyle(time, hourFormat);
    }
}
