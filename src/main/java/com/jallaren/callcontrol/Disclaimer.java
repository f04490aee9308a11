/*
 * Shows the agreement text from a raw HTML resource in a WebView and lets the user accept or
 * decline through two listener classes. The agreement_zh resource is chosen when ApnHelper reports
 * language code "31"; otherwise the default agreement resource is used.
 */
package com.jallaren.callcontrol;

import android.app.Activity;
import android.content.Context;
import android.os.Bundle;
import android.view.View;
import android.webkit.WebView;
import android.widget.Button;

import com.jallaren.ApnHelper;
import com.jallaren.cc.config.Preferences;

import java.io.IOException;
import java.io.InputStream;

public class Disclaimer extends Activity {
	Preferences preferences;

	/**
	 * Reads the resource with a single read sized by available() and decodes it with the platform
	 * default charset. If opening or reading throws IOException, the stack trace is printed and
	 * null is returned.
	 */
	public static String readRawResource(Context context, int resourceId) {
		String result = null;
		InputStream is;
		try {
			is = context.getResources().openRawResource(resourceId);
			int size = is.available();
			byte[] buffer = new byte[size];
			is.read(buffer);
			result = new String(buffer);
			is.close();
		} catch (IOException e) {
			e.printStackTrace();
		}

		return result;
	}

	@Override
	public void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		preferences = new Preferences();
		String strContent = null;
		if (ApnHelper.getLanguageCode().equals("31"))
			strContent = readRawResource(this, R.raw.agreement_zh);
		else
			strContent = readRawResource(this, R.raw.agreement);
		setContentView(R.layout.disclaimer);
		setTitle(R.string.disclaimer);
		WebView w = (WebView) findViewById(R.id.disclaimer_webview);
		w.setScrollBarStyle(View.SCROLLBARS_INSIDE_OVERLAY);
		// The HTML is passed in as a string with a null base URL, not loaded from a resource URL.
		w.loadDataWithBaseURL(null, strContent, "text/html", "utf-8", null);

		Button yes = (Button) findViewById(R.id.button_yes);
		yes.setOnClickListener(new DisclaimerAcceptListener(this));

		Button no = (Button) findViewById(R.id.button_quit);
		no.setOnClickListener(new DisclaimerDeclineListener(this));
	}
}
