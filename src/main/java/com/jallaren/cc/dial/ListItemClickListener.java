/*
 * A tapped row becomes the selected index, the number at that index is called through the SIM
 * manager, and the input is cleared.
 */
package com.jallaren.cc.dial;

import android.view.View;
import android.widget.AdapterView;

class ListItemClickListener implements AdapterView.OnItemClickListener{
	final DialingPage activity;
	
	ListItemClickListener(final DialingPage activity){
		this.activity = activity;
	}
	
	@Override
	public void onItemClick(AdapterView adapterView, View view, int position,
			long id) {
		activity.selectedIndex = position;
		activity.simManager.callNumber(activity.context, activity.getNumberAt(activity.selectedIndex));
		activity.clearInput();
	}
}
