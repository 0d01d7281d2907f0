/*
 * Builds a video section for a recycler row. It asks a presenter for a recommended-video list and
 * an author list, turns successful replies into adapters, and shows them in a grid and a list
 * found in the row view. Requests go out as Messages tagged with a request id. The presenter
 * answers through receivePresenter-side callbacks tagged with the same id, and receiveMsgPresenter
 * routes each reply by that tag. Item taps open a video detail route, and the "more" controls open
 * either the video list or login.
 */
package com.draririx.k9app.ui.mainactivities.fragment;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;
import android.os.Message;
import android.view.View;
import android.widget.AdapterView;
import android.widget.GridView;
import android.widget.LinearLayout;
import android.widget.ListView;

import com.app.frame.cld_appframe.core.PresenterManager;
import com.app.frame.cld_appframe.interfaces.IPresenter;
import com.app.frame.cld_appframe.interfaces.IView;
import com.app.frame.utilstool.XmlNode;
import com.draririx.k9app.R;
import com.draririx.k9app.adapter.RecycleBaseStruct;
import com.draririx.k9app.adapter.VideoSpecialAdapter;
import com.draririx.k9app.adapter.VideoTuiJianAdapter;
import com.draririx.k9app.appframe.cachedata.SharedCache;
import com.draririx.k9app.appframe.frame.Route;
import com.draririx.k9app.appframe.utils.DialogUtils;
import com.draririx.k9app.beans.ReqVideoAuthorOk;
import com.draririx.k9app.beans.ReqVideoFirstOk;
import com.draririx.k9app.beans.VideoBean;
import com.draririx.k9app.presenters.VideoPresenter;
import com.draririx.k9app.ui.BaseViews.LoginView;
import com.draririx.k9app.ui.activities.LoginActivity;
import com.draririx.netokhttp.IOkNetPack;

public class ModuleVideo implements IView, View.OnClickListener {

    private GridView mVideoGrid = null;
    private VideoTuiJianAdapter mVideoAdapter = null;

    private LinearLayout mMorelayout = null;
    private LinearLayout mChangeLayout = null;

    private ListView mSpecialList = null;

    private VideoSpecialAdapter mSpecialAdapter = null;

    private Activity mActivity;
    private IPresenter mPresenter;

    public ModuleVideo(Activity mActivity) {
        this.mActivity = mActivity;
        // Registering this object with the presenter is what routes replies back into
        // receiveMsgPresenter.
        mPresenter = PresenterManager.applyProtocolPresenter(this, VideoPresenter.class);
    }

