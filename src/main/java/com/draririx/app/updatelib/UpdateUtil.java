/*
 * Static helpers for the update flow. They log, read the app's own version, pick a download
 * directory, record the downloaded package name in private SharedPreferences, launch the system
 * installer, and check a file's MD5. The same preferences key is shared by setUpdate, which writes
 * it, and clean, which reads it and then wipes the preferences file. The remaining helpers test
 * connectivity, read a stream to a UTF-8 string, and format a file size for display.
 */
package com.draririx.app.updatelib;

import android.content.Context;
import android.content.Intent;
import android.content.SharedPreferences;
import android.content.pm.PackageInfo;
import android.content.pm.PackageManager;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;
import android.net.Uri;
import android.os.Build;
import android.os.Environment;
import android.text.TextUtils;
import android.util.Log;

import androidx.core.content.FileProvider;

import java.io.ByteArrayOutputStream;
import java.io.Closeable;
import java.io.File;
import java.io.FileInputStream;
import java.io.IOException;
import java.io.InputStream;
import java.math.BigInteger;
import java.security.MessageDigest;
import java.text.DecimalFormat;

public class UpdateUtil {
    /**
     * Package-visible and mutable, so other classes in this package can switch logging off; log()
     * writes at info level only while it is true.
     */
    static boolean DEBUG = true;
    public static void log(String text) {
        if (DEBUG) {
            Log.i(TAG, text);
        }
    }


    /**
     * TAG is also the prefix of the preferences file name and key, giving "app.update.prefs" and
     * "app.update.prefs.update".
     */
    private static final String TAG = "app.update";
    private static final String PREFS = TAG + ".prefs";
    private static final String KEY_UPDATE = PREFS + ".update";

    public static String getSystemModel(){
        return android.os.Build.MODEL;
    }
    /**
     * Returns 0 when the package lookup fails, which compares lower than any real version code.
     */
    public static int getVersionCode(Context context) {
        try {
            PackageInfo packageInfo = context.getPackageManager().getPackageInfo(context.getPackageName(), PackageManager.GET_META_DATA);
            return packageInfo.versionCode;
        } catch (PackageManager.NameNotFoundException ignored) {
            return 0;
        }
    }

    /**
     * Returns null when the package lookup fails, so callers must handle a missing name.
     */
    public static String getVersionName(Context context) {
        try {
            PackageInfo packageInfo = context.getPackageManager().getPackageInfo(context.getPackageName(), PackageManager.GET_META_DATA);
            return packageInfo.versionName;
        } catch (PackageManager.NameNotFoundException e) {
            return null;
        }
    }

    /**
     * Picks the first usable base directory. The root of external storage comes first when it is
     * mounted, then each fallback in the order below is tried only while the result is still null.
     */
    public static File getCacheDirectory(Context context) {
        File appCacheDir = null;
        String externalStorageState = Environment.getExternalStorageState();
        if (externalStorageState.equals(Environment.MEDIA_MOUNTED)) {
            String path = Environment.getExternalStorageDirectory().getPath();
            appCacheDir = new File(path);
        }
        // 除上面，可选路径
        // mnt/sdcard/Android/data/${包名}/files/Download
        if (null == appCacheDir) {
            appCacheDir = context.getExternalFilesDir(Environment.DIRECTORY_DOWNLOADS);
        }
        // mnt/sdcard/Android/data/${包名}/cache
        if (null == appCacheDir) {
            appCacheDir = context.getExternalCacheDir();
        }
        // /data/data/${包名}/files
        if (null == appCacheDir) {
            appCacheDir = context.getFilesDir();
        }
        // /data/data/${包名}/cache
        if (null == appCacheDir) {
            appCacheDir = context.getCacheDir();
        }
        // /data/data/{包名}/app_dex
        if (null == appCacheDir) {
            appCacheDir = context.getDir("dex", Context.MODE_PRIVATE);
        }

        /**添加统一的子目录*/
        appCacheDir = new File(appCacheDir.getPath() + File.separator + "k9dog");
        if(!appCacheDir.exists())
            appCacheDir.mkdirs();
        return appCacheDir;
    }

