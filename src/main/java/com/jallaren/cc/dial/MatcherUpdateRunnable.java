/*
 * When run, sends message 6 to the matcher's handler, moving the work onto that handler's thread.
 */
package com.jallaren.cc.dial;

class MatcherUpdateRunnable implements Runnable
{
    final ContactMatcher matcher;

    MatcherUpdateRunnable(ContactMatcher matcher)
    {
        this.matcher = matcher;
    }

    @Override
    public void run()
    {
        matcher.handler.sendMessage(this.matcher.handler.obtainMessage(6));
    }
}
