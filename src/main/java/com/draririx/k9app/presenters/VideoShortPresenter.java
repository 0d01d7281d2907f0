/*
 * Turns asynchronous UI messages about short videos, their comments and replies into network
 * requests. asyncHandlerUIMsg chooses an action from the string under "ui to presenter", casts the
 * message obj to that action's bean and builds a query from the bean's fields, encoding free text
 * through encodeParam. Each private method then sets a fixed urlCode on the bean, sets
 * netException for some, and calls the inherited requestNetworkData. Several action keys match
 * ones in VideoReviewPresenter but lead here to different urlCodes, so the request sent depends on
 * which presenter receives the message.
 */
package com.draririx.k9app.presenters;

import android.content.Context;
import android.net.Uri;
import android.os.Message;

import com.app.frame.cld_appframe.interfaces.IView;
import com.draririx.k9app.appframe.okhttpframe.OkBasePresenter;
import com.draririx.k9app.beans.ReqCommentVideoBean;
import com.draririx.k9app.beans.ReqReplytVideoBean;
import com.draririx.k9app.beans.ReqShortSearchVideo;
import com.draririx.k9app.beans.ReqShortVideoAdd;
import com.draririx.k9app.beans.ReqShortVideoCollect;
import com.draririx.k9app.beans.ReqShortVideoCollectCancel;
import com.draririx.k9app.beans.ReqShortVideoDetail;
import com.draririx.k9app.beans.ReqShortVideoHot;
import com.draririx.k9app.beans.ReqShortVideoList;
import com.draririx.k9app.beans.ReqShortVideoPlayer;
import com.draririx.k9app.beans.ReqShortVideoPraise;
import com.draririx.k9app.beans.ReqShortVideoReViewBean;
import com.draririx.k9app.beans.ReqShortVideoReViewDeleteBean;
import com.draririx.k9app.beans.ReqShortVideoReViewLikeBean;
import com.draririx.k9app.beans.ReqShortVideoReport;
import com.draririx.k9app.beans.ReqShortVideoType;
import com.draririx.k9app.beans.ReqShortVideoUpAuth;
import com.draririx.k9app.beans.ReqVideoReViewBean;
import com.draririx.k9app.beans.ReqVideoReViewDeleteBean;
import com.draririx.k9app.beans.ReqVideoReViewLikeBean;
import com.draririx.k9app.beans.ReqVideoReViewReportBean;
import com.draririx.netokhttp.IOkNetPack;

/**
 * 短视频
 */
public class VideoShortPresenter extends OkBasePresenter {
    /**
     * Public and static, so one value is shared by all instances and can be read or written from
     * any class.
     */
    public static String KEY;
    /**
     * Same Context the constructor hands to the superclass.
     */
    private Context mContext;

