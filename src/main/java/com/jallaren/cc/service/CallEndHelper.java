/*
 * Counts shake events and offers two ways to act on a ringing call: ending it through
 * TelecomManager, or sending a headset hook press as media button broadcasts. Each shake raises
 * pendingCount and reschedules a single ShakeActionTask on this object's Handler 30 ms later, so a
 * burst of shakes runs the task once, after the last shake. Device support is decided first by
 * whether the call manager's answerCall succeeds, falling back to two lists of model names.
 */
package com.jallaren.cc.service;

import android.content.Context;
import android.content.Intent;
import android.os.Build;
import android.os.Handler;
import android.telecom.TelecomManager;
import android.telephony.TelephonyManager;
import android.util.Log;
import android.view.KeyEvent;

import com.jallaren.cc.config.Preferences;
import com.jallaren.cc.dualsim.CallManagerFactory;

import java.util.ArrayList;

/**
 * Reacts to shake points and acts on a ringing call, either through TelecomManager's endCall
 * or through simulated headset-button broadcasts.
 */
public class CallEndHelper implements ControlCallback {
    /**
     * Names are stored in upper case and compared with an upper-cased Build.MODEL, so a match
     * ignores letter case but needs the whole name.
     */
    private static final ArrayList htcModels = new ArrayList();
    /**
     * These names count only in isModelSupported; the extra plug and unplug steps in
     * clickHeadsetHook check htcModels alone.
     */
    private static final ArrayList otherModels = new ArrayList();
    private Handler handler;
    /**
     * A single instance is kept so removeCallbacks can find and drop the run that is still
     * pending.
     */
    private Runnable resetTask = new ShakeActionTask(this);
    // incremented on each shake point
    int pendingCount = 0;

    String phoneNumber;
    Context context;
    Preferences prefs = new Preferences();
    static {
        htcModels.add("Desire HD".toUpperCase());
        htcModels.add("HTC Rhyme S510b".toUpperCase());
        htcModels.add("HTC EVO 3D X515m".toUpperCase());
        htcModels.add("HTC Sensation XE with Beats Audio Z715e".toUpperCase());
        htcModels.add("HTC Sensation XL with Beats Audio X315e".toUpperCase());
        htcModels.add("Milestone".toUpperCase());
        htcModels.add("HTC Wildfire S A510e".toUpperCase());
        htcModels.add("HTC Sensation Z710e".toUpperCase());
        htcModels.add("HTC Desire S".toUpperCase());

        otherModels.add("GT-I9100".toUpperCase());
        otherModels.add("LT15i".toUpperCase());
        otherModels.add("HTC Incredible S".toUpperCase());
        otherModels.add("MB860".toUpperCase());
        otherModels.add("ME860".toUpperCase());
        otherModels.add("GT-I9000".toUpperCase());
        otherModels.add("Nexus S".toUpperCase());
        otherModels.add("X10i".toUpperCase());
        otherModels.add("U8800Pro".toUpperCase());
        otherModels.add("ZTE-U V880".toUpperCase());
        otherModels.add("LT18i".toUpperCase());
        otherModels.add("GT-N7000".toUpperCase());
        otherModels.add("GT-I9220".toUpperCase());
        otherModels.add("XT910".toUpperCase());
        otherModels.add("R800i".toUpperCase());
        otherModels.add("meizu_m9".toUpperCase());
        otherModels.add("ADR6300".toUpperCase());
        otherModels.add("Legend".toUpperCase());
        otherModels.add("HTC Desire Z".toUpperCase());
        otherModels.add("MotoA953".toUpperCase());
        otherModels.add("MB525".toUpperCase());
        otherModels.add("ME525".toUpperCase());
        otherModels.add("MT15i".toUpperCase());
        otherModels.add("HTC Desire".toUpperCase());
        otherModels.add("LG P970".toUpperCase());
        otherModels.add("MOTO XT681".toUpperCase());
    }

    public CallEndHelper(Context c) {
        context = c;
        // new Handler() binds to the calling thread's looper, so the helper must be built on a
        // thread that has one, and the delayed task runs on that thread.
        handler = new Handler();
    }

