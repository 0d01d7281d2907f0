/*
 * Holds application-wide request settings, read from an XML resource into a single lazily created
 * instance. initURLConfitFile parses the XML into a node tree. It copies the API base, H5 base,
 * app id, push entry and update-file entry from request_url, then fills an sdk_config holder from
 * request_url.sdk_config. Later calls build URLs by putting one of the two bases in front of a
 * path, either looked up by name in the request list or fixed in code. The query-string helpers
 * append the token cached under mResp_Token. initURLConfitFile must run first: until then the
 * string getters return empty strings and getmSdkConfig returns null.
 */
package com.draririx.k9app.appframe.okhttpframe;

import com.app.frame.utilstool.XmlNode;
import com.app.frame.utilstool.XmlParser;
import com.draririx.k9app.appframe.cachedata.SharedCache;

import org.xmlpull.v1.XmlPullParser;

/**
 * @类名 ConfigFile
 * @描述 请求网络地址导入配置文件
 */

public class ConfigFile {
    /**
     * Single shared instance, created on the first getInstance call.
     */
    private static ConfigFile mConfigFile;
    private String mUmengPush = "";
    private String mIp = "";                //请求网络地址
    private String mH5Ip = "";              //H5网页请求地址
    private String mAppId = "";
    private String mUpdateFile = "";
    private ConfigFile.sdk_config mSdkConfig = null;
    /**
     * Parsed tree kept after initialisation, because getInterfaceURL and getH5WebURL search
     * request_url.reuest_list on every call.
     */
    private XmlNode mXmlNode = null;

    private ConfigFile() {
    }

    public String getAPPID() {
        return mAppId;
    }

    /**
     * The unlocked check lets calls after creation skip synchronisation. The second check inside
     * the lock stops two threads that both saw null from each creating an instance.
     */
    public static ConfigFile getInstance() {
        if (mConfigFile == null) {
            synchronized (ConfigFile.class) {
                if (mConfigFile == null) {
                    mConfigFile = new ConfigFile();
                }
            }
        }
        return mConfigFile;
    }

    public String getmUpdateFile() {
        return mUpdateFile;
    }

    /**
     * If parsing yields null, the five strings keep their earlier values (empty on the first run),
     * and initShareSdk still runs.
     */
    public void initURLConfitFile(XmlPullParser parser) {

        mXmlNode = XmlParser.parse(parser);

        if (mXmlNode != null) {

            mAppId = mXmlNode.getXmlNode("request_url.appid").getText();
            mIp = mXmlNode.getXmlNode("request_url.k9app_url").getText();
            mH5Ip = mXmlNode.getXmlNode("request_url.k9H5_url").getText();
            mUmengPush = mXmlNode.getXmlNode("request_url.umeng_push").getText();
            mUpdateFile = mXmlNode.getXmlNode("request_url.update_file").getText();

        }
        // Runs even when parsing failed, so mSdkConfig always becomes a holder (empty if no tree)
        // rather than staying null.
        initShareSdk();
    }

    /**
     * Holder for sharing-SDK keys and default share text. It is an inner, non-static class, so
     * each instance belongs to a ConfigFile; every field starts empty.
     */
    public class sdk_config {
        public String AppID = "";
        public String AppSecret = "";
        public String QQAppID = "";
        public String QQAppSecret = "";
        public String WeiboAppID = "";
        public String WeiboSecret = "";
        public String WeiboWeb = "";
        public String sharetitle = "";
        public String sharetext = "";
        public String shareurl = "";
    }

    public String getmUmengPush() {
        return mUmengPush;
    }

    private void initShareSdk() {
        // A new holder is built on every reload, so an object returned earlier by getmSdkConfig is
        // not changed by a later reload.
        mSdkConfig = new sdk_config();

        if (mXmlNode != null) {

            mSdkConfig.AppID = mXmlNode.getXmlNode("request_url.sdk_config.AppID").getText();
            mSdkConfig.AppSecret = mXmlNode.getXmlNode("request_url.sdk_config.AppSecret").getText();
            mSdkConfig.QQAppID = mXmlNode.getXmlNode("request_url.sdk_config.QQAppID").getText();
            mSdkConfig.QQAppSecret = mXmlNode.getXmlNode("request_url.sdk_config.QQAppSecret").getText();
            mSdkConfig.WeiboAppID = mXmlNode.getXmlNode("request_url.sdk_config.WeiboAppID").getText();
            mSdkConfig.WeiboSecret = mXmlNode.getXmlNode("request_url.sdk_config.WeiboSecret").getText();
            mSdkConfig.WeiboWeb = mXmlNode.getXmlNode("request_url.sdk_config.WeiboWeb").getText();
            mSdkConfig.sharetitle = mXmlNode.getXmlNode("request_url.sdk_config.sharetitle").getText();
            mSdkConfig.sharetext = mXmlNode.getXmlNode("request_url.sdk_config.sharetext").getText();
            mSdkConfig.shareurl = mXmlNode.getXmlNode("request_url.sdk_config.shareurl").getText();
        }
    }

