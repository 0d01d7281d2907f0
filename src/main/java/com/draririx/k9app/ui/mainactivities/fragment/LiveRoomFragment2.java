/*
 * Shows the live-streaming home tab: a banner carousel, a horizontal category strip and one shared
 * list that shows live rooms, upcoming broadcasts or a category's replays, depending on the
 * selected strip index. Every request builds a bean tagged with a requestId string and sends it
 * through the presenter, and the answers come back in receiveMsgPresenter, keyed by that same
 * string. Joining a free or already-bought room is a fixed chain: requestTopRoomId, then
 * requestToken, then RongIMClient.connect, then jojn, which opens the player. The static flags in
 * AllType are set before leaving the tab, and onResume reads them to decide whether to refresh and
 * rejoin a room.
 */
package com.draririx.k9app.ui.mainactivities.fragment;

import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.os.Message;
import android.text.TextUtils;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;

import androidx.core.widget.NestedScrollView;
import androidx.recyclerview.widget.GridLayoutManager;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.app.frame.cld_appframe.core.PresenterManager;
import com.app.frame.cld_appframe.interfaces.IPresenter;
import com.app.frame.cld_appframe.interfaces.IView;
import com.app.frame.utilstool.XmlNode;
import com.draririx.k9.k9video.activities.LivePlayBackActivity;
import com.draririx.k9app.R;
import com.draririx.k9app.adapter.LiveRoomAdvanceAdapter;
import com.draririx.k9app.adapter.LiveRoomItemAdapter;
import com.draririx.k9app.adapter.LiveRoomItemOtherAdapter;
import com.draririx.k9app.adapter.LiveRoomTypeAdapter;
import com.draririx.k9app.adapter.MyDividerItem;
import com.draririx.k9app.appframe.AllType;
import com.draririx.k9app.appframe.beans.OpenRoomPlaybackeBean;
import com.draririx.k9app.appframe.cachedata.SharedCache;
import com.draririx.k9app.appframe.frame.Route;
import com.draririx.k9app.appframe.ui.BaseFragment;
import com.draririx.k9app.appframe.utils.DialogUtils;
import com.draririx.k9app.appframe.utils.ShowImageUtils;
import com.draririx.k9app.beans.LiveListBean;
import com.draririx.k9app.beans.LiveListTopRoomIdBean;
import com.draririx.k9app.beans.LiveRongBean;
import com.draririx.k9app.beans.MyPlayLive;
import com.draririx.k9app.beans.OpenRoomTypeBean;
import com.draririx.k9app.beans.ReqAdvanceBean;
import com.draririx.k9app.beans.ReqBannerBean;
import com.draririx.k9app.beans.ReqMakeCancelBean;
import com.draririx.k9app.livestreaming.activity.LivePlayActivity;
import com.draririx.k9app.livestreaming.activity.PlayerActivity;
import com.draririx.k9app.livestreaming.activity.RoomEndActivity;
import com.draririx.k9app.presenters.LiveListPresenter;
import com.draririx.k9app.ui.BaseViews.LoadWebView;
import com.draririx.k9app.ui.BaseViews.LoginView;
import com.draririx.k9app.ui.activities.AdminStructAcivity;
import com.draririx.k9app.ui.activities.AdvanceDialogActivity;
import com.draririx.k9app.ui.activities.LoginActivity;
import com.draririx.k9app.ui.activities.NotifyInfoActivity;
import com.draririx.k9app.ui.loadwebview.H5WebviewActivity;
import com.draririx.k9app.ui.mainactivities.FunctionActivity;
import com.gcssloop.widget.RCImageView;
import com.jude.easyrecyclerview.adapter.RecyclerArrayAdapter;
import com.scwang.smartrefresh.layout.SmartRefreshLayout;
import com.scwang.smartrefresh.layout.api.RefreshLayout;
import com.scwang.smartrefresh.layout.listener.OnRefreshLoadMoreListener;
import com.zhouwei.mzbanner.MZBannerView;
import com.zhouwei.mzbanner.holder.MZHolderCreator;
import com.zhouwei.mzbanner.holder.MZViewHolder;

import io.rong.imlib.RongIMClient;

import java.util.ArrayList;
import java.util.List;

/**
 * @Desc 直播界面
 */

