/*
 * Translates live-room UI requests into network calls. asyncHandlerUIMsg reads the code under "ui
 * to presenter", casts msg.obj to that code's bean and sets urlCode: codes 6014 to 6052 for the
 * live cases and 1072 for following. It then passes a suffix to the inherited requestNetworkData.
 * Suffixes here take the forms "?id=…", "/…" or a bare value, unlike the "name=value" form that
 * FunctionPresenter builds. Neither sendSyncMsgPresenter nor responseResultUI produces a result.
 */
package com.draririx.k9app.presenters;

import android.content.Context;
import android.os.Bundle;
import android.os.Message;

import com.app.frame.cld_appframe.interfaces.IView;
import com.draririx.k9app.appframe.beans.OpenRoomPlaybackeBean;
import com.draririx.k9app.appframe.okhttpframe.OkBasePresenter;
import com.draririx.k9app.beans.LiveCloseMicBean;
import com.draririx.k9app.beans.LiveGetAuthorityBean;
import com.draririx.k9app.beans.LiveIncomeBean;
import com.draririx.k9app.beans.LiveListBean;
import com.draririx.k9app.beans.LiveListTopRoomIdBean;
import com.draririx.k9app.beans.LiveOffBean;
import com.draririx.k9app.beans.LiveOpenBroadcastBean;
import com.draririx.k9app.beans.LiveOpenMicBean;
import com.draririx.k9app.beans.LiveOpenRoomBean;
import com.draririx.k9app.beans.LiveOrderBean;
import com.draririx.k9app.beans.LiveOrderDestBean;
import com.draririx.k9app.beans.LivePullUrlBean;
import com.draririx.k9app.beans.LiveRongBean;
import com.draririx.k9app.beans.LiveRongJoinBean;
import com.draririx.k9app.beans.LiveRongQuitBean;
import com.draririx.k9app.beans.LiveRoomHeadBean;
import com.draririx.k9app.beans.LiveUpDetailsBean;
import com.draririx.k9app.beans.MyNoticeBean;
import com.draririx.k9app.beans.MyPlayLive;
import com.draririx.k9app.beans.OpenRoomTypeBean;
import com.draririx.k9app.beans.ReqAdvanceBean;
import com.draririx.k9app.beans.ReqBannerBean;
import com.draririx.k9app.beans.ReqFollowOk;
import com.draririx.k9app.beans.ReqMakeCancelBean;
import com.draririx.k9app.beans.ReqRoomSurfaceImaeg;
import com.draririx.netokhttp.IOkNetPack;

public class LiveListPresenter extends OkBasePresenter {

    public LiveListPresenter(Context context, IView view) {
        super(context, view);
        // mContext is not declared in this class, so this assigns a field inherited from
        // OkBasePresenter or one of its ancestors.
        this.mContext = context;
    }

    /**
     * Reads the code but returns null for every message.
     */
    @Override
    public Object sendSyncMsgPresenter(Message msg) {
        Bundle bundle = msg.getData();
        String mUICodeID = bundle.getString("ui to presenter");
        return null;
    }

