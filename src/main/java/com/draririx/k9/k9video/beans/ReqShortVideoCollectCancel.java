/*
 * Describes the authenticated request that cancels a short-video collect. Its shape matches
 * ReqShortVideoCollect, but getMethod returns 3 instead of 0. Headers carry the cached token as an
 * Authorization value, and the body is an empty string. A reply goes first to the base
 * parseResponseUnpack and is then parsed into mResStruct, but only when its request id matches
 * this pack's own. Callers read mResStruct's code, message and success after the call.
 */
package com.draririx.k9.k9video.beans;

import android.util.ArrayMap;

import com.draririx.k9app.appframe.cachedata.SharedCache;
import com.draririx.k9app.appframe.utils.NullStringToEmptyAdapterFactory;
import com.google.gson.Gson;
import com.google.gson.GsonBuilder;

public class ReqShortVideoCollectCancel extends OkBaseNetPack
{
	public static final String REQUESTID = "add_shortvideo_listcollect_cancel_1000";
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
		return 3;
	}

	@Override
	public ArrayMap<String, String> getHttpHeadParams()
	{
		// The header is rebuilt from the cache each time it is requested, joining token_type and
		// access_token with one space, for example "Bearer abc".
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
			// Replies carrying a different request id are ignored here, so mResStruct keeps its
			// earlier contents.
			if (this.requestId.equals(requestId))
			{
				Gson gson = new GsonBuilder()
						.registerTypeAdapterFactory(new NullStringToEmptyAdapterFactory<ResStruct>())
						.create();
				// A parse failure jumps to the catch, which logs the stack trace and keeps the
				// previous mResStruct.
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
