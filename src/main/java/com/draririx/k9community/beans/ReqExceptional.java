/*
 * Sends an authorized request, with the caller filling postId and amount, and parses the JSON
 * reply into a Response of success, code and message. getMethod is not overridden, so the method
 * comes from OkNetPack. parseResponseUnpack must run with a matching request id before
 * isAccessToken reads response.
 */
package com.draririx.k9community.beans;

import android.util.ArrayMap;

import com.draririx.k9app.appframe.cachedata.SharedCache;
import com.draririx.k9app.appframe.utils.NullStringToEmptyAdapterFactory;
import com.draririx.netokhttp.OkNetPack;
import com.google.gson.GsonBuilder;

/**
 * 赞赏接口
 * 上报 postId 文章id， amount 赞赏金额
 */
public class ReqExceptional extends OkNetPack {
	public static final String REQUESTID = "exceptional_1000";

	/**
	 * Both values are plain Strings, so an amount is held as text such as "5", not as a number.
	 */
	public String postId;
	public String amount;

	public ReqExceptional.Response response;

	@Override
	public void parseResponseUnpack(String strResponse, String requestId, int tokenId) {
		// Parsing runs only for a reply whose request id matches this pack's requestId.
		if(this.requestId.equals(requestId)){
			response = new ReqExceptional.Response();
			// The factory is registered with ReqConllectionBean.Response as its type argument,
			// while the target type is this class's Response. An empty reply makes fromJson return
			// null, which is handled below.
			response = new GsonBuilder()
					.registerTypeAdapterFactory(new NullStringToEmptyAdapterFactory<ReqConllectionBean.Response>())
					.create().fromJson(strResponse, ReqExceptional.Response.class);
			if(response == null){
				response = new ReqExceptional.Response();
			}
		}
	}

	@Override
	public boolean isAccessToken() {
		// Only a parsed code of 401 yields true.
		if(response.getCode() == 401)
			return true;
		return false;
	}

	@Override
	public ArrayMap<String, String> getHttpHeadParams() {
		// The header value is the cached token type and access token joined by one space.
		String ticketType = SharedCache.getInstance(null).getCacheString("token_type");
		String ticketKey = SharedCache.getInstance(null).getCacheString("access_token");
		ArrayMap<String, String> map = new ArrayMap<String, String>();
		map.put("Authorization", ticketType+" "+ticketKey);
		return map;
	}

	@Override
	public Object getRequestPack() {
		// The body is an empty string; postId and amount are not put into it here.
		return "";
	}

	public class Response {
		private boolean success;
		private int  code;
		private String message;

		public boolean isSuccess() {
			return success;
		}

		public void setSuccess(boolean success) {
			this.success = success;
		}

		public int getCode() {
			return code;
		}

		public void setCode(int code) {
			this.code = code;
		}

		public String getMessage() {
			return message;
		}

		public void setMessage(String message) {
			this.message = message;
		}
	}
}
