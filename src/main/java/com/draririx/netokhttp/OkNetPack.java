/*
 * Base request pack with defaults: POST, duplicate check on, no headers, no caching and an empty
 * content type, which IOkBaseNetImpl replaces with form-urlencoded for string bodies. Subclasses
 * supply the id, the body and response parsing.
 */
package com.draririx.netokhttp;

import android.util.ArrayMap;

import java.io.UnsupportedEncodingException;

import okio.ByteString;

public abstract class OkNetPack implements IOkNetPack {

	public static final String CONTENT_TYPE = "application/json;charset=UTF-8";
	
	public String METHOD = "post";
	
	public String URL = null ;
	
	public String urlCode ;

	public String requestId;//请求ID全局唯一

	public boolean netException = false;

	@Override
	public boolean getCheck(){
		return true;
	}

	/*全局请求ID*/
	public String getRequestId() {
		return requestId;
	}

	/*获取网络是否拿去数据*/
	public boolean isNetException() {
		 return netException;
	}
	/*请求服务器路径判断*/
	public String getRequestUrl(){
		return urlCode;
	}

	@Override
	public int getSpareCode(){
		 return 0;
	}

	@Override
	public String getContentType() {
		return "";
	}

	@Override
	public ArrayMap<String, String> getHttpHeadParams() {
		return null;
	}

	@Override
	public int getMethod() {
		return IOkBaseNetImpl.Method.POST;
	}

	@Override
	public boolean isCacheNetData() {
		return false;
	}

	/**
	 * 组装键值对
	 */
	public String getMap(ArrayMap<String,String> map){
		// Joins the entries in the map's index order as key=value with & between them, without
		// URL-encoding. For example, {a=1, b=2} gives "a=1&b=2", and a null or empty map gives "".
		StringBuffer sb = new StringBuffer();
		if(map != null){
			int size = map.size();
			for(int i = 0;i < size;++i){
				String key = map.keyAt(i);
				String value = map.valueAt(i);
				sb.append(key);
				sb.append("=");
				sb.append(value);
				if (i + 1 < size){
					sb.append("&");
				}
			}
		}
		return sb.toString();
	}

	/**
	 * Builds an Authorization value: username:password as ISO-8859-1 bytes, base64 encoded, after
	 * the prefix, which defaults to "Basic ". For example, (null, "u", "p") gives "Basic dTpw".
	 * Every JVM must support ISO-8859-1, so the catch is not expected to run.
	 */
	public String basicAuth(String authorizationPrefix,String username, String password) {
		try {
			String usernameAndPassword = username + ":" + password;
			if (authorizationPrefix == null) authorizationPrefix = "Basic ";
			String encoded = ByteString.of(usernameAndPassword.getBytes("ISO-8859-1")).base64();
			return authorizationPrefix + encoded;
		} catch (UnsupportedEncodingException e) {
			throw new AssertionError();
		}
	}

}
