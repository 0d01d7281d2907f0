/*
 * Shows the signed-in user's home page as a vertical RecyclerView with two rows, a user-info
 * module followed by a tabbed content module, or a logged-out panel when the cached login flag is
 * false. The adapter calls back into initViewModule, which hands each row view to the module that
 * owns its view type. A scroll listener compares the scroll offset against two pixel thresholds to
 * reveal a floating title bar and a floating copy of the tabs. Pull-to-refresh and load-more pass
 * their requests to the two modules, and a refresh route keyed "sign_sucess" is registered in
 * onCreate and released in onDestroy.
 */
package com.draririx.k9app.ui.activities;

import android.annotation.SuppressLint;
import android.content.Intent;
import android.os.Bundle;
import android.os.Message;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.app.frame.cld_appframe.interfaces.IPresenter;
import com.app.frame.cld_appframe.interfaces.IView;
import com.app.frame.utilstool.XmlNode;
import com.draririx.k9app.R;
import com.draririx.k9app.adapter.RecycleBaseStruct;
import com.draririx.k9app.adapter.RecyclerAdapter;
import com.draririx.k9app.appframe.frame.RouteNotify;
import com.draririx.k9app.scrolltopbar.TopBarNofityAdapter;
import com.draririx.k9app.ui.BaseViews.LoginView;
import com.draririx.k9app.ui.EspBaseActivity;
import com.draririx.k9app.ui.mainactivities.fragment.MineModuleInfo;
import com.draririx.k9app.ui.mainactivities.fragment.MineModuleTab;
import com.draririx.k9app.views.RecyclerBindListener;
import com.draririx.k9app.views.RecyclerLayoutManager;
import com.scwang.smartrefresh.layout.SmartRefreshLayout;
import com.scwang.smartrefresh.layout.api.RefreshLayout;
import com.scwang.smartrefresh.layout.listener.OnRefreshLoadMoreListener;
import com.umeng.analytics.MobclickAgent;

import java.util.ArrayList;

/**
 * 我的主页
 */
public class MineActivity extends EspBaseActivity implements IView, View.OnClickListener, RecyclerBindListener {
    /**
     * Type codes for the posting, reply and collect lists; these strings match the values
     * MineTypeActivity switches on for its TYPE extra.
     */
    public static final String mTypePosting = "1";//发帖
    public static final String mTypeReply = "2";//回复
    public static final String mTypeCollect = "3";//收藏

    private View mUnLogin = null;
    private SmartRefreshLayout mSmartRefreshLayout=null;

    /**
     * Backing list for the main RecyclerView: index 0 holds the info module's row and index 1 the
     * tab module's row, an order the scroll listener relies on when it tests firstItemId<1.
     */
    private ArrayList<RecycleBaseStruct> mMinelist=new ArrayList<>();
    private RecyclerAdapter mRecyclerAdapter=null;
    private RecyclerView mRecyclerView=null;
    private RelativeLayout mFloatView=null;
    private LinearLayout mFloatTabs=null;

