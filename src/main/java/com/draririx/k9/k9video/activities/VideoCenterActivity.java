/*
 * Shows a horizontal row of video categories above a paged list of videos, with pull-to-refresh
 * and load-more. Each request is a bean that getSendMessage wraps in a Message keyed by its
 * request id and hands to the VideoPresenter asynchronously. Replies come back through
 * receiveMsgPresenter, which switches on the same ids to fill the two adapters, advance the page
 * counter and toggle the empty-state view. Categories are requested in onCreate and the first
 * video page in onResume, so mPage and mVideoAdapter are shared state between the request helpers
 * and the reply handler.
 */
package com.draririx.k9.k9video.activities;

import android.content.Intent;
import android.content.res.Configuration;
import android.os.Bundle;
import android.os.Message;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.AdapterView;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.app.frame.cld_appframe.core.PresenterManager;
import com.app.frame.cld_appframe.interfaces.IPresenter;
import com.app.frame.cld_appframe.interfaces.IView;
import com.app.frame.utilstool.XmlNode;
import com.draririx.k9.k9video.adapter.OnItemListener;
import com.draririx.k9.k9video.adapter.VideoItemAdapter;
import com.draririx.k9.k9video.adapter.VideoTypeAdapter;
import com.draririx.k9.k9video.beans.ReqVideoLive;
import com.draririx.k9.k9video.beans.ReqVideoOk;
import com.draririx.k9.k9video.beans.ReqVideoPlayer;
import com.draririx.k9.k9video.beans.ReqVideoTypeOk;
import com.draririx.k9.k9video.beans.VideoModelBean;
import com.draririx.k9.k9video.beans.VideoTypes;
import com.draririx.k9.k9video.presenters.VideoPresenter;
import com.draririx.k9.k9video.views.RecyclerLayoutManager;
import com.draririx.k9.video.R;
import com.draririx.k9app.appframe.cachedata.SharedCache;
import com.draririx.k9app.appframe.frame.Route;
import com.draririx.netokhttp.IOkNetPack;
import com.scwang.smartrefresh.layout.SmartRefreshLayout;
import com.scwang.smartrefresh.layout.api.RefreshLayout;
import com.scwang.smartrefresh.layout.listener.OnRefreshLoadMoreListener;
import com.umeng.analytics.MobclickAgent;

import java.util.ArrayList;
import java.util.List;

public class VideoCenterActivity extends VideoBaseActivity implements View.OnClickListener, IView {

    /**
     * Next page to request. It is reset to 1 on refresh and advanced in receiveMsgPresenter only
     * when a reply carries rows, so an empty page is asked for again on the next load-more.
     */
    private int mPage = 1;

    private IPresenter mPresenter;

    private RecyclerView    mRecyclerView        = null;
    private VideoTypeAdapter mVideoTypeAdapter    = null;

    private View              mTitleLayout = null;
    private ListView          mVideoList   = null;

    private LinearLayout      mVideoListHead = null;
    /**
     * Stays null until the first successful video reply; onResume uses that null to decide whether
     * the first page still has to be loaded.
     */
    private VideoItemAdapter  mVideoAdapter  = null;

    private SmartRefreshLayout mSmartRefreshLayout;
    /**
     * Empty-state view, shown after a reply or a network error whenever the list adapter holds no
     * items.
     */
    private RelativeLayout             mNoData;

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentBaseView(R.layout.video_activity_centerlayout);

        // Binds this activity as the view of a VideoPresenter; sendAsyncMsgPresenter sends
        // requests to it and its replies arrive in receiveMsgPresenter.
        mPresenter = PresenterManager.applyProtocolPresenter(this, VideoPresenter.class);

        mTitleLayout = findViewById(R.id.video_title_layout);

        TextView mTitle = findViewById(R.id.title_text);
        mTitle.setText("视频中心");
        findViewById(R.id.title_goback).setOnClickListener(this);
        findViewById(R.id.title_right_iv).setOnClickListener(this);

