/*
 * Shows one short video's detail header (title, description, author, views, like, bookmark and
 * follow controls) above a list of related hot videos, inside the host VideoShortDetailActivity.
 * onCreateView reads the video id and title from the arguments and sends a detail request, plus a
 * hot-list request when a title is present, through the short-video presenter; follow and unfollow
 * go through the mine presenter. Each request is an async Message tagged with a requestId, and
 * each reply comes back to receiveMsgPresenter, which switches on that id to update the header,
 * the list and the fields mVideoId, mVideoTitle, mHasBookmark and mRelation. Taps on the header
 * buttons read those fields, so they act on whatever the last reply stored.
 */
package com.draririx.k9.k9video.fragments;

import android.content.Context;
import android.content.Intent;
import android.graphics.Color;
import android.graphics.drawable.Drawable;
import android.os.Bundle;
import android.os.Message;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.ImageView;
import android.widget.ListView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.app.frame.cld_appframe.core.PresenterManager;
import com.app.frame.cld_appframe.interfaces.IPresenter;
import com.app.frame.cld_appframe.interfaces.IView;
import com.app.frame.utilstool.XmlNode;
import com.bumptech.glide.Glide;
import com.bumptech.glide.request.RequestOptions;
import com.draririx.k9.k9video.activities.VideoShortDetailActivity;
import com.draririx.k9.k9video.adapter.VideoShortHotAdapter;
import com.draririx.k9.k9video.beans.ReqFollowCancelOk;
import com.draririx.k9.k9video.beans.ReqFollowOk;
import com.draririx.k9.k9video.beans.ReqShortVideoCollect;
import com.draririx.k9.k9video.beans.ReqShortVideoCollectCancel;
import com.draririx.k9.k9video.beans.ReqShortVideoDetail;
import com.draririx.k9.k9video.beans.ReqShortVideoHot;
import com.draririx.k9.k9video.beans.ReqShortVideoPraise;
import com.draririx.k9.k9video.presenters.MinePresenter;
import com.draririx.k9.k9video.presenters.VideoShortPresenter;
import com.draririx.k9.video.R;
import com.draririx.k9app.appframe.frame.Route;
import com.draririx.k9app.appframe.okhttpframe.ConfigFile;
import com.draririx.k9app.appframe.ui.BaseFragment;
import com.draririx.k9app.appframe.utils.DialogUtils;
import com.draririx.k9app.appframe.utils.UMShare;
import com.scwang.smartrefresh.layout.SmartRefreshLayout;
import com.scwang.smartrefresh.layout.api.RefreshLayout;
import com.scwang.smartrefresh.layout.listener.OnRefreshLoadMoreListener;

public class TopShortDetailFragment extends BaseFragment implements IView, View.OnClickListener {

    /**
     * 短视频 Presenter
     **/
    private IPresenter mPresenter = null;
    /**
     * Second presenter, used only by the follow and unfollow requests; its replies arrive at the
     * same receiveMsgPresenter as the short-video ones.
     */
    private IPresenter mMinePresenter;
    /**
     * 该视频标题和内容描述
     ***/
    private String mVideoTitle = null, mVideoContent = null;
    /**
     * 视频Id
     ***/
    private String mVideoId = null;
    private TextView mVideoTitleTv = null;
    private TextView mVideoContentTv;
    /**
     * 分享
     ***/
    private RelativeLayout mShareLayout = null;
    /**
     * 收藏
     **/
    private RelativeLayout mCollectLayout = null;
    private TextView mCollectTv = null;
    /**
     * 点赞
     **/
    private RelativeLayout mPraiseLayout = null;
    private TextView mPraiseTv = null;
    /**
     * 热播视频
     **/
    private ListView mHotVideoList = null;
    private VideoShortHotAdapter mHotAdapter = null;
    private SmartRefreshLayout mSmartRefreshLayout;
    /**
     * Whether the current video is bookmarked for this user. It is set from each detail reply and
     * flipped by successful collect or cancel replies, and it is read on tap to choose between the
     * collect and cancel requests.
     */
    private boolean mHasBookmark = false;
    private ImageView mHeadImg = null;
    private TextView mUserName = null;
    private TextView mDateTime = null;
    private TextView mPreCount = null;
    private TextView mOperTv = null;
    /**
     * Starts true and turns false once a related item is tapped. While true, a detail reply whose
     * title differs from the stored one triggers a fresh hot-list request, so after switching
     * videos from the list the list itself stays as it is.
     */
    private boolean mIsHotVideo = true;
    /**
     * Follow state of the author as last reported. It holds the detail reply's value, is then
     * overwritten by follow replies (1 or 2) and cancel replies (0), and is read by the follow
     * button's listener at tap time.
     */
    private int mRelation = 0;


