/*
 * Stores in Preferences whether the second line has signal, updating it on each signal-strength
 * callback.
 */
package com.jallaren.cc.dualsim;

import android.content.Context;

import com.jallaren.cc.config.Preferences;

public class SecondPhoneSignalListener extends com.motorola.telephony.b {

    private Preferences mPref;

    public SecondPhoneSignalListener(Context context) {
        
        mPref = new Preferences();
    }

    @Override
    public void onSignalStrengthChanged(int asu) {
        
        super.onSignalStrengthChanged(asu);
        
        // An asu of 0 or below counts as no signal, and any positive value as signal.
        if (asu <= 0) {
            mPref.setSecondCardHasSignal(false);
        } else {
            mPref.setSecondCardHasSignal(true);
        }
    }
    
}
