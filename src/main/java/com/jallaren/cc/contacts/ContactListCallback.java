package com.jallaren.cc.contacts;

import android.view.View;

/**
 * Lets code ask for the kind of a list position and report an action on a row view together with
 * its position and kind.
 */
public interface ContactListCallback {

    public int getItemKind(int position);

    public void onItemAction(View view, int position, int kind);
}
