/*
 * Stand-in, for compiling only, for the start screen of another of the vendor's apps. Only a dead
 * branch of MyManager.createShortcut names it.
 */
package com.jallaren.mm;

import android.app.Activity;

public class AntiVirusSplash extends Activity {
}
