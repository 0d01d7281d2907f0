/*
 * Loads and shows a block of hot posts in a recycler list. The host calls getRecycleStruct to
 * create the block and setmRecyclerAdapter to attach the adapter, then requestHotPost, which wraps
 * a ReqHotPostOk in a Message tagged with its request id and sends it to the FunctionPresenter.
 * The reply comes back through receiveMsgPresenter, which uses the page counter to insert the
 * first page, replace the list on page 1 or append later pages, and moves the counter on after
 * each non-empty page. initCommunityItem binds one PostingStruct to a row and wires taps to the
 * detail, picture, profile and login screens. A like tap sends a like_1000 request through the
 * PostingPresenter and updates the row at once; because the reply handler reads the block's list,
 * getRecycleStruct must run before a hot-post reply arrives.
 */
package com.draririx.k9app.ui.mainactivities.fragment;

import android.app.Activity;
import android.content.Intent;
import android.graphics.drawable.Drawable;
import android.os.Bundle;
import android.os.Message;
import android.view.View;
import android.widget.AdapterView;
import android.widget.ImageView;
import android.widget.TextView;

import com.app.frame.cld_appframe.core.PresenterManager;
import com.app.frame.cld_appframe.interfaces.IPresenter;
import com.app.frame.cld_appframe.interfaces.IView;
import com.app.frame.utilstool.XmlNode;
import com.bumptech.glide.Glide;
import com.draririx.k9app.R;
import com.draririx.k9app.adapter.FirstCommentAdapter;
import com.draririx.k9app.adapter.RecycleBaseStruct;
import com.draririx.k9app.adapter.RecyclerAdapter;
import com.draririx.k9app.appframe.cachedata.SharedCache;
import com.draririx.k9app.appframe.frame.Route;
import com.draririx.k9app.appframe.ui.BaseFragment;
import com.draririx.k9app.beans.PostingStruct;
import com.draririx.k9app.beans.ReqHotPostOk;
import com.draririx.k9app.beans.ReqLikeCountBean;
import com.draririx.k9app.onlistener.OnItemPictureClickListener;
import com.draririx.k9app.presenters.FunctionPresenter;
import com.draririx.k9app.presenters.PostingPresenter;
import com.draririx.k9app.ui.BaseViews.LoginView;
import com.draririx.k9app.ui.activities.LoginActivity;
import com.draririx.k9app.ui.activities.MineActivity;
import com.draririx.k9app.ui.activities.TaMainActivity;
import com.draririx.k9app.views.MyNineGridLayout;
import com.draririx.k9app.views.NoScrollListView;
import com.draririx.k9app.views.RoundImageView;
import com.draririx.netokhttp.IOkNetPack;

import java.util.ArrayList;
import java.util.List;

/**
 * @Description: 热门推荐页面的处理模块
 */
public class ModuleHotPosting implements IView {
    /**
     * Sends the hot-post page requests.
     */
    private IPresenter mPresenter;
    /**
     * Sends only the like requests built in getLikeCount.
     */
    private IPresenter mLikePresenter;
    private Activity mActivity;
    /**
     * Block whose list is filled by hot-post replies and handed to the adapter; replaced each time
     * getRecycleStruct is called.
     */
    private RecycleBaseStruct mCommunityBlock = null;
    /**
     * Page number for the next request; starts at 1 and is incremented only after a reply that
     * carries at least one post.
     */
    private int mCommunityPage = 1;
    private RecyclerAdapter mRecyclerAdapter = null;
    /**
     * Gives the cached "user_id" for the avatar check and "login_status" for the like check.
     */
    private SharedCache mCacheHelper = null;
    /**
     * Stays null with the one-argument constructor, in which case avatars load through the
     * activity instead of the fragment.
     */
    private BaseFragment mFragment = null;

    /**
     * Passes this view to both presenters so that their replies can reach receiveMsgPresenter.
     */
    public ModuleHotPosting(Activity activity) {
        this.mActivity = activity;
        mCacheHelper = SharedCache.getInstance(mActivity.getApplicationContext());
        mPresenter = PresenterManager.applyProtocolPresenter(this, FunctionPresenter.class);
        mLikePresenter = PresenterManager.applyProtocolPresenter(this, PostingPresenter.class);
    }

    public ModuleHotPosting(Activity activity, BaseFragment fragment) {
        this.mActivity = activity;
        this.mFragment = fragment;
        mCacheHelper = SharedCache.getInstance(mActivity.getApplicationContext());
        mPresenter = PresenterManager.applyProtocolPresenter(this, FunctionPresenter.class);
        mLikePresenter = PresenterManager.applyProtocolPresenter(this, PostingPresenter.class);
    }

    public void setmRecyclerAdapter(RecyclerAdapter mRecyclerAdapter) {
        this.mRecyclerAdapter = mRecyclerAdapter;
    }

    /**
     * 初始化热门帖子数据块
     */

    public RecycleBaseStruct getRecycleStruct() {
        mCommunityBlock = new RecycleBaseStruct();
        mCommunityBlock.viewType = getLayoutType();
        mCommunityBlock.list = new ArrayList<>();
        return mCommunityBlock;
    }

