/*
 * View click handler that starts the MultipleCheckedList activity from the owner's context, with
 * the string extra "from" set to "private" on the intent.
 */
package com.jallaren.cc.communi;

import android.content.Intent;
import android.view.View;

import com.jallaren.callcontrol.MultipleCheckedList;

/**
 * Implement click feedback of Multi select view.
 */
class MultiSelectClickListener implements View.OnClickListener {
    final CommunicationRecords owner;

    MultiSelectClickListener(CommunicationRecords owner) {
        this.owner = owner;
    }

    @Override
    public void onClick(View v) {
        owner.context.startActivity(new Intent(owner.context,
                MultipleCheckedList.class).putExtra("from", "private"));
    }
}
