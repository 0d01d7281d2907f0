// Stand-in for the Aliyun VOD upload SDK (a service that can't be had here): sends the video and
// its cover to the stand-in server on a background thread and hands the answers to the callback.
// POST <endpoint>/vod/upload?kind=video|image&name=<file name>, body = the file's bytes, header
// X-Vod-Token = the session's security token; replies {"videoId":...} / {"url":...}; any status
// but 200 fails. <endpoint> is the system property k9.vod.endpoint (default http://127.0.0.1:8089).
// A connection that breaks is retried up to the config's maxRetryCount times.
package com.alibaba.sdk.android.vod.upload;

import android.content.Context;

import com.alibaba.sdk.android.vod.upload.session.VodHttpClientConfig;
import com.alibaba.sdk.android.vod.upload.session.VodSessionCreateInfo;

import org.json.JSONException;
import org.json.JSONObject;

import java.io.ByteArrayOutputStream;
import java.io.File;
import java.io.FileInputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;
import java.net.HttpURLConnection;
import java.net.URL;
import java.net.URLEncoder;

public class VODSVideoUploadClientImpl implements VODSVideoUploadClient {

    private volatile String refreshedToken;

    public VODSVideoUploadClientImpl(Context context) {
    }

    @Override
    public void init() {
    }

    @Override
    public void release() {
    }

    @Override
    public void uploadWithVideoAndImg(final VodSessionCreateInfo info, final VODSVideoUploadCallback callback) {
        new Thread(new Runnable() {
            @Override
            public void run() {
                upload(info, callback);
            }
        }, "vod-upload").start();
    }

    @Override
    public void refreshSTSToken(String accessKeyId, String accessKeySecret, String securityToken, String expiration) {
        // Only the security token is kept here; the key id, secret and expiration are ignored,
        // whereas Aliyun's SDK signs its requests with the full STS credentials. This stub also
        // never calls onSTSTokenExpried, which the real SDK uses to report an expired token.
        refreshedToken = securityToken;
    }

    private void upload(VodSessionCreateInfo info, VODSVideoUploadCallback callback) {
        File video = info.getVideoPath() == null ? null : new File(info.getVideoPath());
        File image = info.getImagePath() == null ? null : new File(info.getImagePath());
        if (video == null || !video.isFile() || image == null || !image.isFile()) {
            callback.onUploadFailed("FileNotExist", "video or cover file is missing");
            return;
        }
        String token = refreshedToken != null ? refreshedToken : info.getSecurityToken();
        VodHttpClientConfig config = info.getVodHttpClientConfig() != null
                ? info.getVodHttpClientConfig() : new VodHttpClientConfig.Builder().build();
        long total = video.length() + image.length();
        try {
            String videoId = send("video", video, 0, total, token, config, callback).optString("videoId");
            String imageUrl = send("image", image, video.length(), total, token, config, callback).optString("url");
            if (videoId.isEmpty() || imageUrl.isEmpty()) {
                throw new Failure("BadReply", "reply without videoId or url");
            }
            callback.onUploadSucceed(videoId, imageUrl);
        } catch (Failure f) {
            callback.onUploadFailed(f.code, f.getMessage());
        }
    }

    private JSONObject send(String kind, File file, long doneBefore, long total, String token,
                            VodHttpClientConfig config, VODSVideoUploadCallback callback) throws Failure {
        for (int attempt = 0; ; attempt++) {
            try {
                JSONObject reply = post(kind, file, doneBefore, total, token, config, callback);
                if (attempt > 0) callback.onUploadRetryResume();
                return reply;
            } catch (IOException e) {
                if (attempt >= config.getMaxRetryCount()) throw new Failure("NetworkError", e.toString());
                callback.onUploadRetry("NetworkError", e.toString());
            }
        }
    }

    private JSONObject post(String kind, File file, long doneBefore, long total, String token,
                            VodHttpClientConfig config, VODSVideoUploadCallback callback) throws IOException, Failure {
        String endpoint = System.getProperty("k9.vod.endpoint", "http://127.0.0.1:8089").replaceAll("/+$", "");
        URL url = new URL(endpoint + "/vod/upload?kind=" + kind + "&name=" + URLEncoder.encode(file.getName(), "UTF-8"));
        HttpURLConnection conn = (HttpURLConnection) url.openConnection();
        try {
            conn.setConnectTimeout(config.getConnectionTimeout());
            conn.setReadTimeout(config.getSocketTimeout());
            conn.setRequestMethod("POST");
            conn.setDoOutput(true);
            conn.setFixedLengthStreamingMode(file.length());
            conn.setRequestProperty("Content-Type", "application/octet-stream");
            if (token != null) conn.setRequestProperty("X-Vod-Token", token);
            InputStream in = new FileInputStream(file);
            OutputStream out = conn.getOutputStream();
            try {
                byte[] buffer = new byte[64 * 1024];
                long done = doneBefore;
                long lastPercent = -1;
                for (int n; (n = in.read(buffer)) > 0; ) {
                    out.write(buffer, 0, n);
                    done += n;
                    long percent = done * 100 / total;
                    if (percent != lastPercent) {
                        lastPercent = percent;
                        callback.onUploadProgress(done, total);
                    }
                }
            } finally {
                in.close();
                out.close();
            }
            int status = conn.getResponseCode();
            String body = read(status == 200 ? conn.getInputStream() : conn.getErrorStream());
            if (status != 200) throw new Failure(String.valueOf(status), body);
            try {
                return new JSONObject(body);
            } catch (JSONException e) {
                throw new Failure("BadReply", body);
            }
        } finally {
            conn.disconnect();
        }
    }

    private static String read(InputStream in) throws IOException {
        if (in == null) return "";
        ByteArrayOutputStream bytes = new ByteArrayOutputStream();
        try {
            byte[] buffer = new byte[8192];
            for (int n; (n = in.read(buffer)) > 0; ) bytes.write(buffer, 0, n);
        } finally {
            in.close();
        }
        return bytes.toString("UTF-8");
    }

    private static class Failure extends Exception {
        final String code;

        Failure(String code, String message) {
            super(message);
            this.code = code;
        }
    }
}
