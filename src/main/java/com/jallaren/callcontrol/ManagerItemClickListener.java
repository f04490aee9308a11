/*
 * Records the zero-based position of the clicked list item in the manager's selectedOption and
 * does nothing else.
 */
package com.jallaren.callcontrol;

import android.view.View;
import android.widget.AdapterView;

class ManagerItemClickListener implements AdapterView.OnItemClickListener
{
	final MyManager manager;

	ManagerItemClickListener(MyManager managerx)
	{
		manager = managerx;
	}

	public void onItemClick(AdapterView adapterview, View view, int position,
			long il)
	{
		manager.selectedOption = position;
	}
}
