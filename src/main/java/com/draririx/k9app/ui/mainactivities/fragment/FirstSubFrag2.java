package com.draririx.k9app.ui.mainactivities.fragment;

import android.content.Intent;
import android.os.Bundle;
import android.os.Message;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import com.alibaba.android.vlayout.DelegateAdapter;
import com.alibaba.android.vlayout.VirtualLayoutManager;
import com.alibaba.android.vlayout.layout.GridLayoutHelper;
import com.alibaba.android.vlayout.layout.LinearLayoutHelper;
import com.app.frame.cld_appframe.ZFrameLog;
import com.app.frame.cld_appframe.core.PresenterManager;
import com.app.frame.cld_appframe.interfaces.IPresenter;
import com.app.frame.cld_appframe.interfaces.IView;
import com.app.frame.utilstool.XmlNode;
import com.draririx.k9app.R;
import com.draririx.k9app.adapter.HomeRoomAdapter1;
import com.draririx.k9app.adapter.HomeRoomAdapter2;
import com.draririx.k9app.adapter.HomeRoomAdapter3;
import com.draririx.k9app.adapter.HomeRoomAdapter4;
import com.draririx.k9app.adapter.HomeRoomAdapter5;
import com.draririx.k9app.adapter.HomeRoomAdapter6;
import com.draririx.k9app.adapter.RecyclerAdapter;
import com.draririx.k9app.appframe.frame.RouteNotify;
import com.draririx.k9app.appframe.ui.BaseFragment;
import com.draririx.k9app.appframe.utils.DialogUtils;
import com.draririx.k9app.beans.LiveListBean;
import com.draririx.k9app.beans.OpenRoomTypeBean;
import com.draririx.k9app.beans.PicInfo;
import com.draririx.k9app.beans.ReqBannerOk;
import com.draririx.k9app.beans.ReqEncyclInformOk2;
import com.draririx.k9app.beans.ReqHotPostOk;
import com.draririx.k9app.beans.ReqNotifyOk;
import com.draririx.k9app.beans.ReqVideoFirstOk;
import com.draririx.k9app.presenters.FunctionPresenter;
import com.draririx.k9app.ui.BaseViews.LoadWebView;
import com.draririx.k9app.ui.BaseViews.LoginView;
import com.draririx.k9app.ui.activities.AdminStructAcivity;
import com.draririx.k9app.ui.activities.LoginActivity;
import com.draririx.k9app.ui.activities.NotifyInfoActivity;
import com.draririx.k9app.ui.activities.SearchTypeActivity;
import com.draririx.k9app.ui.mainactivities.FunctionActivity;
import com.scwang.smartrefresh.layout.SmartRefreshLayout;
import com.scwang.smartrefresh.layout.api.RefreshLayout;
import com.scwang.smartrefresh.layout.listener.OnRefreshLoadMoreListener;
import com.scwang.smartrefresh.layout.util.DensityUtil;

import java.util.LinkedList;
import java.util.List;

/**
 * Home page built as one RecyclerView whose rows come from six stacked section adapters joined by
 * a vlayout DelegateAdapter. Replies to the requests it sends arrive in receiveMsgPresenter, keyed
 * by request id.
 */
public class FirstSubFrag2 extends BaseFragment implements IView, View.OnClickListener, HomeRoomAdapter1.BannerItemClickListener, HomeRoomAdapter2.MenusItemClickListener, HomeRoomAdapter4.RecommendVideoItemClickListener, HomeRoomAdapter6.LatestItemClickListener {
    private FunctionActivity mFunctionActivity;

    private TextView mRedDot = null;
    private RelativeLayout message_layout = null;
    private IPresenter mPresenter;

    private int first_video_size;
    private RecyclerAdapter mRecyclerAdapter = null;
    private RecyclerView mRecyclerView = null;

    public String mTypeId = "";
    private SmartRefreshLayout homemoreCf = null;
    private int mCommunityPage = 1;

    private VirtualLayoutManager layoutManager; // 设置LayoutManager
    private List<DelegateAdapter.Adapter> adapters; // 适配器集合，对应每一行

    private HomeRoomAdapter1 Adapter_banner;
    private HomeRoomAdapter2 Adapter_menus;
    private HomeRoomAdapter3 Adapter_video_more;
    private HomeRoomAdapter4 Adapter_video_grid;
    private HomeRoomAdapter5 Adapter_information_more;
    private HomeRoomAdapter6 Adapter_information_video;


    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {

        mFunctionActivity = (FunctionActivity) getActivity();
        mFunctionActivity.setStatusColor(true);
        View view = inflater.inflate(R.layout.fragment_first_page2, container, false);

        mPresenter = PresenterManager.applyProtocolPresenter(this, FunctionPresenter.class);

        initUi(view);
        //设置刷新回调

        RouteNotify.registRefresh(this, "login_refresh");

        return view;
    }

