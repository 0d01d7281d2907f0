/*
 * Turns UI messages into network requests for short videos: upload authorization, adding uploads,
 * categories, lists, details, hot lists, playback, praise, collecting, search, reports and comment
 * threads on short and on-demand videos. asyncHandlerUIMsg reads the key stored under "ui to
 * presenter" in the message's data bundle, casts msg.obj to the bean that key expects, sets its
 * urlCode, sets netException in nine cases, and passes the bean with a parameter string to the
 * inherited requestNetworkData. The sender must attach the matching bean type, or the cast throws
 * ClassCastException. responseResultUI and sendSyncMsgPresenter return false and null for every
 * input.
 */
package com.draririx.k9.k9video.presenters;

import android.content.Context;
import android.net.Uri;
import android.os.Message;

import com.app.frame.cld_appframe.interfaces.IView;
import com.draririx.k9.k9video.beans.ReqCommentVideoBean;
import com.draririx.k9.k9video.beans.ReqReplytVideoBean;
import com.draririx.k9.k9video.beans.ReqShortSearchVideo;
import com.draririx.k9.k9video.beans.ReqShortVideoAdd;
import com.draririx.k9.k9video.beans.ReqShortVideoCollect;
import com.draririx.k9.k9video.beans.ReqShortVideoCollectCancel;
import com.draririx.k9.k9video.beans.ReqShortVideoDetail;
import com.draririx.k9.k9video.beans.ReqShortVideoHot;
import com.draririx.k9.k9video.beans.ReqShortVideoList;
import com.draririx.k9.k9video.beans.ReqShortVideoPlayer;
import com.draririx.k9.k9video.beans.ReqShortVideoPraise;
import com.draririx.k9.k9video.beans.ReqShortVideoReViewBean;
import com.draririx.k9.k9video.beans.ReqShortVideoReViewDeleteBean;
import com.draririx.k9.k9video.beans.ReqShortVideoReViewLikeBean;
import com.draririx.k9.k9video.beans.ReqShortVideoReport;
import com.draririx.k9.k9video.beans.ReqShortVideoType;
import com.draririx.k9.k9video.beans.ReqShortVideoUpAuth;
import com.draririx.k9.k9video.beans.ReqVideoReViewBean;
import com.draririx.k9.k9video.beans.ReqVideoReViewDeleteBean;
import com.draririx.k9.k9video.beans.ReqVideoReViewLikeBean;
import com.draririx.k9.k9video.beans.ReqVideoReViewReportBean;
import com.draririx.k9app.appframe.okhttpframe.OkBasePresenter;
import com.draririx.netokhttp.IOkNetPack;

public class VideoShortPresenter extends OkBasePresenter{
    private Context mContext;
   public static String KEY;
    public VideoShortPresenter(Context context, IView iView) {
        super(context, iView);
        mContext = context;
    }

    @Override
    public boolean responseResultUI(IOkNetPack netPack, String params) {
        // Returns false for every pack and params without inspecting either.
        return false;
    }

    @Override
    public Object sendSyncMsgPresenter(Message uiMsg) {
        // Reads the routing key but returns null whatever it holds.
        String string = uiMsg.getData().getString("ui to presenter");
        return null;
    }

