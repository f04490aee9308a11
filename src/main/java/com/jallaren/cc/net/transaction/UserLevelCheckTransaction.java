/*
 * Handles the reply to command 4103 in two modes, chosen by whether the reader's values hold
 * CheckTimes. In retry mode, a Result of 1 clears CheckTimes, applies the response and sends
 * message 845. Any other result queues a fresh 4103 transaction on the same reader and decrements
 * CheckTimes, then waits CheckInterval scaled by 1000, or drops the key once the count runs out.
 * Without CheckTimes, a Result of 0 returns 8, sending 846 unless the stored new user level is 4.
 * Otherwise the handler gets message 0 through sendMessage2 when ErrorMsg or Message is present,
 * or 845 when neither is.
 */
package com.jallaren.cc.net.transaction;

import android.content.Context;
import android.os.Handler;

import com.jallaren.LogUtil;
import com.jallaren.cc.common.CommonHelper;
import com.jallaren.cc.config.Preferences;
import com.jallaren.cc.net.account.LoggedXmlReader;

import java.util.ArrayList;

public class UserLevelCheckTransaction extends Transaction {

    public UserLevelCheckTransaction(Context context, LoggedXmlReader data, Handler handler) {
        setContext(context);
        setNetConnection(data);
        setHandler(handler);
    }

    @Override
    int getCommand() {
        return 4103;
    }

    @Override
    int handleResponse(Handler target, byte[] data, ArrayList<Transaction> transactions) {
        int returnedStatus = 10;
        LogUtil.debugWithTrace(new Exception(), "command: " + this.getCommand());
        if (netConnection.values.containsKey("CheckTimes")) {// retry
            if (this.netConnection.getCount("Result") > 0
                    && "1".equals(this.netConnection.getText("Result"))) {
                netConnection.values.remove("CheckTimes");
                LogUtil.debugWithTrace(new Exception(), "User Level =Level");
                CommonHelper.applyServerResponse(context, this.netConnection,
                        this.getCommand(), false);
                target.sendEmptyMessage(845);
                return returnedStatus;
            } else {// add retry

                // The retry shares this reader, so the queued attempt sees the CheckTimes value
                // updated below.
                Transaction transaction = TransactionFactory.create(context,
                        this.netConnection, 4103, target);
                if (transaction != null) {
                    transactions.add(transaction);
                }

                int retryTimes = netConnection.values.getAsInteger("CheckTimes").intValue();
                retryTimes--;

                // Example: CheckTimes 3 becomes 2, is stored, and the thread waits. CheckTimes 1
                // becomes 0, and the key is removed, so the retry already queued above takes the
                // non-retry branch.
                if (0 < retryTimes)
                {
                    netConnection.values.put("CheckTimes", String.valueOf(retryTimes));
                    int interval = netConnection.values.getAsInteger("CheckInterval").intValue();
                    waitFor(interval * 1000);
                } else {// not retry anymore
                    netConnection.values.remove("CheckTimes");
                }
            }
        } else {

            if (this.netConnection.getCount("Result") > 0
                    && "0".equals(this.netConnection.getText("Result"))) {
                LogUtil.debugWithTrace(new Exception(),
                        "User Level =" + new Preferences().getNewUserLevel());
                if (new Preferences().getNewUserLevel() != 4) {
                    target.sendEmptyMessage(846);
                }
                // Returns 8 instead of 10, skipping the success log at the end.
                return 8;
            }
            if (this.netConnection.containsTag("ErrorMsg")
                    || this.netConnection.containsTag("Message")) {
                sendMessage2(target, 0);
                LogUtil.debugWithTrace(new Exception(), "NORMAL_MSG_TYPE");
            } else {
                target.sendEmptyMessage(845);
                LogUtil.debugWithTrace(new Exception(), "SEND_SMS_OK");
            }
        }
        LogUtil.debugWithTrace(new Exception(),
                "SEND_RECEIVE_SUCCESS");
        return returnedStatus;
    }
}
