package com.draririx.k9app.beans;

import android.util.ArrayMap;

import com.app.frame.cld_appframe.ZFrameLog;
import com.draririx.k9app.appframe.cachedata.SharedCache;
import com.draririx.netokhttp.OkNetPack;
import com.google.gson.Gson;

/**
 * Fetches the unread notification counts. The body is always empty and only the Authorization
 * header identifies the user.
 */
public class ReqNotifyOk extends OkNetPack {
	public static final String REQUESTID = "notify_num_1000";

	public String appid;
	public String reqmobile;
	public String reqpwd;
	public String reqversion;
	public String reqmodel;
	public String reqcode = "1000";

	public Response response = new Response();
	

	@Override
	public Object getRequestPack() {
		return "";
	}

	@Override
	public ArrayMap<String, String> getHttpHeadParams() {
		// The header value is token_type and access_token joined by one space, e.g. "Bearer" and
		// "abc" give "Bearer abc".
		SharedCache cacheHelper = SharedCache.getInstance(null);
		String tokenType = cacheHelper.getCacheString("token_type");
		String accessToken = cacheHelper.getCacheString("access_token");
		ArrayMap<String,String> headerList = new ArrayMap<String,String>();
		ZFrameLog.d("getHttpHeadParams accessToken = "+accessToken);
		headerList.put("Authorization",tokenType+" "+  accessToken);
		return headerList;
	}


	@Override
	public void parseResponseUnpack(String unpackStr, String reqid, int resultFlag) {
		try {
			// Only a reply tagged with this pack's own request id replaces response. On a parse
			// error the old response stays.
			if (requestId.equals(reqid)) {
				Gson gson = new Gson();
				response = gson.fromJson(unpackStr, Response.class);

			}
		} catch (Exception e) {
			e.printStackTrace();
		}
	}

	public class Response {
		public Content content;
		public int code;
		public String message;
		public boolean success;
	}

	public class Content {
		public int commentUnreadCount;
		public int likeUnreadCount;
		public int postRewardUnreadCount;
		public int subscribeUnreadCount;
		public int systemMsgUnreadCount;
		public int totalUnreadCount;
	}

	@Override
	public int getMethod() {
		return 0;
	}


	@Override
	public boolean isAccessToken() {
		// True only when the parsed reply carries code 401.
		return response.code ==401;
	}
}
