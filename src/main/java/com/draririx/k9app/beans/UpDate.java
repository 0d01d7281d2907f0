/*
 * Holds app update details: version code and name, isForce and grayRelease kept as strings, names,
 * paths and MD5 values for the new and old packages, userIdBegin and userIdEnd, tel, city and
 * phonemodel strings, and a list of UpdateInfoBean entries. getDest joins that list into one
 * multi-line text and stores it in dest. The remaining methods only get and set their fields.
 */
package com.draririx.k9app.beans;

import java.util.List;

public class UpDate {

    private int versionCode;
    private String versionName;

    private String isAllUpdate;
    private String isForce;
    private String APPName;
    private String appMD5;
    private String grayRelease;
    private String APPPath;
    private String oldAppMD5;
    private String oldAppName;
    private String oldAppPath;
    private String userIdBegin;
    private String userIdEnd;
    private String tel;
    private String city;
    private String phonemodel;
    private List<UpdateInfoBean> UpdateInfo;

    /**
     * Holds the last getDest result; setDest writes it directly, but any getDest call with a
     * non-null UpdateInfo overwrites it.
     */
    private String dest;
    public String getDest() {
        // With UpdateInfo null the method returns dest unchanged, which is null unless setDest or
        // an earlier call filled it.
        if (this.UpdateInfo!=null){
            // Reset before joining so repeated calls do not append the list twice; an empty list
            // therefore yields an empty string.
            dest="";
            for (int i=0;i<UpdateInfo.size();i++){
                // A newline follows every entry but the last, e.g. entries Fix login and Faster
                // start give Fix login, newline, Faster start with no trailing newline; an entry
                // whose updateContent is null adds the text null.
                if (i!=UpdateInfo.size()-1){
                    dest+= this.UpdateInfo.get(i).getUpdateContent() + "\n";
                }else {
                    dest+= this.UpdateInfo.get(i).getUpdateContent();
                }
            }
        }
        return dest;
    }

    public void setDest(String dest) {
        this.dest = dest;
    }

    public int getVersionCode() {
        return versionCode;
    }

    public void setVersionCode(int versionCode) {
        this.versionCode = versionCode;
    }

    public String getVersionName() {
        return versionName;
    }

    public void setVersionName(String versionName) {
        this.versionName = versionName;
    }

    public String getIsAllUpdate() {
        return isAllUpdate;
    }

    public void setIsAllUpdate(String isAllUpdate) {
        this.isAllUpdate = isAllUpdate;
    }

    public String getIsForce() {
        return isForce;
    }

    public void setIsForce(String isForce) {
        this.isForce = isForce;
    }

    public String getAPPName() {
        return APPName;
    }

    public void setAPPName(String APPName) {
        this.APPName = APPName;
    }

    public String getAppMD5() {
        return appMD5;
    }

    public void setAppMD5(String appMD5) {
        this.appMD5 = appMD5;
    }

    public String getAPPPath() {
        return APPPath;
    }

    public void setAPPPath(String APPPath) {
        this.APPPath = APPPath;
    }

    public String getOldAppName() {
        return oldAppName;
    }

    public void setOldAppName(String oldAppName) {
        this.oldAppName = oldAppName;
    }

    public String getOldAppPath() {
        return oldAppPath;
    }

    public void setOldAppPath(String oldAppPath) {
        this.oldAppPath = oldAppPath;
    }

    public String getOldAppMD5() {
        return oldAppMD5;
    }

    public void setOldAppMD5(String oldAppMD5) {
        this.oldAppMD5 = oldAppMD5;
    }

    public String getGrayRelease() {
        return grayRelease;
    }

    public void setGrayRelease(String grayRelease) {
        this.grayRelease = grayRelease;
    }

    public String getUserIdBegin() {
        return userIdBegin;
    }

    public void setUserIdBegin(String userIdBegin) {
        this.userIdBegin = userIdBegin;
    }

    public String getUserIdEnd() {
        return userIdEnd;
    }

    public void setUserIdEnd(String userIdEnd) {
        this.userIdEnd = userIdEnd;
    }

    public String getTel() {
        return tel;
    }

    public void setTel(String tel) {
        this.tel = tel;
    }

    public String getCity() {
        return city;
    }

    public void setCity(String city) {
        this.city = city;
    }

    public String getPhonemodel() {
        return phonemodel;
    }

    public void setPhonemodel(String phonemodel) {
        this.phonemodel = phonemodel;
    }

    public List<UpdateInfoBean> getUpdateInfo() {
        return UpdateInfo;
    }

    public void setUpdateInfo(List<UpdateInfoBean> UpdateInfo) {
        this.UpdateInfo = UpdateInfo;
    }

    /**
     * Static, so it can be created without an UpDate instance; each one holds a single piece of
     * update text.
     */
    public static class UpdateInfoBean {

        private String updateContent;

        public String getUpdateContent() {
            return updateContent;
        }

        public void setUpdateContent(String updateContent) {
            this.updateContent = updateContent;
        }
    }
}
