/*
 * Marks the first count checked positions as spam in order, sending message 2 with a percentage
 * after each, then message 1 with the list state and the count. checkedPositions must hold at
 * least count entries.
 */
package com.jallaren.callcontrol;

import android.os.Message;

import com.jallaren.ApnHelper;

class ImportProgressThread extends Thread
{
	final int count;

	final ImportSmsList list;

	ImportProgressThread(ImportSmsList list, final int count)
    {
		this.list = list;
        this.count = count;
    }

    @Override
    public void run()
    {
        for (int i = 0; i < count; i++)
        {
            list.markAsSpam((Integer) list.checkedPositions.elementAt(i));

            int p = ApnHelper.percent(
                    i + 1, count);

            if (list.handler != null)
            {
                Message m = list.handler.obtainMessage(2, p, 0);

                list.handler.sendMessage(m);
            }
        }

        int state = list.getListState();

        if (list.handler != null)
        {
            Message m = list.handler.obtainMessage(1, state, count);

            list.handler.sendMessage(m);
        }
    }
}
