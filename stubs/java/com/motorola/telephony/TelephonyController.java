/*
 * Stand-in, for compiling only: the dual-SIM device's telephony controller, which only that
 * device's framework has. TelephonyHandler names it as its owner; nothing else uses it.
 */
package com.motorola.telephony;

public class TelephonyController
{
}
