/*
 * Turns asynchronous UI messages about long-form videos into network requests. asyncHandlerUIMsg
 * reads the action string stored under "ui to presenter", casts the message obj to that action's
 * request bean and, where the action needs one, builds a query string from the bean's fields. Each
 * private req method then stamps the bean with a fixed urlCode, sets netException on some, and
 * hands bean and query to the inherited requestNetworkData. The bean is changed in place, so the
 * caller's object carries the urlCode afterwards. responseResultUI returns false for every
 * response.
 */
package com.draririx.k9app.presenters;

import android.content.Context;
import android.net.Uri;
import android.os.Message;

import com.app.frame.cld_appframe.interfaces.IView;
import com.draririx.k9app.appframe.okhttpframe.OkBasePresenter;
import com.draririx.k9app.beans.ReqSearchVideoOk;
import com.draririx.k9app.beans.ReqVideoAuthorOk;
import com.draririx.k9app.beans.ReqVideoCancelCollectOk;
import com.draririx.k9app.beans.ReqVideoCollectOk;
import com.draririx.k9app.beans.ReqVideoDetailOk;
import com.draririx.k9app.beans.ReqVideoFirstOk;
import com.draririx.k9app.beans.ReqVideoHotOk;
import com.draririx.k9app.beans.ReqVideoLive;
import com.draririx.k9app.beans.ReqVideoLivePull;
import com.draririx.k9app.beans.ReqVideoOk;
import com.draririx.k9app.beans.ReqVideoPlayer;
import com.draririx.k9app.beans.ReqVideoPraiseOk;
import com.draririx.k9app.beans.ReqVideoTypeOk;
import com.draririx.netokhttp.IOkNetPack;

/**
 * 视频相关逻辑和数据
 */
public class VideoPresenter extends OkBasePresenter {
    /**
     * Same Context the constructor passes to the superclass.
     */
    private Context mContext;
    /**
     * Public and static, so one value is shared by every instance and any class can read or write
     * it.
     */
    public static String KEY;
    public VideoPresenter(Context context, IView uiView) {
        super(context, uiView);

        mContext = context;
    }

    @Override
    public Object sendSyncMsgPresenter(Message inMessage) {
        // Reads the action string and discards it, so every synchronous message returns null.
        inMessage.getData().getString("ui to presenter");
        return null;
    }

    @Override
    public void asyncHandlerUIMsg(Message inMessage) {
        // A null action string throws NullPointerException at this switch, and an unmatched one
        // falls to default and sends nothing; a message obj of the wrong bean type throws
        // ClassCastException at its cast.
        switch (inMessage.getData().getString("ui to presenter")) {
            case "video_1000":
                // List, type, first-page, live and author actions pass a null query, while
                // id-based actions build "id=<id>" with no leading '?', so id 42 gives "id=42".
                reqVideo((ReqVideoOk) inMessage.obj, null);
                break;
            case "video_type_1000":
                reqVideoType((ReqVideoTypeOk) inMessage.obj, null);
                break;
            case "video_collect_1000":
                reqVideoCollectOk((ReqVideoCollectOk) inMessage.obj, "id=" + ((ReqVideoCollectOk) inMessage.obj).id);
                break;
            case "video_cancel_collect_1000":
                reqVideoCancelCollectOk((ReqVideoCancelCollectOk) inMessage.obj, "id=" + ((ReqVideoCancelCollectOk) inMessage.obj).id);
                break;
            case "video_praise_1000":
                reqVideoPraiseOk((ReqVideoPraiseOk) inMessage.obj, "id=" + ((ReqVideoPraiseOk) inMessage.obj).id);
                break;
            case "video_hot_1000":
                // The title is URL-encoded, so '&' or '=' in it stays part of the title. A null
                // field prints as "null": size 10 and title null give "size=10&title=null".
                reqHotVideoOk((ReqVideoHotOk) inMessage.obj, "size=" + ((ReqVideoHotOk) inMessage.obj).size + "&title=" + Uri.encode(((ReqVideoHotOk) inMessage.obj).title));
                break;
            case "video_detail_1000":
                reqVideoDetailOk((ReqVideoDetailOk) inMessage.obj, "id=" + ((ReqVideoDetailOk) inMessage.obj).id);
                break;
            case "first_video_1000":
                reqVideoFirst((ReqVideoFirstOk) inMessage.obj, null);
                break;
            case "search_video_1000":
                // Unlike the id cases, this query starts with '?': keyword "a b" is encoded to
                // "?keyword=a%20b".
                reqVideoSearch((ReqSearchVideoOk) inMessage.obj, "?keyword=" + Uri.encode(((ReqSearchVideoOk) inMessage.obj).keyword));
                break;
            case "add_video_player_1000":
                reqVideoPlayer((ReqVideoPlayer) inMessage.obj, "id=" + ((ReqVideoPlayer) inMessage.obj).mId);
                break;
            case "add_shortvideo_live_1000":
                reqVideoLive((ReqVideoLive) inMessage.obj, null);
                break;
            case "add_shortvideo_livepull_1000":
                reqVideoLivepullAddress((ReqVideoLivePull) inMessage.obj, "id=" + ((ReqVideoLivePull) inMessage.obj).mId);
                break;
            case "first_videoauthor_1000":
                reqFirstVideoAuthor((ReqVideoAuthorOk) inMessage.obj, null);
                break;
            default:
                break;
        }

    }