        mVideoList = findViewById(R.id.video_center_listview);
        LayoutInflater mInflater = LayoutInflater.from(this);
        // Inflated without a parent so it can be attached as the ListView header below, which
        // shifts every list position by one.
        mVideoListHead = (LinearLayout)mInflater.inflate(R.layout.video_center_headlayout ,null);
        mRecyclerView = mVideoListHead.findViewById(R.id.video_list_type);
        RecyclerLayoutManager layoutManager = new RecyclerLayoutManager(this);
        layoutManager.setOrientation(LinearLayoutManager.HORIZONTAL);
        mRecyclerView.setLayoutManager(layoutManager);
        // Starts empty; the category row is filled only when a video_type_1000 reply with a
        // non-empty list arrives.
        List<VideoTypes> videoTypeList = new ArrayList<>();
        mVideoTypeAdapter = new VideoTypeAdapter(this,videoTypeList);
        mRecyclerView.setAdapter(mVideoTypeAdapter);
        mVideoTypeAdapter.setmItemListener(new OnItemListener() {
            @Override
            public void onItemListener(int position,Object object) {
                // Position 0 is the entry that receiveMsgPresenter inserts ahead of the server
                // categories, so it opens a routed screen instead of a category list.
                if(position == 0){
                    Route.startActivity(VideoCenterActivity.this,new Intent(),"video_short_003");
                }else{
                    VideoTypes type = ((VideoTypes)object);
                    Intent intent = new Intent(VideoCenterActivity.this,VideoTypeMoreActivity.class);
                    // The category screen receives the tapped position, the category name and its
                    // numeric id converted to a string.
                    intent.putExtra("POSITION",position);
                    intent.putExtra("TITLE",type.name);
                    intent.putExtra("TYPEID",String.valueOf(type.id));
                    startActivity(intent);
                }
            }
        });

