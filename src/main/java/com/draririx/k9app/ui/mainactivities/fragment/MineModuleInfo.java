/*
 * Builds the "mine" header row, which shows the user's avatar, nickname, level badge, signature
 * and follow, fan and visitor counts, and sends taps on it to other screens. Requests go to a
 * MinePresenter as Messages whose bundle holds a request id. Replies come back through
 * receiveMsgPresenter and are matched against the same id strings. initModuleView must run before
 * a profile reply can be shown; a reply that arrives earlier sets a flag so the request is sent
 * again once the views are bound. Network requests go out only while the shared cache's
 * "login_status" flag is true.
 */
package com.draririx.k9app.ui.mainactivities.fragment;

import android.app.Activity;
import android.content.Intent;
import android.graphics.Color;
import android.graphics.drawable.Drawable;
import android.os.Bundle;
import android.os.Message;
import android.view.Gravity;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;
import android.widget.Toast;

import com.app.frame.cld_appframe.core.PresenterManager;
import com.app.frame.cld_appframe.interfaces.IPresenter;
import com.app.frame.cld_appframe.interfaces.IView;
import com.app.frame.utilstool.XmlNode;
import com.bumptech.glide.Glide;
import com.bumptech.glide.request.RequestOptions;
import com.draririx.k9app.R;
import com.draririx.k9app.adapter.RecycleBaseStruct;
import com.draririx.k9app.appframe.cachedata.SharedCache;
import com.draririx.k9app.appframe.frame.RouteNotify;
import com.draririx.k9app.appframe.okhttpframe.ConfigFile;
import com.draririx.k9app.beans.ReqDogsNumOk;
import com.draririx.k9app.beans.ReqUserInfoOk;
import com.draririx.k9app.presenters.MinePresenter;
import com.draririx.k9app.ui.BaseViews.EditInfoView;
import com.draririx.k9app.ui.BaseViews.LoadWebView;
import com.draririx.k9app.ui.BaseViews.MyFansView;
import com.draririx.k9app.ui.activities.AdminStructAcivity;
import com.draririx.k9app.ui.activities.OrderActivity;
import com.draririx.k9app.ui.activities.SettingActivity;
import com.draririx.k9app.views.RoundImageView;
import com.draririx.netokhttp.IOkNetPack;
import com.umeng.analytics.MobclickAgent;

public class MineModuleInfo implements IView, View.OnClickListener {

    private RoundImageView mUserHead = null;
    private TextView mUserNick = null;
    private TextView mUserGrade = null;
    private TextView mSignature = null;

    private TextView mFocusNum = null;
    private TextView mFansNum = null;
    private TextView mVistorNum = null;

    /**
     * Holds the "checked" flag from the last successful profile reply; it is false until such a
     * reply arrives.
     */
    private boolean mIsSign = false;
    /** A profile reply came before the row was bound; it is asked for again once it is bound. */
    private boolean mReplyBeforeBind = false;
    private Activity mActivity = null;
    private RoundImageView mHeadIcon = null;

    private IPresenter mPresenter = null;
    private SharedCache mCacheHelper = null;
    // 构造函数
    public MineModuleInfo(Activity activity){
        // The presenter is created here, so requests can be sent even before initModuleView binds
        // any views.
        this.mActivity = activity;
        if (mCacheHelper == null)
            mCacheHelper = SharedCache.getInstance(activity.getApplicationContext());
        if (mPresenter == null)
            mPresenter = PresenterManager.applyProtocolPresenter(this, MinePresenter.class);
    }
    //根据请求生成消息
    public Message getSendMessage(IOkNetPack request){
        // Wraps a request for the presenter: the request object rides in obj, and its id goes
        // under the bundle key "ui to presenter", which the presenter's reply echoes back under
        // "presenter to ui".
        Message msg = Message.obtain();
        msg.obj = request;
        Bundle data = new Bundle();
        //获取的是请求号
        data.putString("ui to presenter", request.getRequestId());
        msg.setData(data);
        return msg;
    }
    //若显示内容为分页列表时，调用该接口获取每条数据的布局类型和数据实体
    public RecycleBaseStruct getRecycleStruct(){
        RecycleBaseStruct baseStruct = new RecycleBaseStruct();
        // The view type is the layout resource id from getLayoutType, so a list adapter can use it
        // both as a type key and as the layout to inflate.
        baseStruct.viewType = getLayoutType();
        return baseStruct;
    }