    /**
     * 请求热门帖子
     */
    public void requestHotPost() {
        ReqHotPostOk reqObt = new ReqHotPostOk();
        reqObt.requestId = "hotpost_1000";
        reqObt.pageParams.page = mCommunityPage;
        reqObt.pageParams.pageSize = 10;
        Message msg = getSendMessage(reqObt);
        mPresenter.sendAsyncMsgPresenter(msg);
    }

    /**
     * Setting 1 while the list already has posts makes the next reply replace the list instead of
     * appending to it.
     */
    public void setPage(int page) {
        this.mCommunityPage = page;
    }

    /**
     * Takes the Message from the shared pool and stores the request id under "ui to presenter";
     * replies carry their type under "presenter to ui".
     */
    public Message getSendMessage(IOkNetPack obj) {
        final Message msg = Message.obtain();
        msg.obj = obj;
        Bundle bundle = new Bundle();
        bundle.putString("ui to presenter", obj.getRequestId());
        msg.setData(bundle);
        return msg;
    }

    public int getLayoutType() {
        return R.layout.rec_item_layout4;
    }

    public int getLayoutSubType() {
        return R.layout.app_community_item_post;
    }

    private void setDrawableLeft(TextView view, int drawable) {
        Drawable like_drawable = mActivity.getResources().getDrawable(drawable);
        // setCompoundDrawables draws a drawable at the bounds it already has, so the bounds are
        // set to the icon's minimum size first.
        like_drawable.setBounds(0, 0, like_drawable.getMinimumWidth(), like_drawable.getMinimumHeight());
        view.setCompoundDrawables(like_drawable, null, null, null);
    }


    /**
     * 初始化主页的数据单元
     *
     */