    @Override
    public void asyncHandlerUIMsg(Message msg) {
        Bundle bundle = msg.getData();
        // The routing code travels in the Bundle under "ui to presenter", while msg.obj carries
        // the request bean.
        String mUICodeID = bundle.getString("ui to presenter");

        // A missing Bundle key gives a null code and a NullPointerException from the String
        // switch. An unknown code is ignored without a request. In the matching case, a msg.obj of
        // the wrong type throws ClassCastException.
        switch (mUICodeID) {
            // The cases down to live_room_head all set netException to true before the request;
            // the cases after it leave the flag as the caller built the bean.
            case "live_list_001":
                LiveListBean liveListBean = (LiveListBean) msg.obj;
                liveListBean.urlCode = "6014";
                liveListBean.netException = true;
                // The list request passes a null suffix, so it carries no id.
                requestNetworkData(liveListBean, null);
                break;
            //根据直播间id获取
            case "live_top_room_id":
                LiveListTopRoomIdBean listTopRoomIdBean = (LiveListTopRoomIdBean) msg.obj;
                listTopRoomIdBean.urlCode = "6015";
                listTopRoomIdBean.netException = true;
                // The id is concatenated without encoding, so id 42 gives the suffix "?id=42".
                requestNetworkData(listTopRoomIdBean, "?id=" + listTopRoomIdBean.id);
                break;
            //生成拉流地址
            case "live_pull_url":
                // The pull-url, broadcast, token, room-type, playback and authority requests
                // (6016, 6018, 6019, 6020, 6022, 6025) all pass a null suffix.
                LivePullUrlBean liveGetAuthorize = (LivePullUrlBean) msg.obj;
                liveGetAuthorize.urlCode = "6016";
                liveGetAuthorize.netException = true;
                requestNetworkData(liveGetAuthorize, null);
                break;
            //房间号开启直播
            case "live_open_room":
                LiveOpenRoomBean liveOpenRoom = (LiveOpenRoomBean) msg.obj;
                liveOpenRoom.urlCode = "6017";
                liveOpenRoom.netException = true;
                // Opening and closing a room (6017, 6021) both pass the bean's id in the same
                // "?id=" form.
                requestNetworkData(liveOpenRoom, "?id=" + liveOpenRoom.id);
                break;
            case "live_open_broadcast":
                //开启广播功能接口
                LiveOpenBroadcastBean liveOpenBroadcastBean = (LiveOpenBroadcastBean) msg.obj;
                liveOpenBroadcastBean.urlCode = "6018";
                liveOpenBroadcastBean.netException = true;
                requestNetworkData(liveOpenBroadcastBean, null);
                break;
            case "live_rong_token":
                //获得融云token接口
                LiveRongBean liveOpenRongBean = (LiveRongBean) msg.obj;
                liveOpenRongBean.urlCode = "6019";
                liveOpenRongBean.netException = true;
                requestNetworkData(liveOpenRongBean, null);
                break;
            case "live_open_room_type":
                //开启直播类型接口
                OpenRoomTypeBean openRoomTypeBean = (OpenRoomTypeBean) msg.obj;
                openRoomTypeBean.urlCode = "6020";
                openRoomTypeBean.netException = true;
                requestNetworkData(openRoomTypeBean, null);
                break;
            case "live_off_room":
                //关闭直播
                LiveOffBean liveOffBean = (LiveOffBean) msg.obj;
                liveOffBean.urlCode = "6021";
                liveOffBean.netException = true;
                requestNetworkData(liveOffBean, "?id=" + liveOffBean.id);
                break;
            case "live_open_room_playbacke":
                //查询回放
                OpenRoomPlaybackeBean openRoomPlaybackeBean = (OpenRoomPlaybackeBean) msg.obj;
                openRoomPlaybackeBean.urlCode = "6022";
                openRoomPlaybackeBean.netException = true;
                requestNetworkData(openRoomPlaybackeBean, null);
                break;
            case "live_rong_quit":
                //融云退出接口
                LiveRongQuitBean liveRongQuitBean = (LiveRongQuitBean) msg.obj;
                liveRongQuitBean.urlCode = "6023";
                liveRongQuitBean.netException = true;
                // Quit (6023) and join (6024) build the same "?id=" suffix from their beans.
                requestNetworkData(liveRongQuitBean, "?id=" + liveRongQuitBean.id);
                break;
            case "live_rong_join":
                //融云加入接口
                LiveRongJoinBean liveRongJoinBean = (LiveRongJoinBean) msg.obj;
                liveRongJoinBean.urlCode = "6024";
                liveRongJoinBean.netException = true;
                requestNetworkData(liveRongJoinBean, "?id=" + liveRongJoinBean.id);
                break;
            case "live_get_author":
                //获取权限
                LiveGetAuthorityBean liveGetAuthorityBean = (LiveGetAuthorityBean) msg.obj;
                liveGetAuthorityBean.urlCode = "6025";
                liveGetAuthorityBean.netException = true;
                requestNetworkData(liveGetAuthorityBean, null);
                break;
            case "live_up_details":
                //点赞接口
                LiveUpDetailsBean liveUpDetailsBean = (LiveUpDetailsBean) msg.obj;
                liveUpDetailsBean.urlCode = "6026";
                liveUpDetailsBean.netException = true;
                // The like request appends the bean's id in the same "?id=" form.
                requestNetworkData(liveUpDetailsBean, "?id=" + liveUpDetailsBean.id);
                break;
            case "live_room_head":
                //头像
                LiveRoomHeadBean liveRoomHeadBean = (LiveRoomHeadBean) msg.obj;
                liveRoomHeadBean.urlCode = "6028";
                liveRoomHeadBean.netException = true;
                requestNetworkData(liveRoomHeadBean, "?id=" + liveRoomHeadBean.id);
                break;
            case "user_follow_user_1000":
                //关注
                ReqFollowOk reqFollowOk = (ReqFollowOk) msg.obj;
                // Following uses a 1000-series code rather than the 60xx codes of the other cases,
                // and passes no suffix.
                reqFollowOk.urlCode = "1072";
                requestNetworkData(reqFollowOk, null);
                break;
            case "req_banner_bean":
                //查询banner图
                ReqBannerBean reqBannerBean = (ReqBannerBean) msg.obj;
                // Banner and cover requests (6038, 6036) pass a null suffix.
                reqBannerBean.urlCode = "6038";
                requestNetworkData(reqBannerBean, null);
                break;
            case "room_surface_image":
                //查询房间封面
                ReqRoomSurfaceImaeg reqRoomSurfaceImaeg = (ReqRoomSurfaceImaeg) msg.obj;
                reqRoomSurfaceImaeg.urlCode = "6036";
                requestNetworkData(reqRoomSurfaceImaeg, null);
                break;
            case "live_order_bean":
                //订单列表
                LiveOrderBean liveOrderBean = (LiveOrderBean) msg.obj;
                liveOrderBean.urlCode = "6039";
                requestNetworkData(liveOrderBean, null);
                break;
            case "live_order_dest_bean":
                //订单详情
                LiveOrderDestBean liveOrderDestBean = (LiveOrderDestBean) msg.obj;
                liveOrderDestBean.urlCode = "6040";
                // Concatenating with empty strings only turns orderId into text. orderId 15, for
                // example, gives the bare suffix "15", with neither the "?id=" nor the "/" prefix
                // that other cases use.
                requestNetworkData(liveOrderDestBean, "" + liveOrderDestBean.orderId + "");
                break;
            case "live_income_bean":
                //收入具体
                LiveIncomeBean liveIncomeBean = (LiveIncomeBean) msg.obj;
                liveIncomeBean.urlCode = "6042";
                // Income, close mic and open mic (6042, 6043, 6044) all use the "?id=" form.
                requestNetworkData(liveIncomeBean, "?id=" + liveIncomeBean.id);
                break;
            case "live_close_mic_bean":
                //闭麦
                LiveCloseMicBean liveCloseMicBean = (LiveCloseMicBean) msg.obj;
                liveCloseMicBean.urlCode = "6043";
                requestNetworkData(liveCloseMicBean, "?id=" + liveCloseMicBean.id);
                break;
            case "live_open_mic_bean":
                //开麦
                LiveOpenMicBean liveOpenMicBean = (LiveOpenMicBean) msg.obj;
                liveOpenMicBean.urlCode = "6044";
                requestNetworkData(liveOpenMicBean, "?id=" + liveOpenMicBean.id);
                break;
            case "req_advance_bean":
                //提前预约直播
                ReqAdvanceBean reqAdvanceBean = (ReqAdvanceBean) msg.obj;
                reqAdvanceBean.urlCode = "6049";
                // Booking in advance passes no suffix, while cancelling (6052) below puts the id
                // in a path segment.
                requestNetworkData(reqAdvanceBean, null);
                break;
            case "req_make_cancel_bean":
                //取消预约
                ReqMakeCancelBean reqMakeCancelBean = (ReqMakeCancelBean) msg.obj;
                reqMakeCancelBean.urlCode = "6052";
                // id 7 gives the suffix "/7", a path form rather than a query.
                requestNetworkData(reqMakeCancelBean, "/" + reqMakeCancelBean.id);
                break;
            case "my_notice_bean":
                //我的预告
                MyNoticeBean myNoticeBean = (MyNoticeBean) msg.obj;
                myNoticeBean.urlCode = "6050";
                // 6050 passes no suffix, while 6051 below appends "?id=" with the bean's id.
                requestNetworkData(myNoticeBean, null);
                break;
            case "my_play_live_bean":
                //我正在直播中
                MyPlayLive myPlayLive = (MyPlayLive) msg.obj;
                myPlayLive.urlCode = "6051";
                requestNetworkData(myPlayLive, "?id=" + myPlayLive.id);
                break;
        }
    }

    @Override
    public boolean responseResultUI(IOkNetPack netPack, String mUICodeID) {
        return false;
    }

}
