/*
 * Builds the live tab as one scrolling list with four sections: a banner, a row of categories, a
 * single-column list of live rooms and a two-column grid of playbacks. Each section's data comes
 * from an async presenter request keyed by a request id, and the reply returns through
 * receiveMsgPresenter under that same id. The shared page and categoryId fields decide whether a
 * reply replaces or appends rows. Tapping a paid room opens the purchase screen. A free room
 * starts a chain of calls that must run in order: fetch the stream URL, fetch a chat token,
 * connect, join the chat room, then open the player.
 */
package com.draririx.k9app.ui.mainactivities.fragment;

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

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.recyclerview.widget.RecyclerView;

import com.alibaba.android.vlayout.DelegateAdapter;
import com.alibaba.android.vlayout.VirtualLayoutManager;
import com.alibaba.android.vlayout.layout.GridLayoutHelper;
import com.alibaba.android.vlayout.layout.LinearLayoutHelper;
import com.app.frame.cld_appframe.core.PresenterManager;
import com.app.frame.cld_appframe.interfaces.IPresenter;
import com.app.frame.cld_appframe.interfaces.IView;
import com.app.frame.utilstool.XmlNode;
import com.draririx.k9.k9video.activities.LivePlayBackActivity;
import com.draririx.k9app.R;
import com.draririx.k9app.adapter.LiveRoomAdapter1;
import com.draririx.k9app.adapter.LiveRoomAdapter2;
import com.draririx.k9app.adapter.LiveRoomAdapter3;
import com.draririx.k9app.adapter.LiveRoomAdapter4;
import com.draririx.k9app.appframe.AllType;
import com.draririx.k9app.appframe.beans.OpenRoomPlaybackeBean;
import com.draririx.k9app.appframe.cachedata.SharedCache;
import com.draririx.k9app.appframe.frame.Route;
import com.draririx.k9app.appframe.ui.BaseFragment;
import com.draririx.k9app.appframe.utils.DialogUtils;
import com.draririx.k9app.beans.LiveListBean;
import com.draririx.k9app.beans.LiveListTopRoomIdBean;
import com.draririx.k9app.beans.LiveRongBean;
import com.draririx.k9app.beans.OpenRoomTypeBean;
import com.draririx.k9app.beans.ReqBannerBean;
import com.draririx.k9app.livestreaming.activity.LivePlayActivity;
import com.draririx.k9app.livestreaming.activity.PlayerActivity;
import com.draririx.k9app.livestreaming.activity.RoomEndActivity;
import com.draririx.k9app.presenters.LiveListPresenter;
import com.draririx.k9app.ui.BaseViews.LoadWebView;
import com.draririx.k9app.ui.BaseViews.LoginView;
import com.draririx.k9app.ui.activities.AdminStructAcivity;
import com.draririx.k9app.ui.activities.LoginActivity;
import com.draririx.k9app.ui.activities.NotifyInfoActivity;
import com.draririx.k9app.ui.mainactivities.FunctionActivity;
import com.draririx.k9app.utils.DpUtil;
import com.scwang.smartrefresh.layout.SmartRefreshLayout;
import com.scwang.smartrefresh.layout.api.RefreshLayout;
import com.scwang.smartrefresh.layout.listener.OnRefreshLoadMoreListener;

import io.rong.imlib.RongIMClient;

import java.util.LinkedList;
import java.util.List;

public class LiveRoomFragment extends BaseFragment implements IView, LiveRoomAdapter2.MyItemClickListener, View.OnClickListener, LiveRoomAdapter3.MyItemClickListener, LiveRoomAdapter4.MyItemClickListener {
    //轮播图适配器
    private LiveRoomAdapter1 Adapter_banner;
    //直播间话题分类的适配器
    private LiveRoomAdapter2 Adapter_activity;
    //直播适配器生成list列表
    private LiveRoomAdapter3 Adapter_room_single;
    //直播间回看的适配器
    private LiveRoomAdapter4 Adapter_room_biserial;
    //DelegateAdapter管理类
    private DelegateAdapter delegateAdapter;
    //无数据提示
    private LinearLayout bottom_no_data;

    private SmartRefreshLayout homemoreCf;
    private VirtualLayoutManager layoutManager;
    private RecyclerView homemoreRv;
    private IPresenter mPresenter;
    private int pageIndex = 1;