public class LiveRoomFragment2 extends BaseFragment implements IView, View.OnClickListener, LiveRoomTypeAdapter.MyListener, LiveRoomAdvanceAdapter.MyLiveMakeListener {
    private IPresenter mPresenter;
    /**
     * Index of the selected category strip entry. 0 means the live room list, 1 means the upcoming
     * list, and 2 or higher means a server category whose replays are listed. It is static, so all
     * instances of this fragment share it.
     */
    public static int livePoston; //点击的item
    public LiveRoomItemAdapter adapter;
    public LiveRoomAdvanceAdapter adapter1;
    public LiveRoomItemOtherAdapter adapter2;
    private String noticeVideoId;
    /**
     * Row index in the upcoming list that was last tapped or reserved. The asynchronous
     * play-address reply reads it later to pick the cover image.
     */
    private int position;

    private List<ReqBannerBean.Response.ContentBean> bannerlistItem = new ArrayList<>();
    private List<OpenRoomTypeBean.Response.ContentBean> listItem = new ArrayList<>();
    private MZBannerView banner_normal;
    private ImageView bottom_image;
    private SmartRefreshLayout homemoreCf;
    private NestedScrollView scrollview;
    private RelativeLayout top_layout;
    private FunctionActivity mFunctionActivity;
    private LinearLayout bottom_no_data;
    private RecyclerView item_list;
    private LiveRoomTypeAdapter liveAdapter;
    /**
     * roomid, upid, roomName, roomDest and rtmpUrl hold the room being joined while the
     * room-address, token and chat-room calls complete one after another. jojn reads them once the
     * chain finishes.
     */
    private String roomid;
    private RecyclerView recycler;
    private String rtmpUrl;
    private String upid;
    private String roomName;
    private String roomDest;

