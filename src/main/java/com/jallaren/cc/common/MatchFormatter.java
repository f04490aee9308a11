/*
 * Callback that formats the text of a regex match for display.
 */
package com.jallaren.cc.common;

import java.util.regex.Matcher;

/**
 * 将匹配的文本内容进行格式化处理，定制显示样式
 */
public interface MatchFormatter {
	
	public String transformUrl(Matcher m,String text);
}
