/*
 * List adapter for SceneEntry items: each row shows the entry's name and, below it, the string at
 * the same position in the accept_mode_1 resource array, both drawn in black.
 */
package com.jallaren.callcontrol;

import android.content.Context;
import android.graphics.Color;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.TextView;

import java.util.List;

public class SceneListAdapter extends BaseAdapter {

	final SceneModePreference owner;

	private List items;
	private String[] nameArray;

	public SceneListAdapter(SceneModePreference owner, Context context,
			List list) {
		this.owner = owner;
		items = list;
		// Rows index this array by list position, so it needs at least as many elements as the
		// list or getView throws ArrayIndexOutOfBoundsException.
		nameArray = context.getResources().getStringArray(R.array.accept_mode_1);

	}

	@Override
	public int getCount() {
		return items.size();
	}

	@Override
	public Object getItem(int itemPosition) {
		return items.get(itemPosition);
	}

	@Override
	public long getItemId(int itemPosition) {
		// Every item reports id 0, so ids cannot tell rows apart.
		return 0;
	}

	@Override
	public View getView(int itemPosition, View convertView, ViewGroup parent) {
		// A new row is inflated on each call; convertView is not reused.
		View view = LayoutInflater.from(owner.context).inflate(
				R.layout.scene_list_item_1, parent, false);
		TextView nameView = (TextView) view.findViewById(R.id.name_tv);
		nameView.setTextColor(Color.BLACK);
		TextView description = (TextView) view.findViewById(R.id.tip1_tv);
		description.setTextColor(Color.BLACK);
		SceneEntry entry = (SceneEntry) getItem(itemPosition);
		nameView.setText(entry.name);
		description.setText(nameArray[itemPosition]);
		return view;
	}
}
