/*
 * Fetches one page of notifications for a tab and turns the raw rows into display structs.
 * getRequestPack writes the paging JSON and getHttpHeadParams adds the cached token.
 * parseResponseUnpack first maps the reply onto Response, Content and Rows, then picks the target
 * list by requestId: praise and new-fan rows go to mFansOrPraise, comment rows to mComment and
 * system rows to mSystem. requestId must therefore hold one of the REQUESTID_TAB constants, since
 * any other value builds no list.
 */
package com.draririx.k9app.beans;

import android.util.ArrayMap;

import com.draririx.k9app.appframe.cachedata.SharedCache;
import com.draririx.k9app.appframe.okhttpframe.ConfigFile;
import com.draririx.k9app.appframe.okhttpframe.JSONObjectSub;
import com.draririx.netokhttp.OkNetPack;
import com.google.gson.Gson;

import java.util.ArrayList;
import java.util.List;

public class ReqNotifyTabOk extends OkNetPack {
	//tab分类
	public static final String REQUESTID_TAB_PRAISE = "notify_tabpraise_1000";
	public static final String REQUESTID_TAB_COMMENT = "notify_tabcomment_1000";
	public static final String REQUESTID_TAB_SYSTEM = "notify_tabsystem_1000";
	public static final String REQUESTID_TAB_NEWFANS = "notify_tabnewfans_1000";

	public String messageType;
	public int page;
	public int pageSize;
	/**
	 * Holds the JSON of the last request built and is overwritten on each getRequestPack call.
	 */
	public String pageParam;
	public String reqcode = "1000";

	public Response response = new Response();

	@Override
	public Object getRequestPack() {
		// Sorts keeps a null createTime, which Gson omits by default. Page 1 of size 20 therefore
		// serializes as {"page":1,"pageSize":20,"emptySorts":true,"sorts":{},"example":{}}.
		PageParams pageParams = new PageParams();
		pageParams.page = page ;
		pageParams.pageSize = pageSize ;
		pageParams.emptySorts = true;
		pageParams.sorts =new Sorts();
		pageParams.example = new Example();
		Gson gson = new Gson();
		pageParam = gson.toJson(pageParams);
		return pageParam;
	}

