package com.draririx.k9app.ui.mainactivities.fragment;

import android.content.Intent;
import android.graphics.drawable.Drawable;
import android.os.Bundle;
import android.os.Message;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.fragment.app.Fragment;
import androidx.recyclerview.widget.RecyclerView;
import androidx.viewpager.widget.ViewPager;

import com.app.frame.cld_appframe.core.PresenterManager;
import com.app.frame.cld_appframe.interfaces.IPresenter;
import com.app.frame.cld_appframe.interfaces.IView;
import com.app.frame.utilstool.XmlNode;
import com.draririx.k9app.R;
import com.draririx.k9app.appframe.frame.Route;
import com.draririx.k9app.appframe.ui.BaseFragment;
import com.draririx.k9app.beans.ReqEncInfoTypeOk;
import com.draririx.k9app.beans.ReqNotifyOk;
import com.draririx.k9app.onlistener.ScrollFloatListener;
import com.draririx.k9app.presenters.FunctionPresenter;
import com.draririx.k9app.scrolltopbar.OnTabItemListener;
import com.draririx.k9app.scrolltopbar.TabFragmentAdapter;
import com.draririx.k9app.scrolltopbar.TopBar;
import com.draririx.k9app.scrolltopbar.TopBarFirstAdapter;
import com.draririx.k9app.ui.BaseViews.LoginView;
import com.draririx.k9app.ui.activities.LoginActivity;
import com.draririx.k9app.ui.activities.NotifyInfoActivity;
import com.draririx.k9app.ui.activities.SearchTypeActivity;
import com.draririx.k9app.ui.mainactivities.FunctionActivity;
import com.draririx.k9app.views.RecyclerLayoutManager;
import com.google.gson.Gson;
import com.google.gson.reflect.TypeToken;

import java.util.ArrayList;
import java.util.List;

import org.json.JSONArray;
import org.json.JSONObject;

