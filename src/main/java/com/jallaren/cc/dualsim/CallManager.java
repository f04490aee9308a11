/*
 * Abstract contract for dialing, answering calls, writing SMS rows and describing SIM cards;
 * CallManagerFactory picks the concrete subclass for the device. The card lists are raw List
 * values whose elements callers cast to SimCard.
 */
package com.jallaren.cc.dualsim;

import android.content.Context;

import java.util.List;

public abstract class CallManager {
    
    public abstract void callNumber(Context context, String number);

    /**
     * Subclasses may ignore sim: DefaultCallManager dials the number the same way whatever card is
     * given.
     */
    public abstract void callWithSim(SimCard sim, String number);

    public abstract boolean answerCall(Context context, boolean isSmartAnswering);
    
    public abstract boolean writeSmsRecord(String telAddress, long date, String body, int read, 
            int type, String code);
    
    public abstract boolean writeSmsRecordWithServiceCenter(String telAddress, long date, 
            String body, int read, int type, String serviceCenter, String code);
    
    public abstract SimCard getSmsSimCard(long smsId);
    
    public abstract SimCard getCallLogSimCard(long callId);
    
    public abstract List getAvailableSimCards();
    
    public abstract List getEnabledSimCards();
}