    /**
     * 获取视频列表
     */
    private void reqVideo(ReqVideoOk inData, String params) {
        // Sets netException on this request; collect, cancel-collect, praise, detail, search,
        // first-page and author requests do not set it.
        inData.urlCode = "1084";
        inData.netException = true;
        requestNetworkData(inData, params);
    }

    /**
     * 获取视频分类
     */
    private void reqVideoType(ReqVideoTypeOk inData, String params) {
        inData.urlCode = "1085";
        inData.netException = true;
        requestNetworkData(inData, params);
    }

    /**
     * 视频收藏
     */
    private void reqVideoCollectOk(ReqVideoCollectOk inData, String params) {
        // The id for this request arrives in params as "id=<id>", built by asyncHandlerUIMsg.
        inData.urlCode = "1086";
        requestNetworkData(inData, params);
    }


    /**
     * 取消视频收藏
     */
    private void reqVideoCancelCollectOk(ReqVideoCancelCollectOk bean, String params) {
        bean.urlCode = "1087";
        requestNetworkData(bean, params);
    }

    /**
     * 视频点赞
     */
    private void reqVideoPraiseOk(ReqVideoPraiseOk inData, String params) {
        inData.urlCode = "1088";
        requestNetworkData(inData, params);
    }


    /**
     * 获取热门视频
     */
    private void reqHotVideoOk(ReqVideoHotOk inData, String params) {
        // params already carries size and the encoded title from asyncHandlerUIMsg.
        inData.urlCode = "1089";
        inData.netException = true;
        requestNetworkData(inData, params);
    }


    /**
     * 根据视频ID获取视频详情
     */
    private void reqVideoDetailOk(ReqVideoDetailOk inData, String params) {
        inData.urlCode = "1090";
        requestNetworkData(inData, params);
    }


    /**
     * 搜索视频
     */
    private void reqVideoSearch(ReqSearchVideoOk inData, String params) {
        // params is the '?'-prefixed keyword query built in asyncHandlerUIMsg.
        inData.urlCode = "1091";
        requestNetworkData(inData, params);
    }
    /**
     * 视频首页视频
     */
    private void reqVideoFirst(ReqVideoFirstOk inData, String params) {
        inData.urlCode = "1092";
        requestNetworkData(inData, params);
    }
    /**
     * Reached with "id=<mId>", taken from the bean's mId field rather than an id field.
     */
    private void reqVideoPlayer(ReqVideoPlayer inData, String params) {
        inData.urlCode = "5014";
        inData.netException = true;
        requestNetworkData(inData, params);
    }
    /**
     * Called with a null query from asyncHandlerUIMsg.
     */
    private void reqVideoLive(ReqVideoLive inData, String params) {
        inData.urlCode = "5032";
        inData.netException = true;
        requestNetworkData(inData, params);
    }
    private void reqVideoLivepullAddress(ReqVideoLivePull inData, String params) {
        inData.urlCode = "5033";
        inData.netException = true;
        requestNetworkData(inData, params);
    }
    /**
     * Like reqVideoFirst, it receives a null query and does not set netException.
     */
    private void reqFirstVideoAuthor(ReqVideoAuthorOk inData, String params) {
        inData.urlCode = "5041";
        requestNetworkData(inData, params);
    }
    /**
     * Returns false for every response, whatever the pack or path.
     */
    @Override
    public boolean responseResultUI(IOkNetPack ok, String path) {
        return false;
    }

}