    //分类默认传（-99）
    private int categoryId = -99;
    //直播页数
    private int page = 1;
    //每页数据数
    private int pageSize = 10;
    private ImageView bottom_image;
    /**
     * Running sum of vertical scroll offsets, used to decide when the back-to-top image shows;
     * reset only by tapping that image.
     */
    private int sumHeight;
    /**
     * Details of the room the user tapped, held here because the async replies that need them
     * arrive later, in receiveMsgPresenter and the join callback.
     */
    private  String  roomid  ,roomName,roomDest,upid;
    /**
     * Stream URL from the top-room-id reply, passed to the player as "roomIp".
     */
    private   String rtmpUrl;
    private FunctionActivity mFunctionActivity;
    /**
     * Section adapters in display order; DelegateAdapter renders them top to bottom in the order
     * the init methods add them.
     */
    List<DelegateAdapter.Adapter> adapters;
    /**
     * Static index into the category adapter's list, shared by every instance; requestLivePage
     * reads the category to load from this position.
     */
    public static  int   livePoston;
    @Override
    public View onCreateView(@NonNull LayoutInflater inflater, @Nullable ViewGroup container, @Nullable Bundle savedInstanceState) {
        View view = inflater.inflate(R.layout.fragment_liveroom_layout, container, false);
        // The cast fails unless the host activity is a FunctionActivity; initGride later relies on
        // this field for the dp conversion.
        mFunctionActivity =   (FunctionActivity)getActivity();
        // The presenter must exist before initAll and the three requests below, since the refresh
        // listener and the request methods send through it.
        mPresenter = PresenterManager.applyProtocolPresenter(this, LiveListPresenter.class);
        homemoreRv = view.findViewById(R.id.homemore_rv);
        homemoreCf = view.findViewById(R.id.homemore_cf);
        bottom_no_data = view.findViewById(R.id.bottom_no_data);
        bottom_image = view.findViewById(R.id.bottom_image);
        bottom_image.setOnClickListener(this::onClick);
        view.findViewById(R.id.search_layout).setOnClickListener(this::onClick);
        view.findViewById(R.id.message_layout).setOnClickListener(this::onClick);
        view.findViewById(R.id.tv_signin).setOnClickListener(this::onClick);
        // The initial requests run with page 1 and categoryId -99, so the live list loads rather
        // than a playback category.
        initAll();
        //获取直播间轮播图
        requestBanner();
        //获取直播间分类
        requestRoomType();
        //直播列表
        request();
        return view;
    }

    private void initAll() {
        initializeRecycler();
        initTopBanner();
        initLiveType();
        initLive();
        initGride();
        setlayoutManager();
        // Both callbacks call finish right after the request is queued, so the indicator stops
        // before the async reply arrives.
        homemoreCf.setOnRefreshLoadMoreListener(new OnRefreshLoadMoreListener() {
            @Override
            public void onLoadMore(@NonNull RefreshLayout refreshLayout) {
                // Pre-increments page, so the reply handler sees page > 1 and appends instead of
                // replacing.
                requestLivePage(++page, pageSize, categoryId);
                homemoreCf.finishLoadMore();
            }

            @Override
            public void onRefresh(@NonNull RefreshLayout refreshLayout) {
                //轮播
                requestBanner();
                //分类
                requestRoomType();
                // Resetting page to 1 makes the list reply replace the rows and clear the other
                // section.
                requestLivePage(page = 1, pageSize, categoryId);
                homemoreCf.finishRefresh();
            }
        });

        homemoreRv.addOnScrollListener(new RecyclerView.OnScrollListener() {
            @Override
            public void onScrollStateChanged(@NonNull RecyclerView recyclerView, int newState) {
                super.onScrollStateChanged(recyclerView, newState);
            }

            @Override
            public void onScrolled(@NonNull RecyclerView recyclerView, int dx, int dy) {
                super.onScrolled(recyclerView, dx, dy);
                // dy is positive when scrolling down and negative when scrolling up, so the sum
                // tracks net distance; for example 200 then 150 gives 350, which shows the image,
                // and scrolling back up 100 gives 250, which hides it.
                sumHeight += dy;
                bottom_image.setVisibility(sumHeight > 300 ? View.VISIBLE : View.GONE);
            }
        });
    }

