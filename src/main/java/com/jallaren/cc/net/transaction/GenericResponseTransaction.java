/*
 * Handles the reply to command 4097 by logging the command number and passing message type 0 to
 * the target handler through sendMessage2, always returning status 10.
 */
package com.jallaren.cc.net.transaction;

import android.content.Context;
import android.os.Handler;
import android.util.Log;

import com.jallaren.cc.net.account.LoggedXmlReader;

import java.util.ArrayList;

public class GenericResponseTransaction extends Transaction {

    public GenericResponseTransaction(Context context, LoggedXmlReader data, Handler handler) {
        setContext(context);
        setNetConnection(data);
        setHandler(handler);
    }

    @Override
    int getCommand() {
        return 4097;
    }

    @Override
    int handleResponse(Handler target, byte[] data, ArrayList<Transaction> transactions) {
        Log.d("handlerResponseMsg", "command"+getCommand());
        sendMessage2(target, 0);
        return 10;
    }
}
