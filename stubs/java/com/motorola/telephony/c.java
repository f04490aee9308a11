/*
 * Stand-in, for compiling only: the dual-SIM device's SMS manager of the second card, which only
 * that device's framework has. Here it hands each message to the default SmsManager.
 */
package com.motorola.telephony;

import android.app.PendingIntent;
import android.telephony.SmsManager;

import java.util.ArrayList;

public class c
{
    public static c a()
    {
        return new c();
    }

    public ArrayList a(String text)
    {
        return SmsManager.getDefault().divideMessage(text);
    }

    public void a(String destination, String serviceCenter, String text, PendingIntent sentIntent,
            PendingIntent deliveryIntent)
    {
        SmsManager.getDefault().sendTextMessage(destination, serviceCenter, text, sentIntent,
                deliveryIntent);
    }

    public void a(String destination, String serviceCenter, ArrayList parts, ArrayList sentIntents,
            ArrayList deliveryIntents)
    {
        SmsManager.getDefault().sendMultipartTextMessage(destination, serviceCenter, parts,
                sentIntents, deliveryIntents);
    }
}
