/*
 * Runs the update work on a shared background looper and reports back on the main looper. Callers
 * post messages through sendSyncMessage. arg1 CONFIG_FILE_DOENLOAD fetches the JSON config over
 * HTTP and hands it to the UpdateCheckGray checker; APK_FILE_DOENLOAD streams a file into the
 * cache directory. The download posts start, progress, finish and permission messages to mHandler.
 * Its main-thread handler forwards them to the IDownloadListener and, on finish, installs the file
 * if its MD5 matches. mApkFile, MD5 and mBytesTotal are written on the background thread and read
 * on the main thread.
 */
package com.draririx.app.updatelib;

import android.content.Context;
import android.os.Build;
import android.os.Bundle;
import android.os.Environment;
import android.os.Handler;
import android.os.Message;
import android.os.StatFs;

import java.io.BufferedInputStream;
import java.io.BufferedReader;
import java.io.File;
import java.io.FileNotFoundException;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.InputStreamReader;
import java.net.HttpURLConnection;
import java.net.MalformedURLException;
import java.net.URL;

public class UpdateDownloader implements IUpdateDownLoad {
    /**
     * Values of arg1 that the background handler dispatches on.
     */
    public static final int CONFIG_FILE_DOENLOAD = 1;
    public static final int APK_FILE_DOENLOAD = 2;

    private final int BUFFER_SIZE = 100 * 1024;
    private final int TIME_OUT = 30 * 1000;

    /**
     * Values of arg1 for the main-thread handler; they do not overlap the two values above.
     */
    private static final int DOWNLOAD_START = 11;
    private static final int DOWNLOAD_PROGRESS = 12;
    private static final int DOWNLOAD_FINISH = 13;
    private static final int DOWNLOAD_PERMISION = 14;

    protected Handler mSyncHandler = null;
    private Context mContext = null;
    private IDownloadListener mDownloadListener = null;
    public UpdateCheckGray mCheckGray = null;
    private Handler mHandler = null;
    private File mApkFile = null;
    private String MD5 = null;

    /**
     * Taken from Content-Length. It is -1 when the server sends none, and then no progress is
     * reported.
     */
    private long mBytesTotal = 0;

    /**
     * The background handler and the checker are created before mHandler. The download code posts
     * to mHandler, so it must exist before any download message is handled.
     */
    public UpdateDownloader(Context context) {
        mContext = context;
        syncHandlerThread();
        mCheckGray = new UpdateCheckGray(context);
        mainThreadUI();
    }

    private void syncHandlerThread() {
        // SyncThread is a shared singleton and is started only once. Each downloader still creates
        // its own Handler on that looper.
        if (!SyncThread.getInstance().isAlive())
            SyncThread.getInstance().start();
        mSyncHandler = new Handler(SyncThread.getInstance().getLooper()) {
            @Override
            public void handleMessage(Message msg) {
                super.handleMessage(msg);
                switch (msg.arg1) {
                    case CONFIG_FILE_DOENLOAD:
                        Bundle bundle = msg.getData();
                        // The targeting values are copied to the checker before the request,
                        // because checkGray reads them while parsing.
                        setmCity(bundle.getString("CITY"));
                        setmPhone(bundle.getString("PHONE"));
                        setmIsToast(bundle.getBoolean("ISTOAST"));
                        setmUserId(bundle.getLong("USERID"));

                        String url = bundle.getString("URL");
                        if (url != null) {
                            // A null result, from a non-200 reply or an I/O error, skips the check
                            // entirely.
                            String jsObj = requestHttpConfig(url);
                            if (jsObj != null) {
                                mCheckGray.parseConfigFile(jsObj);
                            }
                        }
                        break;

                    case APK_FILE_DOENLOAD:
                        try {
                            Bundle bundle_apk = msg.getData();
                            String apkUrl = bundle_apk.getString("URL");
                            String apkName = bundle_apk.getString("NAME");
                            File cacheDir = UpdateUtil.getCacheDirectory(mContext);
                            File apkFile = new File(cacheDir, apkName);
                            // A NAME that resolves outside the cache directory, e.g. through "..",
                            // ends the message with no download and no callback.
                            if (!isInDirectory(cacheDir, apkFile)) {
                                break;
                            }
                            MD5 = bundle_apk.getString("MD5");
                            mApkFile = apkFile;
                            if (msg.obj != null) {
                                // The listener is replaced only when the message carries one, so
                                // an earlier listener keeps receiving callbacks.
                                mDownloadListener = (IDownloadListener) msg.obj;
                            }
                            readInputStream(apkUrl, mApkFile);
                        } catch (FileNotFoundException e) {
                            Message msgFNF = Message.obtain();
                            msgFNF.arg1 = DOWNLOAD_PERMISION;
                            mHandler.sendMessage(msgFNF);
                            e.printStackTrace();
                        } catch (IOException e) {
                            e.printStackTrace();
                            // obtainMessage(what, arg1, arg2) puts DOWNLOAD_FINISH in arg1, where
                            // the main handler looks. So a failed download still reaches onFinish,
                            // and installation then depends on the MD5 check.
                            mHandler.sendMessage(mHandler.obtainMessage(0, DOWNLOAD_FINISH, 0));
                        } catch (UpdateError err) {
                            err.toString();
                            mHandler.sendMessage(mHandler.obtainMessage(0, DOWNLOAD_FINISH, 0));
                        }
                        break;
                }
            }
        };
    }

