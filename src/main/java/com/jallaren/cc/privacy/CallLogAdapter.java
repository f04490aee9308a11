/*
 * Binds a list of CallRecord entries to rows of the list_item_import_callog layout, one row per
 * record. getView reuses rows through a ConversationViewHolder kept in each view's tag. It fills
 * the avatar, name, number, date and time, and picks a call-direction icon through callTypeIcon.
 * The type icon's right margin is saved in a view tag and restored, so recycled rows keep a
 * consistent layout whether or not they show an icon.
 */
package com.jallaren.cc.privacy;

import android.content.Context;
import android.provider.CallLog.Calls;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.CheckedTextView;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.jallaren.ApnHelper;
import com.jallaren.ContactsHelper;
import com.jallaren.LogUtil;
import com.jallaren.callcontrol.R;
import com.jallaren.cc.db.CallRecord;

import java.util.List;

public class CallLogAdapter extends BaseAdapter {
    /**
     * Supplies avatars by rule type and row position; built once from the constructor's context.
     */
    private ContactsHelper iconLoader;
    /**
     * Raw list whose elements must all be CallRecord, since getView casts each item by position.
     */
    private List items;
    private Context context;

    public CallLogAdapter(Context cxt, List items) {
        context = cxt;
        this.items = items;
        iconLoader = new ContactsHelper(cxt);
    }

    /**
     * Maps a CallLog.Calls type to a drawable: incoming, outgoing and missed each get an icon. Any
     * other type returns 0, which getView treats as no icon.
     */
    private int callTypeIcon(int type) {
        int typeIcon = 0;

        if (type == Calls.INCOMING_TYPE) {
            typeIcon = R.drawable.ic_contact_incall;
        } else if (type == Calls.OUTGOING_TYPE) {
            typeIcon = R.drawable.ic_contact_outcall;
        } else if (type == Calls.MISSED_TYPE) {
            LogUtil.debug("type == Calls.MISSED_TYPE");
            typeIcon = R.drawable.comm_contact_unanswer;
        }

        return typeIcon;
    }

    @Override
    public int getCount() {
        return this.items.size();
    }

    @Override
    public Object getItem(int arg0) {
        // Returns no object; getView reads records directly from items by position instead.
        return null;
    }

    @Override
    public long getItemId(int arg0) {
        return 0;
    }

    @Override
    public View getView(final int position, View view, ViewGroup viewGroup) {
        final CallRecord msg = (CallRecord) items.get(position);

        ConversationViewHolder holder;

        // A null view means there is no recycled row. Inflate one and cache its child views in a
        // holder set as the tag, so later binds skip findViewById.
        if (view == null) {
            view = LayoutInflater.from(this.context).inflate(R.layout.list_item_import_callog, null);
            holder = new ConversationViewHolder(this);
            holder.icon = (ImageView) view.findViewById(R.id.import_callog_img);
            holder.secondaryIcon = (ImageView) view.findViewById(R.id.import_callog_type);
            holder.titleText = (TextView) view.findViewById(R.id.import_callog_name);
            holder.subtitleText = (TextView) view.findViewById(R.id.import_callog_phone);
            holder.dateText = (TextView) view.findViewById(R.id.import_callog_date);
            holder.countText = (TextView) view.findViewById(R.id.import_callog_time);
            holder.checkBox = (CheckedTextView) view.findViewById(R.id.import_checked);
            view.setTag(holder);
        } else {
            holder = (ConversationViewHolder) view.getTag();
        }
        // The avatar depends on the record's rule type and on the row position.
        holder.icon.setImageDrawable(iconLoader.getContactAvatar(msg.ruleType, position));

        int typeIcon = callTypeIcon(msg.callType);

        // Resource ids are positive, so every mapped type passes this test and a 0 from
        // callTypeIcon takes the else branch.
        if (typeIcon > 0) {
            holder.secondaryIcon.setBackgroundResource(typeIcon);
            holder.secondaryIcon.setVisibility(View.VISIBLE);
            // Restores the right margin saved when this recycled row last hid the icon; a row that
            // never hid it has no saved value and keeps its layout margin.
            Object savedMargin = holder.secondaryIcon.getTag(R.id.import_callog_type);
            if (savedMargin != null) {
                ((RelativeLayout.LayoutParams) holder.secondaryIcon.getLayoutParams()).rightMargin = (Integer) savedMargin;
            }
        } else {
            // INVISIBLE still reserves the icon's space, so the margin is zeroed as well. The
            // original margin is saved under the import_callog_type tag key only the first time.
            // Example: a margin of 8 is saved as 8 and set to 0, then restored to 8 when a later
            // record bound to this row is incoming, outgoing or missed.
            holder.secondaryIcon.setVisibility(View.INVISIBLE);
            RelativeLayout.LayoutParams vlp = (RelativeLayout.LayoutParams) holder.secondaryIcon
                    .getLayoutParams();
            if (holder.secondaryIcon.getTag(R.id.import_callog_type) == null) {
                holder.secondaryIcon.setTag(R.id.import_callog_type, vlp.rightMargin);
            }
            vlp.rightMargin = 0;
        }

        holder.titleText.setText(msg.name);
        holder.subtitleText.setText(msg.phoneNumber);
        // call time
        if (ApnHelper.isOne(1)) {
            // Uses the relative format when ApnHelper.isOne(1) holds and the short date when
            // isOne(2) holds; if neither holds, dateText is not set in this call.
            holder.dateText.setText(ApnHelper.formatRelativeDate(context, msg.lastTime));
        } else if (ApnHelper.isOne(2)) {
            holder.dateText.setText(ApnHelper.formatDateShort(context, msg.lastTime));
        }
        // The time column always shows the hour and minute of lastTime, whatever date format is
        // chosen.
        holder.countText.setText(ApnHelper.formatHourMinute(msg.lastTime));

        return view;
    }
}
