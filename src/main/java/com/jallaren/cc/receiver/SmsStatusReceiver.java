package com.jallaren.cc.receiver;

import android.app.Activity;
import android.content.BroadcastReceiver;
import android.content.ContentValues;
import android.content.Context;
import android.content.Intent;

import com.jallaren.LogUtil;
import com.jallaren.cc.db.SmsDB;

public class SmsStatusReceiver extends BroadcastReceiver{
    
    @Override
    public void onReceive(Context context, Intent intent) {
        // The app's own sends report under either action (the service's registered one, or the
        // explicit one the SMS senders address to this receiver).
        String action = intent.getAction();
        if ("com.jallaren.im.sms".equals(action)
                || "com.jallaren.cc.receiver.NQMessageStatusReceiver.MESSAGE_STATUS_RECEIVED".equals(action)) {
            int resultCode = this.getResultCode();
            long sms_id = intent.getLongExtra("sms_id", -1);
            boolean result = false;
            LogUtil.debug("message status receiver resultCode is:" + resultCode);
            if(sms_id != -1){
                SmsDB sdb = SmsDB.getInstance();
                switch(resultCode){
                 // success
                    case Activity.RESULT_OK:
                        ContentValues cv = new ContentValues();
                        cv.put("type", 2);
                        result = sdb.updateSms(sms_id, cv);
                        break;
                        // failure
                    default:
                        cv = new ContentValues();
                        cv.put("type", 5);
                        result = sdb.updateSms(sms_id, cv);
                        break;
                    
                }
                LogUtil.debug("update sms status is:" + result);
            } else if (intent.getData() != null) {
                // A public send (MmsSendTask) names its row of the phone's SMS store instead.
                ContentValues cv = new ContentValues();
                cv.put("type", resultCode == Activity.RESULT_OK ? 2 : 5);
                context.getContentResolver().update(intent.getData(), cv, null, null);
            }
        }
    }
}
