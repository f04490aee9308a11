/*
 * Runs matcher commands one message at a time on the looper it was built with, changing the
 * ContactMatcher's seeds, filterStack and contacts. Until filterEnabled is set, every message
 * except 5 is dropped, with a log line in debug mode. Message 5 loads contact info once and then
 * enables filtering.
 */
package com.jallaren.cc.dial;

import android.os.Bundle;
import android.os.Handler;
import android.os.Looper;
import android.os.Message;
import android.util.Log;

class MatcherHandler extends Handler
{
    final ContactMatcher matcher;

    MatcherHandler(ContactMatcher matcher, Looper looper)
    {
        super(looper);
        this.matcher = matcher;
    }

    @Override
    public void handleMessage(Message message)
    {
        if (com.jallaren.AppConfig.isDebugMode) {
            Log.i("ContactMatcher", "mServiceHandler.handleMessage()");
        }
        if ((!this.matcher.filterEnabled) && (message.what != 5)) {
            if (com.jallaren.AppConfig.isDebugMode) {
                Log.e("ContactMatcher", "Contact infos is not initialized");
            }
        } else {
            switch(message.what) {
                // Teardown: clears and nulls seeds and filterStack, empties contacts, drops the
                // listener and quits the looper, so no further messages are handled.
                case 0:
                    this.matcher.seeds.clear();
                    this.matcher.seeds = null;
                    this.matcher.filterStack.clear();
                    this.matcher.filterStack = null;
                    this.matcher.contacts.clear();
                    this.matcher.listener = null;
                    getLooper().quit();
                    break;
                case 1:
                    // Adds the seed character from the Bundle in upper case, so 'a' becomes 'A',
                    // then filters again.
                    Bundle data = (Bundle)message.obj;
                    char seed = Character.toUpperCase(data.getChar("seed"));
                    matcher.seeds.add(Character.valueOf(seed));
                    matcher.filter2();
                    break;
                case 2:
                    // Undoes one seed by popping the latest filter result and the last seed
                    // together, which keeps both stacks the same depth. It does nothing when no
                    // seed is left.
                    if (!matcher.seeds.isEmpty()) {
                        matcher.filterStack.pop();
                        matcher.seeds.remove(matcher.seeds.size() - 1);
                        matcher.notifyFilterCompleted2();
                    }
                    break;
                case 3:
                    matcher.filter2();
                    break;
                case 4:
                    // Clears all seeds and filter results and notifies the listener.
                    matcher.seeds.clear();
                    matcher.filterStack.clear();
                    matcher.notifyFilterCompleted2();
                    break;
                case 5:
                    if (!matcher.filterEnabled) {
                        matcher.initContactInfo2();
                        matcher.filterEnabled = true;
                    }
                    break;
                case 6:
                    // Falls through into default, which does nothing, so no break is needed.
                    matcher.reloadContacts();
                default:
            }

            // Runs after every message that gets past the filterEnabled check.
            System.gc();
        }
    }
}
