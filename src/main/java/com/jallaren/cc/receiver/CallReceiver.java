package com.jallaren.cc.receiver;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.telephony.TelephonyManager;

import com.jallaren.cc.config.Preferences;
import com.jallaren.cc.service.ControlService;

import java.util.Timer;

/**
 * Passes the primary phone's call-state changes to ControlService (extras phone_state_change,
 * incomingNumber, phoneState and whichPhone 1, as its onStart reads them). A change is held for a
 * short moment on a timer: a second broadcast of the same state (the system repeats RINGING once
 * the number is known) replaces the one still waiting, so the service sees each state once. As in
 * SmsReceiver, nothing is started while the first page is still to be shown.
 */
public class CallReceiver extends BroadcastReceiver {
    private static final long DELAY_MILLIS = 300L;
    private static Timer timer;
    private static CallReceiver waiting;

    boolean timerEnabled = false;
    private Context context;
    private String number;
    private int state;

    @Override
    public void onReceive(Context context, Intent intent) {
        if (!TelephonyManager.ACTION_PHONE_STATE_CHANGED.equals(intent.getAction())
                || new Preferences().getShowFirstPage()) {
            return;
        }
        String stateText = intent.getStringExtra(TelephonyManager.EXTRA_STATE);
        if (TelephonyManager.EXTRA_STATE_RINGING.equals(stateText)) {
            state = TelephonyManager.CALL_STATE_RINGING;
        } else if (TelephonyManager.EXTRA_STATE_OFFHOOK.equals(stateText)) {
            state = TelephonyManager.CALL_STATE_OFFHOOK;
        } else {
            state = TelephonyManager.CALL_STATE_IDLE;
        }
        number = intent.getStringExtra(TelephonyManager.EXTRA_INCOMING_NUMBER);
        this.context = context.getApplicationContext();
        synchronized (CallReceiver.class) {
            if (waiting != null && waiting.timerEnabled && waiting.state == state) {
                // The repeated broadcast carries the number when the first one did not.
                waiting.timerEnabled = false;
                if (number == null) {
                    number = waiting.number;
                }
            }
            waiting = this;
            timerEnabled = true;
            if (timer == null) {
                timer = new Timer("call_state");
            }
            timer.schedule(new CallTimerTask(this), DELAY_MILLIS);
        }
    }

    final void onTimer() {
        synchronized (CallReceiver.class) {
            if (!timerEnabled) {
                return;
            }
            timerEnabled = false;
        }
        Intent service = new Intent(context, ControlService.class);
        service.putExtra("phone_state_change", true);
        service.putExtra("incomingNumber", number);
        service.putExtra("phoneState", state);
        service.putExtra("whichPhone", 1);
        context.startService(service);
    }
}