    public void initCommunityItem(View convertView, RecycleBaseStruct item, int position) {
        // Items of any other type leave the view unchanged.
        if (item instanceof PostingStruct) {
            final PostingStruct postingStruct = (PostingStruct) item;
            MyNineGridLayout imgList = (MyNineGridLayout) convertView.findViewById(R.id.layout_nine_grid);
            // A picture tap opens route "community_002" with the tapped picture index, the post id
            // and the full url list; the cast needs the grid to pass an ArrayList.
            imgList.setListener(new OnItemPictureClickListener() {
                @Override
                public void onItemPictureClick(int mPosition, int postionID, String urls, List<String> list, ImageView imageView) {
                    Intent intent = new Intent();
                    intent.putExtra("position", postionID);
                    intent.putExtra("postId", postingStruct.keyId);
                    intent.putStringArrayListExtra("image_pic", ((ArrayList<String>) list));
                    Route.startActivity(mActivity, intent, "community_002");
                }
            });
            RoundImageView iconUrl = (RoundImageView) convertView.findViewById(R.id.img_user_icon);
            TextView memberName = (TextView) convertView.findViewById(R.id.tv_name);
            TextView createTime = (TextView) convertView.findViewById(R.id.tv_date);
            TextView title = (TextView) convertView.findViewById(R.id.tv_title);
            TextView categoryName = (TextView) convertView.findViewById(R.id.tv_categoryName);
            final TextView mTv_likeCount = (TextView) convertView.findViewById(R.id.tv_likeCount);
            TextView tv_hits = (TextView) convertView.findViewById(R.id.tv_hits);

            //跳转到帖子详情
            View rl_community_item = convertView.findViewById(R.id.view_item);
            // The row, its title area and any reply line each open the same detail route
            // "community_001", passing the id, title and content for sharing.
            rl_community_item.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    Intent intent = new Intent();
                    intent.putExtra("postId", postingStruct.keyId);
                    intent.putExtra("shareTitle", postingStruct.title);
                    intent.putExtra("shareContent", postingStruct.content);
                    Route.startActivity(mActivity, intent, "community_001");
                }
            });
            View ll_title = convertView.findViewById(R.id.ll_title);
            ll_title.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    Intent intent = new Intent();
                    intent.putExtra("postId", postingStruct.keyId);
                    intent.putExtra("shareTitle", postingStruct.title);
                    intent.putExtra("shareContent", postingStruct.content);
                    Route.startActivity(mActivity, intent, "community_001");
                }
            });

            imgList.setIsShowAll(false);
            imgList.setUrlList(postingStruct.imgList);

            memberName.setText(postingStruct.memberName);
            title.setText(postingStruct.title);
            createTime.setText(postingStruct.createTime);
            categoryName.setText(postingStruct.categoryName);
            // Numbers are turned into strings, because setText with a bare int would be read as a
            // string resource id.
            tv_hits.setText(postingStruct.hits + "");
            mTv_likeCount.setText(postingStruct.likeCount + "");

            // Binding reflects the stored like flag; a tap in the like listener uses a bigger
            // orange icon until the row is bound again.
            if (postingStruct.hasLike) {
                setDrawableLeft(mTv_likeCount, R.mipmap.abulousorange);
            } else {
                setDrawableLeft(mTv_likeCount, R.mipmap.abulous);
            }
            // With a fragment present, the avatar load follows the fragment's lifecycle rather
            // than the activity's.
            if (mFragment != null) {
                Glide.with(mFragment).load(postingStruct.memberIcon).into(iconUrl);
            } else {
                Glide.with(mActivity).load(postingStruct.memberIcon).into(iconUrl);
            }

            iconUrl.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View view) {
                    // The member id is compared as a string with the cached user id: a match opens
                    // MineActivity, and anyone else opens TaMainActivity with MEMBERID.
                    if (String.valueOf(postingStruct.memberId).equals(mCacheHelper.getCacheString("user_id"))) {
                        Intent intent = new Intent(mActivity, MineActivity.class);
                        mActivity.startActivity(intent);
                    } else {
                        Intent intent = new Intent(mActivity, TaMainActivity.class);
                        intent.putExtra("MEMBERID", String.valueOf(postingStruct.memberId));
                        mActivity.startActivity(intent);
                    }
                }
            });

            mTv_likeCount.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    // A logged-out tap goes to the login screen. A logged-in tap on a post that is
                    // not yet liked sends the request and updates the row before any reply. For
                    // example, likeCount 5 shows 6 and hasLike becomes true, so later taps do
                    // nothing. receiveMsgPresenter has no like_1000 case.
                    if (mCacheHelper.getCacheBoolean("login_status")) {
                        if (!postingStruct.hasLike) {
                            getLikeCount(String.valueOf(postingStruct.keyId), String.valueOf(postingStruct.memberId));
                            mTv_likeCount.setText(String.valueOf(postingStruct.likeCount + 1));
                            setDrawableLeft(mTv_likeCount, R.mipmap.abulousorangebig);
                            postingStruct.likeCount += 1;
                            postingStruct.hasLike = true;
                        }
                    } else {
                        Intent intent = new Intent(mActivity, LoginActivity.class);
                        intent.putExtra("ui_view", LoginView.class.getName());
                        mActivity.startActivity(intent);
                    }
                }
            });
            NoScrollListView listView = (NoScrollListView) convertView.findViewById(R.id.listView);
            // Rows without replies get a null adapter, which clears reply lines left from an
            // earlier post bound to a recycled view.
            if (postingStruct.replyList != null && postingStruct.replyList.size() > 0) {
                listView.setAdapter(new FirstCommentAdapter(mActivity, postingStruct.replyList));
            } else {
                listView.setAdapter(null);
            }
            listView.setOnItemClickListener(new AdapterView.OnItemClickListener() {
                @Override
                public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
                    Intent intent = new Intent();
                    intent.putExtra("postId", postingStruct.keyId);
                    intent.putExtra("shareTitle", postingStruct.title);
                    intent.putExtra("shareContent", postingStruct.content);
                    Route.startActivity(mActivity, intent, "community_001");
                }
            });
        }
    }

    /**
     * 点赞
     *
     * @param id
     */
    public void getLikeCount(String id, String memberId) {
        ReqLikeCountBean reqObt = new ReqLikeCountBean();
        reqObt.requestId = "like_1000";
        reqObt.id = id;
        reqObt.memberId = memberId;
        Message msg = getSendMessage(reqObt);
        mLikePresenter.sendAsyncMsgPresenter(msg);
    }

    @Override
    public void receiveMsgPresenter(Message msg) {
        Bundle bundle = msg.getData();
        String resType = bundle.getString("presenter to ui");
        // Reply types other than the two cases are ignored.
        switch (resType) {
            case "hotpost_1000": {
                ReqHotPostOk obj = (ReqHotPostOk) msg.obj;
                if (200 == obj.response.code) {
                    // Three cases. An empty list takes the first page and inserts the block. A
                    // non-empty list with page 1 clears it and resets that block's part of the
                    // adapter. Otherwise the new posts are appended to the list, and only they are
                    // passed to the adapter.
                    if (mCommunityBlock.list == null || mCommunityBlock.list.size() < 1) {
                        //第一次分页
                        mCommunityBlock.list.addAll(obj.response.mDatas);
                        mRecyclerAdapter.insertBaseStruct(R.layout.rec_item_layout4, mCommunityBlock.list);
                    } else {
                        if (mCommunityPage == 1) {
                            //重做分页
                            mCommunityBlock.list.clear();
                            mCommunityBlock.list.addAll(obj.response.mDatas);
                            mRecyclerAdapter.removeResetPartData(R.layout.rec_item_layout4, mCommunityBlock.list);
                        } else {
                            //追加分页
                            mCommunityBlock.list.addAll(obj.response.mDatas);
                            mRecyclerAdapter.addPostionBaseStruct(obj.response.mDatas);
                        }
                    }
                    // For example, after two pages of 10 the counter is 3. If setPage(1) is called
                    // and 10 posts come back, the list is replaced and the counter becomes 2. An
                    // empty page leaves the counter unchanged, so the next request asks for the
                    // same page.
                    if (obj.response.mDatas.size() > 0) {
                        mCommunityPage++;
                    }
                }
                break;
            }
            // A network failure changes nothing, including the page counter.
            case "request_net_exception": {
                break;
            }
        }
    }

    @Override
    public void receivePresentPro(IPresenter[] presenters, XmlNode[] iNodes) {

    }
}
