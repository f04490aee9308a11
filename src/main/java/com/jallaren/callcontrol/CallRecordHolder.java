/*
 * Holds the three TextViews of one call-record row so CallRecordAdapter can rebind a recycled view
 * without repeating findViewById lookups.
 */
package com.jallaren.callcontrol;

import android.widget.TextView;

public class CallRecordHolder {


        public TextView phoneView;

        public TextView regionView;
        
        public TextView timeView;

		final CallRecordAdapter adapter;

		public CallRecordHolder(CallRecordAdapter adapter) {

			this.adapter = adapter;
		}
}