    private void initUi(final View view) {
        mRedDot = view.findViewById(R.id.red_dot);

        message_layout = (RelativeLayout) view.findViewById(R.id.message_layout);
        message_layout.setOnClickListener(this);
        view.findViewById(R.id.tv_signin).setOnClickListener(this);
        view.findViewById(R.id.search_layout).setOnClickListener(this);

        mRecyclerView = (RecyclerView) view.findViewById(R.id.homemore_rv);
        homemoreCf = view.findViewById(R.id.refreshLayout);
        homemoreCf.setEnableRefresh(true);
        homemoreCf.setEnableLoadMore(true);
        homemoreCf.setOnRefreshLoadMoreListener(new OnRefreshLoadMoreListener() {
            @Override
            public void onLoadMore(RefreshLayout refreshlayout) {
                // Load-more fetches nothing. It just ends the footer animation after 2000 ms.
                refreshlayout.getLayout().postDelayed(new Runnable() {
                    @Override
                    public void run() {
                        homemoreCf.finishLoadMore();
                    }
                }, 2000);
            }

            @Override
            public void onRefresh(RefreshLayout refreshlayout) {
                requestNetData();
            }
        });
        initAll();
        // Starts the first load right after the sections are attached, so replies always find
        // their adapters already created.
        requestNetData();
    }

    /**
     * Order matters. The list must exist before any section is added, the add order is the
     * top-to-bottom order on screen, and the delegate adapter is built only after all six sections
     * are in the list.
     */
    private void initAll() {
        initializeRecycler();
        initTopBanner();  //顶部banner
        initMenus();  //menus
        initVideoTitle();   //精选视频标题
        initVideoGride();   //精选视频gride
        initInformationTitle();   //最新资讯标题
        initInformationContent(); //最新资讯内容
        setlayoutManager();
        //下拉刷新上拉加载更多监听事件
        homemoreCf.setOnRefreshLoadMoreListener(new OnRefreshLoadMoreListener() {
            @Override
            public void onLoadMore(RefreshLayout refreshlayout) {
                homemoreCf.finishLoadMore();
            }

            @Override
            public void onRefresh(RefreshLayout refreshlayout) {
                homemoreCf.finishRefresh();
            }
        });
    }

    /**
     * 功能：首页Banner模块
     */
    private void initTopBanner() {

        LinearLayoutHelper linearLayoutHelper = new LinearLayoutHelper();
        Adapter_banner = new HomeRoomAdapter1(getActivity(), linearLayoutHelper);
        Adapter_banner.setOnItemClickListener(this::onBannerItemClick);
        adapters.add(Adapter_banner);
    }

    /**
     * 功能：首页Menu菜单模块
     */
    private void initMenus() {
        LinearLayoutHelper linearLayoutHelper = new LinearLayoutHelper();
        Adapter_menus = new HomeRoomAdapter2(mFunctionActivity, linearLayoutHelper);
        Adapter_menus.setOnItemClickListener(this::menusItemClickListener);
        adapters.add(Adapter_menus);
    }

    /**
     * 功能：首页精选推荐标题
     */
    private void initVideoTitle() {
        LinearLayoutHelper linearLayoutHelper = new LinearLayoutHelper();
        Adapter_video_more = new HomeRoomAdapter3(getActivity(), linearLayoutHelper);
        adapters.add(Adapter_video_more);
    }

    /**
     * 功能：首页精选推荐视频（两列网格布局）
     */
    private void initVideoGride() {
        // Two columns. With auto-expand off, a lone item in the last row keeps half width instead
        // of stretching.
        GridLayoutHelper gridLayoutHelper = new GridLayoutHelper(2);
        gridLayoutHelper.setAutoExpand(false);//是否自动填充空白区域
        // 10 dp padding on left and right only, none on top or bottom.
        gridLayoutHelper.setPadding(DensityUtil.dp2px(10), 0, DensityUtil.dp2px(10), 0);//设置内间距
        Adapter_video_grid = new HomeRoomAdapter4(getActivity(), gridLayoutHelper);
        Adapter_video_grid.setOnItemClickListener(this::RecommendVideoClickListener);
        adapters.add(Adapter_video_grid);
    }

    /**
     * 功能：首页最新资讯标题
     */
    private void initInformationTitle() {
        LinearLayoutHelper linearLayoutHelper = new LinearLayoutHelper();
        Adapter_information_more = new HomeRoomAdapter5(getActivity(), linearLayoutHelper);
        adapters.add(Adapter_information_more);
    }

