/*
 * Interface for any object that can hand out an Android Handler for posting messages.
 */
package com.jallaren.cc.communi;

import android.os.Handler;

public interface HandlerProvider {
    Handler getHandler();
}
