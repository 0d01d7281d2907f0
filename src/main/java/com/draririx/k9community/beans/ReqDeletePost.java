/*
 * Sends an authorized request with an empty body and method code 3, with the caller setting
 * threadId. The reply is parsed into a Response whose content is a double. parseResponseUnpack
 * must run with a matching id before isAccessToken reads response.
 */
package com.draririx.k9community.beans;

import android.util.ArrayMap;

import com.draririx.k9app.appframe.cachedata.SharedCache;
import com.draririx.k9app.appframe.utils.NullStringToEmptyAdapterFactory;
import com.draririx.netokhttp.OkNetPack;
import com.google.gson.GsonBuilder;

/**
 * 删除自身社区内容
 */

public class ReqDeletePost extends OkNetPack {
	public static final String REQUESTID = "delete_post_1000";

	public int threadId;

	public Response response;

	@Override
	public void parseResponseUnpack(String strResponse, String requestId, int tokenId) {
		// Parsing happens only when the incoming request id equals this pack's requestId.
		if (this.requestId.equals(requestId)) {
			response = new Response();
			// The null-string adapter factory is registered for Response. An empty reply makes
			// Gson return null, and the blank Response below is used instead.
			response = new GsonBuilder().registerTypeAdapterFactory(new NullStringToEmptyAdapterFactory<Response>())
					.create().fromJson(strResponse, Response.class);
			if (response == null) {
				response = new Response();
			}
		}
	}

	@Override
	public boolean isAccessToken() {
		// Only 401 counts; the fallback Response's code 0 returns false.
		if (response.getCode() == 401)
			return true;
		return false;
	}

	@Override
	public ArrayMap<String, String> getHttpHeadParams() {
		// Both token parts come from SharedCache on each call; "X" and "Y" produce the header "X
		// Y".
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
		 * This field is a double, so any JSON number fits; 7 is read as 7.0, and an absent key
		 * leaves 0.0.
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
		// The body is empty; threadId is not put into it here.
		return "";
	}

	@Override
	public int getMethod() {
		// Method code 3, the same value as the other packs here that return 3.
		return 3;
	}
}
