/*
 * Button handler that converts the input field's text to pinyin, one character at a time, and
 * shows each result on its own line.
 */
package com.jallaren.cc.hz2py;

import android.view.View;

class ConvertListener implements View.OnClickListener{

	final HTestActivity activity;

	ConvertListener(HTestActivity activity) {
		super();
		this.activity = activity;
	}

	@Override
	public void onClick(View v) {
		String inputText = activity.inputView.getText().toString();						
		if(inputText != null && inputText.length() != 0) {
			String[] pinyinList = PinyinConverter.getPinyinList(activity, inputText);
			if(pinyinList != null && pinyinList.length !=0) {
				StringBuffer sb = new StringBuffer();
				// Characters without pinyin come back as themselves, so there is one line for each
				// input character.
				for(int i = 0; i < pinyinList.length; i++) {
					sb.append(pinyinList[i]);
					sb.append("\r\n");
				}
				activity.resultView.setText(sb.toString());
			}
		}				
	}
}
