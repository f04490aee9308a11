/*
 * Transaction for command 12293 whose response handler ignores the reply bytes, sends no message
 * and always returns status 10; the constructor only stores the context, reader and handler.
 */
package com.jallaren.cc.net.transaction;

import android.content.Context;
import android.os.Handler;

import com.jallaren.cc.net.account.LoggedXmlReader;

import java.util.ArrayList;

public class NullResponseTransaction extends Transaction {

    public NullResponseTransaction(Context context, LoggedXmlReader data, Handler handler) {
        setContext(context);
        setNetConnection(data);
        setHandler(handler);
    }

    @Override
    int getCommand() {
        return 12293;
    }

    @Override
    int handleResponse(Handler target, byte[] data, ArrayList<Transaction> transactions) {
        return 10;
    }
}
