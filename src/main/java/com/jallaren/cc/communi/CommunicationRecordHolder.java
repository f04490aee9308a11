package com.jallaren.cc.communi;

import android.widget.ImageView;
import android.widget.TextView;

/**
 * Holds the views of one communication record row. position is the adapter position of the row
 * last bound, which CommunicationRecords.onClick reads from the row tag.
 */
class CommunicationRecordHolder {
	int position;
	ImageView avatarView;
	ImageView cardView;
	TextView nameView;
	TextView contentView;
	TextView regionView;
	TextView timeView;
}
