/*
 * Debug screen with a phone-number field and a button; the button's TelNumClickListener reads
 * phoneInput, which is why the field has package access.
 */
package com.jallaren.debug;

import android.app.Activity;
import android.os.Bundle;
import android.view.Gravity;
import android.widget.Button;
import android.widget.EditText;
import android.widget.LinearLayout;

public class TelNumSelect extends Activity {
	
	EditText phoneInput;
	Button actionButton;
	
    @Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		LinearLayout firstLayout = new LinearLayout(this);
		firstLayout.setOrientation(LinearLayout.VERTICAL);
		firstLayout.setGravity(Gravity.CENTER);
		
		phoneInput = new EditText(this);
		actionButton = new Button(this);
		// One wrap-content LayoutParams object is shared by both views, each of which sets its own
		// width.
		LinearLayout.LayoutParams controlLayoutParams = new LinearLayout.LayoutParams(LinearLayout.LayoutParams.WRAP_CONTENT, LinearLayout.LayoutParams.WRAP_CONTENT);
		phoneInput.setWidth(200);
		phoneInput.setHint("Input phone number");
		actionButton.setWidth(100);
		actionButton.setText("click me");
		firstLayout.addView(phoneInput, controlLayoutParams);
		firstLayout.addView(actionButton,controlLayoutParams);
		setContentView(firstLayout);
		
		// phoneInput is already assigned at this point, and the listener reads it on every click.
		actionButton.setOnClickListener(new TelNumClickListener(this));
	}
}