    public static boolean isModelSupported(Context context) {
        boolean bRet = true;
        // Any device where answerCall returns true is supported, whatever its model; the lists are
        // consulted only when it returns false.
        if (!CallManagerFactory.getCallManager().answerCall(context, false)){
            bRet = htcModels.contains(Build.MODEL.toUpperCase()) || otherModels.contains(Build.MODEL.toUpperCase());
        }
        return bRet;
    }

    // return true- click headset ok, false-telephony service not init ready
    final boolean clickHeadsetHook(Context ctx){
        TelephonyManager tm = (TelephonyManager) ctx.getSystemService(Context.TELEPHONY_SERVICE);
        // Nothing is sent unless the phone is ringing; false then means that no press was
        // simulated.
        if(TelephonyManager.CALL_STATE_RINGING != tm.getCallState()){
            return false;
        }

        Log.e("Test", "Phone model:"+Build.MODEL);
        // Listed HTC models first get a headset plug broadcast that reports a microphone, then a
        // 500 ms pause on the calling thread before the key press.
        if (isHtcModel()){
            Intent headSetIn = new Intent(Intent.ACTION_HEADSET_PLUG);
            headSetIn.putExtra("state", 1);
            headSetIn.putExtra("microphone", 1);
            ctx.sendBroadcast(headSetIn);
            try {
                Thread.sleep(500);
            } catch (InterruptedException e) {
                e.printStackTrace();
            }
            Log.e("Test", "Phone model: plug headset");
        }

        // The press is a down event followed by an up event for KEYCODE_HEADSETHOOK, each sent as
        // an ordered broadcast that reaches only receivers holding CALL_PRIVILEGED.
        Intent headSetUnPluggedintent = new Intent(Intent.ACTION_MEDIA_BUTTON);
        KeyEvent downEvent = new KeyEvent(KeyEvent.ACTION_DOWN, KeyEvent.KEYCODE_HEADSETHOOK);
        headSetUnPluggedintent.putExtra(Intent.EXTRA_KEY_EVENT, downEvent);
        ctx.sendOrderedBroadcast(headSetUnPluggedintent, "android.permission.CALL_PRIVILEGED");

        headSetUnPluggedintent = new Intent(Intent.ACTION_MEDIA_BUTTON);
        KeyEvent upEvent = new KeyEvent(KeyEvent.ACTION_UP, KeyEvent.KEYCODE_HEADSETHOOK);
        headSetUnPluggedintent.putExtra(Intent.EXTRA_KEY_EVENT, upEvent);
        ctx.sendOrderedBroadcast(headSetUnPluggedintent, "android.permission.CALL_PRIVILEGED");

        // The HTC path waits another 500 ms and then broadcasts an unplug, so on those models the
        // call blocks for about a second.
        if (isHtcModel()){
            try {
                Thread.sleep(500);
            } catch (InterruptedException e) {
                e.printStackTrace();
            }

            Intent headSetinserted = new Intent(Intent.ACTION_HEADSET_PLUG);
            headSetinserted.putExtra("state", 0);
            ctx.sendBroadcast(headSetinserted);
            Log.e("Test", "Phone model: remove headset");
        }
        return true;
    }

    private boolean isHtcModel() {
        return htcModels.contains(Build.MODEL.toUpperCase());
    }

    /**
     * Returns true only when TelecomManager's endCall was invoked without throwing. Its own
     * return value is ignored.
     */
    final boolean  endCall(Context ctx){
        boolean bRet = false;
        // A missing telecom service also gives false.
        TelecomManager telecom = (TelecomManager) ctx.getSystemService(Context.TELECOM_SERVICE);
        if (telecom != null){
            try {
                telecom.endCall();
                bRet = true;
            } catch (Exception e) {
                e.printStackTrace();
                Log.e("Test", " fail to invoke endCall method.");
            }
        }
        return bRet;
    }

    @Override
    public void onShakeDetected() {
        // Shakes at 0, 20 and 45 ms each cancel and repost the task, so it runs once, near 75 ms,
        // with pendingCount raised by three.
        pendingCount++;
        handler.removeCallbacks(resetTask);
        handler.postDelayed(resetTask, 30);
    }

    @Override
    public void onShakeReset() {
    }

    public void setPhoneNumber(String num) {
        phoneNumber = num;
    }
}