    /**
     * Deletes "<recorded name>.apk" from the external cache directory, then empties the
     * preferences file.
     */
    public static void clean(Context context) {

        SharedPreferences sp = context.getSharedPreferences(PREFS, Context.MODE_PRIVATE);
        File file = new File(context.getExternalCacheDir(), sp.getString(KEY_UPDATE, "") + ".apk");
        UpdateUtil.log("apk ==> " + file.toString());
        if (file.exists()) {
            file.delete();
        }
        // clear() removes every key in this preferences file, not only KEY_UPDATE.
        sp.edit().clear().apply();
    }

    /**
     * Deletes the file recorded by the previous call from dir, records the new name and creates an
     * empty file with that name.
     */
    public static void setUpdate(Context context, File dir, String file) {

        SharedPreferences sp = context.getSharedPreferences(PREFS, Context.MODE_PRIVATE);
        String apk = sp.getString(KEY_UPDATE, "");
        File oldFile = new File(dir, apk);
        if (oldFile.exists()) {
            oldFile.delete();
        }
        // The name is recorded before the file is created, so it stays recorded even if
        // createNewFile fails.
        sp.edit().putString(KEY_UPDATE, file).apply();
        File apkFile = new File(dir, file);
        if (!apkFile.exists()) {
            try {
                // The IOException is only printed; the method still returns normally.
                apkFile.createNewFile();
            } catch (IOException e) {
                e.printStackTrace();
            }
        }
    }

    /**
     * Uses the application context and never exits the process after launching.
     */
    public static void install(Context context, File file) {
        install(context.getApplicationContext(), file, false);
    }

    public static void install(Context context, File file, boolean exit) {
        if (Build.VERSION.SDK_INT >= 24) {//判读版本是否在7.0以上
            Uri apkUri =
                    FileProvider.getUriForFile(context, context.getPackageName() + ".fileprovider",file);
            Intent install = new Intent(Intent.ACTION_VIEW);
            // NEW_TASK is required because the context may be an application context rather than
            // an Activity.
            install.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
            // Grants the installer temporary read access to the content URI.
            install.addFlags(Intent.FLAG_GRANT_READ_URI_PERMISSION);//添加这一句表示对目标应用临时授权该Uri所代表的文件
            install.setDataAndType(apkUri, "application/vnd.android.package-archive");
            context.startActivity(install);
        } else {
            Intent install = new Intent(Intent.ACTION_VIEW);
            install.setDataAndType(Uri.fromFile(file), "application/vnd.android.package-archive");
            install.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
            context.startActivity(install);
        }
        // Kills the process right after startActivity returns, while the installer activity is
        // still being started.
        if (exit) {
            System.exit(0);
        }
    }

    /**
     * 验证文件有效性
     *
     * @param file 保存下来的文件
     * @param md5  文件MD5值
     * @return 文件是否有效
     */
    public static boolean verify(File file, String md5) {
        // A missing file gives false and is left alone. An unreadable or empty hash also gives
        // false, and only a mismatch deletes the file.
        if (!file.exists()) {
            return false;
        }
        String mds = md5(file);
        if (TextUtils.isEmpty(mds)) {
            return false;
        }
        // Case-insensitive because md5() returns lowercase hex and the expected value may use
        // capitals.
        boolean equals = (mds != null && mds.equalsIgnoreCase(md5));
        if (!equals) {
            file.delete();
        }
        return equals;
    }

    /**
     * 将包名、版本号和渠道带入檢測地址
     *
     * @param context The context
     * @param url     The base url
     * @param channel The channel
     * @return The url with package, version and channel parameters
     */
    public static String toCheckUrl(Context context, String url, String channel) {
        return url + (url.indexOf("?") >= 0 ? '&' : '?') +
                "package=" + context.getPackageName() +
                "&version=" + getVersionCode(context) +
                "&channel=" + channel;
    }