public class FirstPageFragment extends BaseFragment implements View.OnClickListener, OnTabItemListener, IView ,ScrollFloatListener{
    private ViewPager mViewPager = null;
    private RecyclerView mRecyclerView = null;
    private TopBarFirstAdapter mTopAdapter = null;
    private TabFragmentAdapter mFragmentAdapter = null;
    private RecyclerLayoutManager mLayoutManager = null;
    private IPresenter mPresenter;
    public ArrayList<TopBar> mTabType = new ArrayList<>();
    private int mTopSelectPostion = 0;
    private FunctionActivity mFunctionActivity;
    private LinearLayout searchLayout = null;
    private ImageView searhIcon = null;
    private TextView mNewsTv = null;
    private TextView mRedDot = null;
    private RelativeLayout mFloatViewLayout = null;
    private int  mIsFloatView=-1;
    private boolean tempStatus = true;
    private boolean tempIsFloat;

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container,
            Bundle savedInstanceState) {
        View view = inflater.inflate(R.layout.fragment_firstpage_layout,container, false);
        mFunctionActivity = (FunctionActivity) getActivity();
        mPresenter = PresenterManager.applyProtocolPresenter(this, FunctionPresenter.class);
        mRedDot = (TextView) view.findViewById(R.id.red_dot);
        mFloatViewLayout = (RelativeLayout) view.findViewById(R.id.float_view_layout);
        mViewPager = (ViewPager) view.findViewById(R.id.tab_bar_viewpager);
        mRecyclerView = (RecyclerView) view.findViewById(R.id.tab_bar_recycler);
        mLayoutManager = new RecyclerLayoutManager(mFunctionActivity);
        mLayoutManager.setOrientation(RecyclerView.HORIZONTAL);
        mRecyclerView.setLayoutManager(mLayoutManager);
        mNewsTv = (TextView) view.findViewById(R.id.text_news);
        mNewsTv.setOnClickListener(this);
        searchLayout = (LinearLayout) view.findViewById(R.id.search_layout);
        searhIcon = (ImageView) view.findViewById(R.id.iv_search_icon);
        searchLayout = (LinearLayout) view.findViewById(R.id.search_layout);
        searhIcon = (ImageView) view.findViewById(R.id.iv_search_icon);
        TextView edit = (TextView) view.findViewById(R.id.search_edit);
        edit.setOnClickListener(this);
        //set Tab Layout
        initTabView();
        //set ViewPage Fragments
        initViewPageDatasUI();
        return view;
    }

    @Override
    public void floatViewLayout(boolean isFloat) {
        if(mTopSelectPostion ==0){
            tempIsFloat = isFloat;
        }
        if (isFloat){//透明
            if (mIsFloatView!=0){
                mIsFloatView=0;
                searchLayout.setBackgroundResource(R.mipmap.searchbar);
                searhIcon.setBackgroundResource(R.mipmap.search);
                for (TopBar topBar:mTabType){
                    topBar.mDefaultTvColor = R.color.white;
                }

                mNewsTv.setTextColor(getResources().getColor(R.color.white));
                setDrawableTop(mNewsTv,R.mipmap.newswhite);
                mFloatViewLayout.setBackgroundResource(R.color.transparent);
                mFunctionActivity.setStatusColor(false);
                tempStatus = false;
                mTopAdapter.notifyDataSetChanged();
            }
        }else{//非透明
            if (mIsFloatView!=1){
                mIsFloatView=1;
                searchLayout.setBackgroundResource(R.mipmap.searchbargray);
                searhIcon.setBackgroundResource(R.mipmap.searchblack);
                for (TopBar topBar:mTabType){
                    topBar.mDefaultTvColor = R.color.black;
                }
                mNewsTv.setTextColor(getResources().getColor(R.color.black));
                setDrawableTop(mNewsTv,R.mipmap.news);
                mFloatViewLayout.setBackgroundResource(R.color.white);
                mFunctionActivity.setStatusColor(true);
                tempStatus = true;
                mTopAdapter.notifyDataSetChanged();
            }
        }
    }

    @Override
    public void onUserVisible() {
        mFunctionActivity.setStatusColor(tempStatus);
        reqestNotify();
    }

    /**
     * 设置顶部图标
     */
    private void setDrawableTop(TextView view,int drawableId) {
        Drawable drawable = getActivity().getResources().getDrawable(drawableId);
        drawable.setBounds(0, 0, drawable.getMinimumWidth(), drawable.getMinimumHeight());
        view.setCompoundDrawables(null, drawable, null, null);
    }

    /**
     * 请求百科分类接口
     */
    public void requestEncyclInfo() {
        ReqEncInfoTypeOk reqEncInfo = new ReqEncInfoTypeOk();
        reqEncInfo.requestId = "encycl_type_1000";
        reqEncInfo.classification = "0";
        Message message = getSendMessage(reqEncInfo);
        mPresenter.sendAsyncMsgPresenter(message);
    }

    private void initViewPageDatasUI() {
        mTopAdapter = new TopBarFirstAdapter(getActivity(),mTabType);
        mTopAdapter.setOnTabItemListener(this);
        mRecyclerView.setAdapter(mTopAdapter);
        mFragmentAdapter = new TabFragmentAdapter(getChildFragmentManager(), initFragment());
        mViewPager.setAdapter(mFragmentAdapter);
        mViewPager.addOnPageChangeListener(new ViewPager.OnPageChangeListener() {
            @Override
            public void onPageScrolled(int i, float v, int i1) {

            }

            @Override
            public void onPageSelected(int i) {
            }

            @Override
            public void onPageScrollStateChanged(int i) {
                if (i == 2) {
                    setmTopSelectPostion(mViewPager.getCurrentItem());
                    if (mTopSelectPostion !=0){
                        floatViewLayout(true);
                    }else{
                        floatViewLayout(tempIsFloat);
                    }
                }
            }
        });

        if (mTabType.size()>mTopSelectPostion&&mTopSelectPostion!=0) {
            setmTopSelectPostion(mTopSelectPostion);
        }
    }

    private void initTabView() {
        if (mTabType == null || mTabType.size() <= 0) {
            mTabType.clear();
        } else {
            mTabType.clear();
        }
        TopBar topBar = new TopBar();
        topBar.mTypeId = "tuijian_page";
        topBar.mText = "推荐";
        mTabType.add(getResetTopBar(topBar));
        requestEncyclInfo();
    }

    private TopBar getResetTopBar(TopBar topBar) {
        topBar.mDefaultTvColor = R.color.white;
        topBar.mBgDefaultIcon = -1;
        topBar.mBgSelectIcon = -1;
        return topBar;
    }

    private void setmTopSelectPostion(int mTopSelectPostion) {
        mTopAdapter.setmSelectPosition(mTopSelectPostion);
        scrollToNext(mTopSelectPostion, mTopAdapter.getItemCount());
        mTopAdapter.callBackOnItemListener();
    }

    private ArrayList<Fragment> initFragment() {
        ArrayList<Fragment> fragments = new ArrayList<Fragment>();

        for (TopBar topBar : mTabType) {
            Fragment fragment = getTabFragment(topBar);
            if (fragment != null) {
                fragments.add(fragment);
            }
        }
        return fragments;
    }

    private void setFragment(List<TopBar> addList) {
        List<Fragment> oldLists = mFragmentAdapter.getmList();
        List<Fragment> newLists = new ArrayList<Fragment>();

        for (TopBar topBar : addList) {
            boolean isAdd = true;
            for (Fragment fragment : oldLists) {
                if (fragment instanceof FirstSubEncFrag) {
                    if (((FirstSubEncFrag) fragment).mTypeId.equals(topBar.mTypeId)) {
                        isAdd = false;
                        break;
                    }
                }else if (fragment instanceof FirstSubFrag) {
                    if (((FirstSubFrag) fragment).mTypeId.equals(topBar.mTypeId)) {
                        isAdd = false;
                        break;
                    }
                }
            }
            if (isAdd) {
                Fragment fragment = getTabFragment(topBar);
                if (fragment != null) {
                    newLists.add(fragment);
                }
            }
        }

        mFragmentAdapter.setList(newLists);
    }

    private Fragment getTabFragment(TopBar topBar) {
        if (topBar != null) {

            Fragment fragment;
            Bundle bundle = new Bundle();
            bundle.putString("TYPE", topBar.mTypeId);
            switch (topBar.mTypeId) {
                case "tuijian_page":
                    fragment = new FirstSubFrag();
                    break;
                default:
                    bundle.putString("ENCORINFO", "ency");
                    fragment = new FirstSubEncFrag();
                    break;
            }
            fragment.setArguments(bundle);
            return fragment;
        }
        return null;
    }

    private void scrollToNext(int mPosition, int count) {
        int onScreenPosition = mLayoutManager.findFirstVisibleItemPosition();
        int last = mLayoutManager.findLastVisibleItemPosition();
        if (mPosition <= onScreenPosition) {
            if ((mPosition - 3) >= 0) {
                mRecyclerView.smoothScrollToPosition(mPosition -3);
            } else {
                mRecyclerView.smoothScrollToPosition(0);
            }
        } else if (mPosition+1  >= last) {

            if ((mPosition + 3) <= count) {
                mRecyclerView.smoothScrollToPosition(mPosition + 3);
            } else {
                mRecyclerView.smoothScrollToPosition(count);
            }

        }
    }

    /**
     * 请求通知 接口
     */
    private void reqestNotify() {
        boolean isLogin = mCacheHelper.getCacheBoolean("login_status");
        if (isLogin) {
            ReqNotifyOk reqNotify = new ReqNotifyOk();
            reqNotify.requestId = "notify_num_1000";
            Message message = getSendMessage(reqNotify);
            mPresenter.sendAsyncMsgPresenter(message);
        } else {
            mRedDot.setVisibility(View.GONE);
        }
    }

    /**
     * 从缓存读取分类标签，最多6个
     *
     * @return 是否读取到缓存
     */
    public boolean getCacheObjectBean() {
        try {
            Gson gson = new Gson();
            String cache = mCacheHelper.getCacheString("encycl_type");
            java.lang.reflect.Type type = new TypeToken<List<Object>>() {
            }.getType();
            JSONArray jsonArray = new JSONArray(cache);
            int size = jsonArray.length();

            if (size > 0) {
                if (size > 6) { // 现在加载前6个，当前页定死6个
                    size = 6;
                }
                for (int i=0;i<size;i++) {
                    JSONObject data = (JSONObject)jsonArray.opt(i);
                    TopBar topBar = new TopBar();
                    topBar.mTypeId = data.optString("mTypeId");
                    topBar.mText = data.optString("mText");
                    mTabType.add(getResetTopBar(topBar));
                }
                return true;
            }
        }catch (Exception e){
            e.printStackTrace();
            return false;
        }
        return false;
    }

    public List<TopBar> getObjectBar(ArrayList<TopBar> datas) {
        List<TopBar> returns = new ArrayList<TopBar>();
        try {
            int size = datas.size();
            if (size > 6) { // 现在加载前6个，当前页定死6个
                size = 6;
            }
            for (int i = 0; i< size; i++) {
                TopBar topBar = datas.get(i);
                returns.add(getResetTopBar(topBar));
            }
        }catch (Exception e){
            e.printStackTrace();
        }
        return returns;
    }

    @Override
    public void onTabItemListener(int position) {
        mViewPager.setCurrentItem(position);
        mTopSelectPostion = position;
    }

    @Override
    public void onClick(View view) {
        switch (view.getId()) {
            case R.id.search_edit://搜索栏
                if (mTopSelectPostion ==0) {//搜索百科
                    Intent intent = new Intent(getActivity(), SearchTypeActivity.class);
                    intent.putExtra("TYPE","2");
                    startActivity(intent);
                }else if(mTopSelectPostion==1) {//搜索视频
                    Route.startActivity(getActivity(), new Intent(), "video_005");
                }else if (mTopSelectPostion>1){
                    Intent intent = new Intent(getActivity(), SearchTypeActivity.class);
                    intent.putExtra("TYPE","3");
                    getActivity().startActivity(intent);
                }
                break;
            case R.id.text_news://消息界面
                //判断登陆
                if (mCacheHelper.getCacheBoolean("login_status")) {
                    Intent intent = new Intent(getActivity(), NotifyInfoActivity.class);
                    getActivity().startActivity(intent);
                } else {
                    Intent intent = new Intent(getActivity(), LoginActivity.class);
                    intent.putExtra("ui_view", LoginView.class.getName());
                    getActivity().startActivity(intent);
                }
                break;
        }
    }

    @Override
    public void receivePresentPro(IPresenter[] ipresenters, XmlNode[] xmlNodes) {

    }

    @Override
    public void receiveMsgPresenter(Message msg) {
        String value = msg.getData().getString("presenter to ui");
        switch (value) {
            case "encycl_type_1000":
                ReqEncInfoTypeOk reqEncInfoTypeOk = (ReqEncInfoTypeOk) msg.obj;
                int encycl_type_code = reqEncInfoTypeOk.response.code;
                if (200 == encycl_type_code) {
                    List<TopBar> addList = getObjectBar(reqEncInfoTypeOk.response.mDatas);  // 获取推荐页面的数据
                    mTopAdapter.setAddList(addList);
                    setFragment(addList);
                }
                break;
            case "notify_num_1000":
                ReqNotifyOk reqNotify = (ReqNotifyOk) msg.obj;
                int notify_num_code = reqNotify.response.code;
                if (200 == notify_num_code) {
                    int totalUnreadCount = reqNotify.response.content.totalUnreadCount;
                    if (totalUnreadCount > 0) {
                        mRedDot.setVisibility(View.VISIBLE);
                    } else {
                        mRedDot.setVisibility(View.GONE);
                    }
                } else {
                    mRedDot.setVisibility(View.GONE);
                }
                break;
            case "login_refresh":
                reqestNotify();
                break;
            case "request_net_exception":
                break;
        }
    }

    @Override
    public void onDestroyView() {
        super.onDestroyView();
    }
}
