/*
 * Debug screen, built in code, with two text fields and two buttons that overwrite the IMEI and
 * IMSI values held in static AppConfig fields. onCreate builds the layout and gives the buttons
 * ids 0 and 1, and onClick switches on those ids to tell the buttons apart. Both overrides also
 * clear AppConfig.syncEnabled, except when the IMEI field holds one of the two codes, which only
 * toggle AppConfig.isDebugMode.
 */
package com.jallaren.debug;

import android.app.Activity;
import android.os.Bundle;
import android.view.Gravity;
import android.view.View;
import android.widget.Button;
import android.widget.EditText;
import android.widget.LinearLayout;
import android.widget.Toast;

import com.jallaren.AppConfig;

public class ChangeIM extends Activity implements View.OnClickListener{

	EditText imeiInput;
	Button imeiButton;
	EditText imsiInput;
	Button imsiButton;
	
	String imei;
	String imsi;
	
	@Override
	public void onClick(View v) {
		// Only ids 0 and 1 are handled, matching the setId calls in onCreate; any other id does
		// nothing.
		switch(v.getId()){
		case 0:
			imei = imeiInput.getText().toString();
			// Special codes toggle logging instead of changing the IMEI
			if (imei.equals("1122")) {
				AppConfig.isDebugMode = true;
				Toast.makeText(this, "CC Logging is open !", Toast.LENGTH_LONG).show();
			} else if (imei.equals("2211")) {
				AppConfig.isDebugMode = false;
				Toast.makeText(this, "CC Logging is close !", Toast.LENGTH_LONG).show();
			} else {
				// The typed text is stored as it is, even when empty, and turning the override on
				// also switches syncEnabled off.
				AppConfig.syncEnabled = false;
				AppConfig.imei = imei;
				Toast.makeText(this, "IMEI Change to " + imei + " !", Toast.LENGTH_LONG).show();
			}
			break;
		case 1:
			AppConfig.syncEnabled = false;
			imsi = imsiInput.getText().toString();
			// The typed text gets a fixed digit string appended, so only the leading part is
			// entered by hand; for example, input 46000 is stored as 46000367031272.
			AppConfig.imsi = imsi + "367031272";
			Toast.makeText(this, "IMSI Change to " + imsi + " !", Toast.LENGTH_LONG).show();
			break;
		}
	}

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		LinearLayout firstLayout = new LinearLayout(this);
		firstLayout.setOrientation(LinearLayout.VERTICAL);
		firstLayout.setGravity(Gravity.CENTER);
		
		imeiInput = new EditText(this);
		imeiButton = new Button(this);
		imsiInput = new EditText(this);
		imsiButton = new Button(this);
		// This one LayoutParams object is shared by all four views, while each view keeps its own
		// width from setWidth.
		LinearLayout.LayoutParams layoutParams = new LinearLayout.LayoutParams(LinearLayout.LayoutParams.WRAP_CONTENT, LinearLayout.LayoutParams.WRAP_CONTENT);

		imeiInput.setWidth(250);
		imeiInput.setHint("Input IMEI number");
		imeiButton.setWidth(150);
		imeiButton.setText("change IMEI");
		// These ids must match the case labels in onClick, or the button press is ignored.
		imeiButton.setId(0);
		imeiButton.setOnClickListener(this);
		imsiInput.setWidth(250);
		imsiInput.setHint("Input IMSI number 6");
		imsiButton.setWidth(150);
		imsiButton.setText("change IMSI");
		imsiButton.setId(1);
		imsiButton.setOnClickListener(this);
		
		firstLayout.addView(imeiInput, layoutParams);
		firstLayout.addView(imeiButton,layoutParams);
		firstLayout.addView(imsiInput, layoutParams);
		firstLayout.addView(imsiButton,layoutParams);
		
		setContentView(firstLayout);
	}
	
}