    public VideoShortPresenter(Context context, IView uiView) {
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
        // A null action string throws NullPointerException at this switch and an unmatched one
        // falls to default and sends nothing; each case casts obj to its own bean type, so a
        // mismatched bean throws ClassCastException before any request is made.
        switch (inMessage.getData().getString("ui to presenter")) {
            case "add_shortvideo_STS_1000"://上传短视频STS
                // Upload authorisation, upload, type and list actions pass a null query.
                reqShortVideoUpAuth((ReqShortVideoUpAuth)inMessage.obj, null);
                break;

            case "add_shortvideo_1000"://上传短视频
                reqShortVideoAdd((ReqShortVideoAdd)inMessage.obj, null);
                    break;
            case "add_shortvideo_type_1000"://获取短视频的分类
                reqShortVideoType((ReqShortVideoType)inMessage.obj, null);
                    break;
            case "add_shortvideo_list_1000":
                reqShortVideoList((ReqShortVideoList)inMessage.obj, null);
                break;
            case "add_shortvideo_detail_1000":
                // Id-based actions build "id=<mId>" without a '?', so mId 9 gives "id=9".
                reqShortVideoDetail((ReqShortVideoDetail)inMessage.obj, "id="+((ReqShortVideoDetail)inMessage.obj).mId);
                break;
            case "add_shortvideo_listhot_1000":
            // The title is URL encoded, and a null title is sent empty. mId 5, size 10
            // and mTitle "a" give "id=5&size=10&title=a".
            reqShortVideoHot((ReqShortVideoHot)inMessage.obj, "id="+((ReqShortVideoHot)inMessage.obj).mId+
                            "&size="+((ReqShortVideoHot)inMessage.obj).size+
                            "&title="+encodeParam(((ReqShortVideoHot)inMessage.obj).mTitle));
            break;
            case "add_shortvideo_listpraise_1000":
            reqShortVideoPraise((ReqShortVideoPraise)inMessage.obj, "id="+((ReqShortVideoPraise)inMessage.obj).mId);
            break;
            case "add_shortvideo_listcollect_1000":
            reqShortVideoCollect((ReqShortVideoCollect)inMessage.obj, "id="+((ReqShortVideoCollect)inMessage.obj).mId);
            break;
            case "add_shortvideo_listcollect_cancel_1000":
            reqShortCollectCancel((ReqShortVideoCollectCancel)inMessage.obj, "id="+((ReqShortVideoCollectCancel)inMessage.obj).mId);
            break;
            case "add_shortvideo_player_1000":
            // Praise, collect, cancel-collect and player all use this same "id=<mId>" form as
            // detail.
            reqShortVideoPlayer((ReqShortVideoPlayer)inMessage.obj, "id="+((ReqShortVideoPlayer)inMessage.obj).mId);
            break;
            case "add_shortvideo_search_1000":
            // The keyword is URL encoded. "abc" gives "keyword=abc" with no leading '?', unlike
            // the review cases below.
            reqShortVideoSearch((ReqShortSearchVideo)inMessage.obj, "keyword="+encodeParam(((ReqShortSearchVideo)inMessage.obj).keyword));
            break;
            case "report_short_report_1000":
            // Report passes a null query, unlike the comment report case further down, which
            // builds "?id=<commentId>".
            reportShortVideo((ReqShortVideoReport)inMessage.obj, null);
            break;
            case "short_video_review_1000":
            // From here the comment actions prefix '?': id 4 gives "?id=4".
            reqReviewVideo((ReqShortVideoReViewBean)inMessage.obj, "?id="+((ReqShortVideoReViewBean)inMessage.obj).id);
            break;
            case "short_video_review_like_1000":
            // Like, report and delete put commentId, not id, into the id parameter.
            reqReviewVLikeVideo((ReqShortVideoReViewLikeBean)inMessage.obj, "?id="+((ReqShortVideoReViewLikeBean)inMessage.obj).commentId);
            break;
            case "video_review_report_1000":
            reqReviewReprotVideo((ReqVideoReViewReportBean)inMessage.obj, "?id="+((ReqVideoReViewReportBean)inMessage.obj).commentId);
            break;
            case "short_video_review_delete_1000":
            reqReviewDeleteVideo((ReqShortVideoReViewDeleteBean)inMessage.obj, "?id="+((ReqShortVideoReViewDeleteBean)inMessage.obj).commentId);
            break;
            case "video_reply_1000":
            // Builds both id and commentId: id 4 and commentId 2 give "?id=4&commentId=2"; it goes
            // to urlCode 5034, the same as short_video_review_1000.
            reqVideoRply((ReqVideoReViewBean)inMessage.obj, "?id="+((ReqVideoReViewBean)inMessage.obj).id+"&commentId="+((ReqVideoReViewBean)inMessage.obj).commentId);
            break;
            case "video_review_like_1000":
            reqLikeVideoRply((ReqVideoReViewLikeBean)inMessage.obj, "?id="+((ReqVideoReViewLikeBean)inMessage.obj).commentId);
            break;
            case "video_review_delete_1000":
            reqDelelteAllVideo((ReqVideoReViewDeleteBean)inMessage.obj, "?id="+((ReqVideoReViewDeleteBean)inMessage.obj).commentId);
            break;
            case "comments_video_1000":
            // Comments pass an empty string and replies pass null; requestNetworkData gets each as
            // is.
            reqCommentVideo((ReqCommentVideoBean)inMessage.obj, "");
            break;
            case "reply_video_1000":
            reqReplyCommentVideo((ReqReplytVideoBean)inMessage.obj, null);
            break;
            default:
                break;
        }

    }



    /**
     * 上传短视频STS
     */
    private void reqShortVideoUpAuth(ReqShortVideoUpAuth inData, String params) {
        // No netException here; it is set only by the type, list, detail, hot, praise, collect,
        // cancel-collect, player and search requests.
        inData.urlCode = "5020";
        requestNetworkData(inData, params);
    }
    /**
     * 上传短视频
     */
    private void reqShortVideoAdd(ReqShortVideoAdd inData, String params) {
        inData.urlCode = "5021";
        requestNetworkData(inData, params);
    }
    /**
     * 获取短视频分类
     */
    private void reqShortVideoType(ReqShortVideoType inData, String params) {
        inData.urlCode = "5022";
        inData.netException = true;
        requestNetworkData(inData, params);
    }

