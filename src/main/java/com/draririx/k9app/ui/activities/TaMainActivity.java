/*
 * Shows another member's profile page, whose id arrives as the "MEMBERID" intent extra. The page
 * holds their user info, a short list of their posts, their dog count and a follow button. Each
 * request is a bean tagged with a requestId string, wrapped by getSendMessage and sent through the
 * MinePresenter bound in onCreate. Replies come back asynchronously to receiveMsgPresenter, which
 * maps the "presenter to ui" key back to a handler case. onCreate binds the views and requests
 * posts and dogs, onResume requests user info, and pull-to-refresh repeats the user info and posts
 * requests; follow and unfollow replies restyle the button and then request user info again.
 */
package com.draririx.k9app.ui.activities;

import android.content.Intent;
import android.graphics.Color;
import android.graphics.drawable.Drawable;
import android.os.Bundle;
import android.os.Message;
import android.view.View;
import android.widget.AdapterView;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.app.frame.cld_appframe.core.PresenterManager;
import com.app.frame.cld_appframe.interfaces.IPresenter;
import com.app.frame.cld_appframe.interfaces.IView;
import com.app.frame.utilstool.XmlNode;
import com.bumptech.glide.Glide;
import com.bumptech.glide.request.RequestOptions;
import com.draririx.k9app.R;
import com.draririx.k9app.adapter.MineTabAdapter;
import com.draririx.k9app.appframe.frame.Route;
import com.draririx.k9app.appframe.utils.DialogUtils;
import com.draririx.k9app.beans.PostingReplyStruct;
import com.draririx.k9app.beans.ReqDogsNumOk;
import com.draririx.k9app.beans.ReqFollowCancelOk;
import com.draririx.k9app.beans.ReqFollowOk;
import com.draririx.k9app.beans.ReqUserInfoOk;
import com.draririx.k9app.beans.ReqUserPostingOk;
import com.draririx.k9app.presenters.MinePresenter;
import com.draririx.k9app.ui.BaseViews.MyFansView;
import com.draririx.k9app.ui.EspBaseActivity;
import com.draririx.k9app.views.RecyclerLayoutManager;
import com.draririx.k9app.views.RoundImageView;
import com.scwang.smartrefresh.layout.SmartRefreshLayout;
import com.scwang.smartrefresh.layout.api.RefreshLayout;
import com.scwang.smartrefresh.layout.listener.OnRefreshLoadMoreListener;

/**
 * Acts both as the presenter's IView, receiving every reply, and as the click listener for the
 * header tiles, the back button and the dog row, which onClick tells apart by view id.
 */
public class TaMainActivity extends EspBaseActivity implements IView, View.OnClickListener {
    private RoundImageView mUserHead = null;
    private TextView mUserNick = null;
    private TextView mUserGrade = null;
    private TextView mSignature = null;
    private TextView mFocusNum = null;
    private TextView mFansNum = null;
    private TextView mJinghuaNum = null;
    private IPresenter mPresenter = null;
    private RecyclerLayoutManager mLayoutManager = null;
    private SmartRefreshLayout mSmartRefreshLayout = null;
    /**
     * Level badge backgrounds indexed by level minus one; the user info handler only indexes this
     * array for levels 1 to 7, so level 3 selects R.mipmap.three at index 2.
     */
    private int[] mResLevel = {R.mipmap.one, R.mipmap.two, R.mipmap.three, R.mipmap.four, R.mipmap.five, R.mipmap.six, R.mipmap.seven};
    /**
     * Member whose profile is shown; read once in onCreate and passed to every request and to each
     * screen opened from here. getStringExtra gives null when the extra is absent.
     */
    private String mMemberId;

    private TextView mPerTv = null;
    private ListView mList = null;
    /**
     * Rebuilt from each successful posts reply; while it is still null, the posts request shows a
     * progress dialog and item taps are ignored.
     */
    private MineTabAdapter mMineTabAdapter = null;
    private TextView mTextNo = null;
    /**
     * Page number sent with the posts request; it starts at 1 and this class does not change it.
     */
    private int mPage = 1;
    /**
     * Footer row below the post list; tapping it opens the full posts screen, and the posts
     * handler shows it only when a reply fills a page of five.
     */
    private View mViewFooter;
    private LinearLayout mLayout = null;

