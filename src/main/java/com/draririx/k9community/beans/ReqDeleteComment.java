/*
 * Builds an authorized request keyed by id with an empty body and method code 3, then parses the
 * JSON reply. parseResponseUnpack fills response only when the request id matches, and it
 * substitutes a blank Response when Gson yields null. isAccessToken reads that response
 * afterwards. Beyond success, code and message, the reply's Response also carries a numeric
 * content value.
 */
package com.draririx.k9community.beans;

import android.util.ArrayMap;

import com.draririx.k9app.appframe.cachedata.SharedCache;
import com.draririx.k9app.appframe.utils.NullStringToEmptyAdapterFactory;
import com.draririx.netokhttp.OkNetPack;
import com.google.gson.GsonBuilder;

public class ReqDeleteComment extends OkNetPack {

	public static final String REQUESTID = "delete_comment_1000";

	public String id;

	public Response response;

	@Override
	public void parseResponseUnpack(String strResponse, String requestId, int tokenId) {
		// Replies carrying another request id are ignored and leave response unchanged.
		if (this.requestId.equals(requestId)) {
			response = new Response();
			// The NullStringToEmptyAdapterFactory is registered for Response. If the reply string
			// is empty, Gson returns null and the blank Response below is used instead.
			response = new GsonBuilder().registerTypeAdapterFactory(new NullStringToEmptyAdapterFactory<Response>())
					.create().fromJson(strResponse, Response.class);
			if (response == null) {
				response = new Response();
			}
		}
	}

	@Override
	public boolean isAccessToken() {
		// The code is read through getCode; only 401 yields true, and the blank fallback's 0
		// yields false.
		if (response.getCode() == 401)
			return true;
		return false;
	}

	@Override
	public ArrayMap<String, String> getHttpHeadParams() {
		// The header value is the cached token type, one space, then the cached access token, for
		// example "X Y".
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
		 * This field is a double, so Gson accepts both integer and fractional JSON numbers; 5 is
		 * read as 5.0, and a missing key leaves 0.0.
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
		// The body is empty; the id field is not written into it here.
		return "";
	}

	@Override
	public int getMethod() {
		// Method code 3 is shared with the other packs in this package that return 3.
		return 3;
	}
}