    private static boolean isInDirectory(File dir, File file) throws IOException {
        String base = dir.getCanonicalPath();
        if (!base.endsWith(File.separator)) {
            base = base + File.separator;
        }
        return file.getCanonicalPath().startsWith(base);
    }

    private void mainThreadUI() {
        mHandler = new Handler(mContext.getMainLooper()) {
            public void handleMessage(Message msg) {
                switch (msg.arg1) {
                    case DOWNLOAD_START:
                        if (mDownloadListener != null) {
                            mDownloadListener.onStart();
                        }
                        break;
                    case DOWNLOAD_PROGRESS:
                        // The multiplication is done in long so large byte counts do not overflow.
                        // For example, 512000 of 2048000 bytes gives 25.
                        if (mDownloadListener != null && mBytesTotal > 0) {
                            int progress = (Integer) msg.obj;
                            mDownloadListener.onProgress((int) (progress * 100L / mBytesTotal));
                        }
                        break;
                    case DOWNLOAD_FINISH:
                        if (mDownloadListener != null) {
                            mDownloadListener.onFinish();
                        }
                        if (mApkFile != null) {
                            // Installs only when the written file's MD5 equals the one from the
                            // request bundle, compared without regard to case.
                            if (MD5.equalsIgnoreCase(UpdateUtil.md5(mApkFile))) {
                                UpdateUtil.install(mContext, mApkFile);
                            }
                        }
                        break;
                    case DOWNLOAD_PERMISION:
                        if (mDownloadListener != null) {
                            mDownloadListener.onPermission();
                        }
                        break;
                }
            }
        };
    }

    @Override
    public void quitSafely() {
        // Ends the shared looper once pending messages are done, for every downloader that uses
        // it.
        if (SyncThread.getInstance().isAlive()) {
            SyncThread.getInstance().quitSafely();
        }
    }

    private void checkStatus(HttpURLConnection cn) throws IOException, UpdateError {
        int status = cn.getResponseCode();

        // Only 200 and 206 are accepted. Any other status raises UpdateError 3008, with the status
        // code as its text.
        if (status != HttpURLConnection.HTTP_OK && status != HttpURLConnection.HTTP_PARTIAL) {
            throw new UpdateError(3008, "" + status);
        }

        Message msg = Message.obtain();
        msg.arg1 = DOWNLOAD_START;
        mHandler.sendMessage(msg);
    }

    /**
     * An unknown length of -1 is never larger than the free space, so it passes.
     */
    private void checkSpace(long len) throws UpdateError {
        long space = getAvailableStorage();
        if (len > space) {
            throw new UpdateError(3003);
        }
    }

    private HttpURLConnection create(URL url) throws IOException {
        HttpURLConnection cn = (HttpURLConnection) url.openConnection();
        cn.setRequestProperty("Accept", "application/*");
        // Sets a 10 second connect timeout; no read timeout is set here.
        cn.setConnectTimeout(10000);
        return cn;
    }

