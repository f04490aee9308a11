package com.jallaren.cc.service;

import android.content.SharedPreferences;

class PreferenceChangeListener implements SharedPreferences.OnSharedPreferenceChangeListener {

    final ControlService service;

    PreferenceChangeListener(ControlService svc) {
        service = svc;
    }

    @Override
    public void onSharedPreferenceChanged(SharedPreferences prefs, String key) {
        // The only key checked has an empty branch, so no preference change causes any action.
        if (key.equals("spam_sms_remind_time")) {
        }
    }
}