    /**
     * 功能：首页最新资讯
     */
    private void initInformationContent() {
        LinearLayoutHelper linearLayoutHelper = new LinearLayoutHelper();
        Adapter_information_video = new HomeRoomAdapter6(getActivity(), linearLayoutHelper);
        Adapter_information_video.setOnItemClickListener(this::LatestNewsItemClickListener);
        adapters.add(Adapter_information_video);
    }

    private void initializeRecycler() {

        layoutManager = new VirtualLayoutManager(getActivity());  // 设置LayoutManager
        mRecyclerView.setLayoutManager(layoutManager);
        /**
         * 设置组件复用回收池，以及缓存个数
         **/
        RecyclerView.RecycledViewPool viewPool = new RecyclerView.RecycledViewPool();
        mRecyclerView.setRecycledViewPool(viewPool);
        // Caps cached views of view type 0 at 10. Other view types keep the pool's default limit.
        viewPool.setMaxRecycledViews(0, 10);  //可以设置同种组件的复用数


        adapters = new LinkedList<>();  //初始化适配器集合
    }

    private void setlayoutManager() {
        DelegateAdapter delegateAdapter = new DelegateAdapter(layoutManager);
        delegateAdapter.setAdapters(adapters);
        mRecyclerView.setAdapter(delegateAdapter);
    }

    @Override
    public void onResume() {
        super.onResume();
        // Runs on every resume, so the red dot refreshes after returning from the notification
        // screen.
        reqestNotify();
    }

    private void reqestNotify() {
        // Nothing is requested when logged out, so the red dot keeps its last visibility.
        if (mCacheHelper.getCacheBoolean("login_status")) {

            ReqNotifyOk reqNotifyOk = new ReqNotifyOk();
            reqNotifyOk.requestId = "notify_num_1000";
            Message msg = getSendMessage(reqNotifyOk);
            mPresenter.sendAsyncMsgPresenter(msg);
        }
    }


    private void requestNetData() {
        // The three requests are asynchronous. The dialog is dismissed only when the
        // "new_info_1000" reply comes back.
        DialogUtils.ShowProgressDialog("加载中...", getActivity());

        requestBanner();
        requestVideo();
        // The request id passed here must stay "new_info_1000", because only that id reaches the
        // branch that dismisses the dialog.
        requestEncyclInfo("new_info_1000", "1", "1053");
    }


    public void requestBanner() {
        ReqBannerOk reqBannerOk = new ReqBannerOk();
        reqBannerOk.requestId = "banner_1012";
        Message msg = getSendMessage(reqBannerOk);
        mPresenter.sendAsyncMsgPresenter(msg);
    }

    public void requestHotPost() {
        ReqHotPostOk reqHotPostOk = new ReqHotPostOk();
        reqHotPostOk.requestId = "hotpost_1000";
        // Page number comes from mCommunityPage, which starts at 1, with 10 rows per page.
        reqHotPostOk.pageParams.page = mCommunityPage;
        reqHotPostOk.pageParams.pageSize = 10;
        Message msg = getSendMessage(reqHotPostOk);
        mPresenter.sendAsyncMsgPresenter(msg);
    }

    public void requestVideo() {
        ReqVideoFirstOk reqVideoFirstOk = new ReqVideoFirstOk();
        reqVideoFirstOk.requestId = "first_video_1000";
        Message msg = getSendMessage(reqVideoFirstOk);
        mPresenter.sendAsyncMsgPresenter(msg);
    }

    public void requestEncyclInfo(String requestId, String classification, String urlCode) {
        ReqEncyclInformOk2 reqEncyclInformOk = new ReqEncyclInformOk2();
        reqEncyclInformOk.requestId = requestId;
        reqEncyclInformOk.classification = classification;
        reqEncyclInformOk.urlCode = urlCode;
        reqEncyclInformOk.pageSize = 10;
        Message msg = getSendMessage(reqEncyclInformOk);
        mPresenter.sendAsyncMsgPresenter(msg);
    }

