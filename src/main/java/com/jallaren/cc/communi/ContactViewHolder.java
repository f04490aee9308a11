package com.jallaren.cc.communi;

import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

/**
 * Holds the views of one conversation row, a call part and an SMS part, so a reused row needs no
 * new lookups.
 */
class ContactViewHolder {

	final ConversationAdapter owner;

	View unreadIndicatorPart;
	View strangerPart;
	View contentPart;
	View avatarPart;
	ImageView unreadIcon;
	ImageView avatarImage;
	ImageView interceptTypeIcon;
	ImageView extraIcon;
	TextView strangerAvatarText;
	TextView interceptTypeText;
	TextView interceptPhone;
	TextView interceptRegion;
	TextView unreadCount;
	TextView interceptTime;
	TextView unreadBadge;
	TextView typeLabel;
	TextView extraText;

	ContactViewHolder(ConversationAdapter owner) {
		this.owner = owner;
	}
}
