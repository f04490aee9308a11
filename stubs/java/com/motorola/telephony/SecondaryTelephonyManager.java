/*
 * Stand-in, for compiling only: the dual-SIM device's manager of the second phone ("phone2"
 * system service), which only that device's framework has. The code reaches it only on that
 * device; here it reports no device, no subscriber and an idle line.
 */
package com.motorola.telephony;

public class SecondaryTelephonyManager
{
    public void listen(b listener, int events)
    {
    }

    public String getDeviceId()
    {
        return null;
    }

    public String getSubscriberId()
    {
        return null;
    }

    public int getCallState()
    {
        return 0;
    }
}
