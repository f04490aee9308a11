/*
 * Supplies the rows of an SMS import list, one per CallRecord in the given list, which is held by
 * reference. getView inflates a row or reuses one, keeps its views in a PrivacySetItemHolder
 * stored as the row's tag, and then fills name, body and a formatted date from the record at that
 * position. The record being bound is held in currentItem, which updateVisibility reads, so it has
 * to be set before that call.
 */
package com.jallaren.cc.privacy;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.CheckedTextView;
import android.widget.ImageView;
import android.widget.TextView;

import com.jallaren.callcontrol.R;
import com.jallaren.cc.db.CallRecord;

import java.sql.Timestamp;
import java.util.Calendar;
import java.util.List;

public class ImportSmsAdapter extends BaseAdapter {

    /**
     * getView casts each element to CallRecord, so the list must hold only CallRecord objects.
     */
    private List items;

    private Context context;

    /**
     * Set on each getView call, and it refers to the row currently being bound.
     */
    private CallRecord currentItem;

    public ImportSmsAdapter(Context c, List itemList) {
        this.context = c;
        this.items = itemList;
    }

    /**
     * Same year, month and day as now gives "HH:mm", e.g. 9:05 becomes "09:05". The day before today
     * gives the yesterday string. Anything else gives "MM-dd", e.g. 7 March becomes "03-07".
     */
    private String formatTime(long date) {
        StringBuilder builder = new StringBuilder();
        Timestamp recordTime = new Timestamp(date);
        // Yesterday is found by stepping the calendar back one day, so month and year changes are
        // handled. For example, on 1 March it gives the last day of February.
        Timestamp now = new Timestamp(System.currentTimeMillis());
        Calendar calendar = Calendar.getInstance();
        calendar.add(Calendar.DATE, -1);
        Timestamp yesterday = new Timestamp(calendar.getTimeInMillis());

        // The deprecated Date getters read fields in the default time zone. getYear is offset from
        // 1900, which does not matter here because it is only compared.
        if (recordTime.getYear() == now.getYear() && recordTime.getMonth() == now.getMonth()
                && recordTime.getDate() == now.getDate()) {
            // Hours run from 0 to 23 and are padded to two digits, so 9 gives "09:" and 14 gives
            // "14:".
            if (recordTime.getHours() < 10) {
                builder.append("0" + recordTime.getHours() + ":");
            }
            else {
                builder.append(recordTime.getHours() + ":");
            }

            if (recordTime.getMinutes() < 10) {
                builder.append("0" + recordTime.getMinutes());
            }
            else {
                builder.append(recordTime.getMinutes());
            }
        }
        else if (recordTime.getYear() == yesterday.getYear() && recordTime.getMonth() == yesterday.getMonth()
                && recordTime.getDate() == yesterday.getDate()) {
            builder.append(context.getString(R.string.yesterday));
        }
        else {
            // getMonth is 0-based, so one is added. March is 2 and prints as "03".
            if (recordTime.getMonth() + 1 < 10) {
                builder.append("0" + (recordTime.getMonth() + 1) + "-");
            }
            else {
                builder.append(recordTime.getMonth() + 1 + "-");
            }

            if (recordTime.getDate() < 10) {
                builder.append("0" + recordTime.getDate());
            }
            else {
                builder.append(recordTime.getDate());
            }
        }
        return builder.toString();
    }

    private void updateVisibility(ImageView type) {
        // A callType above zero hides the type icon, and zero or below shows it.
        if (currentItem.callType > 0) {
            type.setVisibility(View.GONE);
        }
        else {
            type.setVisibility(View.VISIBLE);
        }
    }

    public int getCount() {
        return items.size();
    }

    public Object getItem(int position) {
        return items.get(position);
    }

    public long getItemId(int position) {
        // Every row reports id 0, so only positions tell rows apart.
        return 0;
    }

    public View getView(int position, View convertView, ViewGroup parent) {
        PrivacySetItemHolder holder;

        // Only a newly inflated row has its views looked up and its body and date text set to
        // grey. Reused rows keep those settings from their first binding.
        if (convertView == null) {
            holder = new PrivacySetItemHolder(this);
            convertView = (LayoutInflater.from(context)).inflate(R.layout.list_item_import_sms, null);
            holder.icon = (ImageView) convertView.findViewById(R.id.import_sms_img);
            holder.name = (TextView) convertView.findViewById(R.id.import_sms_name);
            holder.body = (TextView) convertView.findViewById(R.id.import_sms_body);
            holder.body.setTextColor(context.getResources().getColor(R.color.grey));
            holder.date = (TextView) convertView.findViewById(R.id.import_sms_date);
            holder.date.setTextColor(context.getResources().getColor(R.color.grey));
            holder.checked = (CheckedTextView) convertView.findViewById(R.id.import_checked);
            convertView.setTag(holder);
        }
        else {
            holder = (PrivacySetItemHolder) convertView.getTag();
        }

        // currentItem has to be assigned before updateVisibility, which reads the field instead of
        // taking the record as a parameter.
        currentItem = (CallRecord) items.get(position);
        updateVisibility(holder.icon);
        holder.name.setText(currentItem.name);
        holder.body.setText(currentItem.body);
        holder.date.setText(formatTime(currentItem.lastTime));
        return convertView;
    }
}