    //设置内容布局，并初始化控件
    public void initModuleView(View baseView){
        // The avatar is filled at once from the cached "user_head" value, so the header is not
        // blank while the profile request is pending.
        mHeadIcon = (RoundImageView) baseView.findViewById(R.id.user_head_icon);
        String userIcon = mCacheHelper.getCacheString("user_head");
        if(userIcon!=null){
            // A cached relative path gets the server base prepended, so "/head/a.png" becomes
            // getURL() + "/head/a.png". Any string containing "http" anywhere is used as is.
            if (!userIcon.contains("http")){
                ConfigFile configFile = ConfigFile.getInstance();
                userIcon = configFile.getURL()+userIcon;
            }
        }

        RequestOptions options = new RequestOptions();
        Glide.with(mActivity).applyDefaultRequestOptions(options
                .placeholder(R.mipmap.defaulthead))
                .load(userIcon).into(mHeadIcon);

        // These views and user_head_layout below all report to this class's onClick, which
        // dispatches on the view id.
        baseView.findViewById(R.id.focus_layout).setOnClickListener(this);
        baseView.findViewById(R.id.fans_layout).setOnClickListener(this);
        baseView.findViewById(R.id.vistor_layout).setOnClickListener(this);
        baseView.findViewById(R.id.title_goback).setOnClickListener(this);
        baseView.findViewById(R.id.user_grade).setOnClickListener(this);


        mPresenter = PresenterManager.applyProtocolPresenter(this, MinePresenter.class);
        mUserHead = (RoundImageView) baseView.findViewById(R.id.user_head_icon);
        mUserNick = (TextView) baseView.findViewById(R.id.user_nick);
        mUserGrade = (TextView) baseView.findViewById(R.id.user_grade);
        mSignature = (TextView) baseView.findViewById(R.id.signature_text);
        mFocusNum = (TextView) baseView.findViewById(R.id.focus_num);
        mFansNum = (TextView) baseView.findViewById(R.id.fans_num);
        mVistorNum = (TextView) baseView.findViewById(R.id.vistior_num);
        baseView.findViewById(R.id.user_head_layout).setOnClickListener(this);
        // Replays a profile request whose reply was dropped because mUserHead was still null, and
        // clears the flag so the replay happens only once.
        if (mReplyBeforeBind) {
            mReplyBeforeBind = false;
            reqestUserInfoDetail();
        }
    }
    /**
     * Level badges in order, where a user level n uses index n-1.
     */
    private int[] mResLevel = new int[]{R.mipmap.one, R.mipmap.two, R.mipmap.three, R.mipmap.four,
        R.mipmap.five, R.mipmap.six, R.mipmap.seven};
    //用以获取我的昵称
    public String getNick(){
        // Falls back to an empty string until the views are bound.
        if(mUserNick!=null)
            return mUserNick.getText().toString();
        return "";
    }
    // 获取个人信息
    public void reqestUserInfoDetail() {
        // The cached login flag gates the request; when logged out, nothing is sent and the views
        // keep their current text.
        final boolean lastLogin = mCacheHelper.getCacheBoolean("login_status");
        if(lastLogin){
            final ReqUserInfoOk userInfoReq = new ReqUserInfoOk();
            //用于区分接口调用
            userInfoReq.requestId = "userinfo_self_1000";
            Message msg = getSendMessage(userInfoReq);

            mPresenter.sendAsyncMsgPresenter(msg);
            // The dog-count request is chained right after the profile request, so both go out
            // together.
            reqestUserDogs();
        }
    }

