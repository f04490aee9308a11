package com.jallaren.cloud.contact;

import android.widget.CheckedTextView;
import android.widget.TextView;

/**
 * Holds references to the text and checkbox views of a list item
 *
 */
class ListItemHolder
{
 // fields ------------------------------------------------------------------
    TextView titleView;
    /**
     * The fields stay null until they are assigned; the constructor sets only owner.
     */
    TextView summaryView;
    CheckedTextView checkBox;
    final SyncDataAdapter owner;
    // setup & clean up --------------------------------------------------------
    ListItemHolder(SyncDataAdapter owner)
    {
        this.owner = owner;
    }

}