    /**
     * 初始化数据
     */
    private void initializeRecycler() {
        layoutManager = new VirtualLayoutManager(getActivity());
        homemoreRv.setLayoutManager(layoutManager);
        RecyclerView.RecycledViewPool viewPool = new RecyclerView.RecycledViewPool();
        homemoreRv.setRecycledViewPool(viewPool);
        // Caps pooled views of view type 0 at 10; other view types keep the pool's default limit.
        viewPool.setMaxRecycledViews(0, 10);
        adapters = new LinkedList<>();
    }

    /**
     * 设置数据适配器
     */
    private void setlayoutManager() {
        delegateAdapter = new DelegateAdapter(layoutManager);
        // Reads the adapters list at this moment, so every init method that adds a section must
        // run before this.
        delegateAdapter.setAdapters(adapters);
        homemoreRv.setAdapter(delegateAdapter);
    }

    /**
     * 轮播图
     */
    private void initTopBanner() {
        LinearLayoutHelper linearLayoutHelper = new LinearLayoutHelper();
        Adapter_banner = new LiveRoomAdapter1(getActivity(), linearLayoutHelper);
        adapters.add(Adapter_banner);
    }

    /**
     * 直播间话题分类
     */
    private void initLiveType() {
        LinearLayoutHelper linearLayoutHelper = new LinearLayoutHelper();
        Adapter_activity = new LiveRoomAdapter2(getActivity(), linearLayoutHelper);
        // A category tap goes to getData, which resets paging and reloads for that category.
        Adapter_activity.setOnItemClickListener(this::getData);
        adapters.add(Adapter_activity);
    }

    /**
     * 直播间直播
     */
    private void initLive() {

        LinearLayoutHelper linearLayoutHelper = new LinearLayoutHelper();
        Adapter_room_single = new LiveRoomAdapter3(getActivity(), linearLayoutHelper);
        adapters.add(Adapter_room_single);
        Adapter_room_single.setOnItemClickListener(this::onBeingItemClick);
    }

    /**
     * 直播间回看
     */
    private void initGride() {
        // Two-column grid for playback items; with autoExpand off, a lone last item keeps its
        // single-column width.
        GridLayoutHelper gridLayoutHelper = new GridLayoutHelper(2);
        gridLayoutHelper.setAutoExpand(false);
        // Adds an 8dp left margin only, converted with the host activity's density.
        gridLayoutHelper.setMargin(DpUtil.dip2px(mFunctionActivity,8),0,0,0);
        Adapter_room_biserial = new LiveRoomAdapter4(getActivity(), gridLayoutHelper);
        adapters.add(Adapter_room_biserial);
        Adapter_room_biserial.setOnItemClickListener(this::onItemClick);
    }

