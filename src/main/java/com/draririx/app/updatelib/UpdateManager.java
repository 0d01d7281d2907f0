/*
 * Packs update-check parameters into one message and hands it to a downloader that the shared
 * static field keeps. A caller sets phone, user id, city, URL and toast flag on Builder, then
 * calls check(). check() creates a new UpdateDownloader, stores it, and sends it a message with
 * arg1 = 1 carrying those values in a Bundle. Later messages, such as the download request from
 * the update dialog, reach the same downloader through sendUpdateMsg. Before any check() they are
 * dropped.
 */
package com.draririx.app.updatelib;

import android.app.Activity;
import android.content.Context;
import android.os.Bundle;
import android.os.Message;

public class UpdateManager {
    /**
     * Shared by check() and sendUpdateMsg. Each check() replaces it, so later messages go to the
     * downloader from the most recent check.
     */
    private static IUpdateDownLoad mUdateDownLoad;

    /**
     * Package-private relay for other classes in this package. It silently does nothing until
     * check() has created a downloader.
     */
    static void sendUpdateMsg(Message message) {
        if(mUdateDownLoad != null)
            mUdateDownLoad.sendSyncMessage(message);
    }

    public static class Builder{
        private String mPhone = null;
        private long mUserId = -1;
        private String mCity = null;
        private String mUrl;
        private boolean mIsToast = false;
        private Context mContext;

        public Builder(Activity context){
            this.mContext = context;
        }

        public Builder setPhone(String phone){
            this.mPhone = phone;
            return this;
        }
        /**
         * Parses a decimal id. On null, "" or non-numeric input such as "12a", mUserId keeps its
         * previous value, -1 unless set before; the parse error is only printed.
         */
        public Builder setUserId(String str){
            try {
                if(str != null && !str.equals("")){mUserId= Long.valueOf(str);}
            }catch (Exception e){
                e.printStackTrace();
            }
            return this;
        }
        public Builder setCity(String city){
            this.mCity = city;
            return this;
        }
        public Builder setIsToast(boolean toast){
            this.mIsToast = toast;
            return this;
        }
        public Builder setUrl(String url){
            this.mUrl = url;
            return this;
        }
        /**
         * Builds a fresh downloader on every call and sends the collected values under the keys
         * URL, PHONE, USERID, CITY and ISTOAST.
         */
        public void check(){
            mUdateDownLoad = new UpdateDownloader(mContext);
            Message mMsg = Message.obtain();
            // arg1 1 tags this as the check request; the download request built in UpdateView uses
            // 2.
            mMsg.arg1 =1;
            Bundle b=new Bundle();
            b.putString("URL", this.mUrl);
            b.putString("PHONE", this.mPhone);
            b.putLong("USERID", this.mUserId);
            b.putString("CITY", this.mCity);
            b.putBoolean("ISTOAST", this.mIsToast);
            mMsg.setData(b);
            mUdateDownLoad.sendSyncMessage(mMsg);
        }
    }

}
