/*
 * Shows the detail screen for one number taken from the launching intent's "number" extra. It
 * displays the number twice, builds a title from the phone type label and the number's region, and
 * attaches a dial area, an SMS icon and four buttons to listener objects. Each listener is a field
 * created with this activity as its argument; field initializers run when the instance is
 * constructed, before onCreate, so the listeners already exist when onCreate attaches them.
 */
package com.jallaren.cc.contacts;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.view.Window;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.jallaren.callcontrol.R;
import com.jallaren.cc.db.NumberUtils;

/**
 * Shows a number that is not among the contacts, with actions to call,
 * message, save or update a contact and add it to the black or white list.
 */
public class StrangerDetailsActivity extends Activity {

	String number;

	private String region;

	private TextView titleView;

	private TextView detailView;

	private ImageView dialImage;

	private ImageView smsImage;

	private TextView numberView;

	private Button saveButton;

	private Button updateButton;

	private Button blackButton;

	private Button whiteButton;

	private RelativeLayout leftLayout;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		requestWindowFeature(Window.FEATURE_NO_TITLE);
		setContentView(R.layout.stranger_contact_detail);

		Intent intent = getIntent();
		// A missing "number" extra yields null, which is then passed to getLocation and setText as
		// it is.
		number = intent.getStringExtra("number");
		region = NumberUtils.getLocation(number, this);

		numberView = (TextView) findViewById(R.id.number);
		numberView.setText(number);
		dialImage = (ImageView) findViewById(R.id.second_function);
		dialImage.setImageResource(R.drawable.contact_detail_phone);
		dialImage.setVisibility(View.VISIBLE);
		leftLayout = (RelativeLayout) findViewById(R.id.left);
		// The whole left layout takes the dial click, not just the dial image inside it.
		leftLayout.setOnClickListener(dialListener);
		smsImage = (ImageView) findViewById(R.id.function);
		smsImage.setImageResource(R.drawable.contact_detail_sms);
		smsImage.setVisibility(View.VISIBLE);
		smsImage.setOnClickListener(smsListener);

		titleView = (TextView) findViewById(R.id.title);
		// Only a region longer than one character gets the " - " separator, e.g. "Paris" becomes "
		// - Paris" after the phone type label; an empty or one-character region is appended
		// unchanged.
		if (region.length() > 1) {
			region = " - " + region;
		}
		titleView.setText(getString(R.string.phone_type) + region);

		detailView = (TextView) findViewById(R.id.detail);
		detailView.setText(number);

		// The split line is removed from the layout entirely and the divider is shown in its
		// place.
		findViewById(R.id.split_line).setVisibility(View.GONE);
		findViewById(R.id.divide).setVisibility(View.VISIBLE);

		saveButton = (Button) findViewById(R.id.save_contact);
		saveButton.setOnClickListener(saveListener);
		updateButton = (Button) findViewById(R.id.update_contact);
		updateButton.setOnClickListener(updateListener);
		blackButton = (Button) findViewById(R.id.add_to_black);
		blackButton.setOnClickListener(blackListener);
		whiteButton = (Button) findViewById(R.id.add_to_white);
		whiteButton.setOnClickListener(whiteListener);
	}

	/**
	 * Like the listener fields below, this one is created with the activity instance, so it is
	 * ready before onCreate reads it.
	 */
	private View.OnClickListener saveListener = new AddContactClickListener(this);

	private View.OnClickListener dialListener = new ContactActionClickListener(this);

	private View.OnClickListener smsListener = new ViewRecordClickListener(this);

	private View.OnClickListener updateListener = new ReportClickListener(this);

	private View.OnClickListener blackListener = new AddToBlacklistClickListener(this);

	private View.OnClickListener whiteListener = new RemoveFromBlacklistClickListener(this);

}
