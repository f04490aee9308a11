/*
 * Single-SIM CallManager used on models other than the XT800. It reports one card built from the
 * standard TelephonyManager, dials through PhoneUtils, answers through TelecomManager and writes
 * SMS rows into AppConfig.smsUri. One instance is created on the first getInstance call. It holds
 * the application context, which the dialing, card-listing and SMS-writing methods use instead of
 * any context passed in.
 */
package com.jallaren.cc.dualsim;

import android.content.ContentValues;
import android.content.Context;
import android.telecom.TelecomManager;
import android.telephony.TelephonyManager;
import android.util.Log;

import com.jallaren.AppConfig;
import com.jallaren.exception.NqApplication;

import java.util.ArrayList;
import java.util.List;

public class DefaultCallManager extends CallManager {
    private Context context;
    
    private static DefaultCallManager instance;

    private DefaultCallManager() {
        // This is the application context, so activities started from it need
        // FLAG_ACTIVITY_NEW_TASK, which PhoneUtils.dialNumber sets.
        context = NqApplication.getApplication();
    }

    public static DefaultCallManager getInstance() {
        if (instance == null) {
            instance = new DefaultCallManager();
        }

        return instance;
    }
    
    private String getSubscriberId(Context context) {
        TelephonyManager tm = (TelephonyManager) context.getSystemService(Context.TELEPHONY_SERVICE);
        
        String subscriberId = "";
        
        // A null subscriber id is turned into an empty string, so the card built in
        // getAvailableSimCards never holds null for it.
        if (tm.getSubscriberId() == null) {
            subscriberId = "";
        } else {
            subscriberId = tm.getSubscriberId();
        }
        
        return subscriberId;
    }
    
    private String getDeviceId(Context context) {
        TelephonyManager tm = (TelephonyManager) context.getSystemService(Context.TELEPHONY_SERVICE);
        
        String deviceId = "";
        
        // A null device id is replaced by a fixed fallback string rather than passed on as null.
        if (tm.getDeviceId() == null) {
            deviceId = "000000000000000";
        } else {
            deviceId = tm.getDeviceId();
        }
        
        return deviceId;
    }
    
    @Override
    public void callNumber(Context context, String number) {
        // getAvailableSimCards always returns exactly one card, so index 0 exists.
        SimCard card = (SimCard) getAvailableSimCards().get(0);
        
        callWithSim(card, number);
    }
    
    @Override
    public void callWithSim(SimCard sim, String number) {
        // The card is not consulted; the number goes straight to a call intent, and PhoneUtils
        // drops null or empty numbers.
        PhoneUtils.dialNumber(context, number);
    }
    
    @Override
    public boolean answerCall(Context context, boolean isSmartAnswering) {
        boolean result = true;
        
        TelephonyManager telephonyManager = (TelephonyManager) context.getSystemService(Context.
                TELEPHONY_SERVICE);
        
        // With smart answering on, a call is answered only while the phone is ringing; otherwise
        // false is returned without touching TelecomManager.
        if (isSmartAnswering && (telephonyManager.getCallState() != TelephonyManager.
                CALL_STATE_RINGING)) {
            result = false;
        } else {
            TelecomManager telecom = (TelecomManager) context.getSystemService(Context.
                    TELECOM_SERVICE);
            
            if (telecom == null) {
                result = false;
            } else {
                // acceptRingingCall can throw, for example a SecurityException when the answer
                // permission is missing. The exception is logged and reported as false.
                try {
                    telecom.acceptRingingCall();
                    
                    result = true;
                } catch (Exception e2) {
                    e2.printStackTrace();
                    
                    Log.e("Test", " fail to invoke acceptRingingCall method.");
                    
                    result = false;
                }
            }
        }
        
        return result;
    }
    
    @Override
    public boolean writeSmsRecord(String telAddress, long date, String body, int read, int type, String code) {
        boolean result = true;
        
        ContentValues values = new ContentValues();
        
        values.put("address", telAddress);
        values.put("body", body);
        values.put("date", date);
        values.put("read", read);
        values.put("type", type);
        
        if (context.getContentResolver().insert(AppConfig.smsUri, values) == null) {
            result = false;
        }
        
        return result;
    }

    @Override
    public boolean writeSmsRecordWithServiceCenter(String telAddress, long date, String body,
            int read, int type, String serviceCenter, String code) {
        boolean result = true;
        
        ContentValues values = new ContentValues();
        
        values.put("address", telAddress);
        values.put("body", body);
        values.put("date", date);
        values.put("read", read);
        values.put("type", type);
        // Same columns as writeSmsRecord plus service_center; code is again ignored.
        values.put("service_center", serviceCenter);
        
        if (context.getContentResolver().insert(AppConfig.smsUri, values) == null) {
            result = false;
        }
        
        return result;
    }
    
    @Override
    public SimCard getSmsSimCard(long smsId) {
        // No card is resolved for an SMS on these devices, so callers get null.
        return null;
    }
    
    @Override
    public SimCard getCallLogSimCard(long callLogId) {
        return null;
    }
    
    @Override
    public List getAvailableSimCards() {   
        List availableSimCardList = new ArrayList();
        
        // One card with an empty name, index 1, type -1, and marked available. Type -1 is neither
        // of the slot types 1 and 2 used by MotorolaCallManager.
        availableSimCardList.add(new SimCard("", 1, -1, getSubscriberId(context), 
                getDeviceId(context), true));
        
        return availableSimCardList;
    }
    
    @Override
    public List getEnabledSimCards() {       
        // Every card this manager reports is marked available, so the enabled list equals the
        // available list.
        return getAvailableSimCards();
    }

}
