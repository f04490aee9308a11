/*
 * After each row tap, recounts checked rows and sets the add button label, appending the count in
 * parentheses when above zero, e.g. two checked rows give the label followed by "(2)".
 */
package com.jallaren.callcontrol;

import android.view.View;
import android.widget.AdapterView;

class ImportSmsItemClickListener implements AdapterView.OnItemClickListener{
	
	final ImportSmsListWithBlackWhite activity;
	ImportSmsItemClickListener(ImportSmsListWithBlackWhite activity){
		this.activity = activity;
	}
	@Override
	public void onItemClick(AdapterView<?> parent, View view, int position,
			long id){
		int count = activity.countChecked();
		if(count > 0)
			activity.addButton.setText(activity.getString2(R.string.add_button_content) + "(" + count + ")");
		else
			activity.addButton.setText(activity.getString2(R.string.add_button_content));
	}
		
}
