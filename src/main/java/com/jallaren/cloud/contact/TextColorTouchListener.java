/*
 * Touch handler that gives jallarenAccountView a pressed look: dark grey on down, and back to
 * nq_blue on up or on a move more than 10 pixels horizontally from the down point. The down x and
 * the current x are kept in the interface's unusedCountB and unusedCountA fields. It always
 * returns false, so the event is not consumed and the view's own touch handling still runs.
 */
package com.jallaren.cloud.contact;

import android.view.MotionEvent;
import android.view.View;

import com.jallaren.LogUtil;
import com.jallaren.callcontrol.R;

class TextColorTouchListener
        implements View.OnTouchListener {
    TextColorTouchListener(ContactSyncInterface contactSyncInterface) {
        fragment = contactSyncInterface;
    }

    final ContactSyncInterface fragment;

    public boolean onTouch(View v, MotionEvent event) {
        switch (event.getAction()) {
            case MotionEvent.ACTION_DOWN:
                fragment.unusedCountB = (int) event.getX();
                fragment.jallarenAccountView.setTextColor(fragment.context.getResources().getColor(R.color.dark_grey));
                break;
            case MotionEvent.ACTION_UP:
                fragment.jallarenAccountView.setTextColor(fragment.context.getResources().getColor(R.color.nq_blue));
                break;
            case MotionEvent.ACTION_MOVE:
                fragment.unusedCountA = (int) event.getX();
                int X = fragment.unusedCountA - fragment.unusedCountB;
                LogUtil.debug("curX=" + fragment.unusedCountA);
                LogUtil.debug("beforeX=" + fragment.unusedCountB);
                LogUtil.debug("X=" + X);
                if (Math.abs(X) > 10)
                    fragment.jallarenAccountView.setTextColor(fragment.context.getResources().getColor(R.color.nq_blue));
                break;
        }
        return false;
    }
}
