/*
 * Adapter that supplies the main menu pages and their titles for a view flow. Each position's view
 * is created by the ActivityModule stored under that position in the map. Titles come from string
 * resources, except the last one.
 */
package com.jallaren.cc.menu;

import android.content.Context;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;

import com.jallaren.callcontrol.ActivityModule;
import com.jallaren.callcontrol.R;
import com.jallaren.cc.config.Preferences;
import com.jallaren.viewflow.TitleProvider;

import java.util.HashMap;

public class MenuAdapter extends BaseAdapter implements TitleProvider {

	private Context context;

	private HashMap items;

	private Preferences prefs;

	private static final int[] LABEL_RES_IDS = {

	R.string.sync_data, R.string.contact, R.string.dial,
			R.string.communication, R.string.guanjia,
			R.string.private_space_name

	};

	public MenuAdapter(Context context, HashMap items) {
		this.context = context;
		this.items = items;
		prefs = new Preferences();
	}

	@Override
	public String getTitle(int position) {
		
		
		// Position 5 is the user-named private space from Preferences; positions 0 to 4 index
		// LABEL_RES_IDS, whose sixth entry is not read here.
		if (position == 5) {
			return prefs.getPrivateSpaceName();
		} else {
			return context.getString(LABEL_RES_IDS[position]);
		}

	}

	public int getCount() {

		return null == items ? 0 : items.size();
	}

	public Object getItem(int position) {
		return position;
	}

	public long getItemId(int position) {
		return position;
	}

	public View getView(int position, View convertView, ViewGroup parent) {

		View view = null;
		if (null == convertView) {
			// The map is read with the boxed int position, so its keys must be Integers 0, 1 and
			// so on.
			ActivityModule activityModule = (ActivityModule) items
					.get(position);
			
			view = activityModule.createView();
		} else {
			view = convertView;
		}
		return view;
	}

}
