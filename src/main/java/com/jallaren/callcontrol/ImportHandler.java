/*
 * Reacts only to message 1, which reports a finished import. It removes dialog 1 without
 * complaint, finishes ImportContactList, and then toasts the imported count.
 */
package com.jallaren.callcontrol;

import android.os.Handler;
import android.os.Message;
import android.widget.Toast;

/**
 * 短信拦截黑白名单导入监听类
 */
class ImportHandler extends Handler {

    ImportContactList activity;

    ImportHandler(ImportContactList contactList){
        super();
        activity = contactList;
    }

    public void handleMessage(Message msg) {
        if (1 == msg.what) {
            activity.removeDialogQuietly(1);
            activity.finish();
            // groupId 11 picks the blacklist text and 32 the whitelist text, each filled with
            // arg1, so arg1 3 puts 3 into the string. Any other groupId shows no toast.
            if(activity.groupId == 11){
                Toast.makeText(
                        this.activity,
                        activity.getString(
                                R.string.add_black_success,
                                msg.arg1), Toast.LENGTH_SHORT).show();
            } else if (activity.groupId == 32) {
                Toast.makeText(
                        this.activity,
                        activity.getString(
                                R.string.add_white_success,
                                msg.arg1), Toast.LENGTH_SHORT).show();
            }
        }
    }
}