    /**
     * Returns false when logged out, and opens the login screen as a side effect. Callers should
     * only proceed on true.
     */
    private boolean judgeLoginStatus() {
        boolean isLogined = true;
        if (!mCacheHelper.getCacheBoolean("login_status")) {
            isLogined = false;
            Intent intent = new Intent(mFunctionActivity, LoginActivity.class);
            intent.putExtra("ui_view", LoginView.class.getName());
            startActivity(intent);
        }
        return isLogined;
    }

    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.search_layout:
                Intent intent = new Intent(getActivity(), SearchTypeActivity.class);
                intent.putExtra("TYPE", "2");
                startActivity(intent);
                break;
            case R.id.message_layout:
                // Logged in opens notifications, otherwise the login screen.
                if (mCacheHelper.getCacheBoolean("login_status")) {
                    Intent notify_intent = new Intent(getActivity(), NotifyInfoActivity.class);
                    getActivity().startActivity(notify_intent);
                } else {
                    Intent login_intent = new Intent(getActivity(), LoginActivity.class);
                    login_intent.putExtra("ui_view", LoginView.class.getName());
                    getActivity().startActivity(login_intent);
                }
                break;
            case R.id.tv_signin:
                if (judgeLoginStatus()) {
                    Intent intent_signin = new Intent(getActivity(), AdminStructAcivity.class);
                    // Opens the sign-in web page with page key "2003", only after judgeLoginStatus
                    // confirms a login.
                    intent_signin.putExtra("TITLE", "签到");
                    intent_signin.putExtra("KEY", "2003");
                    intent_signin.putExtra("ui_view", LoadWebView.class.getName());
                    getActivity().startActivity(intent_signin);
                }
                break;
        }
    }

    @Override
    public void receiveMsgPresenter(Message msg) {
        // The value under "presenter to ui" is the requestId set on the outgoing request, so every
        // id sent by this class needs a matching case here.
        String data = msg.getData().getString("presenter to ui");
        ZFrameLog.d("receiveMsgPresenter value == " + data);

        // 65535 matches no case below, so a reply id not listed here falls through both switches
        // and does nothing.
        char c = 65535;
        switch (data) {
            case "banner_1012":
                c = 0;
                break;
            case "first_video_1000":
                c = 1;
                break;
            case "new_info_1000":
                c = 2;
                break;
            case "login_refresh":
                c = 3;
                break;
            case "notify_num_1000":
                c = 4;
                break;
            case "request_net_exception":
                c = 5;
                break;
        }

        switch (c) {
            case 0:
                ReqBannerOk reqBannerOk = (ReqBannerOk) msg.obj;
                if (200 == reqBannerOk.response.code) {
                    List<PicInfo> picInfos = reqBannerOk.response.picInfos;
                    // A null or empty banner list leaves the banner already shown in place.
                    if (picInfos != null && picInfos.size() > 0)
                        Adapter_banner.setListItem(reqBannerOk.response.picInfos);
                }
                break;

            case 1:
                ReqVideoFirstOk reqVideoFirstOk = (ReqVideoFirstOk) msg.obj;
                if (200 == reqVideoFirstOk.response.code) {
                    // Recorded only on a 200 reply, so a failed video request keeps the earlier
                    // count.
                    first_video_size = reqVideoFirstOk.response.content.size();
                    Adapter_video_grid.setData(reqVideoFirstOk.response.content);
                }
                break;
            case 2:
                // Only the info reply closes the dialog opened in requestNetData and ends the
                // pull-to-refresh. It does so even on a non-200 code, so a failed info request
                // never leaves the spinner showing. Banner and video replies close nothing.
                DialogUtils.DismissProgressDialog(getActivity());
                homemoreCf.finishRefresh();
                ReqEncyclInformOk2 reqNewInfoOk = (ReqEncyclInformOk2) msg.obj;
                if (200 == reqNewInfoOk.response.getCode()) {
                    // first_video_size is whatever the last successful video reply set. If the
                    // info reply lands first, the previous count is passed, which is 0 on the
                    // first load.
                    Adapter_information_video.setData(reqNewInfoOk.response.getContent().getRows(), first_video_size);
                }
                break;
            // "login_refresh" arrives through the RouteNotify registration in onCreateView and
            // re-reads the unread count after a login.
            case 3:
                reqestNotify();
                break;
            case 4:
                ReqNotifyOk reqNotifyOk = (ReqNotifyOk) msg.obj;
                if (200 == reqNotifyOk.response.code) {
                    int unReadCount = reqNotifyOk.response.content.totalUnreadCount;
                    if (unReadCount > 0) {
                        mRedDot.setVisibility(View.VISIBLE);
                    } else {
                        mRedDot.setVisibility(View.GONE);
                    }
                } else {
                    mRedDot.setVisibility(View.GONE);
                }
                break;

            case 5:
                break;
        }
    }

    @Override
    public void onDestroyView() {
        super.onDestroyView();

        // Pairs with registRefresh in onCreateView so a destroyed view gets no more login
        // broadcasts.
        RouteNotify.unRegistRefresh(this);
    }

    @Override
    public void receivePresentPro(IPresenter[] iPresenters, XmlNode[] xmlNodes) {


    }

    @Override
    public void onBannerItemClick(LiveListBean.Response.ContentBean.RowsBean rowsBean) {

    }

    @Override
    public void menusItemClickListener(OpenRoomTypeBean.Response.ContentBean contentBean) {

    }

    @Override
    public void RecommendVideoClickListener(OpenRoomTypeBean.Response.ContentBean contentBean) {

    }

    @Override
    public void LatestNewsItemClickListener(OpenRoomTypeBean.Response.ContentBean contentBean) {

    }
}
