/*
 * Parses replies for three request ids into a single shared response field using plain Gson.
 * Authorized headers, an empty body and method code 0 are used for every case. The caller fills
 * id, postId and memberId. Whichever of the three ids arrives last sets response, which
 * isAccessToken then reads.
 */
package com.draririx.k9community.beans;

import android.util.ArrayMap;

import com.draririx.k9app.appframe.cachedata.SharedCache;
import com.draririx.netokhttp.OkNetPack;
import com.google.gson.Gson;

public class ReqLikeCountBean extends OkNetPack{
	/**
	 * The three request ids are distinct strings, so at most one branch of parseResponseUnpack
	 * runs per reply.
	 */
	public static final String REQUESTID = "like_1000";
	
	public static final String COMMENTREQUESTID = "comment_like_1000";
	
	public static final String REPLYREQUESTID = "reply_like_1000";
	
	/**
	 * None of these three fields is written into the empty body returned by getRequestPack.
	 */
	public String id;
	public String postId;
	public String memberId;
	
	public Response response;
	
	
	@Override
	public void parseResponseUnpack(String strResponse, String requestId,
			int tokenId) {
		// The reply id is compared against the class constants rather than this.requestId. A reply
		// tagged with any of the three ids is therefore parsed, whatever this pack's own requestId
		// is.
		if(REQUESTID.equals(requestId)){
			response = new Response();
			// Plain Gson returns null for an empty reply string, so the check below falls back to
			// a blank Response with code 0.
			response = new Gson()
			.fromJson(strResponse, Response.class);
			if(response == null){
				response = new Response();
			}

		}
		
		// This branch parses into the same Response type and field as the first one.
		if(COMMENTREQUESTID.equals(requestId)){
			response = new Response();
			response = new Gson()
			.fromJson(strResponse, Response.class);
			if(response == null){
				response = new Response();
			}
		}
		
		// This branch is handled identically to the other two; any other id leaves response
		// unchanged.
		if(REPLYREQUESTID.equals(requestId)){
			response = new Response();
			response = new Gson()
			.fromJson(strResponse, Response.class);
			if(response == null){
				response = new Response();
			}
		}
	}
	
	@Override
	public boolean isAccessToken() {
		// Only 401 yields true; this check covers replies from all three ids.
		if(response.code == 401)
			return true;
		return false;
	}

	@Override
	public ArrayMap<String, String> getHttpHeadParams() {
		// The header value joins the cached token type and access token with a space, for example
		// "X Y".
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
		/**
		 * content is kept as a String; plain Gson reads a JSON number such as 12 as the text "12".
		 */
		private String content;
		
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
		public String getContent() {
			return content;
		}
		public void setContent(String content) {
			this.content = content;
		}
	}


	@Override
	public Object getRequestPack() {
		return "";
	}


	@Override
	public int getMethod() {
		// Method code 0, the same value as ReqConllectionBean and ReqPostDetailsBean.
		return 0;
	}

}
