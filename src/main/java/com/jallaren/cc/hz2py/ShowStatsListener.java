/*
 * Button handler that fetches the current statistics, with the cache count refreshed from the
 * pinyin table, and shows them as a multi-line summary in the analysis view.
 */
package com.jallaren.cc.hz2py;

import android.view.View;

class ShowStatsListener implements View.OnClickListener{

	final HTestActivity activity;

	ShowStatsListener(HTestActivity activity) {
		super();
		this.activity = activity;
	}

	@Override
	public void onClick(View v) {
		// Apart from the cache count, the counters only grow while AppConfig.isDebugMode is set,
		// so they may read zero otherwise.
		TransStats stats = PinyinConverter.getStats(activity);
		StringBuffer sb = new StringBuffer();
		sb.append("Total trans " + stats.totalTrans + " chars. ")
		.append(" fails " + stats.failCount + " chars.\r\n")
		.append("Total cache num " + stats.cacheNum + "\r\n")
		.append("Total trans from cache " + stats.transFromCache + " chars.\r\n")
		.append("Total trans from data " + stats.transFromData + " chars.\r\n")
		.append("Total init FYTable " + stats.fyTableInitTime + " miseconds.\r\n")
		.append("Total init FYData " + stats.fyDataInitTime + " miseconds.\r\n")
		.append("Total Find result from data " + stats.findFromDataTime + " miseconds.\r\n")
		.append("Total Find result from cache " + stats.findFromCacheTime + " miseconds.");
		activity.analysisTextView.setText(sb.toString());
	} 
}
