/*
 * Stand-in, for compiling only: the dual-SIM device's listener of the second phone's state, which
 * only that device's framework has. It is never called back here.
 */
package com.motorola.telephony;

public class b
{
    public void onSignalStrengthChanged(int asu)
    {
    }
}
