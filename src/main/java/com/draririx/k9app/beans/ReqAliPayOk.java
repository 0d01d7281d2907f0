/*
 * Sends a two-field request and copies the flat JSON reply, status strings and signing fields,
 * into a responseResult. getRequestPack gives OkNetPack an ArrayMap holding reqcode and appid.
 * parseResponseUnpack fills response only for a matching request id. isAccessToken is always false
 * and getContentType returns null.
 */
package com.draririx.k9app.beans;

import android.util.ArrayMap;

import com.draririx.k9app.appframe.okhttpframe.JSONObjectSub;
import com.draririx.netokhttp.OkNetPack;

public class ReqAliPayOk extends OkNetPack {

	public static final String REQUESTID = "alipay_1000";
    
	public String reqcode = "1001";
	public String appid;
	
	public responseResult response;

	public ReqAliPayOk() {

	}

	@Override
	public Object getRequestPack() {
        // Only two entries are sent; appid goes out as null unless the caller sets it first.
        ArrayMap<String,String> postParams = new ArrayMap<>();
        postParams.put("reqcode", reqcode);
        postParams.put("appid", appid);
		return postParams;
	}

	@Override
	public void parseResponseUnpack(String result, String reqid, int statusCode) {

		try {
			if (requestId.equals(reqid)) {

					// response is replaced before parsing, so a failure partway through leaves it
					// partly filled.
					response = new responseResult();
					JSONObjectSub jsonResult = null;
					jsonResult = new JSONObjectSub(result);
					// The reply key rescode is stored in reqCode, and resstatus and resmsg go into
					// respStatus and respMsg.
					response.reqCode = jsonResult.optString("rescode");
					response.respStatus = jsonResult.optString("resstatus");
					response.respMsg = jsonResult.optString("resmsg");
					response.apiname = jsonResult.optString("apiname");
					response.method = jsonResult.optString("method");
					response.app_id = jsonResult.optString("app_id");
					response.app_name = jsonResult.optString("app_name");
					response.biz_type = jsonResult.optString("biz_type");
					response.pid = jsonResult.optString("pid");
					response.product_id = jsonResult.optString("product_id");
					response.scope = jsonResult.optString("scope");
					response.target_id = jsonResult.optString("target_id");
					response.auth_type = jsonResult.optString("auth_type");
					response.sign_type = jsonResult.optString("sign_type");
					response.sign = jsonResult.optString("sign");

			}
		} catch (Exception e) {
			// Every exception is caught here, so a failed parse never reaches the caller; it only
			// leaves response incomplete.
			e.printStackTrace();
		}
	}

	@Override
	public String getContentType() {
		return null;
	}

	@Override
	public boolean isAccessToken() {
		// Always false, so this request never signals an expired token.
		return false;
	}

	public class responseResult {

		/**
		 * Each field is copied as a string from the reply key named in parseResponseUnpack.
		 */
		public String reqCode;
		public String respStatus;
		public String respMsg;
		public String apiname;
		public String method;

		public String app_id;
		public String app_name;
		public String biz_type;
		public String pid;
		public String product_id;
		public String scope;
		public String target_id;
		public String auth_type;
		public String sign_type;
		public String sign;
	}

}