	@Override
	public ArrayMap<String, String> getHttpHeadParams() {
		// Authorization is the cached token type and access token joined by a space.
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
			// Only replies whose id equals this pack's requestId are parsed. Any exception,
			// including one thrown while mapping a row, ends the parse, and the rows mapped so far
			// stay in the list.
			if (requestId.equals(reqid)) {
				Gson gson = new Gson();
				response = gson.fromJson(unpackStr, Response.class);
				switch (reqid){
					case REQUESTID_TAB_PRAISE:{
						 {
							// Praise rows also carry the post's title, content and id, which the
							// new-fan case leaves unset.
							response.mFansOrPraise = new ArrayList<>();
							for(Rows rows:response.content.rows){
								FansInfoStruct fansInfoStruct = new FansInfoStruct();
								fansInfoStruct.content = rows.body;
								fansInfoStruct.name =rows.source;
								fansInfoStruct.date =rows.createTime;

								fansInfoStruct.postTitle = rows.subject;
								fansInfoStruct.postContent = rows.content;
								fansInfoStruct.postId = String.valueOf(rows.postId);

								fansInfoStruct.memberId = String.valueOf(rows.sourceId);
								fansInfoStruct.memberName = rows.source;

								fansInfoStruct.id = String.valueOf(rows.destMemberId);
								// A detail URL that does not contain "http" is treated as
								// relative: "/post/7" becomes the ConfigFile base URL plus
								// "/post/7". A null URL passes through as null.
								if( rows.detailUrl!= null && !rows.detailUrl.contains("http")){
									fansInfoStruct.detailUrl = ConfigFile.getInstance().getURL() + rows.detailUrl;
								}else{
									fansInfoStruct.detailUrl = rows.detailUrl;
								}

								// Icon URLs follow the same rule as detail URLs.
								if( rows.sourceIcon != null && !rows.sourceIcon.contains("http")){
									fansInfoStruct.ivUrl = ConfigFile.getInstance().getURL() + rows.sourceIcon;
								}else{
									fansInfoStruct.ivUrl = rows.sourceIcon;
								}
								response.mFansOrPraise.add(fansInfoStruct);
							}

						}
					}break;
					case REQUESTID_TAB_COMMENT:{
						response.mComment = new ArrayList<>();
						for(Rows rows:response.content.rows){
							CommentInfoStruct commentInfoStruct = new CommentInfoStruct();
							commentInfoStruct.postTitle = rows.subject;
							commentInfoStruct.postContent = rows.content;
							commentInfoStruct.name =rows.source;

							commentInfoStruct.sourceTitle =rows.title;
							commentInfoStruct.date =rows.createTime;

							commentInfoStruct.memberName = rows.source;
							commentInfoStruct.postId = String.valueOf(rows.postId);

							commentInfoStruct.memberId = String.valueOf(rows.sourceId);
							commentInfoStruct.id = String.valueOf(rows.destMemberId);
							if( rows.detailUrl!= null && !rows.detailUrl.contains("http")){
								commentInfoStruct.detailUrl = ConfigFile.getInstance().getURL() + rows.detailUrl;
							}else{
								commentInfoStruct.detailUrl = rows.detailUrl;
							}

							if( rows.sourceIcon != null && !rows.sourceIcon.contains("http")){
								commentInfoStruct.ivUrl = ConfigFile.getInstance().getURL() + rows.sourceIcon;
							}else{
								commentInfoStruct.ivUrl = rows.sourceIcon;
							}

							commentInfoStruct.content =rows.body;

							// The body is itself a JSON object holding the comment's type, text
							// and image URL.
							JSONObjectSub jsonObjectSub = new JSONObjectSub(rows.body);
							commentInfoStruct.commentType = jsonObjectSub.optString("commentType");
							commentInfoStruct.commentText = jsonObjectSub.optString("content");
							commentInfoStruct.imgUrl = jsonObjectSub.optString("imgUrl");
							// An image URL of four characters or fewer is set to null. A longer
							// one without "http" gets the base URL prefix.
							if(commentInfoStruct.imgUrl != null && commentInfoStruct.imgUrl.length() > 4){
								if(!commentInfoStruct.imgUrl.contains("http")){
									commentInfoStruct.imgUrl = ConfigFile.getInstance().getURL() + commentInfoStruct.imgUrl;
								}
							}else{
								commentInfoStruct.imgUrl = null;
							}
							response.mComment.add(commentInfoStruct);
						}
					}break;
					case REQUESTID_TAB_NEWFANS:{
						response.mFansOrPraise = new ArrayList<>();
						for(Rows rows:response.content.rows){
							FansInfoStruct fansInfoStruct = new FansInfoStruct();
							fansInfoStruct.content = rows.body;
							fansInfoStruct.name =rows.source;
							fansInfoStruct.date =rows.createTime;
							fansInfoStruct.memberName = rows.source;
							fansInfoStruct.memberId = String.valueOf(rows.sourceId);
							fansInfoStruct.id = String.valueOf(rows.destMemberId);
							if( rows.detailUrl!= null && !rows.detailUrl.contains("http")){
								fansInfoStruct.detailUrl = ConfigFile.getInstance().getURL() + rows.detailUrl;
							}else{
								fansInfoStruct.detailUrl = rows.detailUrl;
							}

							if( rows.sourceIcon != null && !rows.sourceIcon.contains("http")){
								fansInfoStruct.ivUrl = ConfigFile.getInstance().getURL() + rows.sourceIcon;
							}else{
								fansInfoStruct.ivUrl = rows.sourceIcon;
							}
							response.mFansOrPraise.add(fansInfoStruct);
						}
					}break;
					case REQUESTID_TAB_SYSTEM:{
						response.mSystem = new ArrayList<>();
						for(Rows rows:response.content.rows){
							SysInfoStruct sysInfoStruct = new SysInfoStruct();
							sysInfoStruct.content = rows.body;
							sysInfoStruct.sourceName = rows.source;
							sysInfoStruct.title =rows.title;
							sysInfoStruct.date =rows.createTime;
							// Unlike the other tabs, system detail URLs are copied without the
							// base URL prefix.
							sysInfoStruct.detailUrl = rows.detailUrl;
							if( rows.sourceIcon != null && !rows.sourceIcon.contains("http")){
								sysInfoStruct.ivUrl = ConfigFile.getInstance().getURL() + rows.sourceIcon;
							}else{
								sysInfoStruct.ivUrl = rows.sourceIcon;
							}
							response.mSystem.add(sysInfoStruct);
						}
					}break;
					default:break;
				}

			}
		} catch (Exception e) {
			e.printStackTrace();
		}
	}

	public class Response {
		/**
		 * These lists are filled by parseResponseUnpack from content.rows, and only the one
		 * matching requestId is rebuilt per reply.
		 */
		public ArrayList<FansInfoStruct> mFansOrPraise = new ArrayList<>();
		public ArrayList<SysInfoStruct> mSystem = new ArrayList<>();
		public ArrayList<CommentInfoStruct> mComment = new ArrayList<>();

		public Content content;
		public int code;
		public String postId;
		public String message;
		public boolean success;
	}

	public class Content {
		public List<Rows> rows;
		public int total;
		public int page;
		public int pageSize;
		public int totalPage;
		public int contentSize;
		public boolean first;
	}
	/**
	 * One raw notification row. Its ids are ints, so an id missing from the reply becomes "0" once
	 * converted with String.valueOf.
	 */
	public class Rows{
		public int id;
		public int messageType;
		public int readStatus;
		public String createTime;
		public int postId;
		public int sourceId;
		public int destMemberId;
		public String source;
		public String title;
		public String subject;
		public String content;
		public String sourceIcon;
		public String detailUrl;
		public String body;
	}
	@Override
	public int getMethod() {
		return 1;
	}



	@Override
	public boolean isAccessToken() {
		// A reply code of 401 marks a token failure for the framework.
		return response.code ==401;
	}

	/**
	 * Paging body. The page number and size come from the outer fields, emptySorts is always sent
	 * as true, and sorts and example are nested objects.
	 */
	public class PageParams{
		public int page;
		public int pageSize;
		public boolean emptySorts;

		public Sorts sorts;
		public Example example;
	}
	public class Sorts{
		public String createTime;
	}
	public class Example{

	}

	@Override
	public String getContentType() {
		// The paging JSON is sent with a UTF-8 JSON content type.
		return "application/json;charset=UTF-8";
	}
	@Override
	public boolean getCheck() {
		return false;
	}
}
