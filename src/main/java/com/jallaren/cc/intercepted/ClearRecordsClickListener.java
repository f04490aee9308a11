package com.jallaren.cc.intercepted;

import android.view.View;
import android.widget.Toast;

import com.jallaren.callcontrol.R;
import com.jallaren.callcontrol.StewardReportPage;

class ClearRecordsClickListener implements View.OnClickListener {
    final InterceptedRecords records;
    ClearRecordsClickListener(InterceptedRecords id){
        this.records=id;
    }

		public void onClick(View v) {
			// While StewardReportPage reports spam analysis running, clearing is refused with a short
			// toast. Otherwise the spam clear screen opens.
			if (StewardReportPage.spamAnalysisRunning) {
				Toast.makeText(records.context,
                                        records.context.getString(R.string.can_not_clear), Toast.LENGTH_SHORT)
						.show();
			} else {
                records.openSpamClear();
			}
		}
}
