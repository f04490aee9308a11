/*
 * DialogPreference whose click shows a Dialog handed in through setDialog instead of its own
 * built-in dialog; with no dialog set, a click does nothing.
 */
package com.jallaren.cc.setting;

import android.app.Dialog;
import android.content.Context;
import android.preference.DialogPreference;
import android.util.AttributeSet;

public class SingleChoicePreference extends DialogPreference {
	
	public SingleChoicePreference(Context context, AttributeSet attrs) {
		super(context, attrs);
	}	
	
	/**
	 * The key argument is ignored and no attributes are passed.
	 */
	public SingleChoicePreference (Context context, String key) {
	    super(context, null);
	}

	private Dialog dialog;
	public void setDialog(Dialog dialog){
		this.dialog = dialog;
	}
	
	@Override
	protected void onClick() {
		if (dialog != null)
			dialog.show();
	}
}