    /**
     * 接收回调，进行请求请求结果
     */
    @Override
    public void receiveMsgPresenter(@NonNull Message msg) {
        // Every presenter message must carry a string under this key, because a switch on a null
        // String throws NullPointerException.
        String text = msg.getData().getString("presenter to ui");
        switch (text) {
            case "req_banner_bean":
                ReqBannerBean reqBannerBean = (ReqBannerBean) msg.obj;
                // Each branch checks the response code; on a non-200 reply the banner keeps its
                // current items, and an empty list also leaves them unchanged.
                if (200 == (reqBannerBean.response.getCode())) {
                    List<ReqBannerBean.Response.ContentBean> banner = reqBannerBean.response.getContent();
                    if (banner != null && banner.size() > 0) {
                        Adapter_banner.setListItem(banner);
                    }
                }
                break;
            case "live_open_room_type":
                //直播类型
                OpenRoomTypeBean openRoomTypeBean = (OpenRoomTypeBean) msg.obj;
                if (200 == (openRoomTypeBean.response.getCode())) {
                    // A fresh category list resets the selection to the live list, so categoryId
                    // matches the synthetic first entry added below.
                    categoryId = -99;
                    List<OpenRoomTypeBean.Response.ContentBean> content = openRoomTypeBean.response.getContent();
                    OpenRoomTypeBean.Response.ContentBean contentBean = new OpenRoomTypeBean.Response.ContentBean();
                    contentBean.setName("直播间");
                    contentBean.setIcon("本地图片");
                    contentBean.setId(-99);
                    // Prepends a local entry with id -99 at position 0, which requestLivePage
                    // treats as "show the live list"; the returned list must accept insertion.
                    content.add(0, contentBean);
                    Adapter_activity.setData(content);
                } else {
                    showToast(openRoomTypeBean.response.getMessage());
                }
                break;
            case "live_list_001":
                LiveListBean liveListBean = (LiveListBean) msg.obj;
                if (200 == (liveListBean.response.getCode())) {
                    List<LiveListBean.Response.ContentBean.RowsBean> liveList = liveListBean.response.getContent().getRows();
                    // The field page, not any reply value, decides replace or append; on page 1
                    // the playback grid is cleared so only one content section shows.
                    if (page ==1){
                        Adapter_room_biserial.cler();
                        Adapter_room_single.setListItem(liveList);
                        // Shows the empty-state view when the first page has no rows; later pages
                        // leave it as it is.
                        bottom_no_data.setVisibility(  liveList.size() == 0 ? View.VISIBLE : View.GONE);
                    }else {
                        Adapter_room_single.addListItem(liveList);
                    }
                } else {
                    // A failed live-list reply still clears the playback grid before showing the
                    // server message.
                    Adapter_room_biserial.cler();
                    showToast(liveListBean.response.getMessage());
                }
                break;
            case "live_open_room_playbacke":
                OpenRoomPlaybackeBean openRoomPlaybackeBean = (OpenRoomPlaybackeBean) msg.obj;
                if (200 == (openRoomPlaybackeBean.response.getCode())) {
                    List<OpenRoomPlaybackeBean.Response.ContentBean.RowsBean> playback = openRoomPlaybackeBean.response.getContent().getRows();
                    // Mirrors the live-list branch: page 1 clears the live list and replaces the
                    // grid, and later pages append.
                    if (page==1){
                        Adapter_room_single.cler();
                        Adapter_room_biserial.setListItem(playback);
                        bottom_no_data.setVisibility(playback.size() == 0 ? View.VISIBLE : View.GONE);
                    }else {
                        Adapter_room_biserial.addListItem(playback);
                    }
                } else {
                    Adapter_room_single.cler();
                    showToast(openRoomPlaybackeBean.response.getMessage());
                }
                break;
            case  "live_top_room_id":
                LiveListTopRoomIdBean LiveListTopRoomIdBean = (LiveListTopRoomIdBean ) msg.obj;
                if (200 == (LiveListTopRoomIdBean.response.getCode())) {
                    // On success the stream URL is stored before the token request, because the
                    // player launch in jojn reads rtmpUrl.
                    rtmpUrl =  LiveListTopRoomIdBean.response.getContent().getRtmpUrl();
                    requestToken();
                }else if(LiveListTopRoomIdBean.response.getCode()==2000){
                    DialogUtils.DismissProgressDialog(getActivity());
                    Intent intent = new Intent(getActivity(), RoomEndActivity.class);
                    intent.putExtra("upid",upid);
                    startActivity(intent);
                }else {
                    DialogUtils.DismissProgressDialog(getActivity());
                }
                break;
            case  "live_rong_token":
                LiveRongBean LiveRongBean = (LiveRongBean ) msg.obj;
                if (200 == (LiveRongBean.response.getCode())) {
                    String Token = LiveRongBean.response.getContent().getToken();
                    Log.d("aaaaaaaa", "onSuccess: 用户端Token");
                    //token请求回来直接可以使用token进行连接
                    RongIMClient.connect(Token, new RongIMClient.ConnectCallback() {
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
                }
                break;
            case "request_net_exception":
                break;
        }
    }

    @Override
    public void receivePresentPro(@NonNull IPresenter[] presenter, @NonNull XmlNode[] node) {

    }

    @Override
    public  void onDestroyView() {
        super.onDestroyView();

    }

    @Override
    public void getData(OpenRoomTypeBean.Response.ContentBean text) {
        // Sets the category and page, but requestLivePage chooses the request from the adapter
        // entry at livePoston.
        categoryId = text.getId();
        page = 1;
        requestLivePage(page, pageSize, categoryId);
    }

    /**
     * 回看跳转
     */
    @Override
    public void onItemClick(View view, OpenRoomPlaybackeBean.Response.ContentBean.RowsBean dataSource) {
        Intent intent = new Intent(mFunctionActivity, LivePlayBackActivity.class);
        // Passes the whole row object as an extra, so the row type must be Serializable or
        // Parcelable.
        intent.putExtra("liveDate", dataSource);
        startActivity(intent);
    }

    /**
     * 直播跳转
     */
    @Override
    public void onBeingItemClick(View view, LiveListBean.Response.ContentBean.RowsBean dataSource) {
        // A room counts as free when the price is empty, "0" or "0.0", or when getIsBuy() returns
        // 2; for example price "0.0" with getIsBuy() 1 still takes the join path.
        if (TextUtils.isEmpty(dataSource.getPrice()) || dataSource.getPrice().equals("0") || dataSource.getPrice().equals("0.0") || dataSource.getIsBuy() == 2) {
            roomid = String.valueOf( ((LiveListBean.Response.ContentBean.RowsBean) dataSource).getId());
            upid = String.valueOf( ((LiveListBean.Response.ContentBean.RowsBean) dataSource).getMemberId());
            roomName =   (dataSource).getTitle();
            roomDest =  ( dataSource).getDesc();
            // Starts the async join chain; the room fields set just above must be in place before
            // the replies arrive.
            requestTopRoomId();
        }else {
            // Non-free rooms open LivePlayActivity with type "1" and set AllType.liveTyep, which
            // onResume checks on return.
            Intent intent = new Intent(getActivity(), LivePlayActivity.class);
            intent.putExtra("type", "1");
            intent.putExtra("RowsBean", dataSource);
            startActivity(intent);
            AllType.liveTyep  = 1 ;
        }
    }

    /**
     * Adds the shared player extras, including the current user's id and nick name from
     * SharedCache, and then starts the activity, so callers must put their own extras first.
     */
    private  void intentArgs(Intent  intent , String  roomIp){
        intent.putExtra("roomIp", roomIp);
        intent.putExtra("roomId", roomid);
        intent.putExtra("userId",   (String ) SharedCache.getInstance(null).getCacheString("memberId"));
        intent.putExtra("userName",  (String ) SharedCache.getInstance(null).getCacheString("nick_name"));
        intent.putExtra("allowMic", false);
        startActivity(intent);
    }

    /**
     * 轮播界面数据
     */
    public void requestBanner() {
        ReqBannerBean bean = new ReqBannerBean();
        bean.requestId = "req_banner_bean";
        Message msg = getSendMessage(bean);
        mPresenter.sendAsyncMsgPresenter(msg);
    }

    /**
     * 直播间分类
     */
    private void requestRoomType() {
        OpenRoomTypeBean bean = new OpenRoomTypeBean();
        bean.requestId = "live_open_room_type";
        Message msg = getSendMessage(bean);
        mPresenter.sendAsyncMsgPresenter(msg);
    }

    /**
     * 直播列表
     */
    private void request() {
        Log.d("66666666","直播列表");
        LiveListBean bean = new LiveListBean();
        bean.requestId = "live_list_001";
        // Sends the current page field and a fixed page size of "20", not the pageSize field.
        bean.page   =   String.valueOf(page);
        bean.pageSize  = "20";
        Message msg = getSendMessage(bean);
        mPresenter.sendAsyncMsgPresenter(msg);
    }


    /**
     * 直播或回看列表（按当前分类）
     */
    private void requestLivePage(int page, int pageSize, int categoryId) {
        int Id ;
        List<OpenRoomTypeBean.Response.ContentBean> data = Adapter_activity.getData();
        // With no categories loaded yet, the id falls back to -99 and the live list is requested.
        if (data.size() != 0){
            // Picks the category at index livePoston; with categories loaded, an index outside the
            // list throws IndexOutOfBoundsException.
            Id = data.get(livePoston).getId();
        }else {
            Id =  -99;
        }
        if (Id == -99) {
            // Id -99 selects the live list, which uses the page field, not the page argument; page
            // is still in step, because both callers set it before calling.
            request();
        } else {
            Log.d("66666666","比赛");
            OpenRoomPlaybackeBean bean = new OpenRoomPlaybackeBean();
            bean.requestId = "live_open_room_playbacke";
            bean.page = page;
            bean.pageSize = pageSize;
            bean.categoryId = Id;
            Message msg = getSendMessage(bean);
            mPresenter.sendAsyncMsgPresenter(msg);
        }
    }


    /**
     * 直播间id
     */
    private void requestTopRoomId() {
        // Opens the progress dialog that the later reply and callback branches dismiss.
        DialogUtils.ShowProgressDialog("加载中...", getActivity());
        LiveListTopRoomIdBean bean = new LiveListTopRoomIdBean();
        bean.requestId = "live_top_room_id";
        bean.id = roomid;
        Message msg = getSendMessage(bean);
        mPresenter.sendAsyncMsgPresenter(msg);
    }
    /**
     * 请求融云token
     */
    private void requestToken() {
        LiveRongBean bean = new LiveRongBean();
        bean.requestId = "live_rong_token";
        Message msg = getSendMessage(bean);
        mPresenter.sendAsyncMsgPresenter(msg);
    }
    /**
     * 直播间连接
     */
    public void jojn( String roomid) {
        // Joins with -1 as the count of earlier messages to fetch; on success the dialog is
        // dismissed and the player starts with the stored room details and stream URL.
        RongIMClient.getInstance().joinChatRoom(roomid, -1, new RongIMClient.OperationCallback() {
            @Override
            public void onSuccess() {
                DialogUtils.DismissProgressDialog(getActivity());
                Log.d("aaaaaaaa", "onSuccess: 用户端加入聊天室成功    房间id"+roomid+"   用户端id"+(String) SharedCache.getInstance(null).getCacheString("memberId"));
                Intent intent = new Intent(getActivity(), PlayerActivity.class);
                intent.putExtra("roomid", roomid);
                intent.putExtra("upid", upid);
                intent.putExtra("roomName", roomName);
                intent.putExtra("roomDest", roomDest);
                intentArgs(intent , rtmpUrl);
            }
            @Override
            public void onError(RongIMClient.ErrorCode errorCode) {
                DialogUtils.DismissProgressDialog(getActivity());
                // Only these two codes show a toast; any other error just closes the dialog.
                if (errorCode.getValue() == 23410) {
                    showToast("聊天室不存");
                } else if (errorCode.getValue() == 23411) {
                    showToast("人数超限");
                }
            }
        });
    }
    /**
     * 点击事件
     */
    @Override
    public void onClick(View view) {
        switch (view.getId()){
            case R.id.tv_signin: {
                // judgeLoginStatus opens the login screen itself when the user is signed out, so
                // this branch only handles the signed-in case.
                if (judgeLoginStatus()){
                    Intent intent = new Intent(getActivity(), AdminStructAcivity.class);
                    intent.putExtra("TITLE", "签到");
                    intent.putExtra("KEY", "2003");
                    intent.putExtra("ui_view", LoadWebView.class.getName());
                    getActivity().startActivity(intent);
                }
            }
            break;
            case R.id.bottom_image: {
                // Resetting the sum keeps the image hidden until the user scrolls more than 300
                // pixels down again.
                sumHeight = 0;
                bottom_image.setVisibility(View.GONE);
                homemoreRv.scrollToPosition(0);
            }
            break;
            case R.id.search_layout:
            case R.id.search_edit:{
                Intent intent = new Intent();
                Route.startActivity(getActivity(),intent,"video_004");
            }
            break;
            case R.id.message_layout:
            case R.id.text_news:{
                // Reads the same "login_status" flag as judgeLoginStatus, but builds the login
                // intent here from getActivity().
                if (mCacheHelper.getCacheBoolean("login_status")) {
                    Intent intent = new Intent(getActivity(), NotifyInfoActivity.class);
                    getActivity().startActivity(intent);
                }else {
                    Intent intent = new Intent(getActivity(), LoginActivity.class);
                    intent.putExtra("ui_view", LoginView.class.getName());
                    getActivity().startActivity(intent);
                }
            }
            break;
            default:
                break;
        }
    }
    /**
     * 登录判断
     */
    private boolean judgeLoginStatus() {
        // Returns true when the cached login flag is set; otherwise it starts LoginActivity with
        // the login view and returns false.
        boolean judge = true;
        if (!mCacheHelper.getCacheBoolean("login_status")) {
            Intent intent = new Intent(mFunctionActivity, LoginActivity.class);
            intent.putExtra("ui_view", LoginView.class.getName());
            startActivity(intent);
            judge = false;
        }
        return judge;
    }

    @Override
    public void onResume() {
        super.onResume();
        // Both global flags must equal 1 to trigger a refresh; they are reset right away, so the
        // refresh runs once for each time they are set.
        if ((AllType.liveTyep==1)&&(AllType.playTyep==1)){
            homemoreCf.autoRefresh();
            AllType.liveTyep = 0;
            AllType.playTyep = 0;
        }
    }
}