    /**
     * wifi判断
     *
     * @param context The context
     * @return true 表示是wifi，false 表示不是wifi
     */
    public static boolean checkWifi(Context context) {
        boolean isWifi = false;
        // True only when the active network is connected and its type is TYPE_WIFI; a missing
        // service or no active network gives false.
        ConnectivityManager cm = (ConnectivityManager) context.getSystemService(Context.CONNECTIVITY_SERVICE);
        if (cm == null)
            return false;
        NetworkInfo info = cm.getActiveNetworkInfo();
        if (info != null && info.isConnected()) {
            if (info.getType() == ConnectivityManager.TYPE_WIFI) {
                isWifi = true;
            }
        }
        return isWifi;
    }

    /**
     * 网络判断
     *
     * @param context The context
     */
    public static boolean checkNetwork(Context context) {
        boolean isNetwork = false;
        // True when any active network is connected, whatever its type.
        ConnectivityManager cm = (ConnectivityManager) context.getSystemService(Context.CONNECTIVITY_SERVICE);
        if (cm == null)
            return false;
        NetworkInfo info = cm.getActiveNetworkInfo();
        if (info != null && info.isConnected()) {
            isNetwork = true;
        }
        return isNetwork;
    }

    /**
     * 求取文件的MD5校驗碼
     *
     * @param file 本地文件
     * @return 文件的MD5校驗碼，空為沒有取到
     */
    public static String md5(File file) {
        // Returns "" for a path that is not a regular file and null on any exception, so callers
        // must check both.
        try {
            if (!file.isFile()) {
                return "";
            }
            MessageDigest digest = MessageDigest.getInstance("MD5");
            FileInputStream in = new FileInputStream(file);
            byte[] buffer = new byte[1024];
            int len;
            // Reads in 1 KB chunks and hashes only the len bytes actually read on each pass.
            while ((len = in.read(buffer, 0, 1024)) != -1) {
                digest.update(buffer, 0, len);
            }
            in.close();
            // Signum 1 makes the digest a positive number. %032x then zero-pads to 32 hex digits,
            // keeping leading zeros such as a first byte of 0x00.
            BigInteger bigInt = new BigInteger(1, digest.digest());
            return String.format("%1$032x", bigInt);
        } catch (Exception e) {
            e.printStackTrace();
        }
        return null;
    }

    /**
     * Copies the stream to memory in 4 KB blocks until EOF. Both streams are closed in finally,
     * even when reading throws.
     */
    public static String readString(InputStream in) throws IOException {
        ByteArrayOutputStream out = new ByteArrayOutputStream();
        try {
            byte[] cache = new byte[4096];
            int read;
            while (-1 != (read = in.read(cache))) {
                out.write(cache, 0, read);
            }
            out.flush();
        } finally {
            close(in);
            close(out);
        }
        // Decoding happens after close; closing a ByteArrayOutputStream leaves its contents
        // readable.
        return out.toString("UTF-8");
    }

    /**
     * Accepts null and only prints an IOException from close, so cleanup never throws.
     */
    public static void close(Closeable closeable) {
        if (closeable != null) {
            try {
                closeable.close();
            } catch (IOException e) {
                e.printStackTrace();
            }
        }
    }

    /**
     * Gives "0BT" for a missing path and "" for a directory.
     */
    public static String getFileSize(File file){
        String size = "0BT";
        if(file.exists() && file.isFile()){
            long size_long = file.length();
            DecimalFormat df = new DecimalFormat("#.00");
            // Thresholds are 1024, 1024² and 1024³. For example, 1536 bytes becomes 1.5 KB, which
            // prints as "1.50KB". Because "#.00" has no required integer digit, 0 bytes prints as
            // ".00BT".
            if (size_long < 1024) {
                size = df.format((double) size_long) + "BT";
            } else if (size_long < 1048576) {
                size = df.format((double) size_long / 1024) + "KB";
            } else if (size_long < 1073741824) {
                size = df.format((double) size_long / 1048576) + "MB";
            } else {
                size = df.format((double) size_long / 1073741824) + "GB";
            }
        } else if(file.exists() && file.isDirectory()){
            size = "";
        }
        return size;
    }
}
