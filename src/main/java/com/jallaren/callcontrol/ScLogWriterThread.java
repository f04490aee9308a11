/*
 * Drains two queues of ContentValues into Log_Table and Exc_Table on its own thread, writing each
 * queue's batch inside one transaction. It sleeps on its own monitor when both queues are empty.
 * The pending field coordinates with producers: with 0 the thread waits, a positive value lets it
 * loop again after being reset to 0, and a negative value ends it. Producers therefore have to
 * enqueue, set pending and notify while holding this thread's lock.
 */
package com.jallaren.callcontrol;

import android.content.ContentValues;
import android.database.Cursor;
import android.util.Log;

import java.util.Vector;

// 线程，用来维持log队列（保持500条最新的log）
// 使用时，将需要向数据库中写入的log项放入队列中，由线程完成数据库的持久化工作
class ScLogWriterThread extends Thread
{
	final ScProvider provider;

	public Vector logQueue = new Vector();

	public Vector excQueue = new Vector();

	public int pending = 0;

	ScLogWriterThread(ScProvider provider)
    {
        super();
        this.provider = provider;
    }

    private int insertException(ContentValues item)
    {
        ScProvider.database.insert("Exc_Table", null, item);
        return 0;
    }

    private int insertLog(ContentValues item)
    {
        Cursor ss = ScProvider.database.query("Log_Table", null, null, null,
                null, null, null);
        int size = ss.getCount();
        // Trimming runs before the insert: with 503 rows, the first three rows of the cursor are
        // deleted, leaving 500, and the new item makes 501.
        if (size > 500)
        {
            ss.moveToFirst();
            int y = size;
            while (y > 500)
            {
                String time = ss.getString(ss.getColumnIndex("time"));

                // Deleting by time removes every row sharing that time value, which may be more
                // than one row.
                ScProvider.database.delete("Log_Table", "time=?", new String[] { time });
                ss.moveToNext();
                y--;
            }
        }
        ss.close();
        ScProvider.database.insert("Log_Table", null, item);
        return 0;
    }

    public void run()
    {
        super.run();
        // The loop runs until the shared database is set to null, after which the error below is
        // logged.
        while (ScProvider.database != null)
        {
            if (logQueue.size() > 0 || excQueue.size() > 0)
            {
                if (logQueue.size() > 0)
                {
                    ScProvider.database.beginTransaction();
                    while (logQueue.size() > 0)
                        insertLog((ContentValues) logQueue.remove(0));
                    ScProvider.database.setTransactionSuccessful();
                    ScProvider.database.endTransaction();
                }

                if (excQueue.size() > 0)
                {
                    ScProvider.database.beginTransaction();
                    while (excQueue.size() > 0)
                        insertException((ContentValues) excQueue.remove(0));
                    ScProvider.database.setTransactionSuccessful();
                    ScProvider.database.endTransaction();
                }
            }
            else
            {
                synchronized (this)
                {
                    try
                    {
                        if (pending == 0)
                            wait();
                        else if (pending < 0)
                        {
                            return;
                        }

                        pending = 0;
                    }
                    catch (InterruptedException e)
                    {
                        e.printStackTrace();
                    }
                }
            }
        }
        Log.e("SCPROVIDER", "saveLog Thread called, but DB is null");
    }
}
