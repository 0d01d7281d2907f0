/*
 * Builds an authorized request for the OkNetPack network layer and parses its JSON reply into the
 * inner Response. The caller sets id, and parseResponseUnpack fills response only for a matching
 * request id. isAccessToken then reads response, so it expects parseResponseUnpack to have run
 * first.
 */
package com.draririx.k9community.beans;

import android.util.ArrayMap;

import com.draririx.k9app.appframe.cachedata.SharedCache;
import com.draririx.k9app.appframe.utils.NullStringToEmptyAdapterFactory;
import com.draririx.netokhttp.OkNetPack;
import com.google.gson.GsonBuilder;

public class ReqConllectionBean extends OkNetPack{
	public static final String REQUESTID = "conllection_1000";
	
	public String id;
	
	public Response response;
	
	@Override
	public void parseResponseUnpack(String strResponse, String requestId,
			int tokenId) {
		// Only a reply whose id equals this pack's inherited requestId is parsed; replies for any
		// other id leave response as it was.
		if(this.requestId.equals(requestId)){
			response = new Response();
			// Gson returns null for an empty reply string, so the check below replaces it with a
			// blank Response: success false, code 0, message null.
			response = new GsonBuilder()
			.registerTypeAdapterFactory(new NullStringToEmptyAdapterFactory<Response>())
			.create().fromJson(strResponse, Response.class);
			if(response == null){
				response = new Response();
			}
		}
	}
	
	@Override
	public boolean isAccessToken() {
		// A response code of exactly 401 is the only value that returns true; the fallback
		// Response's 0 gives false.
		if(response.code == 401)
			return true;
		return false;
	}

	@Override
	public ArrayMap<String, String> getHttpHeadParams() {
		// The header value joins token_type and access_token with one space, so type "X" and token
		// "Y" give "X Y".
		String ticketType = SharedCache.getInstance(null).getCacheString("token_type");
		String ticketKey = SharedCache.getInstance(null).getCacheString("access_token");
		ArrayMap<String, String> map = new ArrayMap<String, String>();
		map.put("Authorization", ticketType+" "+ticketKey);
		return map;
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


	@Override
	public Object getRequestPack() {
		// The body is an empty string, and id is not placed in it here.
		return "";
	}


	@Override
	public int getMethod() {
		// Returns method code 0, the same value ReqLikeCountBean and ReqPostDetailsBean return.
		return 0;
	}


}
