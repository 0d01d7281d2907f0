/*
 * Sends a paged form-style request and turns the JSON reply into a responseResult holding status
 * strings and a list of OrgInfo entries. getRequestPack gives OkNetPack six name/value pairs built
 * from the public fields, so callers set those fields before sending. parseResponseUnpack fills
 * response only when the incoming id matches this bean's request id. isAccessToken never reports
 * expiry, and getContentType returns null.
 */
package com.draririx.k9app.beans;

import com.draririx.k9app.appframe.okhttpframe.JSONObjectSub;
import com.draririx.netokhttp.OkNetPack;

import java.util.ArrayList;
import java.util.List;

import org.apache.http.NameValuePair;
import org.apache.http.message.BasicNameValuePair;
import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

public class ReqAdminOk extends OkNetPack {

	public static final String REQUESTID = "struct_1000";

	
	/**
	 * Has a default value while the other request fields start null, so they must be set before
	 * the request is built.
	 */
	public String reqcode = "1023";//请求类型，接口名
	public String reqpageno;
	public String reqpagesize;
	public String appid;
	public String reqtype;
	public String citycode;//值为城市code
	
	public responseResult response;
	/**
	 * Static nested, so entries can be created without an outer ReqAdminOk instance.
	 */
	public static class OrgInfo{
		public String orgname; //院校名称
		public String orgicon;
		public String orgposition;//院校内容地址
		public String orgdistance;//距离
		public String orgcontent;//内容摘要
		public String orgnum;//电话
		public String orgid;
		public String orglink;
	}

	public ReqAdminOk() {
	}

	@Override
	public Object getRequestPack() {
        // Pairs are added in a fixed order; a field left unset goes out as a pair with a null
        // value.
        ArrayList<NameValuePair> postParams = new ArrayList<NameValuePair>();
        postParams.add(new BasicNameValuePair("reqcode", reqcode));
        postParams.add(new BasicNameValuePair("reqpageno", reqpageno));
        postParams.add(new BasicNameValuePair("reqpagesize", reqpagesize));
        postParams.add(new BasicNameValuePair("appid", appid));
        postParams.add(new BasicNameValuePair("reqtype", reqtype));
        postParams.add(new BasicNameValuePair("citycode", citycode));
        return postParams;
	}

	@Override
	public void parseResponseUnpack(String result, String reqid, int statusCode) {

		try {
			if (requestId.equals(reqid)) {

					// response is replaced before parsing, so a JSONException thrown midway leaves
					// it holding only the fields assigned before the failure.
					response = new responseResult();
					JSONObjectSub jsonResult = null;
					jsonResult = new JSONObjectSub(result);
					response.rescode = jsonResult.optString("rescode");
					response.resmsg = jsonResult.optString("resmsg");
					response.resstatus = jsonResult.optString("resstatus");
					response.restotal = jsonResult.optString("restotal");

					JSONArray resultVectJsArray = jsonResult.optJSONArray("resresult");
					ArrayList<OrgInfo> resultVect = new ArrayList<>();
					// A missing or empty resresult array still yields an empty list, so after a
					// completed parse resorglist is not null.
					if (resultVectJsArray != null && resultVectJsArray.length() > 0) {
						for (int i = 0; i < resultVectJsArray.length(); i++) {
							OrgInfo info = new OrgInfo();
							JSONObject childJsonObj = (JSONObject) resultVectJsArray.optJSONObject(i);
							// optString fills each field from the element's key of the same name.
							info.orgname = childJsonObj.optString("orgname");
							info.orgicon = childJsonObj.optString("orgicon");
							info.orgposition = childJsonObj.optString("orgposition");
							info.orgdistance = childJsonObj.optString("orgdistance");
							info.orgcontent = childJsonObj.optString("orgcontent");
							info.orgnum = childJsonObj.optString("orgnum");
							info.orgid = childJsonObj.optString("orgid");
							info.orglink = childJsonObj.optString("orglink");
							resultVect.add(info);
						}
					}
					response.resorglist = resultVect;


			}
		} catch (JSONException e) {
			e.printStackTrace();
		}
	}


	@Override
	public boolean isAccessToken() {
		// Always false, so this request never signals an expired token.
		return false;
	}

	public class responseResult {


		/**
		 * rescode : cmd.0000
		 * resmsg:成功
		 * restotal : 总数量
		 * resresult
		 */

		public String rescode;
		public String resmsg;
		public String resstatus;
		public String restotal;
		/**
		 * Filled from the reply's resresult array; holds one OrgInfo per array element, in array
		 * order.
		 */
		public List<OrgInfo> resorglist;
	}
	@Override
	public String getContentType() {
		// Returns null and sets no content type of its own.
		return null;
	}
}
