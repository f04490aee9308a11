package com.jallaren.cc.common;

/**
 * 添加Dialog的一些参数
 * 
 */
public class DialogInfo {
	/* dialog标题 */
	public String title;
	/* dialog消息 */
	public String message;
}
