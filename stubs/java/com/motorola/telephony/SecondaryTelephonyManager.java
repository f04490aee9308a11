/*
 * Stand-in: the dual-SIM device's manager of the second phone ("phone2" system service), which
 * only that device's framework has. The host that plays the device (TestHost) makes one with the
 * second card's device and subscriber ids; its line is idle and it calls no listener back.
 */
package com.motorola.telephony;

public class SecondaryTelephonyManager
{
    private final String deviceId;
    private final String subscriberId;

    public SecondaryTelephonyManager(String deviceId, String subscriberId)
    {
        this.deviceId = deviceId;
        this.subscriberId = subscriberId;
    }

    public void listen(b listener, int events)
    {
    }

    public String getDeviceId()
    {
        return deviceId;
    }

    public String getSubscriberId()
    {
        return subscriberId;
    }

    public int getCallState()
    {
        return 0;
    }
}