    private TextView mDogNum = null;
    private RelativeLayout mMyDogLayout = null;
    private View mViewLine = null;

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.ta_main_activity);

        mPerTv = (TextView) findViewById(R.id.tv_focus_oper);
        mList = (ListView) findViewById(R.id.frag_listview);
        mLayout = (LinearLayout) findViewById(R.id.title_right_iv);
        // The title bar's right-hand area is hidden on this screen.
        mLayout.setVisibility(View.GONE);

        mDogNum = (TextView) findViewById(R.id.dis_mine_dog);

        findViewById(R.id.focus_layout).setOnClickListener(this);
        findViewById(R.id.fans_layout).setOnClickListener(this);
        findViewById(R.id.jinghua_layout).setOnClickListener(this);
        findViewById(R.id.title_goback).setOnClickListener(this);
        findViewById(R.id.mine_dog_layout).setOnClickListener(this);
        // Kept as a field, along with its divider below, so that the dog-count reply can show or
        // hide both together.
        mMyDogLayout = (RelativeLayout) findViewById(R.id.mine_dog_layout);
        mViewLine = (View) findViewById(R.id.line_view);


        mMemberId = getIntent().getStringExtra("MEMBERID");

        // Presenter bound to this view; every send below goes through it, and its replies arrive
        // in receiveMsgPresenter.
        mPresenter = PresenterManager.applyProtocolPresenter(this, MinePresenter.class);
        mSmartRefreshLayout = (SmartRefreshLayout) this.findViewById(R.id.refreshLayout);
        mSmartRefreshLayout.setEnableRefresh(true);
        // Only pull-to-refresh is on; load-more is disabled, and its callback below just ends the
        // animation.
        mSmartRefreshLayout.setEnableLoadMore(false);
        mSmartRefreshLayout.setOnRefreshLoadMoreListener(new OnRefreshLoadMoreListener() {
            @Override
            public void onLoadMore(RefreshLayout refreshLayout) {
                mSmartRefreshLayout.finishLoadMore();
            }

            @Override
            public void onRefresh(RefreshLayout refreshLayout) {
                // The refresh animation ends at once instead of waiting for replies; the two
                // requests then run asynchronously and update the views when they answer.
                mSmartRefreshLayout.finishRefresh();
                reqestUserInfoDetail(mMemberId);
                requestTAPosting(mMemberId);
            }
        });

        mTextNo = (TextView) findViewById(R.id.no_data);
        mViewFooter = getLayoutInflater().inflate(R.layout.listview_footview_layout, null);
        // Added before any adapter is set, which ListView required on older platform versions.
        mList.addFooterView(mViewFooter);

        mList.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
                if (mMineTabAdapter != null) {
                    PostingReplyStruct temp = (PostingReplyStruct) mMineTabAdapter.getItem(position);
                    // Posts with classification "4" open through the "video_003" route, with id,
                    // title and member fields passed as strings; every other post opens
                    // "community_001" with its id parsed into an Integer.
                    if ("4".equals(temp.classification)) {
                        Intent intent = new Intent();
                        intent.putExtra("VIDEO_ID", String.valueOf(temp.postId));
                        intent.putExtra("VIDEO_TITLE", String.valueOf(temp.title));
                        intent.putExtra("MEMBER_ID", String.valueOf(temp.memberId));
                        intent.putExtra("MEMBER_NAME", String.valueOf(temp.memberName));
                        Route.startActivity(TaMainActivity.this, intent,
                                "video_003");
                    } else {
                        Intent intent = new Intent();
                        // An empty post id is ignored and nothing opens.
                        if (temp.postId != null && temp.postId.length() > 0) {
                            intent.putExtra("postId", Integer.valueOf(temp.postId));
                            intent.putExtra("shareTitle", temp.title);
                            intent.putExtra("shareContent", temp.content);
                            Route.startActivity(TaMainActivity.this, intent,
                                    "community_001");
                        }
                    }
                }
            }
        });

        mViewFooter.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // The footer leads to the full list of this member's posts.
                jumpMineActivity();
            }
        });

        mUserHead = (RoundImageView) findViewById(R.id.user_head_icon);
        mUserNick = (TextView) findViewById(R.id.user_nick);
        mUserGrade = (TextView) findViewById(R.id.user_grade);
        mSignature = (TextView) findViewById(R.id.signature_text);
        mFocusNum = (TextView) findViewById(R.id.focus_num);
        mFansNum = (TextView) findViewById(R.id.fans_num);
        mJinghuaNum = (TextView) findViewById(R.id.jinghua_num);

        // Posts and dog count are requested only here; user info is left to onResume, which also
        // runs right after onCreate, so all three requests go out when the screen first opens.
        requestTAPosting(mMemberId);
        reqestUserDogs();


    }

    @Override
    public void onResume() {
        super.onResume();

        // Sent each time the screen comes back to the foreground, so counts and follow state are
        // refreshed after returning from the screens opened here.
        reqestUserInfoDetail(mMemberId);
    }

    /**
     * Left empty; this screen takes no data through this callback.
     */
    @Override
    public void receivePresentPro(IPresenter[] impl, XmlNode[] nodes) {

    }

    /**
     * Asks for the member's profile; the reply comes back tagged "userinfo_ta_1000" and is handled
     * as case 0 in receiveMsgPresenter.
     */
    private void reqestUserInfoDetail(String memberId) {
        final ReqUserInfoOk reqUserInfoOk = new ReqUserInfoOk();
        reqUserInfoOk.requestId = "userinfo_ta_1000";
        reqUserInfoOk.memberId = memberId;

        Message msg = getSendMessage(reqUserInfoOk);
        mPresenter.sendAsyncMsgPresenter(msg);
    }

    /**
     * setCompoundDrawables draws only within a drawable's bounds, so the bounds are set to the
     * drawable's minimum size before it is placed on the left.
     */
    private void setDrawableLeft(TextView tv, int resId) {
        Drawable leftDrawable = getResources().getDrawable(resId);
        leftDrawable.setBounds(0, 0, leftDrawable.getMinimumWidth(), leftDrawable.getMinimumHeight());
        tv.setCompoundDrawables(leftDrawable, null, null, null);
    }

    /**
     * Opens TaPostingActivity with a fixed title and this member's id.
     */
    private void jumpMineActivity() {
        Intent intent = new Intent(TaMainActivity.this, TaPostingActivity.class);
        intent.putExtra("TITLE", "TA的帖子");
        intent.putExtra("MEMBERID", mMemberId);
        startActivity(intent);
    }

    /**
     * Requests a page of posts, answered as case 4. The dialog appears only before the first
     * successful reply has built the adapter, so a pull-to-refresh shows none.
     */
    private void requestTAPosting(String memberId) {
        if (mMineTabAdapter == null) {
            DialogUtils.ShowProgressDialog("加载中", this);
        }
        final ReqUserPostingOk reqUserPostingOk = new ReqUserPostingOk();
        reqUserPostingOk.requestId = "user_ta_posting_1000";
        reqUserPostingOk.memberId = memberId;
        reqUserPostingOk.page = mPage;
        // Five matches the footer rule in case 4: a reply with fewer than five posts hides the
        // footer.
        reqUserPostingOk.pageSize = 5;
        Message msg = getSendMessage(reqUserPostingOk);
        mPresenter.sendAsyncMsgPresenter(msg);
    }

    /**
     * Shows a progress dialog and sends the follow request with the member id placed inside
     * params; case 2 dismisses the dialog when the reply arrives.
     */
    private void requestTaFollow(String taMemberId) {
        DialogUtils.ShowProgressDialog("关注中", this);
        ReqFollowOk reqFollow = new ReqFollowOk();
        reqFollow.requestId = "user_follow_user_1000";
        reqFollow.params.followId = taMemberId;
        Message msg = getSendMessage(reqFollow);
        mPresenter.sendAsyncMsgPresenter(msg);
    }

    /**
     * Unlike the follow request, the id goes straight on the bean's followId field; case 3 handles
     * the reply.
     */
    private void requestCancelTaFollow(String memberId) {
        DialogUtils.ShowProgressDialog("取消中", this);
        ReqFollowCancelOk reqFollowCancel = new ReqFollowCancelOk();
        reqFollowCancel.requestId = "user_follow_cancel_1000";
        reqFollowCancel.followId = memberId;
        Message msg = getSendMessage(reqFollowCancel);
        mPresenter.sendAsyncMsgPresenter(msg);
    }

    /**
     * Sent only when the cached "login_status" flag is true; otherwise no request goes out and the
     * dog row and divider keep the visibility the layout gives them.
     */
    private void reqestUserDogs() {
        boolean isLogin = mCacheHelper.getCacheBoolean("login_status");
        if (isLogin) {
            final ReqDogsNumOk reqDogsNumOk = new ReqDogsNumOk();
            reqDogsNumOk.requestId = "user_dogs_num_1000";
            reqDogsNumOk.memberId = mMemberId;

            Message msg = getSendMessage(reqDogsNumOk);
            mPresenter.sendAsyncMsgPresenter(msg);
        }
    }

    @Override
    public void onClick(View v) {
        // Each tile passes this member's id to its screen. The focus and fans tiles both open
        // SettingActivity, telling them apart by TYPE "focus" or "fans" and passing the MyFansView
        // class name as "ui_view".
        switch (v.getId()) {
            case R.id.title_goback:
                finish();
                break;
            case R.id.jinghua_layout:
                Intent intent1 = new Intent(TaMainActivity.this, MineTypeActivity.class);
                intent1.putExtra("TITLE", "精华帖");
                // Uses MineTypeActivity with TYPE "1" rather than SettingActivity.
                intent1.putExtra("TYPE", "1");
                intent1.putExtra("MEMBERID", mMemberId);
                startActivity(intent1);
                break;
            case R.id.focus_layout:
                Intent intent2 = new Intent(TaMainActivity.this, SettingActivity.class);
                intent2.putExtra("TITLE", "TA的关注");
                intent2.putExtra("TYPE", "focus");
                intent2.putExtra("MEMBERID", mMemberId);
                intent2.putExtra("ui_view", MyFansView.class.getName());
                startActivity(intent2);
                break;
            case R.id.fans_layout:
                Intent intent = new Intent(TaMainActivity.this, SettingActivity.class);
                intent.putExtra("TITLE", "TA的粉丝");
                intent.putExtra("TYPE", "fans");
                intent.putExtra("MEMBERID", mMemberId);
                intent.putExtra("ui_view", MyFansView.class.getName());
                startActivity(intent);

                break;
            case R.id.mine_dog_layout:
                Intent mydog = new Intent();
                mydog.putExtra("TITLE", "Ta的爱犬");
                mydog.putExtra("MEMBERID", mMemberId);
                // The dog row opens through the "ancestry_002" route instead of a class.
                Route.startActivity(TaMainActivity.this, mydog,
                        "ancestry_002");
                break;
            default:
                break;
        }
    }

    @Override
    public void receiveMsgPresenter(Message msg) {
        Bundle extras = msg.getData();
        // Each reply carries its requestId under "presenter to ui"; the first switch turns it into
        // a case number, and unknown keys keep -1 and reach no handler.
        String key = extras.getString("presenter to ui");
        int type = -1;
        switch (key) {
            case "userinfo_ta_1000":
                type = 0;
                break;
            case "user_dogs_num_1000":
                type = 1;
                break;
            case "user_follow_user_1000":
                type = 2;
                break;
            case "user_follow_cancel_1000":
                type = 3;
                break;
            case "user_ta_posting_1000":
                type = 4;
                break;
            // A network failure arrives under its own key; case 5 reads the failed request's id
            // from "requestid".
            case "request_net_exception":
                type = 5;
                break;
            default:
                break;
        }
        switch (type) {
            case 0:
                DialogUtils.DismissProgressDialog(this);

                final ReqUserInfoOk reqUserInfoOk = (ReqUserInfoOk) msg.obj;
                // Only code 200 updates the header; other codes leave the views unchanged with no
                // toast.
                if (reqUserInfoOk.response.code == 200) {
                    RequestOptions requestOptions = new RequestOptions();
                    // The avatar loads through Glide, with the default head shown as placeholder
                    // until the image arrives.
                    Glide.with(getBaseContext())
                            .applyDefaultRequestOptions(requestOptions.placeholder(R.mipmap.defaulthead))
                            .load(reqUserInfoOk.response.content.memberIcon)
                            .into(mUserHead);
                    mUserNick.setText(reqUserInfoOk.response.content.nickName);
                    // A level outside 1 to 7, such as 0 or 8, leaves the badge background
                    // unchanged instead of indexing past the array.
                    if (reqUserInfoOk.response.content.level > 0 && reqUserInfoOk.response.content.level < 8) {
                        mUserGrade.setBackgroundResource(mResLevel[reqUserInfoOk.response.content.level - 1]);
                    }

                    mSignature.setText(reqUserInfoOk.response.content.signature);
                    mFocusNum.setText(String.valueOf(reqUserInfoOk.response.content.follow));
                    mFansNum.setText(String.valueOf(reqUserInfoOk.response.content.fan));
                    mJinghuaNum.setText(String.valueOf(reqUserInfoOk.response.content.digest));
                    // The button is shown on every successful reply, even when the relation falls
                    // outside 0 to 2; then it keeps its earlier text and listener.
                    mPerTv.setVisibility(View.VISIBLE);

                    // Relation 0 makes the button send a follow request; 1 and 2 make it send a
                    // cancel request.
                    if (reqUserInfoOk.response.content.relation >= 0 && reqUserInfoOk.response.content.relation < 3) {
                        mPerTv.setOnClickListener(new View.OnClickListener() {
                            @Override
                            public void onClick(View v) {
                                // The listener reads the relation from this reply; after a follow
                                // or cancel succeeds, the user info that is requested again
                                // installs a new listener with the new value.
                                if (reqUserInfoOk.response.content.relation == 0) {
                                    requestTaFollow(mMemberId);
                                } else {
                                    requestCancelTaFollow(mMemberId);
                                }
                            }
                        });

                        // Each relation picks the button's text, text colour, left icon and
                        // background: 0 uses white text with fans_follow, 1 and 2 use grey text
                        // with fans_hook and fans_mutual.
                        switch (reqUserInfoOk.response.content.relation) {
                            case 0:
                                mPerTv.setText("关注");
                                mPerTv.setTextColor(Color.parseColor("#FFFFFF"));
                                setDrawableLeft(mPerTv, R.mipmap.fans_follow);
                                mPerTv.setBackgroundResource(R.drawable.fans_btn_default);
                                break;
                            case 1:
                                mPerTv.setText("已关注");
                                mPerTv.setTextColor(Color.parseColor("#b5b5b5"));
                                setDrawableLeft(mPerTv, R.mipmap.fans_hook);
                                mPerTv.setBackgroundResource(R.drawable.fans_ta_btn_select);
                                break;
                            case 2:
                                mPerTv.setText("相互关注");
                                mPerTv.setTextColor(Color.parseColor("#b5b5b5"));
                                setDrawableLeft(mPerTv, R.mipmap.fans_mutual);
                                mPerTv.setBackgroundResource(R.drawable.fans_ta_btn_select);
                                break;
                            default:
                                mPerTv.setVisibility(View.GONE);
                                break;
                        }
                    }
                }
                break;
            case 1:
                ReqDogsNumOk reqDogsNumOk = (ReqDogsNumOk) msg.obj;
                if (reqDogsNumOk.response.code == 200) {
                    // A positive count shows the row and divider with the number followed by its
                    // unit, for example 2 dogs read "2只"; zero hides both.
                    if (reqDogsNumOk.response.content.myDogTotal > 0) {
                        mMyDogLayout.setVisibility(View.VISIBLE);
                        mViewLine.setVisibility(View.VISIBLE);
                        mDogNum.setText("" + reqDogsNumOk.response.content.myDogTotal + "只");
                    } else {
                        mMyDogLayout.setVisibility(View.GONE);
                        mViewLine.setVisibility(View.GONE);
                    }
                } else {
                    // Any other code shows the server's message as a toast.
                    showToast(reqDogsNumOk.response.message);
                }
                break;
            case 2:
                DialogUtils.DismissProgressDialog(this);
                ReqFollowOk reqFollow = (ReqFollowOk) msg.obj;
                // On success the button is restyled at once from the reply, with mutual 1 choosing
                // the fans_mutual style and any other value fans_hook, while user info is
                // requested again to refresh the counts and the click listener.
                if (reqFollow.response.code == 200) {
                    reqestUserInfoDetail(mMemberId);
                    if (reqFollow.response.content.mutual == 1) {
                        mPerTv.setText("相互关注");
                        mPerTv.setTextColor(Color.parseColor("#b5b5b5"));
                        setDrawableLeft(mPerTv, R.mipmap.fans_mutual);
                        mPerTv.setBackgroundResource(R.drawable.fans_ta_btn_select);
                    } else {
                        mPerTv.setText("已关注");
                        mPerTv.setTextColor(Color.parseColor("#b5b5b5"));
                        setDrawableLeft(mPerTv, R.mipmap.fans_hook);
                        mPerTv.setBackgroundResource(R.drawable.fans_ta_btn_select);
                    }
                    reqestUserInfoDetail(mMemberId);
                } else {
                    showToast(reqFollow.response.message);
                }

                break;
            case 3:
                DialogUtils.DismissProgressDialog(this);
                ReqFollowCancelOk reqFollowCancelOk = (ReqFollowCancelOk) msg.obj;
                // A successful cancel resets the button to the relation-0 style and requests user
                // info again, so the listener switches back to following.
                if (reqFollowCancelOk.response.code == 200) {
                    reqestUserInfoDetail(mMemberId);
                    mPerTv.setText("关注");
                    mPerTv.setTextColor(Color.parseColor("#FFFFFF"));
                    setDrawableLeft(mPerTv, R.mipmap.fans_follow);
                    mPerTv.setBackgroundResource(R.drawable.fans_btn_default);
                    reqestUserInfoDetail(mMemberId);
                } else {
                    showToast(reqFollowCancelOk.response.message);
                }
                break;
            case 4:
                DialogUtils.DismissProgressDialog(this);
                ReqUserPostingOk reqUserPostingOk = (ReqUserPostingOk) msg.obj;
                if (200 == reqUserPostingOk.response.code) {
                    // The adapter is replaced with the reply's list rather than appended to, so a
                    // refresh shows the current first page.
                    mMineTabAdapter = new MineTabAdapter(TaMainActivity.this, reqUserPostingOk.response.mDatas);
                    mList.setAdapter(mMineTabAdapter);
                    // With a page size of five, a reply of 3 posts hides the footer and one of 5
                    // shows it; a reply of 0 also reveals the no-data text.
                    if (mMineTabAdapter.getCount() < 5) {
                        mViewFooter.setVisibility(View.GONE);
                    } else {
                        mViewFooter.setVisibility(View.VISIBLE);
                    }
                    if (mMineTabAdapter.getCount() == 0) {
                        mTextNo.setVisibility(View.VISIBLE);
                    } else {
                        mTextNo.setVisibility(View.GONE);
                    }

                } else {
                    showToast(reqUserPostingOk.response.message);
                }

                break;
            case 5:
                DialogUtils.DismissProgressDialog(this);
                // Only a failed posts request touches the no-data text, showing it when nothing
                // has loaded yet; any other failed request just dismisses the dialog.
                if ("user_ta_posting_1000".equals(extras.getString("requestid"))) {
                    if (mMineTabAdapter == null || mMineTabAdapter.getCount() == 0) {
                        mTextNo.setVisibility(View.VISIBLE);
                    } else {
                        mTextNo.setVisibility(View.GONE);
                    }
                }
                break;
            default:
                break;
        }
    }


}
