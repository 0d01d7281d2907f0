/*
 * Carries one result to the UI callback: the request pack as the parser object, the raw body text
 * (null when the call failed) and a status code, which is the HTTP code on success or 999 on
 * failure. Its creator sets mRequestId after construction.
 */
package com.draririx.netokhttp;

/**
 * 全局唯一回复消息类
 */
public class OkNetResponse {

	public String mRequestId = null;
	/* 封装成功解析后的对象 */
	private Object mParserObject;
	/* 成功返回数据 */
	private final String mResult;
	/* 标志成功失败码 */
	private int mStatusCode;

	public OkNetResponse(Object mRequestPack, String mResult, int mStatusCode) {
		this.mParserObject = mRequestPack;
		this.mResult = mResult;
		this.mStatusCode = mStatusCode;
	}

	public String getResponseResult() {
		return mResult;
	}

	public Object getmParserObject() {
		return mParserObject;
	}

	public void setmParserObject(Object mRequestPack) {
		this.mParserObject = mRequestPack;
	}

	public int getmStatusCode() {
		return mStatusCode;
	}

	public void setmStatusCode(int mStatusCode) {
		this.mStatusCode = mStatusCode;
	}

}
