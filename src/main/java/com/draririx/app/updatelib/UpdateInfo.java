/*
 * Parses the update config JSON into public fields and holds them. The fields cover the new build,
 * a cached older build used for rollback, the gray-release targeting rules, the version, and a
 * list of release notes. Missing keys fall back to the defaults of the JSON library's opt methods.
 */
package com.draririx.app.updatelib;

import java.util.ArrayList;
import java.util.List;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

public class UpdateInfo {
    public String appPath;
    public String appName;
    public String appMD5;

    public boolean isForce = false;

    public String oldAppName = null;
    public String oldAppPath = null;
    public String oldAppMD5 = null;

    public int grayRelease = 0;
    public long userIdBegin;
    public long userIdEnd;
    public String tel;
    public String city;
    public String phoneModel;

    public String versionCode;
    public String versionName;
    public boolean isAllUpdate = true;
    public List<UpdateInfoBean> updateInfo;

    /**
     * Throws JSONException when the text is not a JSON object.
     */
    public static UpdateInfo parse(String jsObj) throws JSONException {
        return parse(new JSONObject(jsObj));
    }

    private static UpdateInfo parse(JSONObject obj) throws JSONException {
        UpdateInfo info = new UpdateInfo();
        if (obj == null) {
            return info;
        }

        // optString yields an empty string for a missing key, so these fields are never null after
        // parsing.
        info.appPath = obj.optString("APPPath");
        info.appName = obj.optString("APPName");
        info.appMD5 = obj.optString("appMD5");

        info.oldAppName = obj.optString("oldAppName");
        info.oldAppPath = obj.optString("oldAppPath");

        info.grayRelease = obj.optInt("grayRelease");
        info.oldAppMD5 = obj.optString("oldAppMD5");
        info.userIdBegin = obj.optLong("userIdBegin");
        info.userIdEnd = obj.optLong("userIdEnd");
        info.tel = obj.optString("tel");
        info.city = obj.optString("city");
        info.phoneModel = obj.optString("phonemodel");

        // A missing key counts as "1", meaning not forced. "0" forces the update, and any other
        // value leaves isForce false.
        String _strForce = obj.optString("isForce", "1");
        if (_strForce.equals("1")) {
            info.isForce = false; //正常
        } else if (_strForce.equals("0")) {
            info.isForce = true; //强制更新
        }
        // A missing key gives false, replacing the field's default of true.
        info.isAllUpdate = obj.optBoolean("isAllUpdate");
        info.versionCode = obj.optString("versionCode");
        info.versionName = obj.optString("versionName");
        JSONArray jsonArray = obj.optJSONArray("UpdateInfo");
        List<UpdateInfoBean> list = new ArrayList<UpdateInfoBean>();
        if (jsonArray != null) {
            for (int i = 0; i < jsonArray.length(); i++) {
                // Throws JSONException if an array element is not an object; elements missing
                // updateContent get an empty string.
                JSONObject jsObjBean = jsonArray.getJSONObject(i);
                UpdateInfoBean item = new UpdateInfoBean();
                item.updateContent = jsObjBean.optString("updateContent");
                list.add(item);
            }
        }
        info.updateInfo = list;
        return info;
    }

    public static class UpdateInfoBean {
        public String updateContent;
    }
}
