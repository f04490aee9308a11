package com.jallaren.cc.service;

import android.content.SharedPreferences;

class PreferenceChangeListener implements SharedPreferences.OnSharedPreferenceChangeListener {

    final ControlService service;

    PreferenceChangeListener(ControlService svc) {
        service = svc;
    }

    @Override
    public void onSharedPreferenceChanged(SharedPreferences prefs, String key) {
        // The daily spam reminder switched on or off, or its hour changed: its alarm is armed
        // anew, or only cancelled while it is off.
        if (key.equals("spam_sms_remind_time") || key.equals("daily_spam_sms_remind")) {
            service.cancelSpamNotification();
            service.scheduleSpamNotification();
        }
    }
}