    /***
     * 无数据显示
     ****/
    private TextView mNoData = null;

    /**
     * Host activity, cast in onAttach; used to switch the player when a related video is picked.
     */
    public VideoShortDetailActivity mActivity = null;

    @Override
    public void onAttach(Context context) {
        super.onAttach(context);
        // The cast throws ClassCastException if this fragment is attached to any other kind of
        // activity.
        mActivity = (VideoShortDetailActivity) context;
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        // The related-videos ListView, the no-data view and the refresh layout come from this
        // layout; every other view is in the header view inflated below.
        View mView = inflater.inflate(R.layout.video_top_shortvideodetail_fragment_layout, container, false);

        // Both presenters must be in place before the requests at the end of this method, since
        // each request is sent through them.
        mPresenter = PresenterManager.applyProtocolPresenter(this, VideoShortPresenter.class);
        mMinePresenter = PresenterManager.applyProtocolPresenter(this, MinePresenter.class);
        mHotVideoList = mView.findViewById(R.id.video_hot_listview);
        //头部布局
        View headView = LayoutInflater.from(getContext()).inflate(R.layout.video_top_shortvideodetail_head_layout, null);
        // Adding the header shifts list positions by one, which is why the item listener below
        // subtracts one before asking the adapter.
        mHotVideoList.addHeaderView(headView);
        mVideoTitleTv = headView.findViewById(R.id.short_video_title);
        mVideoContentTv = headView.findViewById(R.id.video_content_tv);
        mShareLayout = headView.findViewById(R.id.video_share_layout);
        mCollectLayout = headView.findViewById(R.id.video_collect_layout);
        mPraiseLayout = headView.findViewById(R.id.video_praise_layout);

        mCollectTv = headView.findViewById(R.id.video_collect_tv);
        mPraiseTv = headView.findViewById(R.id.video_praise_tv);

        mNoData = mView.findViewById(R.id.no_data);
        mHeadImg = headView.findViewById(R.id.user_head_icon);
        mUserName = headView.findViewById(R.id.user_nick);
        mDateTime = headView.findViewById(R.id.user_time);
        mPreCount = headView.findViewById(R.id.user_preview_count);
        mOperTv = headView.findViewById(R.id.tv_focus_oper);

        mShareLayout.setOnClickListener(this);
        mCollectLayout.setOnClickListener(this);
        mPraiseLayout.setOnClickListener(this);
        mHotVideoList.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> parent, View view, int position, long id) {

                // position 0 is the header view
                if(position > 0) {
                    // Example: tapping the first related row gives position 1, which maps to
                    // adapter item 0; position 0 is the header and is ignored above.
                    Object obj = mHotAdapter.getItem(position - 1);
                    if (null != obj && obj instanceof ReqShortVideoHot.ResStruct.ContentBean) {
                        ReqShortVideoHot.ResStruct.ContentBean bean = (ReqShortVideoHot.ResStruct.ContentBean) obj;
                        mVideoId = String.valueOf(bean.getId());
                        if (null != mActivity) {
                            // Clearing the flag first means the detail reply for the picked video
                            // will not replace the related list with one built from its title.
                            mIsHotVideo = false;
                            mActivity.updateVideoPlayer(mVideoId);
                        }
                        ShortVideoDetail(mVideoId);
                    }
                }

            }
        });
        /**
         * 上拉、下拉刷新
         * */
        mSmartRefreshLayout = mView.findViewById(R.id.refreshLayout);
        // Only pull-down refresh is active; load-more is switched off, so the load-more callback
        // below is never reached.
        mSmartRefreshLayout.setEnableRefresh(true);//是否启用下拉刷新功能
        mSmartRefreshLayout.setEnableLoadMore(false);//是否启用上拉加载功能
        mSmartRefreshLayout.setOnRefreshLoadMoreListener(new OnRefreshLoadMoreListener() {
            @Override
            public void onLoadMore(RefreshLayout refreshlayout) {
            }

            @Override
            public void onRefresh(RefreshLayout refreshlayout) {
                // A refresh re-sends both the detail and hot-list requests for the current id and
                // title. The spinner stops at the first reply of any kind, because
                // receiveMsgPresenter calls finishRefresh on every message.
                ShortVideoDetail(mVideoId);
                requestShortVideoHot(mVideoId, mVideoTitle);
            }
        });
        // The arguments are read for VIDEO_ID and VIDEO_TITLE; the title is shown at once and
        // later replaced by the one in the detail reply.
        Bundle bundle = getArguments();
        mVideoId = bundle.getString("VIDEO_ID");
        mVideoTitle = bundle.getString("VIDEO_TITLE");
        mVideoTitleTv.setText(mVideoTitle);

        // When the arguments give no title, no hot-list request is sent here; the detail reply
        // then finds the old title null and sends that request with the server's title instead.
        ShortVideoDetail(mVideoId);
        //相关短视频
        if (null != mVideoTitle && mVideoTitle.length() > 0)
            requestShortVideoHot(mVideoId, mVideoTitle);

        return mView;
    }

    @Override
    public void onResume() {
        super.onResume();
        // Re-attaches the last related-videos adapter when the fragment comes back, so the list
        // keeps its rows; before the first hot-list reply there is nothing to set.
        if (null != mHotAdapter)
            mHotVideoList.setAdapter(mHotAdapter);
    }

    /**
     * 收藏
     **/
    private void requestVideoCollect(String videoId) {
        // The progress dialog opened here is closed in receiveMsgPresenter when a reply arrives.
        // The requestId value must match the case label that handles the reply there.
        DialogUtils.ShowProgressDialog("请求中...", getActivity());
        ReqShortVideoCollect reqVideoCollect = new ReqShortVideoCollect();
        reqVideoCollect.requestId = "add_shortvideo_listcollect_1000";
        reqVideoCollect.mId = videoId;
        Message msg = getSendMessage(reqVideoCollect);
        mPresenter.sendAsyncMsgPresenter(msg);
    }

    /**
     * 取消收藏
     **/
    private void requestVideoCancelCollect(String videoId) {
        // Same pattern as requestVideoCollect; on success the reply case clears mHasBookmark and
        // restores the plain collect look.
        DialogUtils.ShowProgressDialog("请求中...", getActivity());
        ReqShortVideoCollectCancel reqVideoCancelCollect = new ReqShortVideoCollectCancel();
        reqVideoCancelCollect.requestId = "add_shortvideo_listcollect_cancel_1000";
        reqVideoCancelCollect.mId = videoId;
        Message msg = getSendMessage(reqVideoCancelCollect);
        mPresenter.sendAsyncMsgPresenter(msg);
    }

    /**
     * 点赞
     **/
    private void requestVideoPraise(String videoId) {
        // Sent on every tap of the like button; the reply case shows the count the server returns
        // and switches the button to its highlighted look.
        DialogUtils.ShowProgressDialog("请求中...", getActivity());
        ReqShortVideoPraise reqVideoPraise = new ReqShortVideoPraise();
        reqVideoPraise.requestId = "add_shortvideo_listpraise_1000";
        reqVideoPraise.mId = videoId;
        Message msg = getSendMessage(reqVideoPraise);
        mPresenter.sendAsyncMsgPresenter(msg);
    }

    /*
     * 短视频详情
     * */
    private void ShortVideoDetail(String videoId) {
        // No progress dialog is opened here, unlike the tap-driven requests; this runs on create,
        // on refresh and on each related-item tap.
        ReqShortVideoDetail reqVideoDetail = new ReqShortVideoDetail();
        reqVideoDetail.requestId = "add_shortvideo_detail_1000";
        reqVideoDetail.mId = videoId;
        Message msg = getSendMessage(reqVideoDetail);
        mPresenter.sendAsyncMsgPresenter(msg);
    }

    /*
     * 热播短视频
     * */
    private void requestShortVideoHot(String videoId, String title) {
        // The request carries both the title and the id; the reply replaces the list adapter as a
        // whole rather than adding rows.
        ReqShortVideoHot reqVideoHot = new ReqShortVideoHot();
        reqVideoHot.requestId = "add_shortvideo_listhot_1000";
        reqVideoHot.mTitle = title;
        reqVideoHot.mId = videoId;
        Message msg = getSendMessage(reqVideoHot);
        mPresenter.sendAsyncMsgPresenter(msg);
    }

    /**
     * 关注TA
     */
    private void requestTaFollow(String followId) {
        // Goes through mMinePresenter, not mPresenter; the reply case sets mRelation to 1 or 2
        // depending on the mutual flag.
        DialogUtils.ShowProgressDialog("关注中", getActivity());
        ReqFollowOk reqFollowOk = new ReqFollowOk();
        reqFollowOk.requestId = "user_follow_user_1000";
        reqFollowOk.params.followId = followId;
        Message msg = getSendMessage(reqFollowOk);
        mMinePresenter.sendAsyncMsgPresenter(msg);
    }

    /**
     * 取消关注TA
     */
    private void requestCancelTaFollow(String followId) {
        // On success the reply case resets mRelation to 0, so the next tap follows again.
        DialogUtils.ShowProgressDialog("取消中", getActivity());
        ReqFollowCancelOk reqFollowCancelOk = new ReqFollowCancelOk();
        reqFollowCancelOk.requestId = "user_follow_cancel_1000";
        reqFollowCancelOk.followId = followId;
        Message msg = getSendMessage(reqFollowCancelOk);
        mMinePresenter.sendAsyncMsgPresenter(msg);
    }

    @Override
    public void onClick(View v) {
        int resId = v.getId();
        if (resId == R.id.video_share_layout) {
            // The share link is the configured short-video share prefix followed by the id.
            // mVideoContent stays null until the first detail reply arrives, so an earlier share
            // carries no description.
            UMShare umShare = new UMShare(getActivity(), mVideoTitle, mVideoContent,
                    ConfigFile.getInstance().getShareShortVideo() + mVideoId);
            umShare.shareOpen(getActivity(), "video_share");
        }
        //收藏
        else if (resId == R.id.video_collect_layout) {
            boolean isLogin = jugmentLogin();
            if (isLogin) {
                // mHasBookmark changes only when a reply arrives, so the choice between cancel and
                // collect reflects the last reply, not the last tap.
                if (mHasBookmark)
                    requestVideoCancelCollect(mVideoId);
                else
                    requestVideoCollect(mVideoId);
            }
        }
        //点赞
        else if (resId == R.id.video_praise_layout) {
            boolean isLogin = jugmentLogin();
            // Liking also needs jugmentLogin to return true; there is no unlike request here, and
            // each tap sends a like.
            if (isLogin)
                requestVideoPraise(mVideoId);
        }
    }

    @Override
    public void receiveMsgPresenter(Message msg) {
        // Runs for every reply, so a pull-to-refresh ends at the first reply, whichever request it
        // answers; the progress dialog is likewise closed for all replies before the switch.
        mSmartRefreshLayout.finishRefresh();
        Bundle bundle = msg.getData();
        String id = bundle.getString("presenter to ui");
        DialogUtils.DismissProgressDialog(getActivity());
        switch (id) {
            //短视频详情
            case "add_shortvideo_detail_1000":
                // On a 200 code the header is filled from the reply content; any other code only
                // shows the server's message and leaves the header as it was.
                final ReqShortVideoDetail reqVideoDetailOk = (ReqShortVideoDetail) msg.obj;
                if (200 == reqVideoDetailOk.mResStruct.getCode()) {
                    mNoData.setVisibility(View.GONE);

                    mVideoContent = reqVideoDetailOk.mResStruct.getContent().getDesc();
                    mVideoContentTv.setText(mVideoContent);
                    mUserName.setText(reqVideoDetailOk.mResStruct.getContent().getMemberName());
                    mDateTime.setText(reqVideoDetailOk.mResStruct.getContent().getDateline());
                    mPreCount.setText(String.valueOf(reqVideoDetailOk.mResStruct.getContent().getViews()));

                    // The old title is kept so that a step further down can decide whether the
                    // related list needs reloading for a new title.
                    String oldTitle = mVideoTitle;
                    mVideoTitle = reqVideoDetailOk.mResStruct.getContent().getTitle();
                    String temUrl = reqVideoDetailOk.mResStruct.getContent().getMemberIcon();
                    // relative icon paths are resolved against the server URL
                    if (null != temUrl && !temUrl.startsWith("http"))
                        temUrl = ConfigFile.getInstance().getURL() + temUrl;
                    RequestOptions myOptions = new RequestOptions();
                    Glide.with(this).applyDefaultRequestOptions(myOptions
                            .placeholder(R.drawable.video_headportrait))
                            .load(temUrl)
                            .into(mHeadImg);
                    // The listener captures this reply, so an avatar tap uses the author of the
                    // most recent detail reply. If that author id equals the cached user_id, one
                    // route is opened; otherwise another is opened with the author id passed as
                    // MEMBERID.
                    mHeadImg.setOnClickListener(new View.OnClickListener() {
                        @Override
                        public void onClick(View view) {
                            String memberId = String.valueOf(reqVideoDetailOk.mResStruct.getContent().getMemberId());
                            if (memberId.equals(mCacheHelper.getCacheString("user_id"))) {
                                Intent intent = new Intent();
                                Route.startActivity(getActivity(), intent, "app_008");

                            } else {
                                Intent intent = new Intent();
                                intent.putExtra("MEMBERID", memberId);
                                Route.startActivity(getActivity(), intent, "app_009");

                            }

                        }
                    });
                    // Example: opened with title A and the server also returns A, so no second
                    // hot-list request goes out; opened with no title, oldTitle is null and the
                    // list is requested now. After a related-item tap mIsHotVideo is false and
                    // this step is skipped.
                    if (mIsHotVideo && (null == oldTitle || !oldTitle.equals(reqVideoDetailOk.mResStruct.getContent().getTitle()))) {
                        mVideoTitle = reqVideoDetailOk.mResStruct.getContent().getTitle();
                        requestShortVideoHot(String.valueOf(reqVideoDetailOk.mResStruct.getContent().getId()), mVideoTitle);
                    }
                    mVideoTitleTv.setText(mVideoTitle);

                    String strTemp = null;
                    // A like count of 0 shows the plain label instead of the number; the button
                    // colour and icon depend only on whether this user has liked it.
                    if (0 == reqVideoDetailOk.mResStruct.getContent().getLikeCount())
                        strTemp = "点赞";
                    else
                        strTemp = String.valueOf(reqVideoDetailOk.mResStruct.getContent().getLikeCount());
                    //点赞数量
                    if (reqVideoDetailOk.mResStruct.getContent().isHasLike()) {
                        mPraiseTv.setText(strTemp);
                        mPraiseTv.setTextColor(Color.parseColor("#ff8030"));
                        setDrawableLeft(mPraiseTv, R.drawable.video_abulousorange);

                    } else {
                        mPraiseTv.setText(strTemp);
                        mPraiseTv.setTextColor(Color.parseColor("#666666"));
                        setDrawableLeft(mPraiseTv, R.drawable.video_abulous);

                    }
                    //收藏
                    mHasBookmark = reqVideoDetailOk.mResStruct.getContent().isHasBookmark();
                    // The label, colour and icon set here match those set by the collect and
                    // cancel reply cases, so the button looks the same however the state was
                    // reached.
                    if (mHasBookmark) {
                        mCollectTv.setText("已收藏");
                        mCollectTv.setTextColor(Color.parseColor("#ff8030"));
                        setDrawableLeft(mCollectTv, R.drawable.video_collectvideos);

                    } else {
                        mCollectTv.setText("收藏");
                        mCollectTv.setTextColor(Color.parseColor("#666666"));
                        setDrawableLeft(mCollectTv, R.drawable.video_collectvideo);

                    }
                    // relation is taken from this response into mRelation. Follow and cancel
                    // responses update mRelation, so the next tap acts on the current state.
                    final int relation = reqVideoDetailOk.mResStruct.getContent().getRelation();
                    mRelation = relation;
                    // The listener is set only for relations 0 to 2. It calls follow when
                    // mRelation is 0 and cancel for 1 or 2, both with the author id from this
                    // reply.
                    if (relation >= 0 && relation < 3) {
                        mOperTv.setVisibility(View.VISIBLE);
                        mOperTv.setOnClickListener(new View.OnClickListener() {
                            @Override
                            public void onClick(View view) {
                                if (mRelation == 0) {
                                    requestTaFollow(String.valueOf(reqVideoDetailOk.mResStruct.getContent().getMemberId()));
                                } else {
                                    requestCancelTaFollow(String.valueOf(reqVideoDetailOk.mResStruct.getContent().getMemberId()));
                                }
                            }
                        });
                    }
                    //关注TA  0未关注，1已关注，2相互关注
                    switch (relation) {
                        // Each case sets text, colour, icon and background together; the follow
                        // and cancel reply cases below repeat the same combinations for 0, 1 and
                        // 2.
                        case 0:
                            mOperTv.setText("关注");
                            mOperTv.setTextColor(Color.parseColor("#FFFFFF"));
                            setDrawableLeft(mOperTv, R.drawable.video_fans_follow);
                            mOperTv.setBackgroundResource(R.drawable.video_fans_btn_default);
                            break;
                        case 1:
                            mOperTv.setText("已关注");
                            mOperTv.setTextColor(Color.parseColor("#b5b5b5"));
                            setDrawableLeft(mOperTv, R.drawable.video_fans_hook);
                            mOperTv.setBackgroundResource(R.drawable.video_fans_ta_btn_select);
                            break;
                        case 2:
                            mOperTv.setText("相互关注");
                            mOperTv.setTextColor(Color.parseColor("#b5b5b5"));
                            setDrawableLeft(mOperTv, R.drawable.video_fans_mutual);
                            mOperTv.setBackgroundResource(R.drawable.video_fans_ta_btn_select);
                            break;
                        default:
                            // Any other relation hides the button; values 0 to 2 show it again
                            // above.
                            mOperTv.setVisibility(View.GONE);
                            break;

                    }


                } else {
                    showToast(reqVideoDetailOk.mResStruct.getMessage());

                }
                break;
            //热播短视频
            case "add_shortvideo_listhot_1000":

                final ReqShortVideoHot reqVideoHot = (ReqShortVideoHot) msg.obj;
                if (200 == reqVideoHot.mResStruct.getCode()) {
                    // A new adapter replaces the old list on each successful reply, and that
                    // adapter is the one onResume and the item listener use.
                    mHotAdapter = new VideoShortHotAdapter(getContext(), reqVideoHot.mResStruct.getContent());
                    mHotVideoList.setAdapter(mHotAdapter);
                    mNoData.setVisibility(View.GONE);


                } else {
                    // On a failed reply the previous list stays; the no-data view shows only if
                    // there is no adapter yet or it has no rows.
                    if (null != mHotAdapter && mHotAdapter.getCount() != 0) {
                        mNoData.setVisibility(View.GONE);
                    } else {
                        mNoData.setVisibility(View.VISIBLE);
                    }

                }
                break;
            //关注
            case "user_follow_user_1000":
                DialogUtils.DismissProgressDialog(getActivity());
                ReqFollowOk reqFollowOk = (ReqFollowOk) msg.obj;
                if (200 == reqFollowOk.response.code) {
                    // A mutual value of 1 gives relation 2 and the mutual look; any other value
                    // gives relation 1.
                    if (reqFollowOk.response.content.mutual == 1) {
                        mRelation = 2;
                        mOperTv.setText("相互关注");
                        mOperTv.setTextColor(Color.parseColor("#b5b5b5"));
                        setDrawableLeft(mOperTv, R.drawable.video_fans_mutual);
                        mOperTv.setBackgroundResource(R.drawable.video_fans_ta_btn_select);
                    } else {
                        mRelation = 1;
                        mOperTv.setText("已关注");
                        mOperTv.setTextColor(Color.parseColor("#b5b5b5"));
                        setDrawableLeft(mOperTv, R.drawable.video_fans_hook);
                        mOperTv.setBackgroundResource(R.drawable.video_fans_ta_btn_select);
                    }
                } else {
                    showToast(reqFollowOk.response.message);
                }
                break;
            case "user_follow_cancel_1000"://取消关注
                DialogUtils.DismissProgressDialog(getActivity());
                ReqFollowCancelOk reqFollowCancelOk = (ReqFollowCancelOk) msg.obj;
                if (200 == reqFollowCancelOk.response.code) {
                    // Back to relation 0, so the button's listener sends a follow on the next tap.
                    mRelation = 0;
                    mOperTv.setText("关注");
                    mOperTv.setTextColor(Color.parseColor("#FFFFFF"));
                    setDrawableLeft(mOperTv, R.drawable.video_fans_follow);
                    mOperTv.setBackgroundResource(R.drawable.video_fans_btn_default);
                } else {
                    showToast(reqFollowCancelOk.response.message);
                }
                break;
            //收藏
            case "add_shortvideo_listcollect_1000":
                ReqShortVideoCollect reqVideoCollect = (ReqShortVideoCollect) msg.obj;
                if (200 == reqVideoCollect.mResStruct.getCode()) {
                    mCollectTv.setText("已收藏");
                    // Updating mHasBookmark here makes the next tap on the same button send the
                    // cancel request.
                    mHasBookmark = true;
                    mCollectTv.setTextColor(Color.parseColor("#ff8030"));
                    setDrawableLeft(mCollectTv, R.drawable.video_collectvideos);
                } else {
                    showToast(reqVideoCollect.mResStruct.getMessage());

                }
                break;
            //取消收藏
            case "add_shortvideo_listcollect_cancel_1000":
                ReqShortVideoCollectCancel reqVideoCollectCancel = (ReqShortVideoCollectCancel) msg.obj;

                if (200 == reqVideoCollectCancel.mResStruct.getCode()) {
                    mCollectTv.setText("收藏");
                    mHasBookmark = false;
                    mCollectTv.setTextColor(Color.parseColor("#666666"));
                    setDrawableLeft(mCollectTv, R.drawable.video_collectvideo);

                } else {
                    showToast(reqVideoCollectCancel.mResStruct.getMessage());
                }
                break;
            //点赞
            case "add_shortvideo_listpraise_1000":
                ReqShortVideoPraise reqVideoPraise = (ReqShortVideoPraise) msg.obj;
                if (200 == reqVideoPraise.mResStruct.getCode()) {

                    // Shows the server's content as the new like count; the button is highlighted
                    // because only a successful like reaches this branch.
                    mPraiseTv.setText(String.valueOf(reqVideoPraise.mResStruct.getContent()));
                    mPraiseTv.setTextColor(Color.parseColor("#ff8030"));
                    setDrawableLeft(mPraiseTv, R.drawable.video_abulousorange);
                } else {
                    showToast(reqVideoPraise.mResStruct.getMessage());
                }
                break;

            // A network-failure reply names the failed request under requestid. A failed hot-list
            // request always shows the no-data view; any other failure shows it only when the list
            // has no rows.
            case "request_net_exception":
                //热播短视频
                if ("add_shortvideo_listhot_1000".equals(bundle.getString("requestid"))) {
                    mNoData.setVisibility(View.VISIBLE);
                } else
                {
                    if (null != mHotAdapter && mHotAdapter.getCount() != 0) {
                        mNoData.setVisibility(View.GONE);
                    } else {
                        mNoData.setVisibility(View.VISIBLE);
                    }

                }
                break;
            default:
                break;

        }
    }

    private void setDrawableRight(TextView textView, int drawble) {
        Drawable leftDrawable = getResources().getDrawable(drawble);
        leftDrawable.setBounds(0, 0, leftDrawable.getMinimumWidth(), leftDrawable.getMinimumHeight());
        textView.setCompoundDrawables(null, null, leftDrawable, null);
    }

    /**
     * Sets the icon at its minimum size on the left and clears the other compound drawables.
     * setCompoundDrawables uses the bounds already set on the drawable, so setBounds must come
     * first.
     */
    private void setDrawableLeft(TextView textView, int drawble) {
        Drawable leftDrawable = getResources().getDrawable(drawble);
        leftDrawable.setBounds(0, 0, leftDrawable.getMinimumWidth(), leftDrawable.getMinimumHeight());
        textView.setCompoundDrawables(leftDrawable, null, null, null);

    }

    private boolean isTextView(TextView usernameTextView) {
        float usernameWidth = usernameTextView.getPaint().measureText(usernameTextView.getText().toString());
        float allWidth = usernameTextView.getWidth() - usernameTextView.getPaddingRight() - usernameTextView.getPaddingLeft();
        return usernameWidth > allWidth * 2;
    }

    @Override
    public void receivePresentPro(IPresenter[] iPresenters, XmlNode[] xmlNodes) {

    }
}
