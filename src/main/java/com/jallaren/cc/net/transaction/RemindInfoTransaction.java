/*
 * Handles the reply to command 4121 by first applying the server response, then, when a RemindInfo
 * tag is present, copying each RemindPrompt into Preferences. Prompts whose Property starts with
 * "4" become broadcast entries with a matching Url, and all others become remind entries. Each
 * later prompt of the same kind overwrites the stored values of the one before. After the loop,
 * message 8 carries the last Property value read to the target handler.
 */
package com.jallaren.cc.net.transaction;

import android.content.Context;
import android.os.Handler;

import com.jallaren.cc.common.CommonHelper;
import com.jallaren.cc.config.Preferences;
import com.jallaren.cc.net.account.LoggedXmlReader;

import java.util.ArrayList;

public class RemindInfoTransaction extends Transaction {

    private Preferences preferences;

    public RemindInfoTransaction(Context context, LoggedXmlReader data, Handler handler) {
        setContext(context);
        setNetConnection(data);
        setHandler(handler);
        preferences = new Preferences();
    }

    @Override
    int getCommand() {
        return 4121;
    }

    @Override
    int handleResponse(Handler target, byte[] data, ArrayList<Transaction> transactions) {
        CommonHelper.applyServerResponse(context, this.netConnection, getCommand(), false);

        if (this.netConnection.containsTag("RemindInfo")) {
            int nextIndex = 0;
            String remindType = "";
            for (int index = 0; index < this.netConnection.getCount("RemindPrompt"); index++) {
                remindType = this.netConnection.getValueAt("Property", index);
                String remindMessage = this.netConnection.getValueAt("RemindPrompt", index);
                if (remindType.substring(0, 1).equals("4")) {
                    preferences.setBroadcastShow(true);
                    preferences.setBroadcastMessage(remindMessage);
                    // Urls are indexed by a separate counter that advances only on broadcast
                    // prompts, so the n-th broadcast prompt takes the n-th Url; e.g. Properties 1,
                    // 4, 4 read Url 0 and then Url 1.
                    preferences.setRemindBroadcast(this.netConnection.getValueAt("Url", nextIndex));
                    nextIndex++;
                } else {
                    preferences.setRemindType(remindType);
                    preferences.setRemoteShow(true);
                    preferences.setRemindMessage(remindMessage);
                }
            }

            // remindType holds the last prompt's Property, or "" when the RemindInfo tag has no
            // RemindPrompt entries.
            sendMessageWithData(target, 8, remindType);
        }

        return 10;
    }
}
