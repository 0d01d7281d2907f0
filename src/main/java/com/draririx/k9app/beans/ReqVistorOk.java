/*
 * Requests one page of visitor records and converts the reply into display rows. getRequestPack
 * serializes page and pageSize, plus an empty example and a sorts object, into JSON and also keeps
 * that string in pageParam. parseResponseUnpack parses Response, then walks content.visitors.rows
 * to fill mDatas with one FansInfoStruct per row. Headers carry the cached token only while the
 * login flag is set.
 */
package com.draririx.k9app.beans;

import android.util.ArrayMap;

import com.draririx.k9app.appframe.cachedata.SharedCache;
import com.draririx.k9app.appframe.okhttpframe.ConfigFile;
import com.draririx.netokhttp.OkNetPack;
import com.google.gson.Gson;

import java.util.ArrayList;
import java.util.List;

public class ReqVistorOk extends OkNetPack {
	public static final String REQUESTID = "user_vistor_1000";

	public String reqcode = "1000";
	/**
	 * Defaults to page 1 with 10 rows; both values are read each time getRequestPack runs.
	 */
	public int page=1;
	public int pageSize=10;
	public String pageParam;
	public String memberId;
	public class Rows{
		public long memberId;
		public String memberName;
		public String visitTime;
		public String icon;
	}
	public class Visitors{
		public boolean first;
		public int page;
		public int contentSize;
		public List<Rows> rows;
		public int total;
		public int pageSize;
		public int totalPage;
	}
	public class Content{
		public int totalVisit;
		public Visitors visitors;
		public int todayVisit;
	}
	public class Response {
		public boolean success;
		public int code;
		public String message;
		public Content content;
		public List<FansInfoStruct> mDatas = new ArrayList<FansInfoStruct>();
	}
	public class Example{
	}
	public class Sorts{
		public String createTime;
	}
	public class PageParams{
		public Example example;
		public boolean emptySorts;
		public Sorts sorts;
		public int page;
		public int pageSize;
	}
	public Response response = new Response();

	@Override
	public Object getRequestPack() {
		PageParams parmas = new PageParams();
		parmas.page = page;
		parmas.pageSize = pageSize;
		// emptySorts is sent as true with a Sorts object whose createTime is null, which Gson's
		// default settings leave out, so sorts is sent as an empty object.
		parmas.emptySorts = true;
		parmas.sorts = new Sorts();
		parmas.example = new Example();
		Gson gson = new Gson();
		pageParam = gson.toJson(parmas);
		return pageParam;
	}

	@Override
	public ArrayMap<String, String> getHttpHeadParams() {
		boolean b = SharedCache.getInstance(null).getCacheBoolean("login_status");
		if (b) {
			String token_type = SharedCache.getInstance(null).getCacheString("token_type");
			String access_token = SharedCache.getInstance(null).getCacheString("access_token");
			ArrayMap<String, String> httpHeaderMap = new ArrayMap<String, String>();
			httpHeaderMap.put("Authorization", token_type + " " + access_token);
			return httpHeaderMap;
		}
		else return null;
	}

	@Override
	public boolean isAccessToken() {
		return response.code == 401;
	}

	@Override
	public void parseResponseUnpack(String s, String s1, int i) {
		try{
			if (requestId.equals(s1)) {
				response = new Gson().fromJson(s, Response.class);
				// The list is replaced before the loop so rows are added to a fresh, empty list
				// rather than to anything Gson produced.
				response.mDatas = new ArrayList<FansInfoStruct>();
				FansInfoStruct data;
				for (Rows rows : response.content.visitors.rows) {
					data = new FansInfoStruct();
					// Icons without http are treated as relative and prefixed with the configured
					// base URL, e.g. /img/a.png becomes that URL followed by /img/a.png; null
					// icons and absolute URLs are copied as they are.
					if (rows.icon !=null && !rows.icon.contains("http")){
						data.ivUrl = ConfigFile.getInstance().getURL() + rows.icon;
					}else{
						data.ivUrl = rows.icon;
					}
					data.memberId = String.valueOf(rows.memberId);
					data.name =rows.memberName;
					data.date = rows.visitTime;
					response.mDatas.add(data);
				}
			}
		}catch (Exception e){
			// A reply without content, visitors or rows throws a NullPointerException and lands
			// here, with mDatas left empty.
			e.printStackTrace();
		}
	}

	@Override
	public String getContentType() {
		return "application/json;charset=UTF-8";
	}

	@Override
	public int getMethod() {
		return 1;
	}
}