    public sdk_config getmSdkConfig() {
        return mSdkConfig;
    }

    public String getURL() {
        return mIp;
    }

    public String getH5URL() {
        return mH5Ip;
    }

    /**
     * 获取服务器资源URL地址
     *
     * @param reqName 请求资源时候定义的URL code
     */
    public String getInterfaceURL(String reqName) {
        // Stays empty when reqName is null, when the list node is absent, or when no child's name
        // attribute matches.
        String result = "";
        XmlNode mXmlNodeCode = mXmlNode.getXmlNode("request_url.reuest_list");

        if (reqName != null && mXmlNodeCode != null) {
            int mCount = mXmlNodeCode.getChildCount();

            for (int i = 0; i < mCount; i++) {
                String mName = mXmlNodeCode.getChildNode(i).getAttrValue("name");
                String mInterfaceURL = mXmlNodeCode.getChildNode(i).getText();

                if (reqName.equals(mName)) {
                    result = mIp + mInterfaceURL;
                    break;
                }
            }
        }


        return result;
    }

    /**
     * 获取内容详情H5
     */
    public String getInfoEncH5Url() {
        // These fixed-path getters only put the H5 base in front; callers append the rest. With no
        // config loaded they return just the path.
        return mH5Ip + "/mobile/InfoDetail/";
    }

    /**
     * 获取注册协议地址
     */
    public String getRegistPro() {
        return mH5Ip + "/mobile/RegisterAgreement";
    }

    /**
     * 圈子帖子详情
     */
    public String getPostDetailURL() {
        return mH5Ip + "/mobile/PostDetail/";
    }

    /**
     * 帖子分享
     */
    public String getSharePost() {
        return mH5Ip + "/mobile/SharePostDetail/";
    }

    /**
     * 视频播放详情
     */
    public String getVideoPlay() {
        return mH5Ip + "/mobile/VideoPlayer/";
    }

    /**
     * 视频播放详情
     */
    public String getVideoPlayFirst() {
        return mH5Ip + "/#/ForumSystem/VideoPlayer2/";
    }

    /**
     * 短视频分享
     */
    public String getShareShortVideo() {
        return mH5Ip + "/mobile/ShareShotVideo/";
    }

    /**
     * 视频分享
     */
    public String getShareVideo() {
        return mH5Ip + "/mobile/ShareVideo/";
    }

    /**
     * 获取资源url
     *
     * @param reqName ：为请求资源定义的name
     * @return url
     */
    public String getH5WebURL(String reqName) {

        String result = "";

        // Same lookup and the same list as getInterfaceURL, but the matched path is prefixed with
        // the H5 base instead of the API base.
        XmlNode mXmlNodeCode = mXmlNode.getXmlNode("request_url.reuest_list");

        if (reqName != null && mXmlNodeCode != null) {
            int mCount = mXmlNodeCode.getChildCount();

            for (int i = 0; i < mCount; i++) {
                String mName = mXmlNodeCode.getChildNode(i).getAttrValue("name");
                String mInterfaceURL = mXmlNodeCode.getChildNode(i).getText();

                if (reqName.equals(mName)) {

                    result = mH5Ip + mInterfaceURL;
                    break;
                }
            }
        }
        return result;
    }

    /**
     * h5参数
     */
    public String getH5Params() {
        // The three parameter helpers differ only in their leading separator: none here, "?" to
        // start a query string, "&" to extend one. mobiletype is always 1 and the platform always
        // android. Example: token "abc" gives "mobiletype=1&mobileplatform=android&auth=abc".
        String token = SharedCache.getInstance(null).getCacheString("mResp_Token");
        return "mobiletype=" + 1 + "&mobileplatform=android&auth=" + token;
    }

    /**
     * h5接口参数
     */
    public String getH5InterfaceParams() {
        String token = SharedCache.getInstance(null).getCacheString("mResp_Token");
        return "?mobiletype=" + 1 + "&mobileplatform=android&auth=" + token;
    }

    /**
     * h5接口参数(两个)
     */
    public String getH5InterfaceParamsTwo() {
        String token = SharedCache.getInstance(null).getCacheString("mResp_Token");
        return "&mobiletype=" + 1 + "&mobileplatform=android&auth=" + token;
    }

    /**
     * 分享App
     */
    public String getShareApp() {
        // Fixed link that does not depend on the loaded configuration.
        String result = "https://www.shareapp.example/DownloadApp";
        return result;
    }
}
