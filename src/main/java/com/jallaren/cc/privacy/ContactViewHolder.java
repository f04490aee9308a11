/*
 * Holds the view references of one list row so they can be looked up once and reused. Each holder
 * is tied to the PrivacyConversationAdapter passed to its constructor, and that link never
 * changes.
 */
package com.jallaren.cc.privacy;

import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

class ContactViewHolder {

	View root;
	View contentRoot;
	View arrowRoot;
	View checkRoot;
	ImageView badgeImage;
	ImageView iconImage;
	TextView titleText;
	TextView subtitleText;
	TextView nameText;
	TextView timeText;
	TextView hintText;
	ImageView statusImage;
	TextView countText;
	TextView phoneText;
	TextView detailText;
	TextView valueText;
	ImageView leftImage;
	ImageView rightImage;

	final PrivacyConversationAdapter owner;

	ContactViewHolder(PrivacyConversationAdapter owner) {
		this.owner = owner;
	}
}
