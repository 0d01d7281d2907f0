/*
 * Shows the encyclopedia category tabs: a horizontal RecyclerView tab strip kept in step with a
 * ViewPager of TopFragments, one fragment per tab. The tab list lives in the hosting
 * InfoEncyclActivity's mEncTab and is shared with it. onCreate asks FunctionPresenter for the
 * category types. The reply is merged into mEncTab and cached as JSON by cacheEncyType, and
 * initTabDatasUI then rebuilds both adapters. onResume also rebuilds the adapters, and
 * mTopSelectPostion carries the selected tab across those rebuilds.
 */
package com.draririx.k9app.ui.BaseViews;

import android.content.Intent;
import android.os.Bundle;
import android.os.Message;
import android.view.View;
import android.widget.TextView;

import androidx.fragment.app.Fragment;
import androidx.fragment.app.FragmentActivity;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;
import androidx.viewpager.widget.ViewPager;

import com.app.frame.cld_appframe.ZFrameLog;
import com.app.frame.cld_appframe.core.PresenterManager;
import com.app.frame.cld_appframe.interfaces.IPresenter;
import com.app.frame.cld_appframe.interfaces.IView;
import com.app.frame.cld_appframeui.uiframemanager.ContentViewId;
import com.app.frame.cld_appframeui.uiframemanager.ParentActivity;
import com.app.frame.cld_appframeui.uiframemanager.UIFrame;
import com.app.frame.cld_appframeui.uiframemanager.UIFrameIntent;
import com.app.frame.utilstool.XmlNode;
import com.draririx.k9app.ECK9App;
import com.draririx.k9app.R;
import com.draririx.k9app.appframe.cachedata.SharedCache;
import com.draririx.k9app.appframe.okhttpframe.OkBasePresenter;
import com.draririx.k9app.appframe.ui.EspBaseView;
import com.draririx.k9app.appframe.utils.DialogUtils;
import com.draririx.k9app.beans.ReqEncInfoTypeOk;
import com.draririx.k9app.presenters.FunctionPresenter;
import com.draririx.k9app.scrolltopbar.OnTabItemListener;
import com.draririx.k9app.scrolltopbar.TabFragmentAdapter;
import com.draririx.k9app.scrolltopbar.TopBar;
import com.draririx.k9app.scrolltopbar.TopBarAdapter;
import com.draririx.k9app.scrolltopbar.TopFragment;
import com.draririx.k9app.ui.activities.InfoEncyclActivity;
import com.draririx.k9app.ui.activities.SearchTypeActivity;
import com.draririx.k9app.views.RecyclerLayoutManager;
import com.google.gson.Gson;

import java.util.ArrayList;

@ContentViewId(value = R.layout.view_encycl_layout)
@ParentActivity(value = "com.draririx.k9app.ui.activities.InfoEncyclActivity")
public class EncyclView extends EspBaseView implements View.OnClickListener, IView, OnTabItemListener {
    private IPresenter mOkPresenter = null;
    private SharedCache mCacheHelper = null;
    private ViewPager mViewPager = null;
    private RecyclerView mRecyclerView =null;
    private TopBarAdapter mTopAdapter=null;
    private RecyclerLayoutManager mLayoutManager =null;
    /**
     * Supplies the shared mEncTab list. It is cast from getActivity, so the hosting activity must
     * be an InfoEncyclActivity. It is nulled in onStop and set again in onResume.
     */
    private InfoEncyclActivity mInfoActivity=null;
    /**
     * Last selected tab index, updated from tab clicks and ViewPager swipes. It is restored after
     * each adapter rebuild unless it is 0.
     */
    private int mTopSelectPostion=0;
    @Override
    public void onCreate(View contentView, Bundle parms) {
        setStatusPadding(contentView);
        mOkPresenter = PresenterManager.applyProtocolPresenter(this, FunctionPresenter.class);
        mCacheHelper=SharedCache.getInstance(this.getActivity());
        mInfoActivity =(InfoEncyclActivity)getActivity();
        contentView.findViewById(R.id.title_goback).setOnClickListener(this);
        contentView.findViewById(R.id.title_right_iv).setOnClickListener(this);
        // A non-empty "TITLE" extra on the launching intent replaces the default title.
        String title = this.getActivity().getIntent().getStringExtra("TITLE");
        if(title!=null&&title.length()>0)
            ((TextView)contentView.findViewById(R.id.title_text)).setText(title);
        else
            ((TextView)contentView.findViewById(R.id.title_text)).setText("百科大全");
            contentView.findViewById(R.id.enc_addtype_layout).setOnClickListener(this);
        mViewPager= (ViewPager)contentView.findViewById(R.id.tab_bar_viewpager);
        mRecyclerView = (RecyclerView)contentView.findViewById(R.id.tab_bar_recycler);
        mLayoutManager = new RecyclerLayoutManager(this.getActivity());
        // The LinearLayoutManager orientation makes the tab strip scroll horizontally.
        // scrollToNext reads the visible range from this manager.
        mLayoutManager.setOrientation(LinearLayoutManager.HORIZONTAL);
        mRecyclerView.setLayoutManager(mLayoutManager);
        // Classification "0" is sent with the request id "encycl_type_1000", which
        // receiveMsgPresenter matches when the reply arrives.
        requestEncyclInfo("encycl_type_1000","0");
    }

