/*
 * Dual-SIM CallManager for the XT800, with a GSM line served by the "phone2"
 * SecondaryTelephonyManager and a CDMA line served by the standard TelephonyManager. The lines are
 * SimCard objects with index and type 1 for GSM and 2 for CDMA, and that number runs through every
 * method. callWithSim picks the dial intent from it, writeSmsRecord stores it in the SMS "mode"
 * column, and getSmsSimCard and getCallLogSimCard turn stored values back into a card. callNumber
 * hands the choice to CallChoiceDialog when both lines are ready. A single lazily created instance
 * holds the application context.
 */
package com.jallaren.cc.dualsim;

import android.content.ContentValues;
import android.content.Context;
import android.content.Intent;
import android.database.Cursor;
import android.net.Uri;
import android.telecom.TelecomManager;
import android.telephony.TelephonyManager;
import android.util.Log;

import com.motorola.telephony.SecondaryTelephonyManager;
import com.jallaren.AppConfig;
import com.jallaren.exception.NqApplication;

import java.util.ArrayList;
import java.util.List;

public class MotorolaCallManager extends CallManager {
    private Context context;
    
    private static MotorolaCallManager instance;
    
    private MotorolaCallManager() {
        context = NqApplication.getApplication();
    }
    
    private Intent buildDialIntent(String number, int type) {
        // The "phone" extra carries "GSM" for type 1 and "CDMA" for any other type.
        // FLAG_ACTIVITY_NEW_TASK is needed because the call is started from the application
        // context.
        return new Intent(Intent.ACTION_CALL, Uri.parse("tel:" + number)).
                putExtra("phone", getPhoneTypeName(type)).
                setFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
    }

    private String getPhoneTypeName (int type) {
        return type == 1 ? "GSM" : "CDMA";
    }
    
    public static MotorolaCallManager getInstance() {
        if (instance == null) {
            instance = new MotorolaCallManager();
        }

        return instance;
    }
    
    /**
     * Index 2 reads the standard TelephonyManager and index 1 the "phone2" service. Any other
     * index returns the fixed fallback string the variable starts with.
     */
    private String getDeviceIdForSlot(Context context, int index) {
        String deviceId = "000000000000000";
        
        if (index == 2) {
            TelephonyManager tm = (TelephonyManager)context.getSystemService(Context.TELEPHONY_SERVICE);
            
            deviceId = tm.getDeviceId();
        } else if (index == 1) {
            SecondaryTelephonyManager tm = (SecondaryTelephonyManager) context.getSystemService("phone2");
            
            deviceId = tm.getDeviceId(); 
        }
        
        return deviceId;
    }
    
    /**
     * Uses the same slot mapping as getDeviceIdForSlot; an unmatched index returns the initial
     * empty value.
     */
    private String getSubscriberIdForSlot(Context context, int index) {
        String subscriberId = "";
        
        if (index == 2) {
            TelephonyManager tm = (TelephonyManager)context.getSystemService(Context.TELEPHONY_SERVICE);
            
            subscriberId = tm.getSubscriberId();
        } else if (index == 1) {
            SecondaryTelephonyManager tm = (SecondaryTelephonyManager) context
                    .getSystemService("phone2");
            
            subscriberId = tm.getSubscriberId(); 
        }
        
        return subscriberId;
    }
    
    /**
     * Type 1 is the GSM line, so the intent carries "GSM"; dialOnSecondSlot passes type 2 and gets
     * "CDMA".
     */
    private void dialOnFirstSlot(String number) {
        Intent dial = buildDialIntent(number, 1);
        
        context.startActivity(dial);
    }
    
    private void dialOnSecondSlot(String number) {
        Intent dial2 = buildDialIntent(number, 2);
        
        context.startActivity(dial2);
    }
    