    public LinearLayoutManager linearLayoutManager = new LinearLayoutManager(getActivity());
    public GridLayoutManager gridLayoutManager = new GridLayoutManager(getActivity(), 2);
    /**
     * Paging state shared by every tab. Refreshing and switching tabs reset page to 1, and each
     * load-more increments it before the request is sent.
     */
    private int page = 1;
    private int pageSize = 10;

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        View itemView = inflater.inflate(R.layout.fragment_liveroom_layout, container, false);
        mFunctionActivity = (FunctionActivity) getActivity();
        // The presenter must exist before the request calls below, because each of them sends
        // through mPresenter.
        mPresenter = PresenterManager.applyProtocolPresenter(this, LiveListPresenter.class);
        homemoreCf = itemView.findViewById(R.id.homemore_cf);
        bottom_no_data = itemView.findViewById(R.id.bottom_no_data);
        bottom_image = itemView.findViewById(R.id.bottom_image);
        bottom_image.setOnClickListener(this);
        scrollview = itemView.findViewById(R.id.scrollview);
        top_layout = itemView.findViewById(R.id.top_layout);
        recycler = itemView.findViewById(R.id.recycler);
        banner_normal = itemView.findViewById(R.id.banner_normal);
        item_list = itemView.findViewById(R.id.item_list);
        itemView.findViewById(R.id.search_layout).setOnClickListener(this);
        itemView.findViewById(R.id.message_layout).setOnClickListener(this);
        itemView.findViewById(R.id.tv_signin).setOnClickListener(this);
        recycler.addItemDecoration(new MyDividerItem(getActivity()));
        initAll();
        requestBanner();
        requestRoomType();
        // The first load always asks for the live room list at the current page, so livePoston
        // is reset to the live room tab to match it.
        livePoston = 0;
        request();
        return itemView;
    }

    private void initAll() {
        // The spinner is closed right after the request is sent, not when the reply arrives. A new
        // page is appended later, in receiveMsgPresenter, whenever page is above 1.
        homemoreCf.setOnRefreshLoadMoreListener(new OnRefreshLoadMoreListener() {
            @Override
            public void onLoadMore(RefreshLayout refreshLayout) {
                // The page is incremented before the call. For example, with page at 1, the first
                // load-more asks for page 2 of the tab selected by livePoston.
                requestLivePage(++page, pageSize, livePoston);
                homemoreCf.finishLoadMore();
            }

            @Override
            public void onRefresh(RefreshLayout refreshLayout) {
                requestBanner();
                requestRoomType();
                // page is assigned 1 inside the argument, so the list request and the page == 1
                // check on its reply both treat the reply as a fresh first page that replaces the
                // adapter contents.
                requestLivePage(page = 1, pageSize, livePoston);
                homemoreCf.finishRefresh();
            }
        });

        scrollview.setOnScrollChangeListener(new NestedScrollView.OnScrollChangeListener() {
            @Override
            public void onScrollChange(NestedScrollView v, int scrollX, int scrollY, int oldScrollX, int oldScrollY) {
                // The back-to-top button shows only once the content has scrolled more than 300
                // pixels.
                bottom_image.setVisibility(scrollY > 300 ? View.VISIBLE : View.GONE);
            }
        });
    }

    //    ============banner===============================================
    public void initBanner() {
        // The click position indexes bannerlistItem directly, so this listener relies on the pages
        // having been set from that same list below.
        banner_normal.setBannerPageClickListener(new MZBannerView.BannerPageClickListener() {
            @Override
            public void onPageClick(View view, int position) {
                Intent it = new Intent(getActivity(), H5WebviewActivity.class);
                it.putExtra("url", bannerlistItem.get(position).getUrl());
                startActivity(it);
            }
        });
        // 设置数据
        banner_normal.setPages(bannerlistItem, new MZHolderCreator<BannerViewHolder>() {
            @Override
            public BannerViewHolder createViewHolder() {
                return new BannerViewHolder();
            }
        });
        // 开始轮播
        banner_normal.start();
        banner_normal.setCanLoop(true);
    }

    //    ============直播分类=================================================
    public void setGridView() {
        // Builds a fresh strip adapter over listItem each time the category reply arrives.
        // listItem already contains the two local entries that were inserted at the front.
        item_list.setLayoutManager(new LinearLayoutManager(getActivity(), LinearLayoutManager.HORIZONTAL, false));
        liveAdapter = new LiveRoomTypeAdapter(getActivity(), this);
        liveAdapter.setData(listItem);
        item_list.setAdapter(liveAdapter);

    }

    @Override
    public void getData(String id, int poston) {
        // When the selection moves, both the old and the new strip rows are redrawn before
        // livePoston is updated. Tapping the current entry again skips the redraw but still
        // reloads page 1.
        if (livePoston != poston) {
            liveAdapter.notifyItemChanged(livePoston);
            liveAdapter.notifyItemChanged(poston);
            livePoston = poston;
        }
        page = 1;
        requestLivePage(page, pageSize, livePoston);

    }

    //    ================直播间列表================================================
    public void setRecyclerview() {
        // The adapter is created only once and then reused. It is reattached to the shared
        // RecyclerView each time a first page of live rooms arrives, so switching tabs back
        // restores this list.
        if (adapter == null) {
            adapter = new LiveRoomItemAdapter(getActivity());
        }
        recycler.setLayoutManager(linearLayoutManager);
        recycler.setAdapter(adapter);
        adapter.setOnItemClickListener(new RecyclerArrayAdapter.OnItemClickListener() {
            @Override
            public void onItemClick(int i) {
                LiveListBean.Response.ContentBean.RowsBean item = adapter.getItem(i);
                // A room counts as paid when its price is non-empty and is neither "0" nor "0.0",
                // and it goes to the purchase screen unless isBuy is 2. For example, price "9.9"
                // with isBuy 0 opens LivePlayActivity, while price "0" starts the join chain.
                if (!TextUtils.isEmpty(item.getPrice()) && !item.getPrice().equals("0") && !item.getPrice().equals("0.0") && item.getIsBuy() != 2) {
                    Intent intent = new Intent(getActivity(), LivePlayActivity.class);
                    intent.putExtra("type", "1");
                    intent.putExtra("RowsBean", item);
                    startActivity(intent);
                    // These AllType values are read in onResume when the user returns, so that the
                    // list refreshes and this room is joined.
                    AllType.liveTyep = 1;
                    AllType.PageType = 1;
                    AllType.roomId = item.getId();

                } else {
                    // A free or bought room stores its details in fields first, because the join
                    // chain only carries them forward through these fields.
                    roomid = String.valueOf(item.getId());
                    upid = String.valueOf(item.getMemberId());
                    roomName = item.getTitle();
                    roomDest = item.getDesc();
                    requestTopRoomId();

                }

            }
        });
    }

    //    ============直播间预告===============================================
    public void setRecyclerview1() {
        if (adapter1 == null) {
            adapter1 = new LiveRoomAdvanceAdapter(getActivity(), this);
        }
        recycler.setLayoutManager(linearLayoutManager);
        recycler.setAdapter(adapter1);
        adapter1.setOnItemClickListener(new RecyclerArrayAdapter.OnItemClickListener() {
            @Override
            public void onItemClick(int i) {
                // The tapped index is kept because the play-address reply handled in
                // receiveMsgPresenter reads adapter1 at this position to get the cover.
                position = i;
                noticeVideoId = adapter1.getItem(i).getNoticeVideoId();
                requestPlayLive(noticeVideoId);
            }
        });

    }

    /**
     * Reserving and cancelling send the same request with the row id. The reply handler decides
     * the new state by flipping noticeStatus, not by knowing which button was pressed.
     */
    @Override //取消预约
    public void cancelMake(int poston) {
        this.position = poston;
        int id = adapter1.getItem(poston).getId();
        requestMakeAndCancel(id);
    }

    @Override//预约
    public void hatMake(int poston) {
        this.position = poston;
        int id = adapter1.getItem(poston).getId();
        requestMakeAndCancel(id);
    }

    @Override//加入直播
    public void joinLive(int poston) {
        ReqAdvanceBean.Response.ContentBean.RowsBean dataItem = adapter1.getItem(poston);
        // The purchase screen opens only when isBuy is 0 and the cached member id differs from the
        // row's owner, so the host of the broadcast joins directly. The cached memberId is assumed
        // to be non-null here.
        if (dataItem.getIsBuy() == 0 && !SharedCache.getInstance(null).getCacheString("memberId").equals(dataItem.getMemberId())) {
            Intent intent = new Intent(getActivity(), LivePlayActivity.class);
            intent.putExtra("RowsBean", dataItem);
            startActivity(intent);
            AllType.liveTyep = 1;
            // PageType 2 sends onResume down its upcoming-broadcast branch when the user returns.
            AllType.PageType = 2;
            AllType.roomId = String.valueOf(dataItem.getId());
        } else {
            roomid = String.valueOf(dataItem.getId());
            upid = String.valueOf(dataItem.getMemberId());
            roomName = dataItem.getTitle();
            roomDest = dataItem.getDesc();
            requestTopRoomId();
        }

    }

    //    ============直播回放============================================================
    public void setRecyclerview2() {
        if (adapter2 == null) {
            adapter2 = new LiveRoomItemOtherAdapter(getActivity());
        }
        // Replays use the two-column grid, while the live and upcoming tabs share the
        // single-column linear manager.
        recycler.setLayoutManager(gridLayoutManager);
        recycler.setAdapter(adapter2);
        adapter2.setOnItemClickListener(new RecyclerArrayAdapter.OnItemClickListener() {
            @Override
            public void onItemClick(int i) {
                // Only PageType is set here. onResume treats 4 the same as 1.
                AllType.PageType = 4;
                Intent intent = new Intent(mFunctionActivity, LivePlayBackActivity.class);
                intent.putExtra("liveDate", adapter2.getItem(i));
                startActivity(intent);
            }

        });
    }


    @Override
    public void receivePresentPro(IPresenter[] pArgs, XmlNode[] nodeArgs) {

    }

    @Override
    public void receiveMsgPresenter(Message msgArgs) {
        // The switch dispatches on the requestId string under the key "presenter to ui". Each case
        // matches the requestId set by one of the request methods below, plus
        // "request_net_exception" for network failures.
        String requestId = msgArgs.getData().getString("presenter to ui");
        final int ERROR_GONE = View.GONE;
        final int ERROR_VISIBLE = View.VISIBLE;
        switch (requestId) {
//            ========banner列表返回数据=============================
            case "req_banner_bean":
                ReqBannerBean reqBannerBean = (ReqBannerBean) msgArgs.obj;
                // An empty or null banner list leaves the current carousel untouched instead of
                // clearing it.
                if (200 == (reqBannerBean.response.getCode())) {
                    List<ReqBannerBean.Response.ContentBean> content = reqBannerBean.response.getContent();
                    if (content != null && content.size() > 0) {
                        bannerlistItem = content;
                        initBanner();
                    }
                }

                break;

            //            ========直播分类列表返回数据=============================
            case "live_open_room_type":
                OpenRoomTypeBean openRoomTypeBean = (OpenRoomTypeBean) msgArgs.obj;
                if (200 == (openRoomTypeBean.response.getCode())) {
                    List<OpenRoomTypeBean.Response.ContentBean> contents = openRoomTypeBean.response.getContent();
                    OpenRoomTypeBean.Response.ContentBean contentBean = new OpenRoomTypeBean.Response.ContentBean();
                    contentBean.setName("直播间");
                    contentBean.setIcon("本地图片");
                    contentBean.setId(-99);
                    // Two local entries are put in front of the server categories, with ids -99
                    // and -98. Server categories therefore start at index 2. For example, a reply
                    // of [A, B] becomes [live rooms, upcoming, A, B], and tapping B at index 3
                    // requests replays for B's id.
                    contents.add(0, contentBean);
                    OpenRoomTypeBean.Response.ContentBean contentBean1 = new OpenRoomTypeBean.Response.ContentBean();
                    contentBean1.setName("直播预告");
                    contentBean1.setIcon("本地图片");
                    contentBean1.setId(-98);
                    contents.add(1, contentBean1);
                    listItem = contents;
                    setGridView();
                } else
                    showToast(openRoomTypeBean.response.getMessage());
                break;
            //            ========直播间列表返回数据=============================
            case "live_list_001":
                LiveListBean liveListBean = (LiveListBean) msgArgs.obj;
                if (200 == (liveListBean.response.getCode())) {
                    List<LiveListBean.Response.ContentBean.RowsBean> contents = liveListBean.response.getContent().getRows();
                    // Page 1 installs this adapter on the shared RecyclerView, clears it and shows
                    // the empty hint when there are no rows. Later pages only append, leaving the
                    // hint as it was.
                    if (page == 1) {
                        setRecyclerview();
                        adapter.clear();
                        adapter.addAll(contents);
                        bottom_no_data.setVisibility(contents.size() == 0 ? ERROR_VISIBLE : ERROR_GONE);
                    } else {
                        adapter.addAll(contents);
                    }
                } else
                    showToast(liveListBean.response.getMessage());

                break;
            //            ==============直播间预告列表=========================================
            case "req_advance_bean":
                ReqAdvanceBean reqAdvanceBean = (ReqAdvanceBean) msgArgs.obj;
                if (200 == (reqAdvanceBean.response.getCode())) {
                    List<ReqAdvanceBean.Response.ContentBean.RowsBean> contents = reqAdvanceBean.response.getContent().getRows();
                    if (page == 1) {
                        setRecyclerview1();
                        adapter1.clear();
                        adapter1.addAll(contents);
                        bottom_no_data.setVisibility(contents.size() == 0 ? ERROR_VISIBLE : ERROR_GONE);
                    } else {
                        adapter1.addAll(contents);
                    }
                } else
                    showToast(reqAdvanceBean.response.getMessage());

                break;
            //            ============获取视频地址===========================================
            case "my_play_live_bean":
                MyPlayLive myPlayLive = (MyPlayLive) msgArgs.obj;
                if (200 == (myPlayLive.response.getCode())) {
                    Intent intent = new Intent(getActivity(), AdvanceDialogActivity.class);
                    ReqAdvanceBean.Response.ContentBean.RowsBean rowsBean = adapter1.getItem(position);
                    intent.putExtra("cover", rowsBean.getCover());
                    // Only the first play-info entry is used for the playback address.
                    intent.putExtra("playUrl", ((MyPlayLive.Response.ContentBean.PlayInfoListBean) myPlayLive.response.getContent().getPlayInfoList().get(0)).getPlayUrl());
                    startActivity(intent);
                } else
                    showToast(myPlayLive.response.getMessage());

                break;
            //            =============预约与取消=========================================
            case "req_make_cancel_bean":
                ReqMakeCancelBean reqMakeCancelBean = (ReqMakeCancelBean) msgArgs.obj;
                if (200 == (reqMakeCancelBean.response.getCode())) {
                    // The row is found by the id the request was sent with, and its noticeStatus
                    // is flipped locally between 0 and 1 rather than reloaded.
                    List<ReqAdvanceBean.Response.ContentBean.RowsBean> rows = adapter1.getAllData();
                    // The row whose id matches the id echoed back in the bean is toggled, and the
                    // search stops at the first match. If no row matches, nothing changes.
                    for (int i = 0; i < rows.size(); i++) {
                        if (rows.get(i).getId() == reqMakeCancelBean.id) {
                            rows.get(i).setNoticeStatus(rows.get(i).getNoticeStatus() == 0 ? 1 : 0);
                            adapter1.notifyItemChanged(i);
                            break;
                        }
                    }
                } else
                    showToast(reqMakeCancelBean.response.getMessage());
                break;
            //            ============直播间rtmpUrl============================
            case "live_top_room_id":
                LiveListTopRoomIdBean liveListTopRoomIdBean = (LiveListTopRoomIdBean) msgArgs.obj;
                if (200 == (liveListTopRoomIdBean.response.getCode())) {
                    // A 200 reply stores the stream address and moves on to the chat token
                    // request, and the progress dialog stays open. Code 2000 closes the dialog and
                    // shows the room-ended screen for the stored host id. Any other code closes it
                    // with the server message.
                    rtmpUrl = liveListTopRoomIdBean.response.getContent().getRtmpUrl();
                    requestToken();
                } else if (liveListTopRoomIdBean.response.getCode() == 2000) {
                    DialogUtils.DismissProgressDialog(getActivity());
                    Intent intent = new Intent(getActivity(), RoomEndActivity.class);
                    intent.putExtra("upid", upid);
                    startActivity(intent);
                } else {
                    DialogUtils.DismissProgressDialog(getActivity());
                    showToast(liveListTopRoomIdBean.response.getMessage());
                }
                break;
            //            ============直播回放列表============================
            case "live_open_room_playbacke":
                OpenRoomPlaybackeBean openRoomPlaybackeBean = (OpenRoomPlaybackeBean) msgArgs.obj;
                if (200 == (openRoomPlaybackeBean.response.getCode())) {
                    List<OpenRoomPlaybackeBean.Response.ContentBean.RowsBean> contents = openRoomPlaybackeBean.response.getContent().getRows();
                    if (page == 1) {
                        setRecyclerview2();
                        adapter2.clear();
                        adapter2.addAll(contents);
                        bottom_no_data.setVisibility(contents.size() == 0 ? ERROR_VISIBLE : ERROR_GONE);
                    } else {
                        adapter2.addAll(contents);
                    }
                } else
                    showToast(openRoomPlaybackeBean.response.getMessage());

                // The progress dialog opened only for the replay tab in requestLivePage is closed
                // here, on success or failure.
                DialogUtils.DismissProgressDialog(getActivity());

                break;

            //            ============直播间rongToken============================
            case "live_rong_token":
                LiveRongBean liveRongBean = (LiveRongBean) msgArgs.obj;
                if (200 == (liveRongBean.response.getCode())) {
                    String token = liveRongBean.response.getContent().getToken();
                    Log.d("aaaaaaaa", "onSuccess: 用户端Token");
                    // Joining the chat room happens only after the IM connection succeeds, and
                    // jojn uses roomid as it was stored by the item tap or by onResume.
                    RongIMClient.connect(token, new RongIMClient.ConnectCallback() {
                        @Override
                        public void onSuccess(String s) {
                            jojn(roomid);
                        }

                        @Override
                        public void onError(RongIMClient.ConnectionErrorCode errorCode) {
                            showToast("数据库连接失败");
                            DialogUtils.DismissProgressDialog(getActivity());
                        }

                        @Override
                        public void onDatabaseOpened(RongIMClient.DatabaseOpenStatus databaseOpenStatus) {

                        }
                    });
                } else {
                    DialogUtils.DismissProgressDialog(getActivity());
                    showToast(liveRongBean.response.getMessage());
                }
                break;


            case "request_net_exception":
                // A network failure closes any progress dialog that is open, whichever request
                // caused it.
                DialogUtils.DismissProgressDialog(getActivity());
                showToast("网络异常，请稍后重试");
                break;
        }

    }

    @Override
    public void onDestroyView() {
        super.onDestroyView();
    }

    /**
     * Adds the stream address, room id, cached member id and nickname to the intent, with the
     * microphone disabled, and then starts the activity. Callers add the room title and host
     * first.
     */
    private void intentArgs(Intent intent, String ip) {
        intent.putExtra("roomIp", ip);
        intent.putExtra("roomId", roomid);
        intent.putExtra("userId", SharedCache.getInstance(null).getCacheString("memberId"));
        intent.putExtra("userName", SharedCache.getInstance(null).getCacheString("nick_name"));
        intent.putExtra("allowMic", false);
        startActivity(intent);
    }
