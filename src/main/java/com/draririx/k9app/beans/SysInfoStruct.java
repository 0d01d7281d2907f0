package com.draririx.k9app.beans;

/**
 * 消息结构体
 */
public class SysInfoStruct {
	/**
	 * ivUrl defaults to a single space, not an empty string. id and sourceName start as null.
	 */
	public String id;//消息id
	/**消息标题*/
	public String title="";
	/**消息内容*/
	public String content="";
	/**消息时间*/
	public String date="";
	/**消息来源*/
	public String sourceName;
	/**展示图片*/
	public String ivUrl=" ";
	/**详情页面url*/
	public String detailUrl="";
}
