/*
 * Fills list rows from a cursor over city records: newView inflates an empty row, and bindView
 * writes a province-district label and the city code into it, possibly into a recycled row. The
 * cursor needs province, district and citycode columns, besides the _id column CursorAdapter
 * requires.
 */
package com.jallaren.telnumowner;

import android.content.Context;
import android.database.Cursor;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.CursorAdapter;
import android.widget.TextView;

import com.jallaren.callcontrol.R;

class CityListAdapter extends CursorAdapter
{
	private final LayoutInflater inflater;
	
	public CityListAdapter(Context context, Cursor cursor) 
	{
		super(context, cursor);
		inflater = LayoutInflater.from(context);
	}

	@Override
	public void bindView(View view, Context context, Cursor c) 
	{
		String province = c.getString(c.getColumnIndex("province"));
		String district = c.getString(c.getColumnIndex("district"));
		String code = c.getString(c.getColumnIndex("citycode"));
		
		TextView content = (TextView) view.findViewById(R.id.region_city);
		TextView cityCode = (TextView) view.findViewById(R.id.region_citycode);
		
		// For province Hebei and district Baoding, the label becomes "Hebei-Baoding".
		String region = province + "-" + district;
		content.setText(region);
		cityCode.setText(code);
	}

	@Override
	public View newView(Context context, Cursor cursor, ViewGroup parent)
	{
		return inflater.inflate(R.layout.owner_query_list_item, parent, false);
	}
}
