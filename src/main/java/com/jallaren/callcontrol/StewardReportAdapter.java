/*
 * Adapts a list of StewardGroupItem groups, each holding ContactListItem children, to an
 * expandable list. Both view methods inflate a fresh layout on every call and return null when the
 * group list is empty. Buttons get the group's itemId as their view id and share one click
 * listener, so the listener can tell groups apart by id. The group's cancel icon uses id -1. Group
 * and child ids are all 0 and reported as unstable.
 */
package com.jallaren.callcontrol;

import android.content.Context;
import android.text.TextUtils;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseExpandableListAdapter;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ProgressBar;
import android.widget.TextView;

import java.util.ArrayList;

public class StewardReportAdapter extends BaseExpandableListAdapter{

	private ArrayList items = null;
	
	private Context context = null;
	private View.OnClickListener clickListener = null;
	private View.OnTouchListener touchListener = null;
	
	public StewardReportAdapter(Context context, ArrayList items, View.OnClickListener clickListener, View.OnTouchListener touchListener)
	{
		super();
		this.context = context;
		context.getContentResolver();
		this.items = items;
		this.clickListener = clickListener;
		this.touchListener = touchListener;
	}

	@Override
	public Object getChild(int groupPosition, int childPosition) {
		return ((StewardGroupItem)this.items.get(groupPosition)).children.get(childPosition);
	}

	@Override
	public long getChildId(int groupPosition, int childPosition) {
		return 0;
	}

	@Override
	public View getChildView(int groupPosition, int childPosition,
			boolean isLastChild, View normalView, ViewGroup parent) {
		LayoutInflater inflater = LayoutInflater.from(context);		
		normalView = inflater.inflate(R.layout.expand_child_item , parent, false);
		
		if(this.items.size() == 0){
			normalView = null;
		}else{			
			ContactListItem dataItem = (ContactListItem)((StewardGroupItem)this.items.get(groupPosition))
						.children.get(childPosition);
		

				Button operBtn = (Button)normalView.findViewById(R.id.operate_btn);
				LinearLayout myProgressText = (LinearLayout)normalView.findViewById(R.id.my_progress_text);
				ProgressBar progress = (ProgressBar)normalView.findViewById(R.id.progress);
				TextView progTextView = (TextView)normalView.findViewById(R.id.prog_text);
			// A child with a non-empty label is shown as a conflicting app row with icon, name and
			// uninstall button; otherwise it shows either a progress row or an operate button.
			if(!TextUtils.isEmpty(dataItem.label))
			{
				
				LinearLayout conflictLayout = (LinearLayout)normalView.findViewById(R.id.conflict_soft_layout);
				ImageView icon = (ImageView)normalView.findViewById(R.id.conflict_soft_icon);
				
				TextView nameTextView = (TextView)normalView.findViewById(R.id.conflict_soft_name);
				Button uninstallBtn = (Button)normalView.findViewById(R.id.uninstall_btn);
				// The uninstall button carries the group's itemId as its id and the child position
				// as its tag, so one listener can find both group and child.
				uninstallBtn.setId(((StewardGroupItem) items.get(groupPosition)).itemId);
				uninstallBtn.setTag(childPosition);
				Log.i("StewardreportListAdapter", " uninstall_btn.itemId"+((StewardGroupItem) items.get(groupPosition)).itemId );
				uninstallBtn.setOnClickListener(clickListener);
				Log.i("StewardreportListAdapter", " uninstall_btn.itemId"+((StewardGroupItem) items.get(groupPosition)).itemId );
				// The child's own itemId is overwritten with its position each time the row is
				// drawn.
				dataItem.itemId = childPosition;				
				Log.i("StewardreportListAdapter", "dataItem.itemStatus"+dataItem.itemId );
				conflictLayout.setVisibility(View.VISIBLE);
				icon.setImageDrawable(dataItem.icon);
				nameTextView.setText(dataItem.label);
				
				operBtn.setVisibility(View.GONE);
			}else{
				
				Log.d("getChildView","getChildView");
				
				
					// A selected child shows progress with kind as the maximum, count as the
					// progress and number as the text; for example, kind 10 and count 4 fill four
					// tenths of the bar.
					if(dataItem.selected == true){
						
						myProgressText.setVisibility(View.VISIBLE);	
						myProgressText.setClickable(false);
						myProgressText.setFocusable(false);
						operBtn.setVisibility(View.GONE);
				
						progress.setMax(dataItem.kind);
						progress.setProgress(dataItem.count);
						progTextView.setText(dataItem.number);
						
					}else{
				
						// An unselected child shows the operate button, labelled with its subtitle
						// and given the group's itemId as its id.
						operBtn.setVisibility(View.VISIBLE);
						myProgressText.setVisibility(View.GONE);	
				
						operBtn.setId(((StewardGroupItem)items.get(groupPosition)).itemId);
						operBtn.setOnClickListener(clickListener);
						
						operBtn.setText(dataItem.subtitle);
					}
			}
		}
		
		return normalView;
	}

