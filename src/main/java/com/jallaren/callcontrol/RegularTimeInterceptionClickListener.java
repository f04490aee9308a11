/*
 * Opens RegularTimeInterception's on-work dialog when the preference is clicked.
 */
package com.jallaren.callcontrol;

import android.preference.Preference;

/**
 * @brief 号码拦截项点击事件处理类
 */
class RegularTimeInterceptionClickListener implements Preference.OnPreferenceClickListener {

    RegularTimeInterception interception;
    /** 带入 RegularTimeInterception */
    RegularTimeInterceptionClickListener(RegularTimeInterception regularTimeInterception){
        interception = regularTimeInterception;
    }
    public boolean onPreferenceClick(Preference preference){
        interception.showOnWorkDialog();
        // Returning true marks the click as handled, so the preference's default click handling is
        // skipped.
        return true;
    }
}