        mVideoList.addHeaderView(mVideoListHead);
        mVideoList.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
                // list positions include the header view
                Object object = mVideoAdapter.getItem(position-1);
                // With one header, tapping the first video row gives position 1 and adapter item
                // 0; the instanceof test also rejects a null item.
                if(object!=null&&object instanceof VideoModelBean){
                    VideoModelBean videoModel = (VideoModelBean)object;
                    Intent intent = new Intent(VideoCenterActivity.this,VideoPlayerDetailActivity.class);
                    intent.putExtra("VIDEO_ID",String.valueOf(videoModel.id));
                    intent.putExtra("VIDEO_TITLE",String.valueOf(videoModel.title));
                    startActivity(intent);
                }
            }
        });
        mCacheHelper = SharedCache.getInstance(getApplicationContext());

        // Records a Umeng analytics event under a fixed event id each time the screen is created.
        MobclickAgent.onEvent(this,"037");

        mSmartRefreshLayout = findViewById(R.id.refreshLayout);
        mNoData = findViewById(R.id.notify_no_message);
        mNoData.setOnClickListener(this);
        mSmartRefreshLayout.setEnableRefresh(true);
        mSmartRefreshLayout.setEnableLoadMore(true);
        mSmartRefreshLayout.setOnRefreshLoadMoreListener(new OnRefreshLoadMoreListener() {
            @Override
            public void onLoadMore(@NonNull RefreshLayout refreshLayout) {
                // Load-more sends whatever mPage currently holds; receiveMsgPresenter has already
                // advanced it past the last non-empty page.
                requestVideo("");
            }

            @Override
            public void onRefresh(@NonNull RefreshLayout refreshLayout) {
                // Resetting before the request makes the reply take the replace branch, so the
                // list is rebuilt from page 1 rather than appended to.
                mPage = 1;
                requestVideo("");
                requestVideoType();
            }
        });
        // Only categories are requested here; the first video page follows in onResume, because
        // mVideoAdapter is still null at that point.
        requestVideoType();
    }



    /**
     * Each request helper fills a bean and tags it with a request id, which the switch in
     * receiveMsgPresenter matches on when the reply comes back.
     */
    private void requestVideoPlayer(String mId){
        ReqVideoPlayer videoPlayer = new ReqVideoPlayer();
        videoPlayer.requestId = "add_video_player_1000";
        videoPlayer.mId = mId;

        Message msg = getSendMessage(videoPlayer);
        mPresenter.sendAsyncMsgPresenter(msg);
    }
    private void requestVideoType(){
        ReqVideoTypeOk mVideoType = new ReqVideoTypeOk();
        mVideoType.requestId = "video_type_1000";
        Message msg = getSendMessage(mVideoType);
        mPresenter.sendAsyncMsgPresenter(msg);
    }

    private void requestVideoLive(){
        ReqVideoLive reqveilvelie = new ReqVideoLive();
        // Asks for the first page of live entries, ten per page.
        reqveilvelie.mReqStruct.page = 1;
        reqveilvelie.mReqStruct.pageSize = 10;
        reqveilvelie.requestId = "add_shortvideo_live_1000";
        Message msg = getSendMessage(reqveilvelie);
        mPresenter.sendAsyncMsgPresenter(msg);


    }

    @Override
    protected void onActivityResult(final int requestCode, final int resultCode, final Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
    }

    @Override
    protected void onPause() {
        super.onPause();
    }

    @Override
    public void onWindowFocusChanged(boolean hasFocus) {
        super.onWindowFocusChanged(hasFocus);
    }

    @Override
    public void onResume(){
        super.onResume();
        // Requesting only while no adapter exists means returning to this screen does not reload;
        // after the first success, new data comes only from refresh or load-more.
        if(mVideoAdapter==null){
            requestVideo("");
        }
    }

    /**
     * Callers here pass an empty category id; the page number is read from mPage at call time, not
     * captured earlier.
     */
    private void requestVideo(String typeId){
        ReqVideoOk videoBean = new ReqVideoOk();
        videoBean.requestId = "video_1000";
        videoBean.categoryId = typeId;
        videoBean.page = mPage;
        Message message = getSendMessage(videoBean);
        mPresenter.sendAsyncMsgPresenter(message);
    }
    @Override
    public void onClick(View v) {
        int viewId = v.getId();
        if (viewId == R.id.title_goback) {
            finish();
        } else if (viewId == R.id.title_right_iv) {
            startActivity(new Intent(this,SearchVideoActivity.class));
        }
    }

    @Override
    public Message getSendMessage(IOkNetPack object) {
        // Message.obtain takes a pooled message; the request bean travels in obj and its id in the
        // data bundle under the "ui to presenter" key.
        Message msg = Message.obtain();
        msg.obj = object;
        Bundle mb = new Bundle();
        String area = object.getRequestId();
        mb.putString("ui to presenter", area);
        msg.setData(mb);
        return msg;
    }

    @Override
    public void receivePresentPro(IPresenter[] mpresentPros, XmlNode[] nodes) {

    }

    @Override
    public void onConfigurationChanged(Configuration newConfig) {
        super.onConfigurationChanged(newConfig);
        int orientation = getResources().getConfiguration().orientation;
    }

    @Override
    public void onStop() {
        super.onStop();
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
    }



    /**
     * Both refresh indicators are stopped before the dispatch, so any reply, including a network
     * error, ends a pending refresh or load-more.
     */
    @Override
    public void receiveMsgPresenter(Message msg) {

        String actionId = msg.getData().getString("presenter to ui");
        mSmartRefreshLayout.finishLoadMore();
        mSmartRefreshLayout.finishRefresh();
        try {
            // A missing action id makes this switch throw, and the catch below swallows that like
            // any other failure in the branches.
            switch (actionId) {
                case "video_type_1000":
                    ReqVideoTypeOk mTypeOk = (ReqVideoTypeOk) msg.obj;
                    // Only a response code of 200 updates the categories; any other code leaves
                    // the previous list in place.
                    if (200==mTypeOk.response.code){
                        List<VideoTypes> mTypes = mTypeOk.response.content;
                        if(mTypes!=null&&mTypes.size()>0){
                            // This local entry carries only a name and goes to index 0, which is
                            // why the item listener treats position 0 as the short-video entry.
                            VideoTypes videoType = new VideoTypes();
                            videoType.name = "小视频";
                            mTypes.add(0,videoType);
                            mVideoTypeAdapter.setList(mTypes);
                        }
                    }
                    break;

                case "request_net_exception":
                    // On a network error the empty view appears only if nothing is loaded yet, so
                    // rows already shown stay visible.
                    if(mVideoAdapter!=null&&mVideoAdapter.getCount()!=0){
                        mNoData.setVisibility(View.GONE);
                    }else{
                        mNoData.setVisibility(View.VISIBLE);
                    }
                    break;
                case "video_1000":
                    ReqVideoOk mVide = (ReqVideoOk) msg.obj;
                    if (200==mVide.response.code) {
                        // Appends only when an adapter exists and this is not page 1. For example,
                        // after the first page mPage is 2 and load-more appends, while a refresh
                        // resets it to 1 and a new adapter replaces the old one.
                        if(mVideoAdapter!=null&&mPage!=1){
                            mVideoAdapter.addVideoList(mVide.response.content.rows);
                        }else{
                            mVideoAdapter = new VideoItemAdapter(VideoCenterActivity.this,mVide.response.content.rows,null);
                            mVideoList.setAdapter(mVideoAdapter);
                        }
                        // The counter moves only for a non-empty page: if page 3 comes back empty,
                        // mPage stays 3 and the next load-more asks for page 3 again.
                        if(mVide.response.content.rows!=null&&mVide.response.content.rows.size()>0){
                            mPage++;
                        }
                    }
                    // Runs even when the code is not 200, so a failed first load still shows the
                    // empty view.
                    if(mVideoAdapter!=null&&mVideoAdapter.getCount()!=0){
                        mNoData.setVisibility(View.GONE);
                    }else{
                        mNoData.setVisibility(View.VISIBLE);
                    }
                    break;

            }
        } catch (Exception e) {
            // Cast failures or null response fields in any branch end here; the refresh indicators
            // were already finished above.
            e.printStackTrace();
        }
    }

}