    /**
     * Free bytes on external storage, using the long API from SDK 18 on. A RuntimeException gives
     * 0, and checkSpace then rejects any positive length.
     */
    public long getAvailableStorage() {
        try {
            StatFs stat = new StatFs(Environment.getExternalStorageDirectory().toString());
            if (Build.VERSION.SDK_INT >= 18) {
                return stat.getAvailableBlocksLong() * (long) stat.getBlockSizeLong();
            } else {
                return stat.getAvailableBlocks() * (long) stat.getBlockSize();
            }
        } catch (RuntimeException ex) {
            return 0;
        }
    }

    /**
     * Does nothing if either argument is null. The output file is opened before connecting, so an
     * unwritable path throws FileNotFoundException first.
     */
    private void readInputStream(String url, File apkFile) throws IOException, UpdateError {
        if (null == url || null == apkFile) {
            return;
        }

        FileOutputStream fos = new FileOutputStream(apkFile);

        HttpURLConnection cn = null;
        InputStream is = null;
        BufferedInputStream bis = null;

        try {
            URL uri = new URL(url);
            cn = create(uri);

            int len = 0;
            int bytes = 0;

            cn.connect();
            checkStatus(cn);
            is = cn.getInputStream();
            bis = new BufferedInputStream(is, BUFFER_SIZE);
            // Space is checked only after the connection is open and the start message is posted,
            // so a rejection still follows an onStart.
            mBytesTotal = cn.getContentLength();

            checkSpace(mBytesTotal);

            byte[] buf = new byte[BUFFER_SIZE];

            while (true) {
                len = bis.read(buf, 0, BUFFER_SIZE);
                // End of stream posts DOWNLOAD_FINISH, which triggers the MD5 check and
                // installation on the main thread.
                if (len == -1) {
                    Message msg = Message.obtain();
                    msg.arg1 = DOWNLOAD_FINISH;
                    mHandler.sendMessage(msg);
                    break;
                }
                fos.write(buf, 0, len);
                bytes += len;
                if (mDownloadListener != null) {
                    Message msg = Message.obtain();
                    msg.arg1 = DOWNLOAD_PROGRESS;
                    // msg.obj holds the running byte total, not the chunk size; the main handler
                    // turns it into a percentage.
                    msg.obj = bytes;
                    mHandler.sendMessage(msg);
                }
            }
        } catch (IOException ex) {
            ex.printStackTrace();
            throw ex;
        } finally {
            if (is != null) {
                is.close();
            }
            if (bis != null) {
                bis.close();
            }
            fos.close();
            if (cn != null) {
                cn.disconnect();
            }
        }
    }

    /**
     * Returns the body as one string with line breaks removed. It returns null on any non-200
     * status or I/O error.
     */
    private String requestHttpConfig(String config_url) {
        String result = null;
        try {
            URL url = new URL(config_url);
            HttpURLConnection urlConnection = create(url);

            urlConnection.setUseCaches(false);
            urlConnection.setRequestProperty("Accept", "application/json");
            urlConnection.setRequestProperty("Charset", "UTF-8");

            if (urlConnection.getResponseCode() == 200) {
                BufferedReader in = new BufferedReader(new InputStreamReader(
                        urlConnection.getInputStream(), "utf-8"));
                String inputLine = null;
                StringBuffer newResult = new StringBuffer();
                while (((inputLine = in.readLine()) != null)) {
                    newResult.append(inputLine);
                }
                result = newResult.toString();
                in.close();
                UpdateUtil.log("Result ==" + newResult);
            } else {
                UpdateUtil.log("getResponseCode()==" + urlConnection.getResponseCode());
                UpdateUtil.log("getResponseMessage()==" + urlConnection.getResponseMessage());
            }
            urlConnection.disconnect();

        } catch (MalformedURLException e) {
            e.printStackTrace();
        } catch (IOException e) {
            e.printStackTrace();
        }
        return result;
    }

    /**
     * These setters only forward to the checker, which holds the values.
     */
    public void setmPhone(String mPhone) {
        this.mCheckGray.setmPhone(mPhone);
    }

    public void setmUserId(long mUserId) {
        mCheckGray.setmUserId(mUserId);
    }

    public void setmCity(String mCity) {
        this.mCheckGray.setmCity(mCity);
    }

    public void setmIsToast(boolean mIsToast) {
        this.mCheckGray.setmIsToast(mIsToast);
    }

    @Override
    public void sendSyncMessage(Message msg) {
        // A message sent while the handler is null is silently dropped.
        if (mSyncHandler != null) {
            mSyncHandler.sendMessage(msg);
        }
    }
}
