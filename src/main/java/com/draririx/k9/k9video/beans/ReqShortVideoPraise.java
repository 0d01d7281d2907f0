/*
 * Describes the authenticated request that praises a short video. It sends no body, uses a JSON
 * content type and method code 0, and always supplies an Authorization header built from the
 * cached token type and access token. After the base class handles a reply, parseResponseUnpack
 * parses the body into mResStruct when the request id matches this pack's own. Unlike the collect
 * requests, the result also carries an integer content value beside code, message and success.
 */
package com.draririx.k9.k9video.beans;

import android.util.ArrayMap;

import com.draririx.k9app.appframe.cachedata.SharedCache;
import com.draririx.k9app.appframe.utils.NullStringToEmptyAdapterFactory;
import com.google.gson.Gson;
import com.google.gson.GsonBuilder;

public class ReqShortVideoPraise extends OkBaseNetPack
{
	public static final String REQUESTID = "add_shortvideo_listpraise_1000";
	public ReqStruct mReqStruct = new ReqStruct();
	public ResStruct mResStruct = new ResStruct();

	public String mId;

	@Override
	public String getContentType()
	{
		return "application/json;charset=UTF-8";
	}

	@Override
	public boolean getCheck()
	{
		return true;
	}

	@Override
	public int getMethod()
	{
		return 0;
	}

	@Override
	public ArrayMap<String, String> getHttpHeadParams()
	{
		// The token pair is read fresh from the shared cache and joined with a space: type Bearer
		// with token abc gives "Bearer abc".
		String tokenType = SharedCache.getInstance(null).getCacheString("token_type");
		String access_token = SharedCache.getInstance(null).getCacheString("access_token");

		ArrayMap<String, String> map = new ArrayMap<String, String>();

		map.put("Authorization", tokenType+" "+access_token);
		return map;
	}

	@Override
	public Object getRequestPack()
	{
		return "";
	}

	@Override
	public void parseResponseUnpack(String body, String requestId, int state)
	{
		super.parseResponseUnpack(body, requestId, state, true);

		try
		{
			// The request-id check keeps this pack from adopting a reply meant for another
			// request.
			if (this.requestId.equals(requestId))
			{
				Gson gson = new GsonBuilder()
						.registerTypeAdapterFactory(new NullStringToEmptyAdapterFactory<ResStruct>())
						.create();
				// Gson exceptions thrown here are caught and logged below, leaving the earlier
				// mResStruct in place.
				mResStruct = gson.fromJson(body, ResStruct.class);
			}
		} catch (Exception e)
		{
			e.printStackTrace();
		}	
	}

	public class ReqStruct
	{
	}

	public class ResStruct
	{
		private int code;
		private String message;
		private boolean success;
		/**
		 * content is bound as a plain int. A JSON number such as 5 maps directly, while a
		 * non-numeric value makes Gson throw, which the surrounding catch only logs.
		 */
		private int content;

		public int getContent()
		{
			return content;
		}

		public void setContent(int content)
		{
			this.content = content;
		}

		public class ContentBean{

		}
		public int getCode()
		{
			return code;
		}
		public void setCode(int code)
		{
			this.code = code;
		}
		public String getMessage()
		{
			return message;
		}
		public void setMessage(String message)
		{
			this.message = message;
		}
		public boolean isSuccess()
		{
			return success;
		}

		public void setSuccess(boolean success)
		{
			this.success = success;
		}
	}
}
