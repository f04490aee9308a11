/*
 * Imports each collected address into the list's current group on a background thread, then
 * reports the count to the list's handler when done.
 */
package com.jallaren.callcontrol;

import android.os.Message;

class ImportContactsThread extends Thread
{
	final ImportSmsList list;

	ImportContactsThread(ImportSmsList contactList)
    {
		list = contactList;
    }

    @Override
    public void run()
    {
        int count = list.addresses.size();

        for (int i = 0; i < count; i++)
        {
            String phonenumber = (String) list.addresses.elementAt(i);

            String name = list.helper.findNameByNumber(
                    phonenumber);

            // A missing or blank contact name falls back to the number itself.
            if (name == null || name.trim().equals(""))
            {
                name = phonenumber;
            }

            // The list's single values object is reused for every address, so it is cleared before
            // each row is filled.
            list.values.clear();
            list.values.put("phonenumber",
            		phonenumber);
            list.values.put("name",
                    name);
            list.values.put("groupid",
                     list.group);

            // The number's earlier row, matched with every '+' removed, goes first; the row keeps the original.
            ImportSmsList.db.delete(list.group, 2, phonenumber.replaceAll("\\+", ""));
			ImportSmsList.db.insert(list.values);
        }

        if (list.handler != null)
        {
            // Message 3 carries the number of imported addresses in arg1.
            Message m = list.handler.obtainMessage(3, count,
                    0);
            list.handler.sendMessage(m);
        }
    }
}
