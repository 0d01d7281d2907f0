/*
 * Decides, from a parsed update config, whether the user is offered an update, rolled back to a
 * cached older APK, or told the app is already current. parseConfigFile turns the JSON into an
 * UpdateInfo and at once runs checkGray. checkGray compares the installed version with the config
 * and reports through the IUpdateView: arg1 1 carries the UpdateInfo and arg1 2 carries a toast
 * text. A rollback download goes instead through UpdateManager. Phone, user id, city and toast
 * flag must be set before parsing, because checkGray reads them only during that call.
 */
package com.draririx.app.updatelib;

import android.content.Context;
import android.os.Bundle;
import android.os.Message;
import android.text.TextUtils;

import java.io.BufferedReader;
import java.io.File;
import java.io.IOException;
import java.io.InputStreamReader;

import org.json.JSONException;

public class UpdateCheckGray {
    private IUpdateView mUpdateView = null;
    private UpdateInfo mUpdateInfo = null;
    private Context mContext = null;
    private String mPhone = null;
    /**
     * -1 means no user id; the range test below needs a value of 0 or more.
     */
    private long mUserId = -1;
    private String mCity = null;
    private boolean mIsToast = false;

    public UpdateCheckGray(Context context) {
        mUpdateView = new UpdateView(context);
        // Keeps the application context, so this object does not hold on to an activity.
        mContext = context.getApplicationContext();
    }

    /**
     * A JSON parse error is only printed: no update, toast or rollback follows.
     */
    public void parseConfigFile(String jsonObj) {
        try {
            mUpdateInfo = UpdateInfo.parse(jsonObj);
            checkGray();
        } catch (JSONException e) {
            e.printStackTrace();
        }
    }

    /**
     * Joins the lines without separators, so "a\nb" yields "ab". On any failure it returns an
     * empty string.
     */
    public String getFromAssets(String fileName) {
        try (InputStreamReader inputReader = new InputStreamReader(mContext.getResources().getAssets().open(fileName));
             BufferedReader bufReader = new BufferedReader(inputReader)) {
            String line = "";
            String result = "";
            while ((line = bufReader.readLine()) != null)
                result += line;
            return result;
        } catch (Exception e) {
            e.printStackTrace();
        }
        return "";
    }


    private void sendUpdateView() {
        Message msg = Message.obtain();
        msg.arg1 = 1;
        msg.obj = mUpdateInfo;
        mUpdateView.sendMessageUI(msg);
    }

    /**
     * Toasts are sent only when the caller enabled them through setmIsToast.
     */
    private void sendToastView(String text) {
        if (mIsToast) {
            Message msg = Message.obtain();
            msg.arg1 = 2;
            msg.obj = text;
            mUpdateView.sendMessageUI(msg);
        }
    }

    private void checkGray() {
        if (mUpdateInfo != null)
        {

            int versionCode = UpdateUtil.getVersionCode(mContext);
            int serviceCode = Integer.valueOf(mUpdateInfo.versionCode);
            // A matching version code but a different version name selects a gray-release build,
            // handled by the grayRelease mode.
            if (versionCode == serviceCode && !mUpdateInfo.versionName.equals(UpdateUtil.getVersionName(mContext)))
            {
                // 1: go back to the cached old app, 2: targeted gray release
                if (mUpdateInfo.grayRelease == 1) {
                    File cacheDir = UpdateUtil.getCacheDirectory(mContext);
                    File f = new File(cacheDir, mUpdateInfo.oldAppName);
                    // The cached APK is installed only if it resolves inside the cache directory,
                    // is non-empty and matches the expected MD5, compared without regard to case.
                    // Otherwise it is downloaded again.
                    if (isInDirectory(cacheDir, f) && f.length() > 0 && UpdateUtil.md5(f).equalsIgnoreCase(mUpdateInfo.oldAppMD5)) {
                        UpdateUtil.install(mContext, f);
                    } else {
                        Message msg = Message.obtain();
                        msg.arg1 = 2;
                        Bundle bundle = new Bundle();
                        bundle.putString("URL", mUpdateInfo.oldAppPath);
                        bundle.putString("NAME", mUpdateInfo.oldAppName);
                        bundle.putString("MD5", mUpdateInfo.oldAppMD5);
                        msg.setData(bundle);
                        // arg1 2 matches UpdateDownloader.APK_FILE_DOENLOAD, and the bundle keys
                        // are the ones that branch reads.
                        UpdateManager.sendUpdateMsg(msg);
                    }
                } else if (mUpdateInfo.grayRelease == 2) {
                    // The range is half-open. With begin 100 and end 200, user 150 and user 100
                    // match, but user 200 does not.
                    if (mUserId >= 0 && mUserId >= mUpdateInfo.userIdBegin && mUserId < mUpdateInfo.userIdEnd) {
                        sendUpdateView();
                        return;
                    }
                    if (!TextUtils.isEmpty(mUpdateInfo.tel) && !TextUtils.isEmpty(mPhone)) {
                        // Only the first three characters of the phone are compared, so
                        // "13812345678" matches a tel of "138".
                        String tempPhone = mPhone.substring(0, 3);
                        if (mUpdateInfo.tel.equals(tempPhone)) {
                            sendUpdateView();
                            return;
                        }
                    }
                    if (!TextUtils.isEmpty(mUpdateInfo.city) && mCity != null && mCity.equals(mUpdateInfo.city)) {
                        sendUpdateView();
                        return;
                    }
                    // Rules are tried in order: user id, phone prefix, city, device model. The
                    // first match offers the update and returns.
                    if (!TextUtils.isEmpty(mUpdateInfo.phoneModel) && mUpdateInfo.phoneModel.equals(UpdateUtil.getSystemModel())) {
                        sendUpdateView();
                        return;
                    }
                    sendToastView("已经是最新版本");
                }
            } else if (versionCode < serviceCode) {
                if (mUpdateInfo.isAllUpdate) {
                    sendUpdateView();
                } else {
                    String versionName = UpdateUtil.getVersionName(mContext);
                    if (versionName == null || versionName.length() <= 5) {
                        sendUpdateView();
                    }
                }
            } else {
                sendToastView("已经是最新版本");
            }
        }
    }


    /**
     * A separator is appended so that a sibling such as /cache2 does not pass as inside /cache.
     * Canonical paths resolve ".." and links first, and an IOException counts as outside.
     */
    private static boolean isInDirectory(File dir, File file) {
        try {
            String base = dir.getCanonicalPath();
            if (!base.endsWith(File.separator)) {
                base = base + File.separator;
            }
            return file.getCanonicalPath().startsWith(base);
        } catch (IOException e) {
            return false;
        }
    }

    public void setmPhone(String mPhone) {
        this.mPhone = mPhone;
    }

    public void setmUserId(long mUserId) {
        this.mUserId = mUserId;
    }

    public void setmCity(String mCity) {
        this.mCity = mCity;
    }

    public void setmIsToast(boolean mIsToast) {
        this.mIsToast = mIsToast;
    }
}