    /**
     * 短视频列表
     */
    private void reqShortVideoList(ReqShortVideoList inData, String params) {
        inData.urlCode = "5023";
        inData.netException = true;
        requestNetworkData(inData, params);
    }

    /**
     * 短视频详情
     */
    private void reqShortVideoDetail(ReqShortVideoDetail inData, String params) {
        inData.urlCode = "5024";
        inData.netException = true;
        requestNetworkData(inData, params);
    }
    /**
     * 短视频热门
     */
    private void reqShortVideoHot(ReqShortVideoHot inData, String params) {
        // params holds id, size and encoded title, assembled in asyncHandlerUIMsg.
        inData.urlCode = "5025";
        inData.netException = true;
    requestNetworkData(inData, params);
}
    /**
     * 短视频点赞
     */
    private void reqShortVideoPraise(ReqShortVideoPraise inData, String params) {
        inData.urlCode = "5026";
        inData.netException = true;
        requestNetworkData(inData, params);
    }
    /**
     * 短视频收藏
     */
    private void reqShortVideoCollect(ReqShortVideoCollect inData, String params) {
        inData.urlCode = "5027";
        inData.netException = true;
        requestNetworkData(inData, params);
    }
    /**
     * 短视频取消收藏
     */
    private void reqShortCollectCancel(ReqShortVideoCollectCancel inData, String params) {
        inData.urlCode = "5028";
        inData.netException = true;
        requestNetworkData(inData, params);
    }
    /**
     * 短视频播放
     */
    private void reqShortVideoPlayer(ReqShortVideoPlayer inData, String params) {
        inData.urlCode = "5029";
        inData.netException = true;
        requestNetworkData(inData, params);
    }
    /**
     * 短视频搜索
     */
    private void reqShortVideoSearch(ReqShortSearchVideo inData, String params) {
        inData.urlCode = "5030";
        inData.netException = true;
        requestNetworkData(inData, params);
    }

    private void reportShortVideo(ReqShortVideoReport inData, String params) {
        // Report request without netException, and params is null.
        inData.urlCode = "5031";
        requestNetworkData(inData, params);
    }
    /**
     * 所有短视频评论
     */
    private void reqReviewVideo(ReqShortVideoReViewBean inData, String params) {
        // Code 5034 is also set by reqVideoRply; the two differ in bean type and in whether
        // commentId is part of the query.
        inData.urlCode = "5034";
        requestNetworkData(inData, params);
    }

    private void reqReviewVLikeVideo(ReqShortVideoReViewLikeBean inData, String params) {
        // 5038 is shared with reqLikeVideoRply; both receive "?id=<commentId>".
        inData.urlCode = "5038";
        requestNetworkData(inData, params);
    }
    private void reqReviewReprotVideo(ReqVideoReViewReportBean inData, String params) {
        // Takes the long-video report bean type but sends it with a short-video code.
        inData.urlCode = "5039";
        requestNetworkData(inData, params);
    }

    private void reqReviewDeleteVideo(ReqShortVideoReViewDeleteBean inData, String params) {
        // 5040 is shared with reqDelelteAllVideo, which takes a ReqVideoReViewDeleteBean instead
        // of the short-video bean.
        inData.urlCode = "5040";
        requestNetworkData(inData, params);
    }
    private void reqVideoRply(ReqVideoReViewBean inData, String params) {
        inData.urlCode = "5034";
        requestNetworkData(inData, params);
    }
    private void reqLikeVideoRply(ReqVideoReViewLikeBean inData, String params) {
        inData.urlCode = "5038";
        requestNetworkData(inData, params);
    }
    private void reqDelelteAllVideo(ReqVideoReViewDeleteBean inData, String params) {
        inData.urlCode = "5040";
        requestNetworkData(inData, params);
    }

    private void reqCommentVideo(ReqCommentVideoBean inData, String params) {
        // Comment and reply use different codes, 5037 and 5036, and neither builds a query of its
        // own.
        inData.urlCode = "5037";
        requestNetworkData(inData, params);
    }

    private void reqReplyCommentVideo(ReqReplytVideoBean inData, String params) {
        inData.urlCode = "5036";
        requestNetworkData(inData, params);
    }

    private static String encodeParam(Object value) {
        // Returns "" for null so no "null" text enters the query; other values go through
        // String.valueOf and then Uri.encode, so "a b" becomes "a%20b" and '&' becomes "%26".
        return value == null ? "" : Uri.encode(String.valueOf(value));
    }

    /**
     * Returns false for every response.
     */
    @Override
    public boolean responseResultUI(IOkNetPack ok, String path) {
        return false;
    }

}
