/*
 * Builds the home tab as one RecyclerView made of five module objects: banner, video,
 * encyclopedia, information and hot posts. Each module contributes one header row, and
 * RecyclerAdapter calls back initViewModule to bind each row type to its module. requestNetData
 * triggers the requests of all modules; pull-to-refresh also resets the hot-post page, while
 * load-more only fetches more hot posts. The top bar gates messages and sign-in behind the cached
 * "login_status" flag and shows an unread red dot. Registering with RouteNotify under
 * "login_refresh" makes a later login re-request the unread count, and onDestroyView undoes the
 * registration.
 */
package com.draririx.k9app.ui.mainactivities.fragment;

import android.content.Intent;
import android.graphics.Rect;
import android.os.Bundle;
import android.os.Message;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.app.frame.cld_appframe.ZFrameLog;
import com.app.frame.cld_appframe.core.PresenterManager;
import com.app.frame.cld_appframe.interfaces.IPresenter;
import com.app.frame.cld_appframe.interfaces.IView;
import com.app.frame.utilstool.XmlNode;
import com.draririx.k9app.R;
import com.draririx.k9app.adapter.RecycleBaseStruct;
import com.draririx.k9app.adapter.RecyclerAdapter;
import com.draririx.k9app.appframe.frame.RouteNotify;
import com.draririx.k9app.appframe.ui.BaseFragment;
import com.draririx.k9app.beans.ReqNotifyOk;
import com.draririx.k9app.presenters.FunctionPresenter;
import com.draririx.k9app.ui.BaseViews.LoadWebView;
import com.draririx.k9app.ui.BaseViews.LoginView;
import com.draririx.k9app.ui.activities.AdminStructAcivity;
import com.draririx.k9app.ui.activities.LoginActivity;
import com.draririx.k9app.ui.activities.NotifyInfoActivity;
import com.draririx.k9app.ui.activities.SearchTypeActivity;
import com.draririx.k9app.ui.mainactivities.FunctionActivity;
import com.draririx.k9app.views.RecyclerBindListener;
import com.draririx.k9app.views.RecyclerLayoutManager;
import com.scwang.smartrefresh.layout.SmartRefreshLayout;
import com.scwang.smartrefresh.layout.api.RefreshLayout;
import com.scwang.smartrefresh.layout.listener.OnRefreshLoadMoreListener;

import java.util.ArrayList;

/**
 * @描述 首页子栏目
 */