//    ========================================请求===============================================================

    //    =============请求banner========================================
    public void requestBanner() {
        ReqBannerBean reqBannerBean = new ReqBannerBean();
        reqBannerBean.requestId = "req_banner_bean";
        Message message = getSendMessage(reqBannerBean);
        mPresenter.sendAsyncMsgPresenter(message);
    }

    //    ===============直播分类============================
    private void requestRoomType() {
        OpenRoomTypeBean bean = new OpenRoomTypeBean();
        bean.requestId = "live_open_room_type";
        Message message = getSendMessage(bean);
        mPresenter.sendAsyncMsgPresenter(message);
    }

    //    ================直播列表=============================================
    private void request() {
        LiveListBean liveListBean = new LiveListBean();
        liveListBean.requestId = "live_list_001";
        // Uses the page field rather than a parameter. The page size sent here is the fixed string
        // "20", not the pageSize field.
        liveListBean.page = String.valueOf(page);
        liveListBean.pageSize = "20";
        Message message = getSendMessage(liveListBean);
        mPresenter.sendAsyncMsgPresenter(message);
    }

    //    ============预告直播===========================
    public void requestLiveAdvance() {
        ReqAdvanceBean advanceBean = new ReqAdvanceBean();
        advanceBean.requestId = "req_advance_bean";
        // Like request, this reads the page field, so requestLivePage must keep that field current
        // before calling here.
        advanceBean.page = page;
        Message message = getSendMessage(advanceBean);
        mPresenter.sendAsyncMsgPresenter(message);

    }

    //    ============预约与取消===========================
    public void requestMakeAndCancel(int noticeVideoId) {
        ReqMakeCancelBean reqMakeCancelBean = new ReqMakeCancelBean();
        reqMakeCancelBean.requestId = "req_make_cancel_bean";
        reqMakeCancelBean.id = noticeVideoId;
        Message message = getSendMessage(reqMakeCancelBean);
        mPresenter.sendAsyncMsgPresenter(message);
    }

    //    ===========获取视频地址============================
    public void requestPlayLive(String vedioId) {
        MyPlayLive myPlayLive = new MyPlayLive();
        myPlayLive.requestId = "my_play_live_bean";
        // A fixed code is sent with the video id, and the reply comes back under
        // "my_play_live_bean".
        myPlayLive.urlCode = "6051";
        myPlayLive.id = vedioId;
        Message message = getSendMessage(myPlayLive);
        mPresenter.sendAsyncMsgPresenter(message);
    }

    //    ===========请求直播间列表============================
    private void requestLivePage(int page, int pageSize, int pageType) {
        // Index 0 and index 1 go to their own requests, which read the page field themselves. Any
        // other index loads replays for the category at that index in listItem, and only that
        // branch shows a progress dialog.
        if (pageType == 0) {
            request();
        } else if (pageType == 1) {
            requestLiveAdvance();
        } else {
            DialogUtils.ShowProgressDialog("加载中...", getActivity());
            OpenRoomPlaybackeBean openRoomPlaybackeBean = new OpenRoomPlaybackeBean();
            openRoomPlaybackeBean.requestId = "live_open_room_playbacke";
            openRoomPlaybackeBean.page = page;
            openRoomPlaybackeBean.pageSize = pageSize;
            // The category id is taken from the strip list, so listItem must have loaded and must
            // contain at least pageType + 1 entries.
            openRoomPlaybackeBean.categoryId = listItem.get(pageType).getId();
            Message message = getSendMessage(openRoomPlaybackeBean);
            mPresenter.sendAsyncMsgPresenter(message);
        }

    }

    //    ===========请求直播间rtmpUrl============================
    private void requestTopRoomId() {
        // The dialog opened here stays up through the token and chat-room steps, and every failure
        // branch of that chain closes it.
        DialogUtils.ShowProgressDialog("加载中...", getActivity());
        LiveListTopRoomIdBean liveListTopRoomIdBean = new LiveListTopRoomIdBean();
        liveListTopRoomIdBean.requestId = "live_top_room_id";
        liveListTopRoomIdBean.id = roomid;
        Message message = getSendMessage(liveListTopRoomIdBean);
        mPresenter.sendAsyncMsgPresenter(message);
    }

    private void requestToken() {
        LiveRongBean liveRongBean = new LiveRongBean();
        liveRongBean.requestId = "live_rong_token";
        Message sendMessage = getSendMessage(liveRongBean);
        mPresenter.sendAsyncMsgPresenter(sendMessage);
    }

    //    ========================================链接===============================================================
    public void jojn(String VedioId) {
        // Joins the chat room named by the given id, with -1 as the message count. Success closes
        // the dialog and opens the player, using upid, roomName, roomDest and rtmpUrl stored
        // earlier.
        RongIMClient.getInstance().joinChatRoom(VedioId, -1, new RongIMClient.OperationCallback() {
            @Override
            public void onSuccess() {
                DialogUtils.DismissProgressDialog(getActivity());
                Log.d("aaaaaaaa", "onSuccess: 用户端加入聊天室成功    房间id" + VedioId + "   用户端id" + SharedCache.getInstance(null).getCacheString("memberId"));
                Intent intent = new Intent(getActivity(), PlayerActivity.class);
                intent.putExtra("roomid", VedioId);
                intent.putExtra("upid", upid);
                intent.putExtra("roomName", roomName);
                intent.putExtra("roomDest", roomDest);
                intentArgs(intent, rtmpUrl);
            }

            @Override
            public void onError(RongIMClient.ErrorCode e) {
                DialogUtils.DismissProgressDialog(getActivity());
                // Two error codes get their own messages. Any other error, or a null code, only
                // closes the dialog.
                if (e != null && e.getValue() == 23410)
                    showToast("聊天室不存");
                else if (e != null && e.getValue() == 23411) {
                    showToast("人数超限");
                }

            }
        });

    }

    @Override
    public void onClick(View v) {
        Intent it;
        // The sign-in case has no break, so after the login check, and any launch, it also scrolls
        // to the top.
        switch (v.getId()) {
            case R.id.tv_signin: //签到
                if (judgeLoginStatus()) {
                    it = new Intent(getActivity(), AdminStructAcivity.class);
                    it.putExtra("TITLE", "签到");
                    it.putExtra("KEY", "2003");
                    it.putExtra("ui_view", LoadWebView.class.getName());
                    getActivity().startActivity(it);
                }
                // 签到后继续执行回到顶部
            case R.id.bottom_image:
                //点击返回顶部，使ScrollView滚到顶部
                scrollview.fullScroll(View.FOCUS_UP);
                break;
            case R.id.search_layout:
                it = new Intent();
                Route.startActivity(getActivity(), it, "video_004");
                break;
            case R.id.message_layout:
                // A logged-in user goes to the notifications screen, and anyone else is sent to
                // the login screen with the login view.
                if (mCacheHelper.getCacheBoolean("login_status")) {
                    it = new Intent(getActivity(), NotifyInfoActivity.class);
                    getActivity().startActivity(it);
                } else {
                    it = new Intent(getActivity(), LoginActivity.class);
                    it.putExtra("ui_view", LoginView.class.getName());
                    getActivity().startActivity(it);
                }
                break;
        }
    }

    /**
     * 判断是否登录
     */
    private boolean judgeLoginStatus() {
        // Returns false and opens the login screen when the cached login_status is false.
        // Otherwise it returns true and does nothing else.
        boolean isLogin = true;
        boolean loginStatus = mCacheHelper.getCacheBoolean("login_status");
        if (!loginStatus) {
            //跳转登录
            Intent it = new Intent(mFunctionActivity, LoginActivity.class);
            it.putExtra("ui_view", LoginView.class.getName());
            startActivity(it);
            isLogin = false;
        }
        return isLogin;
    }



    /**
     * Builds each banner page for the carousel. createView inflates the layout and keeps the image
     * view, and onBind loads that banner's cover into it.
     */
    public class BannerViewHolder implements MZViewHolder<ReqBannerBean.Response.ContentBean> {
        private RCImageView mImageView;

        @Override
        public View createView(Context context) {
            // 返回页面布局
            View view = LayoutInflater.from(context).inflate(R.layout.banner_image, null);
            mImageView = (RCImageView) view.findViewById(R.id.imageView);
            return view;
        }

        @Override
        public void onBind(Context context, int position, ReqBannerBean.Response.ContentBean data) {
            // 数据绑定
            ShowImageUtils.getInstance().showImage(context, data.getCover(), mImageView);
        }
    }

    @Override
    public void onResume() {
        super.onResume();
        // PageType 1 (a paid live room) and PageType 4 (a replay) share this branch. When playTyep
        // is 1, the list refreshes, and liveTyep then chooses between rejoining AllType.roomId
        // through the join chain and reopening the replay screen.
        if (AllType.PageType == 1 || AllType.PageType == 4) { //点播
            if (AllType.playTyep == 1) {//退出点播
                homemoreCf.autoRefresh();
                if (AllType.liveTyep == 1) {//直播
                    roomid = AllType.roomId;
                    requestTopRoomId();
                    // The flags are cleared after the rejoin is started, so a later resume does
                    // not rejoin again.
                    AllType.cler();
                } else if (AllType.liveTyep == 2) {
                    startActivity(new Intent(getActivity(), LivePlayBackActivity.class));
                }
            } else
                AllType.cler();


        } else if (AllType.PageType == 2) {//直播
            // This comes from an upcoming broadcast (PageType 2). Only liveTyep 1 leads to a
            // rejoin here, and any other playTyep just clears the flags.
            if (AllType.playTyep == 1) {//退出直播
                homemoreCf.autoRefresh();
                if (AllType.liveTyep == 1) {//直播
                    roomid = AllType.roomId;
                    requestTopRoomId();
                    AllType.cler();
                }
            } else
                AllType.cler();
        } else {
            AllType.cler();
        }


    }
}