    /**
     * Runs when the row is bound, which may be after the replies came: their adapters are set here
     * then.
     */
    public void initVideoView(View itemView) {
        mMorelayout = itemView.findViewById(R.id.video_more_layout);
        mChangeLayout = itemView.findViewById(R.id.video_change_layout);
        mVideoGrid = itemView.findViewById(R.id.video_gridview);
        mSpecialList = itemView.findViewById(R.id.special_listview);
        itemView.findViewById(R.id.video_more).setOnClickListener(this);
        itemView.findViewById(R.id.video_special_more).setOnClickListener(this);
        mMorelayout.setOnClickListener(this);
        mChangeLayout.setOnClickListener(this);

        // Item taps are ignored while no reply has produced an adapter yet.
        mSpecialList.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> adapterView, View view, int position, long l) {
                if (mSpecialAdapter != null) {
                    OnItemJump(mSpecialAdapter.getItem(position));
                }
            }
        });

        mVideoGrid.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> adapterView, View view, int position, long l) {
                if (mVideoAdapter != null) {
                    OnItemJump(mVideoAdapter.getItem(position));
                }
            }
        });
        // Either adapter may still be null here; a later reply attaches it once these view fields
        // are set.
        mVideoGrid.setAdapter(mVideoAdapter);
        mSpecialList.setAdapter(mSpecialAdapter);
    }

    /**
     * The row's view type is the layout resource id returned by getLayoutType.
     */
    public RecycleBaseStruct getRecycleStruct() {
        RecycleBaseStruct baseStruct = new RecycleBaseStruct();
        baseStruct.viewType = getLayoutType();
        return baseStruct;
    }

    /**
     * Only VideoBean items navigate, and null or other objects are dropped. Id and title go
     * through String.valueOf, so a null title is sent as the text "null".
     */
    public void OnItemJump(Object obj) {
        if (obj == null) {
            return;
        }
        if (obj instanceof VideoBean) {
            VideoBean bean = (VideoBean) obj;
            if (bean == null) {
                return;
            }
            if (obj instanceof VideoBean) {
                Intent intent = new Intent();
                intent.putExtra("VIDEO_ID", String.valueOf(bean.id));
                intent.putExtra("VIDEO_TITLE", String.valueOf(bean.title));
                Route.startActivity(mActivity, intent, "video_002");
            }
        }
    }

    public void requestVideo() {
        ReqVideoFirstOk req = new ReqVideoFirstOk();
        // This id comes back as the reply's action tag, so it must match the case label in
        // receiveMsgPresenter.
        req.requestId = "first_video_1000";
        Message msg = getSendMessage(req);
        mPresenter.sendAsyncMsgPresenter(msg);
    }

    public void requestAuthorVideo() {
        ReqVideoAuthorOk req = new ReqVideoAuthorOk();
        // Must stay equal to the author case label in receiveMsgPresenter, or the reply is
        // ignored.
        req.requestId = "first_videoauthor_1000";
        Message msg = getSendMessage(req);
        mPresenter.sendAsyncMsgPresenter(msg);
    }

    @Override
    public void onClick(View view) {
        switch (view.getId()) {
            case R.id.video_more:
            case R.id.video_special_more:
            case R.id.video_more_layout:
                // Login state comes from the cached "login_status" flag. Logged-in users go to
                // route "video_001", and others go to LoginActivity with LoginView chosen through
                // "ui_view".
                if (SharedCache.getInstance(null).getCacheBoolean("login_status")) {
                    Intent vintent = new Intent();
                    Route.startActivity(mActivity, vintent, "video_001");
                } else {
                    Intent intent = new Intent(mActivity, LoginActivity.class);
                    intent.putExtra("ui_view", LoginView.class.getName());
                    mActivity.startActivity(intent);
                }
                break;
            case R.id.video_change_layout:
                // The dialog stays up until receiveMsgPresenter dismisses it on the next reply of
                // any kind.
                DialogUtils.ShowProgressDialog("加载中...", mActivity);
                requestVideo();
                break;
            default:
                break;
        }
    }

    /**
     * The request id is sent under the key "ui to presenter" next to the pack itself in obj; the
     * presenter reads both from this Message.
     */
    public Message getSendMessage(IOkNetPack netPack) {
        Message msg = Message.obtain();
        msg.obj = netPack;
        Bundle bundle = new Bundle();
        bundle.putString("ui to presenter", netPack.getRequestId());
        msg.setData(bundle);
        return msg;
    }

    @Override
    public void receivePresentPro(IPresenter[] iPresenters, XmlNode[] xmlNodes) {

    }

    @Override
    public void receiveMsgPresenter(Message msg) {
        // The dialog is dismissed before the action is checked, so failures and unknown actions
        // also close it.
        String action = msg.getData().getString("presenter to ui");
        DialogUtils.DismissProgressDialog(mActivity);
        switch (action) {
            case "first_video_1000":
                ReqVideoFirstOk firstOk = (ReqVideoFirstOk) msg.obj;
                // Only code 200 replaces the adapter; any other code keeps the previous content on
                // screen.
                if (200 == firstOk.response.code) {
                    mVideoAdapter = new VideoTuiJianAdapter(mActivity, firstOk.response.content);
                    // If the row is not bound yet, the adapter is kept and initVideoView attaches
                    // it later.
                    if (mVideoGrid != null) mVideoGrid.setAdapter(mVideoAdapter);
                }
                break;
            case "first_videoauthor_1000":
                ReqVideoAuthorOk authorOk = (ReqVideoAuthorOk) msg.obj;
                if (200 == authorOk.response.code) {
                    mSpecialAdapter = new VideoSpecialAdapter(mActivity, authorOk.response.content);
                    if (mSpecialList != null) mSpecialList.setAdapter(mSpecialAdapter);
                }
                break;
            // A network failure only closes the dialog; the existing lists stay as they were.
            case "request_net_exception":
                break;
            default:
                break;
        }
    }

    /**
     * The same layout id serves both as the inflated layout and as the recycler view type.
     */
    public int getLayoutType() {
        return R.layout.rec_item_video_layout;
    }
}
