/*
 * Clickable text span that holds a link target. A tap opens web links in the browser, while phone
 * numbers go to an optional listener and to the contact menu of the hosting screen. As a
 * parcelable span it reports type id 100 and writes only the target string to a parcel.
 */
package com.jallaren.cc.common;

import android.app.Dialog;
import android.content.Context;
import android.content.Intent;
import android.net.Uri;
import android.os.Parcel;
import android.text.ParcelableSpan;
import android.text.style.ClickableSpan;
import android.util.Patterns;
import android.view.View;

import com.jallaren.cc.communi.SysContactsRecordDetail;
import com.jallaren.cc.privacy.PrivacyConversation;

import java.util.regex.Matcher;

public class NQLineClickable extends ClickableSpan implements
		ParcelableSpan {

	private final int spanType;

	private String url;

	private StringListener listener;

	public void setListener(StringListener l) {
		listener = l;
	}

	public NQLineClickable(String url) {

		spanType = 100;
		this.url = url;
	}

	public int describeContents() {

		return 0;
	}

	public int getSpanTypeId() {

		return spanType;
	}

	public int getSpanTypeIdInternal() {

		return getSpanTypeId();
	}

	/**
	 * Opens web links in the browser; for phone numbers notifies the listener
	 * and shows the contact dialog
	 */
	@Override
	public void onClick(View widget) {

		Context ctx = widget.getContext();
		String target = url;
		// Drops the first four characters whenever "tel:" occurs, so "tel:5551234" is matched as
		// "5551234"; the browser still gets the unstripped url.
		if (url.indexOf("tel:") > -1) {
			target = url.substring("tel:".length());
		}
		Matcher m = Patterns.PHONE.matcher(target);
		Matcher mWeb = Patterns.WEB_URL.matcher(target);
		// The web check runs first, so text that matches both patterns opens as a link.
		if (mWeb.find()) {
			Uri uri = Uri.parse(url);
			Intent intent = new Intent(Intent.ACTION_VIEW, uri);
			// Tag the intent with this application's id for the browser
			intent.putExtra("com.android.browser.application_id", ctx.getPackageName());
			ctx.startActivity(intent);
		} else if (m.find()) {
			// The listener runs before the dialog, and a dialog appears only when the widget's
			// context is one of the two screens checked below.
			if(listener != null){
				listener.onStringReady(target);
			}

			if (ctx instanceof PrivacyConversation) {
				Dialog alertDialog = ((PrivacyConversation) ctx)
						.createContextMenu(target);
				alertDialog.show();
			} else if (ctx instanceof SysContactsRecordDetail) {
				((SysContactsRecordDetail) ctx).createContextMenu(target).show();
			}
		}
	}

	public void writeToParcel(Parcel dest, int flags) {

		dest.writeString(url);
	}

	public void writeToParcelInternal(Parcel dest, int flags) {

		writeToParcel(dest, flags);
	}
}
