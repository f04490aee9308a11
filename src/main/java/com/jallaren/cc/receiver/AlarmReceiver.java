package com.jallaren.cc.receiver;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;

import com.jallaren.cc.config.Preferences;
import com.jallaren.cc.service.ControlService;

/**
 * Receives the alarms ControlService arms and hands each back to the service as the extras its
 * onStart reads: the link alarms REGULAR, POLICY, UPD, YPAGE and BACKUP as connect_alarm "1" to
 * "5", the daily spam reminder as spam_sms_notification, and a change of the clock as
 * date_time_change_key. As in SmsReceiver, nothing is started while the first page is still to be
 * shown.
 */
public class AlarmReceiver extends BroadcastReceiver {

    @Override
    public void onReceive(Context context, Intent intent) {
        String action = intent.getAction();
        if (action == null || new Preferences().getShowFirstPage()) {
            return;
        }
        Intent service = new Intent(context, ControlService.class);
        if ("android.intent.action.REGULAR".equals(action)) {
            service.putExtra("connect_alarm", "1");
        } else if ("android.intent.action.POLICY".equals(action)) {
            service.putExtra("connect_alarm", "2");
        } else if ("android.intent.action.UPD".equals(action)) {
            service.putExtra("connect_alarm", "3");
        } else if ("android.intent.action.YPAGE".equals(action)) {
            service.putExtra("connect_alarm", "4");
        } else if ("android.intent.action.BACKUP".equals(action)) {
            service.putExtra("connect_alarm", "5");
        } else if ("android.intent.action.SPAM_NOTIFICATION_ALARM".equals(action)) {
            service.putExtra("spam_sms_notification", "spam_sms_notification");
        } else if (Intent.ACTION_TIME_CHANGED.equals(action)
                || Intent.ACTION_DATE_CHANGED.equals(action)
                || Intent.ACTION_TIMEZONE_CHANGED.equals(action)) {
            service.putExtra("date_time_change_key", "date_time_change_value");
        } else {
            return;
        }
        context.startService(service);
    }
}