    @Override
    public void onResume() {
        super.onResume();
        mInfoActivity = (InfoEncyclActivity) getActivity();
        // The adapters are rebuilt from mEncTab each time the view resumes, so tabs added or
        // removed on another screen appear on return.
        initTabDatasUI();
    }

    private void initTabDatasUI(){
        mTopAdapter = new TopBarAdapter(this.getActivity().getApplication(),mInfoActivity.mEncTab);
        mTopAdapter.setOnTabItemListener(this);
        mRecyclerView.setAdapter(mTopAdapter);
        // initFragment creates one fragment per mEncTab entry, so tab index i and page i refer to
        // the same category.
        TabFragmentAdapter fragmentAdapter = new TabFragmentAdapter(((FragmentActivity)this.getActivity()).getSupportFragmentManager(),initFragment());
        mViewPager.setAdapter(fragmentAdapter);
        mViewPager.addOnPageChangeListener(new ViewPager.OnPageChangeListener() {
            @Override
            public void onPageScrolled(int i, float v, int i1) {
            }
            @Override
            public void onPageSelected(int i) {

            }
            @Override
            public void onPageScrollStateChanged(int i) {//滑动viewpager 更新topbaradapter
                // State 2 is ViewPager.SCROLL_STATE_SETTLING. After a swipe settles, the tab strip
                // is moved to the page the pager is landing on.
                if(i==2){
                    setmTopSelectPostion(mViewPager.getCurrentItem());
                }
            }
        });
        // The saved selection is re-applied only when it is non-zero and still inside the tab
        // list. Tab 0 is already the default after a rebuild.
        if(mInfoActivity.mEncTab.size()>mTopSelectPostion&&mTopSelectPostion!=0)
           setmTopSelectPostion(mTopSelectPostion);
    }

    /**
     * Marks the tab in the strip and scrolls it into view. The adapter then fires its item
     * callback, whose listener is this view, as registered in initTabDatasUI.
     */
    private void setmTopSelectPostion(int mTopSelectPostion) {
            mTopAdapter.setmSelectPosition(mTopSelectPostion);
            scrollToNext(mTopSelectPostion,mTopAdapter.getItemCount());
            mTopAdapter.callBackOnItemListener();
    }

    private void setStatusPadding(View view){
        if(!this.getClass().getName().equals(InfoEncyclActivity.mClassName)){
            int statusHeight=  ECK9App.mStatusBarHeight;
            view.setPadding(0,statusHeight,0,0);
        }
    }

    private void requestEncyclInfo(String requestId,String classId){
        ReqEncInfoTypeOk reqEncInfoTypeOk = new ReqEncInfoTypeOk();
        reqEncInfoTypeOk.requestId=requestId;
        reqEncInfoTypeOk.classification=classId;
        Message msg =  getSendMessage(reqEncInfoTypeOk);
        mOkPresenter.sendAsyncMsgPresenter(msg);
    }

    /**
     * Keeps about three neighbours visible around the selected tab. For example, with first
     * visible tab 12, selecting 10 scrolls to 7, while selecting 1 scrolls to 0. With last visible
     * tab 9 and 20 tabs, selecting 8 scrolls to 11. With only 10 tabs, the same selection scrolls
     * to itemCount, which is 10.
     */
    private void scrollToNext(int position ,int itemCount){
        int fristPosition =mLayoutManager.findFirstVisibleItemPosition();
        int lastPosition =mLayoutManager.findLastVisibleItemPosition();
         if(position<=fristPosition){
             if(position-3>=0)
           mRecyclerView.smoothScrollToPosition(position-3);
                 else
           mRecyclerView.smoothScrollToPosition(0);
         }else  if(position+1>=lastPosition){//最后一个可见
             if(position+3<=itemCount)//最后一个也不超出数据总数
             mRecyclerView.smoothScrollToPosition(position+3);
             else
             mRecyclerView.smoothScrollToPosition(itemCount);
        }
    }

    @Override
    public void onTabItemListener(int position) {
        mViewPager.setCurrentItem(position);
        mTopSelectPostion=position;
    }


