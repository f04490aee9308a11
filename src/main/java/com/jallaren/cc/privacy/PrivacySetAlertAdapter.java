/*
 * Supplies a fixed three-row list for choosing an alert option. Each row's icon is set by the
 * activity from the position and alertType, and its label comes from the activity's alertLabels
 * array.
 */
package com.jallaren.cc.privacy;

import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.TextView;

import com.jallaren.callcontrol.R;

class PrivacySetAlertAdapter extends BaseAdapter {

     final PrivacySetActivity activity;
     private int alertType;

     public PrivacySetAlertAdapter(PrivacySetActivity activity, int alertType) {
          this.activity = activity;
          this.alertType = alertType;
     }

     @Override
     public int getCount() {
          // The count is fixed at 3, so alertLabels must hold at least three entries or getView
          // runs past its end.
          return 3;
     }

     @Override
     public Object getItem(int position) {
          // Rows carry no item object and all share id 0. Callers work from the position only.
          return null;
     }

     @Override
     public long getItemId(int position) {
          return 0;
     }

     @Override
     public View getView(final int position, View convertView, ViewGroup parent) {
          if (convertView == null) {
               // A recycled convertView is reused as it is. The icon and text below are reset on
               // every call, so old content does not remain.
               convertView = activity.inflater.inflate(R.layout.list_item_with_icon_radio, null);
          }

          ImageView icon = (ImageView) convertView.findViewById(R.id.alert_img);
          TextView title = (TextView) convertView.findViewById(R.id.alert_text);

          activity.applyAlertIcon(icon, position, alertType);
          title.setText(activity.alertLabels[position]);

          return convertView;
     }
}