    @Override
    public void asyncHandlerUIMsg(Message msgUI) {
        // getString returns null for a missing key, and switching on a null String throws
        // NullPointerException, so every sender must set this entry.
        String key = msgUI.getData().getString("ui to presenter");
        // Keys that match no case are ignored and no request is sent.
        switch (key){
            case "add_shortvideo_STS_1000": {
                //阿里云
                ReqShortVideoUpAuth reqShortVideoUpAuth = (ReqShortVideoUpAuth) msgUI.obj;
                reqShortVideoUpAuth.urlCode = "5020";
                // Upload authorization uses urlCode 5020 with null params and leaves netException
                // as the bean holds it.
                requestNetworkData(reqShortVideoUpAuth, null);
            }
            break;
            case "add_shortvideo_1000": {
                //上传视频,添加数据
                ReqShortVideoAdd reqShortVideoAdd = (ReqShortVideoAdd) msgUI.obj;
                reqShortVideoAdd.urlCode = "5021";
                // Registering an upload also sends null params, so all of its data must travel in
                // the bean.
                requestNetworkData(reqShortVideoAdd, null);
            }
            break;
            case "add_shortvideo_type_1000": {
                //获取分类列表接口
                ReqShortVideoType reqShortVideoType = (ReqShortVideoType) msgUI.obj;
                reqShortVideoType.urlCode = "5022";
                // From here through the search case, each request sets netException before
                // sending; the report and comment cases below do not.
                reqShortVideoType.netException = true;
                requestNetworkData(reqShortVideoType, null);
            }
            break;
            case "add_shortvideo_list_1000": {
                //根据分类id获取短视频列表
                ReqShortVideoList reqShortVideoList = (ReqShortVideoList) msgUI.obj;
                reqShortVideoList.urlCode = "5023";
                reqShortVideoList.netException = true;
                // The category id is not written into the parameter string here; params stay null.
                requestNetworkData(reqShortVideoList, null);
            }
            break;
            case "add_shortvideo_detail_1000": {
                //短视频详情接口
                ReqShortVideoDetail reqShortVideoDetail = (ReqShortVideoDetail) msgUI.obj;
                reqShortVideoDetail.urlCode = "5024";
                reqShortVideoDetail.netException = true;
                requestNetworkData(reqShortVideoDetail, "id=" + reqShortVideoDetail.mId);
            }
            break;
            case "add_shortvideo_listhot_1000": {
                //根据标志列表获取热播短视频列表
                ReqShortVideoHot reqShortVideoHot = (ReqShortVideoHot) msgUI.obj;
                reqShortVideoHot.urlCode = "5025";
                reqShortVideoHot.netException = true;
                // Only the title is percent-encoded: mId 3, size 10 and title "a b" give
                // "id=3&size=10&title=a%20b".
                requestNetworkData(reqShortVideoHot, "id=" + reqShortVideoHot.mId + "&size=" + reqShortVideoHot.size + "&title=" + Uri.encode(reqShortVideoHot.mTitle));
            }
            break;
            case "add_shortvideo_player_1000": {
                //短视频播放地址
                ReqShortVideoPlayer reqShortVideoPlayer = (ReqShortVideoPlayer) msgUI.obj;
                reqShortVideoPlayer.urlCode = "5029";
                reqShortVideoPlayer.netException = true;
                // Playback is keyed by mId alone, e.g. mId 7 gives "id=7"; a null mId would give
                // "id=null".
                requestNetworkData(reqShortVideoPlayer, "id=" + reqShortVideoPlayer.mId);
            }
            break;
            case "add_shortvideo_listpraise_1000": {
                //短视频点赞接口
                ReqShortVideoPraise reqShortVideoPraise = (ReqShortVideoPraise) msgUI.obj;
                reqShortVideoPraise.urlCode = "5026";
                reqShortVideoPraise.netException = true;
                requestNetworkData(reqShortVideoPraise, "id=" + reqShortVideoPraise.mId);
            }
            break;
            case "add_shortvideo_listcollect_1000": {
                //收藏短视频接口
                ReqShortVideoCollect reqShortVideoCollect = (ReqShortVideoCollect) msgUI.obj;
                reqShortVideoCollect.urlCode = "5027";
                reqShortVideoCollect.netException = true;
                // Collect and cancel-collect build the same "id=" string and differ only in
                // urlCode, 5027 versus 5028.
                requestNetworkData(reqShortVideoCollect, "id=" + reqShortVideoCollect.mId);
            }
            break;
            case "add_shortvideo_listcollect_cancel_1000": {
                //取消收藏短视频接口
                ReqShortVideoCollectCancel reqShortVideoCollectCancel = (ReqShortVideoCollectCancel) msgUI.obj;
                reqShortVideoCollectCancel.urlCode = "5028";
                reqShortVideoCollectCancel.netException = true;
                requestNetworkData(reqShortVideoCollectCancel, "id=" + reqShortVideoCollectCancel.mId);
            }
            break;
            case "add_shortvideo_search_1000":{
                //搜索短视频
                ReqShortSearchVideo reqShortSearchVideo=(ReqShortSearchVideo)msgUI.obj;
                reqShortSearchVideo.urlCode="5030";
                reqShortSearchVideo.netException=true;
                // No leading "?" here, unlike the search case in VideoPresenter; keyword "cat
                // video" becomes "keyword=cat%20video".
                requestNetworkData(reqShortSearchVideo,"keyword="+Uri.encode(reqShortSearchVideo.keyword));
            }
            break;
            case "report_short_report_1000":{
                //举报接口
                ReqShortVideoReport reqShortVideoReport=(ReqShortVideoReport)msgUI.obj;
                reqShortVideoReport.urlCode="5031";
                // Reports send null params, so nothing from the bean is added to the parameter
                // string here.
                requestNetworkData(reqShortVideoReport,null);
            }
            break;
            case "short_video_review_1000":{
                //查看短视频评论列表
                ReqShortVideoReViewBean reqShortVideoReViewBean=(ReqShortVideoReViewBean)msgUI.obj;
                reqShortVideoReViewBean.urlCode="5034";
                // Comment lists for a short video are fetched by the video id, e.g. id 8 gives
                // "?id=8".
                requestNetworkData(reqShortVideoReViewBean,"?id="+reqShortVideoReViewBean.id);
            }
            break;
            case "short_video_review_like_1000":{
                //短视频评论点赞
                ReqShortVideoReViewLikeBean reqShortVideoReViewLikeBean=(ReqShortVideoReViewLikeBean)msgUI.obj;
                // The comment's commentId is sent under the name id, e.g. commentId 21 gives
                // "?id=21".
                reqShortVideoReViewLikeBean.urlCode="5038";
                requestNetworkData(reqShortVideoReViewLikeBean,"?id="+reqShortVideoReViewLikeBean.commentId);
            }
            break;
            case "video_review_report_1000":{
                //短视频评论举报
                ReqVideoReViewReportBean reqVideoReViewReportBean=(ReqVideoReViewReportBean)msgUI.obj;
                // Comment reports use urlCode 5039 with the same "?id=" shape built from
                // commentId.
                reqVideoReViewReportBean.urlCode="5039";
                requestNetworkData(reqVideoReViewReportBean,"?id="+reqVideoReViewReportBean.commentId);
            }
            break;
            case "short_video_review_delete_1000":{
                //短视频评论删除
                ReqShortVideoReViewDeleteBean reqShortVideoReViewDeleteBean=(ReqShortVideoReViewDeleteBean)msgUI.obj;
                reqShortVideoReViewDeleteBean.urlCode="5040";
                // Deleting a comment uses urlCode 5040 and the same "?id=" built from commentId.
                requestNetworkData(reqShortVideoReViewDeleteBean,"?id="+reqShortVideoReViewDeleteBean.commentId);
            }
            break;
            case "video_reply_1000":{
                //视频点播评论列表
                ReqVideoReViewBean reqVideoReViewBean=(ReqVideoReViewBean)msgUI.obj;
                reqVideoReViewBean.urlCode="5034";
                // Shares urlCode 5034 with short_video_review_1000 but adds commentId: id 8 and
                // commentId 21 give "?id=8&commentId=21".
                requestNetworkData(reqVideoReViewBean,"?id="+reqVideoReViewBean.id+"&commentId="+reqVideoReViewBean.commentId);
            }
            break;
            case "video_review_like_1000":{
                //视频点播评论点赞接口
                ReqVideoReViewLikeBean reqVideoReViewLikeBean=(ReqVideoReViewLikeBean)msgUI.obj;
                reqVideoReViewLikeBean.urlCode="5038";
                // Same urlCode 5038 and the same "?id=" shape as the short-video comment like
                // case, built from this bean's commentId.
                requestNetworkData(reqVideoReViewLikeBean,"?id="+reqVideoReViewLikeBean.commentId);
            }
            break;
            case "video_review_delete_1000":{
                //视频点播评论删除
                ReqVideoReViewDeleteBean reqVideoReViewDeleteBean=(ReqVideoReViewDeleteBean)msgUI.obj;
                reqVideoReViewDeleteBean.urlCode="5040";
                // Same urlCode 5040 and parameter shape as short_video_review_delete_1000.
                requestNetworkData(reqVideoReViewDeleteBean,"?id="+reqVideoReViewDeleteBean.commentId);
            }
            break;
            case "comments_video_1000":{
                //评论点播视频
                ReqCommentVideoBean reqCommentVideoBean=(ReqCommentVideoBean)msgUI.obj;
                reqCommentVideoBean.urlCode="5037";
                // The only case in this switch that passes an empty string instead of null as the
                // parameter string.
                requestNetworkData(reqCommentVideoBean,"");
            }
            break;
            case "reply_video_1000":{
                //回复点播视频评论
                ReqReplytVideoBean reqReplytVideoBean=(ReqReplytVideoBean)msgUI.obj;
                reqReplytVideoBean.urlCode="5036";
                // Replies use urlCode 5036 with null params, so the reply content is not put into
                // the parameter string here.
                requestNetworkData(reqReplytVideoBean,null);
            }
            break;
        }
    }


}