    /**
     * Asks TelephonyManager whether the SIM behind a phone id is ready: id 2 is the standard
     * telephony service's slot 0, id 1 the "phone2" slot 1, as getDeviceIdForSlot maps them. Any
     * exception leaves the result false.
     */
    private boolean isPhoneEnabled(int phoneid) {
        
        boolean enabled = false;
        

        try {
            TelephonyManager tm = (TelephonyManager) context.getSystemService(Context.TELEPHONY_SERVICE);
            
            enabled = tm.getSimState(phoneid == 2 ? 0 : 1) == TelephonyManager.SIM_STATE_READY;
        } catch (Exception e) {
        	e.printStackTrace();
        }
        
        return enabled;
    }
    
    @Override
    public void callNumber(Context context, String number) {
        
        // With zero enabled cards no call is placed, and with one the call goes straight to that
        // card. With two, CallChoiceDialog is opened with the number so the user picks.
        // getEnabledSimCards never returns more than two entries.
        List simCardList = getEnabledSimCards();
        
        if (simCardList.size() >= 1) {
            if (simCardList.size() == 1) {
                callWithSim((SimCard) simCardList.get(0), number);
            } else if (simCardList.size() == 2) {
                Intent intent = new Intent(context, CallChoiceDialog.class);
                
                intent.putExtra("number", number);
                
                context.startActivity(intent);
            }
        }
    }
    
    @Override
    public void callWithSim(SimCard sim, String number) {
        // Type 1 dials on the GSM line and type 2 on the CDMA line. Any other type, such as the -1
        // card from DefaultCallManager, falls back to a plain call intent.
        if (sim.getType() == 1) {
            dialOnFirstSlot(number);   
        } else if (sim.getType() == 2) {
            dialOnSecondSlot(number);
        } else {
            PhoneUtils.dialNumber(context, number);
        }
    }
    