    // 打开签到页面
    public void reqestUserSign() {
        final boolean lastLogin = mCacheHelper.getCacheBoolean("login_status");
        if(lastLogin){
            Intent intent = new Intent(mActivity, AdminStructAcivity.class);
            intent.putExtra("TITLE", "签到");
            // The title, key and the LoadWebView class name travel as extras, and
            // AdminStructAcivity reads them to pick the content it hosts.
            intent.putExtra("KEY", "2003");
            intent.putExtra("ui_view",LoadWebView.class.getName());
            mActivity.startActivity(intent);
        }
    }
    //获取用户土狗数
    private void reqestUserDogs() {
        final boolean lastLogin = mCacheHelper.getCacheBoolean("login_status");
        if(lastLogin){
            final ReqDogsNumOk userInfoReq = new ReqDogsNumOk();
            //用于区分接口调用
            userInfoReq.requestId = "user_dogs_num_1000";
            // The member id is read from the cached "user_id" at send time.
            userInfoReq.memberId = mCacheHelper.getCacheString("user_id");
            Message msg = getSendMessage(userInfoReq);

            mPresenter.sendAsyncMsgPresenter(msg);
        }
    }

    @Override
    public void receiveMsgPresenter(Message msg){
        // Reads back the request id that getSendMessage stored, which tells the replies apart.
        String data = msg.getData().getString("presenter to ui");
        int curswitch = -1;
        // Maps id strings to small case numbers. An unknown id leaves curswitch at -1 and falls to
        // the default branch, so nothing changes.
        switch(data){
            //凭借requestId区分接口的调用
            case "userinfo_self_1000":
                curswitch = 0;
                break;
            case "user_sign_1000":
                curswitch = 1;
                break;
            case "user_dogs_num_1000":
                curswitch = 2;
                break;
            // A network failure maps to 3, which has no branch of its own below, so it is ignored
            // silently.
            case "request_net_exception":
                curswitch = 3;
                break;
        }
        switch(curswitch){
            case 0:
                ReqUserInfoOk userInfo = (ReqUserInfoOk) msg.obj;
                // Views are not bound yet, so the reply is dropped and initModuleView sends the
                // request again later.
                if (mUserHead == null) {
                    mReplyBeforeBind = true;
                    break;
                }
                // Only response code 200 updates the views; any other code leaves them as they
                // were.
                if (200 == userInfo.response.code) {
                    String url = userInfo.response.content.memberIcon;
                    RequestOptions options = new RequestOptions();
                    Glide.with(mActivity).applyDefaultRequestOptions(options
                        .placeholder(R.mipmap.defaulthead))
                        .load(url).into(mUserHead);
                    // Caching the icon lets the next initModuleView show it straight away.
                    mCacheHelper.cacheString("user_head",userInfo.response.content.memberIcon);
                    mUserNick.setText(userInfo.response.content.nickName);
                    // Only levels 1 to 7 pick a badge. For example, level 3 reads index 2, which
                    // is R.mipmap.three. Level 0, a negative level or a level of 8 or more keeps
                    // the current background.
                    if(userInfo.response.content.level > 0 && userInfo.response.content.level < 8)
                        mUserGrade.setBackgroundResource(mResLevel[userInfo.response.content.level-1]);

                    mSignature.setText(userInfo.response.content.signature);
                    mFocusNum.setText(String.valueOf(userInfo.response.content.follow));
                    mFansNum.setText(String.valueOf(userInfo.response.content.fan));
                    mVistorNum.setText(String.valueOf(userInfo.response.content.visitor) );
                    // Tells listeners of "sign_sucess" to refresh after every successful profile
                    // load.
                    RouteNotify.notifyRefresh("sign_sucess");
                    mIsSign = userInfo.response.content.checked;
                }
                break;
            case 1://用户签到
                    break;
            case 2://获取土狗数

                break;
            default:break;
        }
    }

    @Override
    public void receivePresentPro(IPresenter[] presenterArray, XmlNode[] nodeArray){
    }

