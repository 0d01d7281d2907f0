/*
 * Builds an authorized request keyed by id with an empty body and method code 3, and parses its
 * JSON reply into Response. parseResponseUnpack only handles a matching request id, and it falls
 * back to a blank Response when Gson returns null. isAccessToken depends on that parse having run.
 * Response adds a double content field to success, code and message.
 */
package com.draririx.k9community.beans;

import android.util.ArrayMap;

import com.draririx.k9app.appframe.cachedata.SharedCache;
import com.draririx.k9app.appframe.utils.NullStringToEmptyAdapterFactory;
import com.draririx.netokhttp.OkNetPack;
import com.google.gson.GsonBuilder;

public class ReqDeleteReply extends OkNetPack {

	public static final String REQUESTID = "delete_reply_1000";

	public String id;

	public Response response;

	@Override
	public void parseResponseUnpack(String strResponse, String requestId, int tokenId) {
		// Replies with a different request id leave response as it was.
		if (this.requestId.equals(requestId)) {
			response = new Response();
			// The adapter factory is registered for Response. For an empty reply string Gson
			// returns null, which the check below replaces.
			response = new GsonBuilder().registerTypeAdapterFactory(new NullStringToEmptyAdapterFactory<Response>())
					.create().fromJson(strResponse, Response.class);
			if (response == null) {
				response = new Response();
			}
		}
	}

	@Override
	public boolean isAccessToken() {
		// The code is checked through getCode, and only 401 yields true.
		if (response.getCode() == 401)
			return true;
		return false;
	}

	@Override
	public ArrayMap<String, String> getHttpHeadParams() {
		// The header value is built fresh from the cached token type and access token, for example
		// "X Y".
		String ticketType = SharedCache.getInstance(null).getCacheString("token_type");
		String ticketKey = SharedCache.getInstance(null).getCacheString("access_token");
		ArrayMap<String, String> map = new ArrayMap<String, String>();
		map.put("Authorization", ticketType + " " + ticketKey);
		return map;
	}

	public class Response {
		private boolean success;
		private int code;
		private String message;
		/**
		 * This field is a double, so a JSON integer such as 2 is read as 2.0; a missing key gives
		 * 0.0.
		 */
		private double content;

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

		public double getContent() {
			return content;
		}

		public void setContent(double content) {
			this.content = content;
		}
	}

	@Override
	public Object getRequestPack() {
		// The body is an empty string; id is not placed in it here.
		return "";
	}

	@Override
	public int getMethod() {
		// Method code 3, shared with the other packs here that return 3.
		return 3;
	}
}
