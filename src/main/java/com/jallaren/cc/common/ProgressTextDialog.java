/*
 * Dialog with a progress bar, left and right labels, a notice text and a flipper animation between
 * two end icons. The setters skip null views because the view fields are looked up only in
 * onCreate and onStart, so calls made before the dialog is shown are ignored. ProgDlgHandler
 * drives the dialog through these setters, and Back and stop post messages to an optional handler.
 */
package com.jallaren.cc.common;

import android.app.Dialog;
import android.content.Context;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.view.KeyEvent;
import android.view.View;
import android.view.Window;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ProgressBar;
import android.widget.TextView;
import android.widget.ViewFlipper;

import com.jallaren.callcontrol.R;

public class ProgressTextDialog extends Dialog { 
	public ProgressBar progressBar; 
	public TextView leftText; 
	public TextView rightText; 
	public ViewFlipper flipper;
	public ImageView flipFromFirst;
	public ImageView flipToFirst;
	public LinearLayout flipperLayout;
	
	public boolean useAltAnim;
	public TextView noticeText;
	
	private int noticeResId;
	private int toAnimRes;
	private int fromAnimRes;
	private Handler handler;
	
	public void setProgress(int value) 
	{ 
		if (null != progressBar) {
			progressBar.setProgress(value); 
		}
	} 

	public void setLeftText(String text) 
	{ 
		if(null != leftText){
			leftText.setText(text); 
		}
	} 

	public void setMax(int max) 
	{ 
		if (null != progressBar) {
			progressBar.setMax(max); 
		}
	} 

	public void setRightText(String text) 
	{ 
		if (null != rightText) {
			rightText.setText(text); 
		}
	} 

	protected void onCreate(Bundle savedInstanceState) 
	{ 
		super.onCreate(savedInstanceState); 
		// requestWindowFeature must come before setContentView, or the window rejects the feature.
		requestWindowFeature(Window.FEATURE_NO_TITLE);
		setContentView(R.layout.progress_text1); 

		progressBar = (ProgressBar)findViewById(R.id.progress_text_bar); 
		leftText = (TextView)findViewById(R.id.progress_text_left); 
		rightText = (TextView)findViewById(R.id.progress_text_right); 
		
		flipperLayout = (LinearLayout) findViewById(R.id.progress_text_flipper_layout);
		
		flipperLayout = (LinearLayout) findViewById(R.id.progress_text_flipper_layout);
		flipper = (ViewFlipper) findViewById(R.id.progress_text_flipper_vf_middle);
		flipFromFirst = (ImageView) findViewById(R.id.progress_text_flipper_from1);
		flipToFirst = (ImageView) findViewById(R.id.progress_text_flipper_to1);
		flipperLayout.setVisibility(View.VISIBLE);
		noticeText = (TextView)findViewById(R.id.progress_notice);
		noticeText.setText(this.noticeResId);
		if(flipperLayout.getVisibility() == View.VISIBLE){
			ImageView gFrom = (ImageView) findViewById(R.id.progress_text_flipper_from);
			ImageView gTo = (ImageView) findViewById(R.id.progress_text_flipper_to);
			
			// Only one end gets the animation: fromAnimRes when useAltAnim is set, toAnimRes
			// otherwise. The other end keeps its current value and shows its static first image
			// while that value is 0.
			if(this.useAltAnim){
				this.fromAnimRes = R.drawable.animation_mobile;
	    		
	    	}else{
	    		this.toAnimRes = R.drawable.animation_mobile;
	    		
	    	}
	    	// A positive id shows the animated image and hides the static one for the source end;
	    	// the destination end below follows the same rule.
	    	if(this.fromAnimRes>0){
	    		gFrom.setImageResource(this.fromAnimRes);
	    		gFrom.setVisibility(View.VISIBLE);
	    		flipFromFirst.setVisibility(View.GONE);
	    	}else{
	    		flipFromFirst.setVisibility(View.VISIBLE);
	    		gFrom.setVisibility(View.GONE);
	    	}	    	
	    	
	    	flipper.startFlipping();					              

	    	if(this.toAnimRes>0){
	    		gTo.setImageResource(this.toAnimRes);
	    		gTo.setVisibility(View.VISIBLE);
	    		flipToFirst.setVisibility(View.GONE);
	    	}else{
	    		flipToFirst.setVisibility(View.VISIBLE);
	    		gTo.setVisibility(View.GONE);
	    	}	
		}else{
			flipper.stopFlipping();
		}
		
	} 

	public boolean onKeyDown(int keyCode, KeyEvent event) {
		
		// Back sends message 12 with arg1 35, which ProgDlgHandler passes to handleExtraMessage;
		// returning super's result keeps the default back handling.
		if (KeyEvent.KEYCODE_BACK == keyCode && null != handler) {
			Message msg = new Message();
			msg.what = 12;
			msg.arg1 = 35;
			handler.sendMessage(msg);
		}
		
		return super.onKeyDown(keyCode, event);
	}
	
	protected void onStart() {
		// Looks the views up again each time the dialog starts, so the fields refer to the current
		// content views and the notice text is reapplied.
		noticeText = (TextView)findViewById(R.id.progress_notice);
		noticeText.setText(this.noticeResId);
		
		progressBar = (ProgressBar)findViewById(R.id.progress_text_bar); 
		leftText = (TextView)findViewById(R.id.progress_text_left); 
		rightText = (TextView)findViewById(R.id.progress_text_right); 
		super.onStart();
	}
	
	protected void onStop() {
		

		if (null != handler) {
			CommonHelper.sendMessageWhat(handler, 11);
		}


		super.onStop();
	}

	protected ProgressTextDialog(Context context) {
		super(context);
	}
}