    /**
     * toast提示框
     **/
    public void showToast(String msg) {
        Toast toast = Toast.makeText(mActivity, msg, Toast.LENGTH_LONG);
        toast.setGravity(Gravity.CENTER, 0, 0);
        toast.show();
    }
    public void showToastK9(float money) {
        try {
            // The amount is shown with Java float formatting, so 5 appears as "+5.0 k9币".
            Toast toast = Toast.makeText(mActivity, "+"+money+" k9币", Toast.LENGTH_LONG);
            ((TextView) ((LinearLayout) toast.getView()).getChildAt(0)).setTextColor(Color.parseColor("#ffce30"));
            ImageView image = new ImageView(mActivity);
            image.setImageResource(R.mipmap.goldcoin);
            ((LinearLayout) toast.getView()).addView(image, 0);
            toast.setGravity(Gravity.CENTER, 0, 0);
            toast.show();
        } catch (Exception e) {
            e.printStackTrace();
        }

    }
    public void setDrawableLeft(TextView tv,int img) {
        Drawable left_pic = mActivity.getResources().getDrawable(img);
        // setCompoundDrawables draws with the drawable's own bounds, so the bounds are set to its
        // minimum size first; without them it would take no space.
        left_pic.setBounds(0, 0, left_pic.getMinimumWidth(), left_pic.getMinimumHeight());
        tv.setCompoundDrawables(left_pic, null, null, null);
    }

    @Override
    public void onClick(View view) {
        Intent intent = null;
        switch (view.getId()) {
            // The back button finishes the hosting activity.
            case R.id.title_goback:
                mActivity.finish();
                break;
            case R.id.iv_setting:
                intent =new Intent(mActivity, SettingActivity.class);
                mActivity.startActivity(intent);
                break;
            // The focus, fans and visitor entries all open MyFansView inside SettingActivity. Only
            // the TITLE and TYPE extras ("focus", "fans", "vistor") tell them apart.
            case R.id.focus_layout:
                intent = new Intent(mActivity, SettingActivity.class);
                intent.putExtra("TITLE", "我的关注");
                intent.putExtra("TYPE", "focus");
                intent.putExtra("ui_view", MyFansView.class.getName());
                mActivity.startActivity(intent);
                break;
            case R.id.fans_layout:
                intent = new Intent(mActivity, SettingActivity.class);
                intent.putExtra("TITLE", "我的粉丝");
                intent.putExtra("TYPE", "fans");
                intent.putExtra("ui_view", MyFansView.class.getName());
                mActivity.startActivity(intent);
                break;
            case R.id.vistor_layout:
                intent = new Intent(mActivity, SettingActivity.class);
                intent.putExtra("TITLE", "我的访客");
                intent.putExtra("TYPE", "vistor");
                intent.putExtra("ui_view", MyFansView.class.getName());
                mActivity.startActivity(intent);
                break;
            case R.id.tv_sign:
                // Logs an analytics event with id "030" before opening the sign-in page. The page
                // opens only if the user is logged in.
                MobclickAgent.onEvent(mActivity,"030");
                reqestUserSign();
                break;
            case R.id.my_order_layout:
                intent = new Intent(mActivity, OrderActivity.class);
                mActivity.startActivity(intent);
                break;
            // Tapping the avatar area opens EditInfoView inside SettingActivity.
            case R.id.user_head_layout:
                intent =new Intent(mActivity, SettingActivity.class);
                intent.putExtra("ui_view", EditInfoView.class.getName());
                mActivity.startActivity(intent);
                break;
            case R.id.user_grade:
                // Opens the level page through the same web host as sign-in, with key "2001".
                Intent gar_introduce = new Intent(mActivity, AdminStructAcivity.class);
                gar_introduce.putExtra("TITLE", "我的等级");
                gar_introduce.putExtra("KEY", "2001");
                gar_introduce.putExtra("ui_view",LoadWebView.class.getName());
                mActivity.startActivity(gar_introduce);
                break;
        }
    }

    public int getLayoutType(){
        // The same layout id serves as the recycler view type in getRecycleStruct.
        return R.layout.fragment_mine_moduleone;
    }

}
