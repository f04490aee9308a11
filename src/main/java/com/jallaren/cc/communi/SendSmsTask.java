/*
 * Background job that sends one text to every recipient resolved from the phone string. After a
 * one-second pause, each number follows one of two paths. Numbers flagged by isPrivateFiltered or
 * isInterceptedNumber are saved as sent SMS and sent through the activity; all others go through
 * an MmsSendTask bound to that number's thread. Results reach the activity's handler as follows:
 * several recipients, an empty number or an MMS failure send message 2. A single non-empty
 * recipient sends message 3 with its count, flag code and number.
 */
package com.jallaren.cc.communi;

import android.os.Message;
import android.text.TextUtils;

import com.jallaren.cc.communi.mms.MmsSendException;
import com.jallaren.cc.communi.mms.MmsThreadHelper;
import com.jallaren.cc.db.SmsDB;
import com.jallaren.cc.dualsim.SimCard;

import java.util.ArrayList;
import java.util.HashSet;

class SendSmsTask implements Runnable {
    final SendMessageActivity activity;

    String phone;

    String text;

    SimCard simHelper;

    public SendSmsTask(SendMessageActivity activity, String phone,
            String text, SimCard simCard) {
        this.activity = activity;
        this.phone = phone;
        this.text = text;
        this.simHelper = simCard;
    }

    @Override
    public void run() {
        try {
            Thread.sleep(1000);
        } catch (Exception e) {
            e.printStackTrace();
        }

        // Holds the private-filter flag of the most recent recipient only; it feeds the
        // single-recipient result.
        boolean isHaveMms = false;
        HashSet<String> phones = new HashSet<String>();

        ArrayList<String> numList = activity.resolveContactNames(phone);
        String num = null;
        int numCount = numList.size();
        // send message to all recipients and insert sent record for each
        // recipient
        for (int i = 0; i < numCount; i++) {
            num = (String) numList.get(i);
            isHaveMms = activity.isPrivateFiltered(num);
            boolean isShort = activity.isInterceptedNumber(num);
            if (isHaveMms || isShort) {
                if (activity.smsDb == null) {
                    activity.smsDb = SmsDB.getInstance();
                }

                // isShort is tested first, so an intercepted number gets type 0 even when it is
                // also private-filtered. A number that is only private-filtered gets type 1.
                int type;
                if (isShort) {
                    type = 0;
                } else {
                    type = 1;
                }
                // The id returned for the saved row is passed to sendSms along with the same type.
                long smsId = activity.saveSentSms(num, text, type, simHelper.getName());

                activity.sendSms(num, text, type,
                        smsId);
            } else {
                // Send through the MMS send task, one recipient at a time
                phones.clear();
                // The set is cleared on each pass so the thread id is looked up for this one
                // number alone.
                phones.add(num);
                long threadId = MmsThreadHelper.getThreadId(activity, phones);
                String numbers[] = { num };
                com.jallaren.cc.communi.mms.MmsSendTask mmsTask = 
                    new com.jallaren.cc.communi.mms.MmsSendTask(
                        activity.context, numbers, text, threadId, simHelper);
                try {
                    mmsTask.send(threadId);
                } catch (MmsSendException e) {
                    e.printStackTrace();
                    if (activity.handler != null) {
                        activity.handler.sendMessage(activity.handler
                                .obtainMessage(2));
                    }
                }
            }
        }

        if (activity.handler != null) {
            if (numCount > 1) {
                activity.handler.sendMessage(activity.handler
                        .obtainMessage(2));
            } else {
                num = numList.get(0);
                // Boolean hash codes give 1231 for true and 1237 for false, and arg2 carries that
                // code.
                int result = isHaveMms ? Boolean.TRUE.hashCode() : Boolean.FALSE.hashCode();
                if (!TextUtils.isEmpty(num)) {
                    // arg1 is the recipient count, arg2 the flag code and obj the number.
                    Message msg = activity.handler.obtainMessage(
                            3, numCount, result,
                            num);
                    activity.handler.sendMessage(msg);
                } else {
                    activity.handler.sendMessage(activity.handler
                            .obtainMessage(2));
                }
            }
        }
    }
}
