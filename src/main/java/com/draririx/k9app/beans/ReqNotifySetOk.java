/*
 * Sends a notification-setting request signed with the cached token and reads the JSON reply into
 * Response. getHttpHeadParams builds the Authorization header, and parseResponseUnpack fills
 * response only for replies whose id matches this pack's requestId. isAccessToken then checks the
 * parsed code.
 */
package com.draririx.k9app.beans;

import android.util.ArrayMap;

import com.draririx.k9app.appframe.cachedata.SharedCache;
import com.draririx.netokhttp.OkNetPack;
import com.google.gson.Gson;

public class ReqNotifySetOk extends OkNetPack {
	public static final String REQUESTID_PRAISE = "notify_setpraise_1000";
	public static final String REQUESTID_COMMENT = "notify_setcomment_1000";
	public static final String REQUESTID_FANS = "notify_setfans_1000";
	public static final String REQUESTID_SYSTEM = "notify_setsys_1000";
	public static final String REQUESTID_SYSTEM_PARISE = "notify_setsys_parise_1000";

	public String messageType;

	public String reqcode = "1000";
	public Response response = new Response();
	

	@Override
	public Object getRequestPack() {
		return "";
	}

	@Override
	public ArrayMap<String, String> getHttpHeadParams() {
		// The header value joins the cached token type and access token with one space, so
		// "Bearer" and "abc" give "Bearer abc".
		SharedCache cacheHelper = SharedCache.getInstance(null);
		String tokenType = cacheHelper.getCacheString("token_type");
		String accessToken = cacheHelper.getCacheString("access_token");
		ArrayMap<String,String> headerList = new ArrayMap<String,String>();
		headerList.put("Authorization",tokenType+" "+  accessToken);
		return headerList;
	}



	@Override
	public void parseResponseUnpack(String unpackStr, String reqid, int resultFlag) {
		try {
			// Replies meant for another pack are ignored. A parse failure is printed and leaves
			// the former response in place.
			if (requestId.equals(reqid)) {
				Gson gson = new Gson();
				response = gson.fromJson(unpackStr, Response.class);

			}
		} catch (Exception e) {
			e.printStackTrace();
		}
	}

	public class Response {
		public int code;
		public String content;
		public String message;
		public boolean success;
	}

	@Override
	public int getMethod() {
		return 2;
	}

	@Override
	public boolean isAccessToken() {
		// Reports a token failure when the server answers 401, so the reply is routed through the token check.
		return response != null && response.code == 401;
	}
}