    /**
     * Each fragment receives its category id under "TYPE" and the fixed marker "ency" under
     * "ENCORINFO".
     */
    private ArrayList<Fragment> initFragment(){
        ArrayList<Fragment> fragmentList = new ArrayList<>();
          for (TopBar itemTop:mInfoActivity.mEncTab){
              Bundle bundle = new Bundle();
              bundle.putString("TYPE",itemTop.mTypeId);
              bundle.putString("ENCORINFO","ency");
              TopFragment encFragment = new TopFragment();
              encFragment.setArguments(bundle);
              fragmentList.add(encFragment);
          }
        return fragmentList;
    }

    /**
     * Merges the server's tab types into mEncTab and caches the list under "encycl_type". A null
     * reply is treated as an empty list.
     */
    private void cacheEncyType(ArrayList<TopBar> tabType){
        if (tabType == null) tabType = new ArrayList<>();
        // With fewer than two local tabs, the server list is simply appended and cached as it is.
        if(mInfoActivity.mEncTab.size()<2){
            mInfoActivity.mEncTab.addAll(tabType);
            Gson gson = new Gson();
            String jsonStr = gson.toJson(tabType);
            mCacheHelper.cacheString("encycl_type",jsonStr);
        }else {
            if(tabType!=null&&tabType.size()>0){//移除返回数据中已不存在的类型
                ArrayList<TopBar> remove = new ArrayList<>();
                 for (TopBar item:mInfoActivity.mEncTab){
                     boolean isInclude =false;
                     for (int i=0;i<tabType.size();i++ ){
                            // A local tab is kept if its id is "00" or if it appears in the reply.
                            // For example, local [00, B, C] with reply [B, D] removes C.
                            if(item.mTypeId.equals("00")||item.mTypeId.equals(tabType.get(i).mTypeId)){
                                isInclude=true;
                                break;
                            }
                     }
                     if(!isInclude){
                         remove.add(item);
                      }
                 }
               for(TopBar itemRemove:remove){
                   mInfoActivity.mEncTab.remove(itemRemove);
               }
            }
            for (TopBar item:tabType){//添加新增的
                // The flag is true while the tab is still unseen. Server tabs whose id is not
                // already in mEncTab are appended, so the example above ends as [00, B, D].
                boolean isInclude= true;
                for (int i=0;i<mInfoActivity.mEncTab.size();i++ ){
                        if(item.mTypeId.equals(mInfoActivity.mEncTab.get(i).mTypeId)){
                            isInclude=false;
                            break;
                        }
                }
                if(isInclude){
                    mInfoActivity.mEncTab.add(item);
                }
              }
            Gson gson = new Gson();
            // The first tab is taken out before serialising and put back afterwards. As a result
            // the cache never holds it, and in the example it stores [B, D].
            TopBar data=mInfoActivity.mEncTab.get(0);
            mInfoActivity.mEncTab.remove(data);
            String jsonStr = gson.toJson(mInfoActivity.mEncTab);
            mCacheHelper.cacheString("encycl_type",jsonStr);
            mInfoActivity.mEncTab.add(0,data);
        }
    }

    @Override
    public void receivePresentPro(IPresenter[] presenters, XmlNode[] nodes) {

    }

    @Override
    public void onClick(View v) {
        switch (v.getId()){
            case R.id.title_goback:{
                finished(EncyclView.class);
            }
            break;
            case R.id.title_right_iv:{
                Intent intent = new Intent(this.getActivity(), SearchTypeActivity.class);
                // Opens the search screen with TYPE "3".
                intent.putExtra("TYPE","3");
                this.getActivity().startActivity(intent);
            }
            break;

            case R.id.enc_addtype_layout:{
                UIFrame.startBaseView(new UIFrameIntent(EncyclView.class,TabFlowView.class));
            }
            break;
        }

    }

    @Override
    public void receiveMsgPresenter(Message msg) {
        Bundle bd = msg.getData();
        String value = bd.getString("presenter to ui");
        DialogUtils.DismissProgressDialog(this.getActivity());
        ZFrameLog.d("--receiveMsgPresenter--value: "+value);
        switch (value) {
        case "encycl_type_1000":{
            ReqEncInfoTypeOk resp = (ReqEncInfoTypeOk)msg.obj;
            if(200==resp.response.code){
                // Only a code-200 reply changes the tabs. After the merge, both adapters are
                // rebuilt so that the strip and the pager match the new mEncTab.
                cacheEncyType(resp.response.mDatas);
                initTabDatasUI();
            }
        }

        }
    }

    @Override
    protected void onStop() {
        // Releases the OkHttp-backed presenter and the activity reference. A reply arriving later
        // therefore cannot reach this stopped view through them.
        if(mOkPresenter!=null&&(mOkPresenter instanceof  OkBasePresenter))
        {((OkBasePresenter)mOkPresenter).onClear();mOkPresenter=null;}
        mInfoActivity=null;
    }
}
