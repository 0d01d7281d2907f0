/*
 * Sends an authorized request with an empty body and method code 3, declaring a JSON content type,
 * and parses the reply with plain Gson. The caller sets followId. parseResponseUnpack fills
 * response for a matching request id, and isAccessToken checks it afterwards.
 */
package com.draririx.k9community.beans;

import android.util.ArrayMap;

import com.draririx.k9app.appframe.cachedata.SharedCache;
import com.draririx.netokhttp.OkNetPack;
import com.google.gson.Gson;

public class ReqDeleteFollowBean extends OkNetPack {

	public static final String REQUESTID = "delete_follow_1000";

	public int followId;
	
	public Response response;

	@Override
	public void parseResponseUnpack(String strResponse, String requestId,
			int tokenId) {
		// Replies for any other request id are skipped.
		if(this.requestId.equals(requestId)){
			response = new Response();
			// Plain Gson is used without NullStringToEmptyAdapterFactory, so a JSON null message
			// stays null. An empty reply string yields null, which is handled below.
			response = new Gson().fromJson(strResponse, Response.class);
			if(response == null){
				response = new Response();
			}
		}
	}


	@Override
	public boolean isAccessToken() {
		// Only a code of 401 yields true.
		if(response.code == 401)
			return true;
		return false;
	}

	@Override
	public String getContentType() {
		return "application/json;charset=UTF-8";
	}

	@Override
	public ArrayMap<String, String> getHttpHeadParams() {
		// The header value is the cached token type and access token joined by a space.
		String ticketType = SharedCache.getInstance(null).getCacheString("token_type");
		String ticketKey = SharedCache.getInstance(null).getCacheString("access_token");
		ArrayMap<String, String> map = new ArrayMap<String, String>();
		map.put("Authorization", ticketType+" "+ticketKey);
		return map;
	}
	
	public class Response {
		private boolean success;
		private int code;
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

	@Override
	public Object getRequestPack() {
		// The body is an empty string; followId is not placed in it here.
		return "";
	}

	@Override
	public int getMethod() {
		// Method code 3, shared with the other packs here that return 3.
		return 3;
	}
}