	@Override
	public int getChildrenCount(int groupPosition) {
		return ((StewardGroupItem)this.items.get(groupPosition)).children.size();
	}

	@Override
	public Object getGroup(int groupPosition) {
		return this.items.get(groupPosition);
	}

	@Override
	public int getGroupCount() {
		return this.items.size();
	}

	@Override
	public long getGroupId(int groupPosition) {
		return 0;
	}

	@Override	
	public View getGroupView(int groupPosition, boolean isExpanded,
			View normalView, ViewGroup parent) {
	
		LayoutInflater inflater = LayoutInflater.from(context);
		normalView = inflater.inflate(R.layout.expand_layout_item ,parent,false);

		if(this.items.size() == 0){

			normalView = null;			
		}else{			
			TextView titleView = (TextView) normalView.findViewById(R.id.title);	
			ImageView itemIcon = (ImageView) normalView.findViewById(R.id.group_icon);
			ImageView infoIcon = (ImageView) normalView.findViewById(R.id.question_icon);
			
			ImageView currIcon = (ImageView) normalView.findViewById(R.id.expand_icon);
			
			StewardGroupItem dataitem = (StewardGroupItem) this.items.get(groupPosition);
			itemIcon.setImageDrawable(dataitem.icon);

			if(dataitem.showQuestion == true){
				infoIcon.setVisibility(View.VISIBLE);
			}else{
				infoIcon.setVisibility(View.GONE);
			}
			// Expanded groups with children show the expanded title, and the arrow depends on
			// whether the first child is selected.
			if((isExpanded == true)  && (dataitem.children.size() > 0))
			{
				titleView.setText(dataitem.expandedTitle);	
				
				// Only the first child's selected flag is checked here; when it is set, the expand
				// arrow becomes a cancel icon with id -1 and both listeners.
				if(((ContactListItem)dataitem.children.get(0)).selected == true)
				{
	
					currIcon.setImageDrawable(context.getResources().
														getDrawable(R.drawable.btn_report_cancel_selector));
					currIcon.setId(-1);
					currIcon.setOnClickListener(clickListener);
					currIcon.setOnTouchListener(touchListener);
				}else
				{
					currIcon.setImageDrawable(context.getResources().
							getDrawable(R.drawable.select_up_dark));
				}
				
				
			} else if(dataitem.children.size() == 0){
				
				// A group without children shows the collapsed title and no arrow, whether it is
				// expanded or not.
				titleView.setText(dataitem.collapsedTitle);			
				currIcon.setImageDrawable(null);
			}
			else
			{
				titleView.setText(dataitem.collapsedTitle);				

				currIcon.setImageDrawable(context.getResources().
						getDrawable(R.drawable.select_down_dark));
			}

			// set group's backgroud
			if(isExpanded == true)
			{
				// Expanded groups use the expand background color; collapsed ones are opaque
				// white.
				normalView.setBackgroundColor(context.getResources().getColor(R.color.mymanager_item_expand_background));
			}else{
				normalView.setBackgroundColor(0xFFFFFFFF);
			}
		}
		return normalView;
	}

	@Override
	public boolean hasStableIds() {
		// With stable ids false and every id 0, the list view cannot track rows by id across data
		// changes.
		return false;
	}

	@Override
	public boolean isChildSelectable(int groupPosition, int childPosition) {
		return true;
	}
	
}
