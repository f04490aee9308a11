package com.jallaren;

import android.database.ContentObserver;
import android.database.Cursor;
import android.os.Handler;
import android.os.Message;

public class CallLogObserver extends ContentObserver {
    final CallLogManager manager;
    private Handler handler;
    private Runnable pollTask = new RefreshTask(this);

    public CallLogObserver(CallLogManager manager, Handler handler) {
        super(handler);
        this.manager = manager;
        this.handler = handler;
    }

    @Override
    public void onChange(boolean selfChange) {
        Cursor cursor;
        long newId = this.manager.fetchLatestId();
        if (newId > this.manager.lastSeenId) {
            this.manager.lastSeenId = newId;
            cursor = this.manager.queryLatest();
            if (cursor == null) {
                return;
            }
            if (cursor.getCount() == 0) {
                cursor.close();
                return;
            }
            cursor.moveToFirst();
            String number = cursor.getString(cursor.getColumnIndex("number"));
            if (number == null) {
                number = "";
            }
            long callId = cursor.getLong(cursor.getColumnIndex("_id"));
            Message message = handler.obtainMessage(301, (int) callId, 0, number);
            handler.sendMessage(message);
            cursor.close();
        } else {
            this.manager.lastSeenId = newId;
        }
        this.handler.removeCallbacks(this.pollTask);
        this.handler.postDelayed(this.pollTask, 300);
    }
}