public class FirstSubFrag extends BaseFragment
        implements IView, View.OnClickListener,RecyclerBindListener{

    /**
     * Shown only when the server reports an unread count above zero.
     */
    private TextView mRedDot = null;
    private TextView mNewsTv = null;
	/**
	 * Set by casting getActivity, so this fragment must be hosted by FunctionActivity or
	 * onCreateView throws ClassCastException.
	 */
	private FunctionActivity mFunctionActivity;
	
    /**
     * Backing list of the adapter; initUi fixes the order of the module header rows.
     */
    private ArrayList<RecycleBaseStruct> mFirstlist = null;
    private RecyclerAdapter mRecyclerAdapter = null;
    private RecyclerView mRecyclerView = null;
    private IPresenter mPresenter;
    /**模块**/
    private ModuleBanner mFirstModuleBanner;
    private ModuleEnc mFirstModuleEnc;
    private ModuleVideo mFirstModuleVideo;
    private ModuleInfor mFirstModuleInfor;
    private ModuleHotPosting mFirstModuleHot;
    /**栏目类型**/
    public String mTypeId = "";
    private SmartRefreshLayout mSmartRefreshLayout = null;

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container,
                             Bundle savedInstanceState) {
    	mFunctionActivity = (FunctionActivity) getActivity();
    	mFunctionActivity.setStatusColor(true);
        View view = inflater.inflate(R.layout.fragment_first_page, container, false);
        mPresenter = PresenterManager.applyProtocolPresenter(this, FunctionPresenter.class);
        mFirstModuleBanner = new ModuleBanner(mFunctionActivity, this);
        mFirstModuleEnc = new ModuleEnc(mFunctionActivity);
        mFirstModuleVideo = new ModuleVideo(mFunctionActivity);
        mFirstModuleInfor = new ModuleInfor(mFunctionActivity, this);
        mFirstModuleHot = new ModuleHotPosting(mFunctionActivity, this);
        mFirstlist = new ArrayList<RecycleBaseStruct>();
        initUi(view);
        // receiveMsgPresenter handles the "login_refresh" key by calling reqestNotify; the
        // matching unRegistRefresh is in onDestroyView.
        RouteNotify.registRefresh(this, "login_refresh");
        return view;
    }

    private void initUi(View view){
        mRedDot = view.findViewById(R.id.red_dot);
        mNewsTv = view.findViewById(R.id.text_news);
        mNewsTv.setOnClickListener(this);
        view.findViewById(R.id.text_sing).setOnClickListener(this);
        view.findViewById(R.id.search_layout).setOnClickListener(this);
        mSmartRefreshLayout = (SmartRefreshLayout) view.findViewById(R.id.refreshLayout);
        mSmartRefreshLayout.setEnableRefresh(true);
        mSmartRefreshLayout.setEnableLoadMore(true);
        mSmartRefreshLayout.setOnRefreshLoadMoreListener(new OnRefreshLoadMoreListener() {
            @Override
            public void onLoadMore(final RefreshLayout refreshLayout) {
                // Load-more only asks the hot-post module for its next page; the other modules
                // keep their data.
                mFirstModuleHot.requestHotPost();
                // The spinner stops after a fixed 2000 ms rather than when data arrives, so it can
                // stop before or after the response.
                refreshLayout.getLayout().postDelayed(new Runnable() {
                    @Override
                    public void run() {
                        //加载完成
                        mSmartRefreshLayout.finishLoadMore();
                    }
                }, 2000);
            }

            @Override
            public void onRefresh(final RefreshLayout refreshLayout) {
                // Resets hot posts to page 1 before requestNetData re-requests every module.
                mFirstModuleHot.setPage(1);
                requestNetData();
                refreshLayout.getLayout().postDelayed(new Runnable() {
                    @Override
                    public void run() {
                        mSmartRefreshLayout.finishRefresh();
                    }
                }, 2000);
            }
        });

        mRecyclerView = view.findViewById(R.id.first_page);
        // Add order is display order; the hot-post module must stay last so its appended rows fall
        // at the end of the list.
        mFirstlist.add(mFirstModuleBanner.getRecycleStruct()); /** Banner***/
        mFirstlist.add(mFirstModuleVideo.getRecycleStruct()); /** 视频**/
        mFirstlist.add(mFirstModuleEnc.getRecycleStruct()); /** 百科**/
        mFirstlist.add(mFirstModuleInfor.getRecycleStruct()); /** 资讯**/
        mFirstlist.add(mFirstModuleHot.getRecycleStruct()); /** 热帖, last: load more appends **/

        mRecyclerAdapter = new RecyclerAdapter(mFirstlist, this);
        // The information and hot-post modules get the shared adapter; their sub-item rows use the
        // getLayoutSubType types bound in initViewModule.
        mFirstModuleInfor.setmRecyclerAdapter(mRecyclerAdapter);
        mFirstModuleHot.setmRecyclerAdapter(mRecyclerAdapter);
        // Overrides the default child layout params: each row fills the width and wraps its
        // height.
        RecyclerLayoutManager rclayoutManager = new RecyclerLayoutManager(getActivity()) {
            @Override
            public RecyclerView.LayoutParams generateDefaultLayoutParams() {
                return new RecyclerView.LayoutParams(
                        RecyclerView.LayoutParams.MATCH_PARENT,
                        RecyclerView.LayoutParams.WRAP_CONTENT);
            }
        };
        rclayoutManager.setOrientation(LinearLayoutManager.VERTICAL);
        mRecyclerView.setLayoutManager(rclayoutManager);
        mRecyclerView.setAdapter(mRecyclerAdapter);
        // First data load, issued only after the adapter is attached.
        requestNetData();
    }
    
    @Override
    public void onResume() {
    	super.onResume();
    	 // Re-checks the unread count on every resume, so the dot reflects messages read on other
    	 // screens.
    	 reqestNotify();
    }

    /**
     * Gives the first three positions no top gap and every later position 10 px, with 5 px on each
     * side; for example, position 3 gets top 10.
     */
    public class SpaceItemDecration extends RecyclerView.ItemDecoration {
        @Override
        public void getItemOffsets(Rect outRect, View view, RecyclerView parent, RecyclerView.State state) {
            if (parent.getChildLayoutPosition(view) < 3) {
                outRect.top = 0;
            } else {
                outRect.top = 10;
            }
            outRect.left = 5;
            outRect.right = 5;
        }
    }

    @Override
    public void initViewModule(View viewModule, int position, RecycleBaseStruct rcBaseStruct){

        if (rcBaseStruct.viewType == mFirstModuleBanner.getLayoutType()) {
        	mFirstModuleBanner.initBanner(viewModule);
        	mFirstModuleBanner.initGridView(viewModule);
        }
        else if (rcBaseStruct.viewType == mFirstModuleVideo.getLayoutType()) {
        	mFirstModuleVideo.initVideoView(viewModule);
        }
        else if (rcBaseStruct.viewType == mFirstModuleEnc.getLayoutType()) {
        	mFirstModuleEnc.initEncyclView(viewModule);
        }
        else if (rcBaseStruct.viewType == mFirstModuleInfor.getLayoutType()) {
        	mFirstModuleInfor.initInformatinoView(viewModule);
        }
        else if (rcBaseStruct.viewType == mFirstModuleInfor.getLayoutSubType()) {
            mFirstModuleInfor.initInfoItemView(viewModule, rcBaseStruct, position, null);
        }
        else if (rcBaseStruct.viewType == mFirstModuleHot.getLayoutType()) {
        }
        else if (rcBaseStruct.viewType ==  mFirstModuleHot.getLayoutSubType()) {
            mFirstModuleHot.initCommunityItem(viewModule, rcBaseStruct, position);
        }
    }

    /**
     * 请求消息
     */
    private void reqestNotify(){
        // When not logged in, the dot is hidden without sending a request.
        boolean bLogin = mCacheHelper.getCacheBoolean("login_status");
        if (bLogin) {
            ReqNotifyOk reqOk = new ReqNotifyOk();
            reqOk.requestId = "notify_num_1000";
            Message msg = getSendMessage(reqOk);
            mPresenter.sendAsyncMsgPresenter(msg);
        } else {
            mRedDot.setVisibility(View.GONE);
        }
    }

    /**
     * Issues seven module requests in sequence; this fragment's own receiveMsgPresenter only
     * handles the unread count and login refresh. The information request uses urlCode "1053"
     * here, while the encyclopedia request matches FirstSubEncFrag's "1050".
     */
    private void requestNetData(){
        mFirstModuleVideo.requestVideo(); 			     //视频
        mFirstModuleVideo.requestAuthorVideo();       //视频作者
        mFirstModuleInfor.requestEncyclInfo("info_1000", "1", "1053");        /** 资讯**/
        mFirstModuleBanner.requestBanner();              /** Banner**/
        mFirstModuleBanner.requestBanner2();              /** Banner2**/
        mFirstModuleEnc.requestEncyclInfo("encycl_1000", "0", "1050");        /** 百科**/
        mFirstModuleHot.requestHotPost();               /** 热帖**/
    }

    /**
     * 判断当前是否已经登录
     */
    private boolean judgeLoginStatus() {
        // Opens the login screen and returns false when the flag is not set; the caller then
        // stops.
        boolean bLogin = mCacheHelper.getCacheBoolean("login_status");
        if (!bLogin) {
            Intent intent = new Intent(mFunctionActivity, LoginActivity.class);
            intent.putExtra("ui_view", LoginView.class.getName());
            startActivity(intent);
            return false;
        }
        return true;
    }

    @Override
    public void onClick(View v){

        switch (v.getId()) {
        case R.id.text_news: /** 消息**/
            // Logged in opens the message list; otherwise the login screen opens instead.
            boolean bLogin = mCacheHelper.getCacheBoolean("login_status");
            if (bLogin){
                Intent intent = new Intent(getActivity(), NotifyInfoActivity.class);
                getActivity().startActivity(intent);
            }else{
                Intent intent = new Intent(getActivity(), LoginActivity.class);
                intent.putExtra("ui_view", LoginView.class.getName());
                getActivity().startActivity(intent);
            }
            break;
        case R.id.text_sing:/** 签到**/
            if (!judgeLoginStatus()){
                return;
            }
            // Sign-in is a web page hosted by AdminStructAcivity and selected by KEY "2003".
            Intent intent = new Intent(getActivity(), AdminStructAcivity.class);
            intent.putExtra("TITLE", "签到");
            intent.putExtra("KEY", "2003");
            intent.putExtra("ui_view", LoadWebView.class.getName());
            getActivity().startActivity(intent);
            break;
        case R.id.search_layout:/** 搜索**/
            Intent intentsearch = new Intent(getActivity(), SearchTypeActivity.class);
            // Opens search with TYPE "2".
            intentsearch.putExtra("TYPE", "2");
            startActivity(intentsearch);
            break;
        default:
            break;
        }
    }
    

    @Override
    public void receiveMsgPresenter(Message msg) {
        Bundle bundle = msg.getData();
        String strReceive = bundle.getString("presenter to ui");
        ZFrameLog.d("receiveMsgPresenter value == " + strReceive);

        switch (strReceive) {
            case "notify_num_1000":
                ReqNotifyOk reqOk = (ReqNotifyOk) msg.obj;
                // Any non-200 code also hides the dot.
                if (200 == reqOk.response.code) {
                    if (reqOk.response.content.totalUnreadCount > 0) {
                        mRedDot.setVisibility(View.VISIBLE);
                    } else {
                        mRedDot.setVisibility(View.GONE);
                    }
                } else
                    mRedDot.setVisibility(View.GONE);
                break;
            // Delivered through the RouteNotify registration made in onCreateView.
            case "login_refresh":
                reqestNotify();
                break;
            case "request_net_exception":
                break;
            default:
                break;
        }
    }

    @Override
    public void onDestroyView() {
        super.onDestroyView();
        // Unregistering stops login notifications from reaching this fragment once its views are
        // gone.
        RouteNotify.unRegistRefresh(this);

        // The module references are dropped with the view; onCreateView builds new ones.
        mFirstModuleHot = null;
        mFirstModuleInfor = null;
        mFirstModuleEnc = null;
        mFirstModuleBanner = null ;
    }
    
    /**
     * Not used by this view.
     */
    @Override
    public void receivePresentPro(IPresenter[] presenter, XmlNode[] node) {
    
    }
}
