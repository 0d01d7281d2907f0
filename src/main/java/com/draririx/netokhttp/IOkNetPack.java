/*
 * Contract a request object meets so IOkBaseNetImpl can build, deduplicate, send and later parse
 * its call.
 */
package com.draririx.netokhttp;

import android.util.ArrayMap;

public interface IOkNetPack {

	String getRequestId();

	/**
	 * 解包同步实现
	 */
	void parseResponseUnpack(String content, String requestId, int code);
	
	/**
	 * 1 json
	 * 2 json = value
	 */
	Object getRequestPack();

	/**
	 * 网络是否异常 
	 */
	boolean isNetException();

	ArrayMap<String,String> getHttpHeadParams();

	boolean isAccessToken();
	
	boolean getCheck();

	/**
	 * 返回请求服务器码
	 */
	int getSpareCode();

	String getRequestUrl();

	int getMethod();

	/**
	 * 返回请求是否有缓存消息
	 */
	boolean isCacheNetData();
	
	String getContentType();
	
}
