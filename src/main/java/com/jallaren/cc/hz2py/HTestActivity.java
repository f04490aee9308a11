/*
 * Test screen for the pinyin converter that inflates its layout, finds the input, result and
 * statistics views, and gives each button one click listener. Each listener keeps a reference to
 * this activity and reads or writes its package-visible fields, so inputView, resultView,
 * analysisTextView and progressDialog are the state the activity shares with the listeners. The
 * export flow runs from the generate listener to a background thread, which reports back through
 * progressHandler.
 */
package com.jallaren.cc.hz2py;

import android.app.Activity;
import android.app.ProgressDialog;
import android.os.Bundle;
import android.os.Handler;
import android.view.View;
import android.widget.Button;
import android.widget.EditText;
import android.widget.TextView;

import com.jallaren.callcontrol.R;

public class HTestActivity extends Activity {

	TextView resultView = null;
	EditText inputView = null;
	private Button convertButton = null;
	private Button clearButton = null;
	private Button clearAllButton = null;
	private Button analysisButton = null;
	private Button generateFileButton = null;
	private Button cleanAnalysisButton = null;
	ProgressDialog progressDialog = null;
	TextView analysisTextView = null;

	/**
	 * Built with the no-argument Handler constructor while the activity is constructed, so it is
	 * bound to the constructing thread's looper, normally the main thread.
	 */
	Handler progressHandler = new ProgressHandler(this);

	private View.OnClickListener cleanAnalysisListener = new CleanAnalysisListener(this);
	private View.OnClickListener generateListener = new GenerateListener(this);
	private View.OnClickListener analysisListener = new ShowStatsListener(this);
	private View.OnClickListener clearCacheListener = new ClearCacheListener(this);
	private View.OnClickListener clearAllListener = new ClearAllListener(this);
	private View.OnClickListener convertListener = new ConvertListener(this);

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);	
		setContentView(R.layout.h2ptest);

		// These lookups must come after setContentView, because findViewById searches the inflated
		// layout.
		resultView = (TextView) findViewById(R.id.h2presult);
		inputView = (EditText) findViewById(R.id.h2pinput);
		convertButton = (Button) findViewById(R.id.h2pok);
		clearButton = (Button) findViewById(R.id.h2pclear);
		clearAllButton = (Button) findViewById(R.id.h2pclearall); 
		analysisButton = (Button) findViewById(R.id.h2pAnalysis);
		analysisTextView = (TextView) findViewById(R.id.h2pAnadata);
		generateFileButton = (Button) findViewById(R.id.h2pgenfile);
		cleanAnalysisButton = (Button) findViewById(R.id.h2pcleanana);

		convertButton.setOnClickListener(convertListener);
		clearButton.setOnClickListener(clearCacheListener);
		clearAllButton.setOnClickListener(clearAllListener);
		analysisButton.setOnClickListener(analysisListener);
		generateFileButton.setOnClickListener(generateListener);
		cleanAnalysisButton.setOnClickListener(cleanAnalysisListener);
	}
}