    private MineModuleInfo mMineModuleInfo;//info
    private MineModuleTab mMineModuleTab;// tab & item内容
    private TopBarNofityAdapter floatTopAdapter=null;
    private TextView floatUserNick=null;

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.fragment_mine_login);

        //用户体系
        mUnLogin = findViewById(R.id.mine_unlogin);
        // Both buttons in the logged-out panel go to onClick, which opens the login or settings
        // screen.
        mUnLogin.findViewById(R.id.go_login).setOnClickListener(this);
        mUnLogin.findViewById(R.id.iv_unLogin_setting).setOnClickListener(this);

        //首页刷新模块
        mSmartRefreshLayout=findViewById(R.id.refreshLayout);
        mSmartRefreshLayout.setEnableRefresh(true);//启用刷新
        mSmartRefreshLayout.setEnableLoadMore(true);//启用加载
        // Load-more asks the tab module for more data; refresh reloads both the user info and the
        // tab data. In both cases the spinner is stopped by a fixed 2000 ms delay posted on the
        // layout, not by the arrival of a response.
        mSmartRefreshLayout.setOnRefreshLoadMoreListener(new OnRefreshLoadMoreListener() {
            @Override
            public void onLoadMore(RefreshLayout refreshlayout) {
                mMineModuleTab.requestNetDatas();
                refreshlayout.getLayout().postDelayed(new Runnable() {
                    @Override
                    public void run() {
                        mSmartRefreshLayout.finishLoadMore();
                    }
                }, 2000);
            }

            @Override
            public void onRefresh(RefreshLayout refreshlayout) {
                mMineModuleInfo.reqestUserInfoDetail();
                mMineModuleTab.requestRefeshNetDatas();
                refreshlayout.getLayout().postDelayed(new Runnable() {
                    @Override
                    public void run() {
                        mSmartRefreshLayout.finishRefresh();
                    }
                }, 2000);
            }
        });

        mMineModuleInfo=new MineModuleInfo(this);
        mMineModuleTab=new MineModuleTab(this,null);

        mRecyclerView=findViewById(R.id.mine_main_page);
        mMinelist.add(mMineModuleInfo.getRecycleStruct());
        mMinelist.add(mMineModuleTab.getRecycleStruct());
        mRecyclerAdapter=new RecyclerAdapter(mMinelist,this);
        mMineModuleTab.setmRecyclerAdapter(mRecyclerAdapter);//tab adapter

        // Default params use full width and wrapped height, so each module row spans the screen
        // and sizes to its content.
        RecyclerLayoutManager layoutManager=new RecyclerLayoutManager(this){
            @Override
            public RecyclerView.LayoutParams generateDefaultLayoutParams() {
                return new RecyclerView.LayoutParams(RecyclerView.LayoutParams.MATCH_PARENT,
                        RecyclerView.LayoutParams.WRAP_CONTENT);
            }
        };
        layoutManager.setOrientation(LinearLayoutManager.VERTICAL);
        mRecyclerView.setLayoutManager(layoutManager);
        mRecyclerView.setAdapter(mRecyclerAdapter);
        // Pixel thresholds: past titleDistance the floating title bar appears, past tabDistance
        // the floating tabs appear.
        final int titleDistance= getResources().getDimensionPixelSize(R.dimen.ec_px_268);//置顶隐藏距离
        final int tabDistance= getResources().getDimensionPixelSize(R.dimen.ec_px_506);//居中隐藏距离
        mRecyclerView.addOnScrollListener(new RecyclerView.OnScrollListener() {
            int distance;
            @Override
            public void onScrolled(RecyclerView recyclerView, int dx, int dy) {
                super.onScrolled(recyclerView, dx, dy);
                // Both bars are recomputed on every scroll event. A bar stays hidden only while
                // the offset is within its threshold and the info row at position 0 is still the
                // first visible item; once that row has scrolled off, both bars show regardless of
                // offset. When the offset lies between the two thresholds, exactly one bar is
                // visible.
                int firstItemId =layoutManager.findFirstVisibleItemPosition();
                distance = mRecyclerView.computeVerticalScrollOffset();
                if(distance<=tabDistance && firstItemId<1){
                    mFloatTabs.setVisibility(View.GONE);
                }else mFloatTabs.setVisibility(View.VISIBLE);

                if(distance<=titleDistance && firstItemId<1){
                    floatView(false);
                }else floatView(true);
            }

            @Override
            public void onScrollStateChanged(RecyclerView recyclerView, int newState) {
                super.onScrollStateChanged(recyclerView, newState);
            }
        });
        // This first call only looks up the floating views and binds the horizontal tab list,
        // changing no visibility; it must run before any scroll event because the scroll listener
        // dereferences mFloatTabs.
        floatView(false);
        // onDestroy unregisters with the same key, so the two strings must stay identical.
        RouteNotify.registRefresh(this,"sign_sucess");//签到成功后刷新
    }

    //悬浮父节点
    private void floatView(boolean isShow) {
        // Setup runs on the first call only and skips the show/hide branches. Every later call
        // either shows the title bar with the current nickname and switches the status-bar color,
        // or hides it and switches the color back. The nickname is re-read on each show, so an
        // updated profile appears on the next scroll.
        if(mFloatView==null){
            mFloatView=findViewById(R.id.layout_float_title);
            mFloatTabs=findViewById(R.id.layout_tab);
            floatUserNick=findViewById(R.id.user_nick);
            floatTopAdapter=mMineModuleTab.getBarAdapter();
            RecyclerView recyclerView=findViewById(R.id.float_tab_recycler);
            RecyclerLayoutManager layoutManager=new RecyclerLayoutManager(this);
            layoutManager.setOrientation(LinearLayoutManager.HORIZONTAL);
            recyclerView.setLayoutManager(layoutManager);
            recyclerView.setAdapter(floatTopAdapter);
        }else if(isShow){
            setStatusColor(true);
            mFloatView.setVisibility(View.VISIBLE);
            floatUserNick.setText(mMineModuleInfo.getNick());
        }else {
            mFloatView.setVisibility(View.GONE);
            setStatusColor(false);
        }
    }

    @Override
    public void onResume() {
        super.onResume();
        // User info is re-requested on every resume, whether or not the cached login flag is set.
        mMineModuleInfo.reqestUserInfoDetail();
        /* 如果已经登录了，显示我的主页 */
        if(mCacheHelper.getCacheBoolean("login_status")){
            mUnLogin.setVisibility(View.GONE);
            mSmartRefreshLayout.setVisibility(View.VISIBLE);
        }else{
            mUnLogin.setVisibility(View.VISIBLE);
            mSmartRefreshLayout.setVisibility(View.GONE);
        }
        setStatusColor(false);
    }

   
    /**
     * go_login passes the LoginView class name as the "ui_view" extra. Both settings icons open
     * SettingActivity. tv_sign logs analytics event "030" before asking the info module to send
     * the check-in request.
     */
    @SuppressLint("NonConstantResourceId")
    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.go_login:/* 未登录时的登录进入 */
                Intent intent = new Intent(this, LoginActivity.class);
                intent.putExtra("ui_view", LoginView.class.getName());
                startActivity(intent);
                break;

            case R.id.iv_setting:
                Intent intent_settings = new Intent(this,SettingActivity.class);
                startActivity(intent_settings);
                break;

            case R.id.iv_unLogin_setting:/* 未登录时顶部设置 */
                Intent settingIntent = new Intent(this,SettingActivity.class);
                startActivity(settingIntent);
                break;
            case R.id.tv_sign:
                MobclickAgent.onEvent(this,"030");
                mMineModuleInfo.reqestUserSign();
                break;

        }
    }


    /**
     * RecyclerAdapter received this activity as its bind listener and calls this for each bound
     * row. The list-row and empty-placeholder sub types go to initSubItemlayout together with
     * their struct and position. A view type matching none of the module types is left untouched.
     */
    @Override
    public void initViewModule(View itemView, int position, RecycleBaseStruct baseStruct) {
        if(baseStruct.viewType==mMineModuleInfo.getLayoutType()){
            mMineModuleInfo.initModuleView(itemView);
        }else if(baseStruct.viewType==mMineModuleTab.getLayoutType()){
            mMineModuleTab.initMineView(itemView);
        }else if(baseStruct.viewType==mMineModuleTab.getLayoutSubType()
                || baseStruct.viewType==mMineModuleTab.getLayoutSubTwoType()){//列表+空数据
            mMineModuleTab.initSubItemlayout(itemView,baseStruct.viewType,baseStruct,position);
        }
    }


    /**
     * 刷新登录后使用
     * @param msg
     */
    @Override
    public void receiveMsgPresenter(Message msg) {
        Bundle bundle = msg.getData();
        String ifSuccess = bundle.getString("presenter to ui");
        //这里可以直接使用message的what作switch
        switch (ifSuccess){
            case "sign_sucess"://签到成功
                break;
        }

    }

    @Override
    public void receivePresentPro(IPresenter[] presenters, XmlNode[] layout) {


    }

    @Override
    public void onDestroy() {
        super.onDestroy();
        RouteNotify.unRegistRefresh(this,"sign_sucess");
    }
}
