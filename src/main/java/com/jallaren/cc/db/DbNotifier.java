/*
 * Keeps a list of Handlers and broadcasts database events to them as messages with what 100, the
 * event code (one of the constants below) carried as an Integer obj. Messages go out only while
 * AppConfig.mmsTypeFlag is 0, which is checked for each handler. Any exception ends the loop
 * silently, so handlers after the one that failed get nothing.
 */
package com.jallaren.cc.db;

import android.os.Handler;

import java.util.Vector;

public class DbNotifier
{
    public static final int CALL_LOG_DB_NOTIFY = 1;
    public static final int CONTACT_DB_NOTIFY = 3;
    public static final int SMS_DB_NOTIFY = 2;
    public static final int SYSTEM_DB_NOTIFY = 4;
    public static final int SYSTEM_DB_INIT_OK = 5;
    public static final int SELF_DB_INIT_OK = 6;
    public static final int ALL_DB_INIT_OK = 8;
    public static final int SYSTEM_DB_DELETE_OK = 9;
    public static final int SELF_DB_DELETE_OK = 10;

    /**
     * Vector synchronizes each add, remove and read; a handler registered twice gets every message
     * twice, and one unregister removes only one copy.
     */
    private Vector mVecHandler = new Vector();

    /**
     * Sends what 100 with no event object, so receivers cannot tell which store changed.
     */
    public void notifyChange()
    {
        try
        {
            for (int i = 0; i < this.mVecHandler.size(); i++)
            {
                if (com.jallaren.AppConfig.mmsTypeFlag == 0)
                {
                    Handler handler = (Handler) this.mVecHandler.elementAt(i);

                    handler.sendMessage(handler.obtainMessage(100));
                }
            }
        }
        catch (Exception e)
        {
        }
    }

    public void notifyChange(int event)
    {
        try
        {
            for (int i = 0; i < this.mVecHandler.size(); i++)
            {
                if (com.jallaren.AppConfig.mmsTypeFlag == 0)
                {
                    Handler handler = (Handler) this.mVecHandler.elementAt(i);

                    handler.sendMessage(handler.obtainMessage(100, Integer.valueOf(event)));
                }
            }
        }
        catch (Exception e)
        {
        }
    }

    public void registerObserver(Handler handler)
    {
        this.mVecHandler.add(handler);
    }

    public void unRegisterObserver(Handler handler)
    {
        this.mVecHandler.remove(handler);
    }
}
