package com.jallaren.cc.vip;

import android.content.Context;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.TextView;

import com.jallaren.callcontrol.R;
import com.jallaren.cc.config.Preferences;

/**
 * Builds five introduction pages from parallel resource arrays indexed by position. All arrays
 * must keep the same length and order.
 */
public class IntroduceAdapter extends BaseAdapter {
	/** Layout inflater */
	private LayoutInflater inflater;

	/** Context */
	private Context context;

	private Preferences mPrefs;

    /**
     * Constructor view pager.
     * 
     * @param context
     *            Context
     *            
     */
    public IntroduceAdapter(Context context) {
        this.context = context;
        inflater = (LayoutInflater) context.getSystemService(Context.LAYOUT_INFLATER_SERVICE);
        mPrefs = new Preferences();
    }

	/**
	 * Get count.
	 * 
	 * @return integer.
	 */
	public int getCount() {
		// The page count follows iconIds. The other arrays must be at least as long, or getView
		// throws at the extra positions.
		return iconIds.length;
	}

	/**
	 * Get item.
	 * 
	 * @return object.
	 */
	public Object getItem(final int position) {
		// The position itself serves as both the item and its id.
		return position;
	}

	/**
	 * Get item id.
	 * 
	 * @return long.
	 */
	public long getItemId(final int position) {
		return position;
	}

	/**
	 * Property on item.
	 * 
	 * @param position
	 *            Integer.
	 * @param convertView
	 *            View.
	 * @return View.
	 */
	public View getView(final int position, View convertView, ViewGroup parent) {
		ItemViewHolder itemViewHolder;
		// Views are inflated once and then reused through the holder stored in the tag.
		if (convertView == null) {
			convertView = inflater.inflate(R.layout.vip_introduce_item_layout, null);
			
			itemViewHolder = new ItemViewHolder(this);
			
			itemViewHolder.icon = (ImageView) convertView.findViewById(R.id.title_icon);
			itemViewHolder.hotIcon = (ImageView) convertView.findViewById(R.id.close_icon);
			
			itemViewHolder.titleView = (TextView) convertView.findViewById(R.id.title_text);
			itemViewHolder.subtitleView = (TextView) convertView.findViewById(R.id.middle_text);
			itemViewHolder.priceView = (TextView) convertView.findViewById(R.id.content_text);
			itemViewHolder.noteView = (TextView) convertView.findViewById(R.id.bottom_text);
			
			convertView.setTag(itemViewHolder);
		} else {
			itemViewHolder = (ItemViewHolder) convertView.getTag();
		}
		
		// Only the first page shows the version line, left aligned with an 8 pixel left pad.
		if (position == 0) {
			String smrat_version = context.getString(R.string.smrat_filter_version);
			String policy_version = mPrefs.getPolicyVersion();
			itemViewHolder.subtitleView.setVisibility(View.VISIBLE);
			itemViewHolder.subtitleView.setGravity(Gravity.LEFT);
			itemViewHolder.subtitleView.setPadding(8, 0, 0, 0);
			
			// At level 32 with an out-of-date filter, the outdated notice replaces the policy
			// version.
			if((mPrefs.getNewUserLevel() == 32) && mPrefs.isSMSFilterOutDate()) {
				itemViewHolder.subtitleView.setText(smrat_version + " " + context.getString(R.string.text_virusdb_outdate));
			} else {
			    itemViewHolder.subtitleView.setText(smrat_version + " " + policy_version);
			}
			itemViewHolder.noteView.setVisibility(View.GONE);
		} else {
			// Other pages drop the subtitle entirely but keep the note's space with INVISIBLE.
			itemViewHolder.subtitleView.setVisibility(View.GONE);
			itemViewHolder.noteView.setVisibility(View.INVISIBLE);
		}
		
		itemViewHolder.icon.setBackgroundResource(iconIds[position]);
		// The context must implement View.OnClickListener, or this cast throws ClassCastException.
		itemViewHolder.hotIcon.setOnClickListener((View.OnClickListener) context);
		
		itemViewHolder.titleView.setText(titleIds[position]);
		
		itemViewHolder.priceView.setText(descIds[position]);
		
		// Page 0 keeps the layout's own background, so backgroundIds[0] is never read.
		if (position > 0) {
			itemViewHolder.priceView.setBackgroundResource(backgroundIds[position]);
		} else {
			itemViewHolder.priceView.setBackgroundResource(0);
		}
		
		return convertView;
	}
	
	private final int[] iconIds = {
			R.drawable.vip_introduce_filter,
			R.drawable.vip_introduce_private,
			R.drawable.vip_introduce_hide_private,
			R.drawable.vip_introduce_multi_private,
			R.drawable.vip_introduce_super_silence };
	
	private final int[] titleIds = {
			R.string.intellect_filter,
			R.string.private_protection_title,
			R.string.privacy_hide,
			R.string.platinum_private_protection,
			R.string.super_mute };
	
	private final int[] descIds = {
			R.string.experience_auto_intercept_desc,
			R.string.private_protection_tip1,
			R.string.private_hide_guide_content,
			R.string.platinum_multi_private_desc1,
			R.string.platinum_multi_mute_desc1, };
	
	/**
	 * Only entries 1..4 are used, and they line up with the pages of the same index.
	 */
	private final int[] backgroundIds = {
			R.drawable.vip_introduce_private_bg,
			R.drawable.vip_introduce_private_bg,
			R.drawable.vip_introduce_hide_private_bg,
			R.drawable.vip_introduce_multi_private_bg,
			R.drawable.vip_introduce_super_silence_bg,
	};
}
