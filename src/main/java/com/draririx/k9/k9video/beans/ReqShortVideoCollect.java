/*
 * Describes one authenticated network request that collects a short video, built on OkBaseNetPack.
 * The framework reads its settings from the overrides: a JSON content type, getCheck true, method
 * code 0 and an Authorization header. No body is sent, because getRequestPack returns an empty
 * string. When a reply arrives, parseResponseUnpack first passes it to the base class and then, if
 * the request id matches, parses the body into mResStruct, where callers read code, message and
 * success.
 */
package com.draririx.k9.k9video.beans;

import android.util.ArrayMap;

import com.draririx.k9app.appframe.cachedata.SharedCache;
import com.draririx.k9app.appframe.utils.NullStringToEmptyAdapterFactory;
import com.google.gson.Gson;
import com.google.gson.GsonBuilder;

public class ReqShortVideoCollect extends OkBaseNetPack
{
	public static final String REQUESTID = "add_shortvideo_listcollect_1000";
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
		// Both parts of the credential are read from the shared cache on every call, so a token
		// stored between requests is used. For example, type Bearer with token abc gives the
		// header value "Bearer abc".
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
			// Only a reply tagged with this pack's own request id is parsed; replies for other
			// requests leave mResStruct unchanged.
			if (this.requestId.equals(requestId))
			{
				Gson gson = new GsonBuilder()
						.registerTypeAdapterFactory(new NullStringToEmptyAdapterFactory<ResStruct>())
						.create();
				// If Gson throws here, the catch below only logs the error, and the previous
				// mResStruct stays in place.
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