    @Override
    public boolean answerCall(Context context, boolean isSmartAnswering) {
        boolean result = true;
        
        SecondaryTelephonyManager secondaryTelephonyManager = (SecondaryTelephonyManager) context.
                getSystemService("phone2");
        
        // The smart-answering check reads only the "phone2" line's call state; if that line is not
        // ringing, false is returned and nothing is answered.
        if (isSmartAnswering && (secondaryTelephonyManager.getCallState() != TelephonyManager.
                CALL_STATE_RINGING)) {
            result = false;
        } else {
            // Answers through TelecomManager, which answers the ringing call on either line.
            TelecomManager telecom = (TelecomManager) context.getSystemService(Context.
                    TELECOM_SERVICE);
            
            if (telecom == null) {
                result = false;
            } else {
                // Exceptions from acceptRingingCall are logged and turned into false.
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
        
        // On an XT800, code is mapped for the "mode" column: "CDMA" becomes "2" and "GSM" becomes
        // "1", matching the card types, and any other string is stored unchanged. getSmsSimCard
        // reads this column back. Other models write the row without a mode.
        if (PhoneUtils.isXt800Device()) {
            if (code.equals("CDMA")) {
                code = "2";
            } else if (code.equals("GSM")) {
                code = "1";
            }
            
            values.put("mode", code);
            
            if (context.getContentResolver().insert(AppConfig.smsUri, values) == null) {
                result = false;
            }
        } else {
            if (context.getContentResolver().insert(AppConfig.smsUri, values) == null) {
                result = false;
            }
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
        values.put("service_center", serviceCenter);
        
        // Uses the same mode mapping and model check as writeSmsRecord, with service_center added
        // to the row.
        if (PhoneUtils.isXt800Device()) {
            if (code.equals("CDMA")) {
                code = "2";
            } else if (code.equals("GSM")) {
                code = "1";
            }
            
            values.put("mode", code);
            
            if (context.getContentResolver().insert(AppConfig.smsUri, values) == null) {
                result = false;
            }
        } else {
            if (context.getContentResolver().insert(AppConfig.smsUri, values) == null) {
                result = false;
            }
        }
        
        return result;
    }
    
    @Override
    public SimCard getSmsSimCard(long smsId) {
        SimCard simCard = null;
        
        String[] projection = {
            "mode"
        };
        
        // The id is concatenated into the selection. If several rows come back, the last one
        // supplies the mode.
        String selection = "_id = " + smsId;
        
        Cursor c = context.getContentResolver().query(Uri.parse("content://sms"), projection,
                selection, null, null);
        
        int mode = 0;
        
        if (c != null) {
            if (c.getCount() > 0) {
                c.moveToLast();
                
                mode = c.getInt(c.getColumnIndex("mode"));
            } 
            
            c.close();
        }   
        
        // Mode 1 rebuilds the GSM card and mode 2 the CDMA card, with current identifiers and
        // ready state. Mode 0, any other value, no row or a null cursor give null.
        if (mode == 0) {
            
        } else if (mode == 1) {
            simCard = new SimCard("GSM", 1, 1, getSubscriberIdForSlot(context, 1), 
                    getDeviceIdForSlot(context, 1), isPhoneEnabled(1));
        } else if (mode == 2) {
            simCard = new SimCard("CDMA", 2, 2, getSubscriberIdForSlot(context, 2), 
                    getDeviceIdForSlot(context, 2), isPhoneEnabled(2));
        }
        
        return simCard;
    }
    
    @Override
    public SimCard getCallLogSimCard(long callLogId) {
        SimCard simCard = null;
        
        String[] projection = {
                "network"
        };
        
        String selection = "_id = " + callLogId;
        
        // Reads the "network" column of the call-log row the same way; when no row matches,
        // network is set to -1.
        Cursor c = context.getContentResolver().query(Uri.parse("content://call_log/calls"), 
                projection, selection, null, null);
        
        int network;
        
        if (c.getCount() >= 1) {
            c.moveToLast();
            
            network = c.getInt(c.getColumnIndex("network"));
            
            c.close();
        } else {
            c.close();
            
            network = -1;
        } 
        
        // Network 1 and 2 map to the GSM and CDMA cards as in getSmsSimCard; 0, -1 and any other
        // value return null.
        if (network == 0) {
            
        } else if (network == 1) {
            simCard = new SimCard("GSM", 1, 1, getSubscriberIdForSlot(context, 1), 
                    getDeviceIdForSlot(context, 1), isPhoneEnabled(1));
        } else if (network == 2) {
            simCard = new SimCard("CDMA", 2, 2, getSubscriberIdForSlot(context, 2), 
                    getDeviceIdForSlot(context, 2), isPhoneEnabled(2));
        }
        
        return simCard;
    }
    
    @Override
    public List getAvailableSimCards() {
        // Lists both lines, GSM first, whether or not their SIM is ready; isAvailable carries the
        // ready state from isPhoneEnabled.
        List availableSimCardList = new ArrayList();
        
        availableSimCardList.add(new SimCard("GSM", 1, 1, getSubscriberIdForSlot(context, 1), 
                getDeviceIdForSlot(context, 1), isPhoneEnabled(1)));
        
        availableSimCardList.add(new SimCard("CDMA", 2, 2, getSubscriberIdForSlot(context, 2), 
                    getDeviceIdForSlot(context, 2), isPhoneEnabled(2)));
        
        return availableSimCardList;
    }
    
    @Override
    public List getEnabledSimCards() {
        // Keeps only cards whose SIM is ready, in the same order, so the result has zero, one or
        // two entries; callNumber and CallChoiceDialog branch on that count.
        List enabledSimCardList = new ArrayList();
        
        List availableSimCardList = getAvailableSimCards();
        
        for (int i = 0; i < availableSimCardList.size(); i ++) {
            if (((SimCard)availableSimCardList.get(i)).isAvailable()) {
                enabledSimCardList.add(availableSimCardList.get(i));
            }
        }
        
        return enabledSimCardList;
    }
}
