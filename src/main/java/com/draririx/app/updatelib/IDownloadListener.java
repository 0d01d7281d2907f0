/*
 * Callbacks the downloader runs on the main looper during an APK download.
 */
package com.draririx.app.updatelib;

public interface IDownloadListener {

    void onStart();

    void onPermission();

    void onProgress(int progress);

    void onFinish();
}
