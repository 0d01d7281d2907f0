/*
 * Shows the signed-in user's profile page (avatar, nickname, level badge, signature, sign-in
 * state, a balance panel) and a set of entries that each open another screen. On resume it reads
 * the login state from the cache helper. When logged in, it sends user-info, dog-count and
 * live-authority requests through the presenter. Each reply comes back in receiveMsgPresenter,
 * keyed by its request id string, and updates views, cached values and the dog flag. Most entries
 * go through judgeLoginStatus first, which opens the login screen instead when the user is not
 * logged in. The static flags isLogin and isRetr each trigger one extra request on the next
 * onUserVisible or onResume and are then reset.
 */
package com.draririx.k9app.ui.mainactivities.fragment;

import android.Manifest;
import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.content.pm.PackageManager;
import android.net.Uri;
import android.os.Bundle;
import android.os.Message;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.CompoundButton;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;
import android.widget.Toast;

import androidx.core.content.ContextCompat;

import com.app.frame.cld_appframe.core.PresenterManager;
import com.app.frame.cld_appframe.interfaces.IPresenter;
import com.app.frame.cld_appframe.interfaces.IView;
import com.app.frame.utilstool.XmlNode;
import com.bumptech.glide.Glide;
import com.bumptech.glide.request.RequestOptions;
import com.draririx.k9.k9video.activities.VideoAuthorActivity;
import com.draririx.k9app.R;
import com.draririx.k9app.appframe.frame.Route;
import com.draririx.k9app.appframe.frame.RouteNotify;
import com.draririx.k9app.appframe.okhttpframe.ConfigFile;
import com.draririx.k9app.appframe.ui.BaseFragment;
import com.draririx.k9app.beans.LiveGetAuthorityBean;
import com.draririx.k9app.beans.ReqDogsNumOk;
import com.draririx.k9app.beans.ReqUserAnchorOk;
import com.draririx.k9app.beans.ReqUserInfoOk;
import com.draririx.k9app.beans.ReqUserMobileOk;
import com.draririx.k9app.presenters.MinePresenter;
import com.draririx.k9app.ui.BaseViews.EditInfoView;
import com.draririx.k9app.ui.BaseViews.FeedBackView;
import com.draririx.k9app.ui.BaseViews.LoadWebView;
import com.draririx.k9app.ui.BaseViews.LoginView;
import com.draririx.k9app.ui.activities.AdminStructAcivity;
import com.draririx.k9app.ui.activities.CancelAfterVerificationActivity;
import com.draririx.k9app.ui.activities.ElecTicketListActivity;
import com.draririx.k9app.ui.activities.IncomePayActivity;
import com.draririx.k9app.ui.activities.LiveSubscribeActivity;
import com.draririx.k9app.ui.activities.LoginActivity;
import com.draririx.k9app.ui.activities.MineActivity;
import com.draririx.k9app.ui.activities.MineTypeActivity;
import com.draririx.k9app.ui.activities.OrderActivity;
import com.draririx.k9app.ui.activities.SettingActivity;
import com.draririx.k9app.ui.activities.TrainingEventMainActivity;
import com.draririx.k9app.ui.activities.WithdrawBindingActivity;
import com.draririx.k9app.ui.loadwebview.LoadH5WebviewActivity;
import com.draririx.k9app.ui.mainactivities.FunctionActivity;
import com.draririx.k9app.views.RoundImageView;
import com.draririx.k9app.zxing.activity.CaptureActivity;
import com.kyleduo.switchbutton.SwitchButton;

/**
 * @explain 我的中心界面
 */
public class MineCenterFragment extends BaseFragment implements IView, View.OnClickListener, CompoundButton.OnCheckedChangeListener {
    private RoundImageView mHeadIcon = null;
    private TextView mNickName = null;
    private TextView mUserGrade = null;
    private TextView mSignature = null;
    private TextView mSignText = null;
    /**
     * Toggles between the user panel and the live panel; onCheckedChanged keeps the panels and
     * their labels in step.
     */
    private SwitchButton switch_button;
    /**
     * Created in onCreateView; every request method sends through it, so none may run before the
     * view is created.
     */
    private IPresenter mPresenter = null;
    /**
     * Chooses the dog entry's route: false opens the add-dog route, true opens the my-dogs route.
     * It stays false until a dog-count reply sets it.
     */
    private boolean mMyDogdFlag = false;
    /**
     * Visible only while the cached or freshly returned "user_author" value is exactly "1".
     */
    private RelativeLayout mAuthorLayout = null;
    private LinearLayout user_layout;
    private LinearLayout live_layout;
    private TextView tv_user;
    private TextView tv_live;
    /**
     * Balance panel, shown only when the live-authority reply's content is true, and hidden on any
     * logged-out resume.
     */
    private RelativeLayout left_layout;
    /**
     * Host activity, captured in onAttach; onResume uses it to set the status bar color and
     * judgeLoginStatus uses it as the Intent context.
     */
    private FunctionActivity mFunctionActivity;
    /**
     * When true at onResume, the balance is requested once and the flag is cleared, whatever the
     * login state.
     */
    public static boolean isRetr = false;

    /**
     * Level badges indexed by level minus one: level 1 maps to index 0 (one) and level 7 to index
     * 6 (seven). The bounds check in the user-info reply keeps the index within these seven
     * entries.
     */
    private int[] mResLevel = new int[]{R.mipmap.one,R.mipmap.two,R.mipmap.three,R.mipmap.four,R.mipmap.five,R.mipmap.six,R.mipmap.seven};

    /**
     * Shows the balance from the "user_anchor_bean" reply as plain String.valueOf text.
     */
    private TextView tv_money;

    @Override
    public void onAttach(Context context) {
        super.onAttach(context);
        // The cast throws ClassCastException if the fragment is attached to any host other than
        // FunctionActivity.
        mFunctionActivity = (FunctionActivity)context;
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        View view = inflater.inflate(R.layout.fragment_mine_center, container, false);

        // The presenter is bound to this IView, so its replies come back through
        // receiveMsgPresenter.
        mPresenter = PresenterManager.applyProtocolPresenter(this, MinePresenter.class);
        tv_money = view.findViewById(R.id.tv_money);
        mHeadIcon = (RoundImageView) view.findViewById(R.id.user_head_icon);
        mNickName = (TextView) view.findViewById(R.id.user_nick);
        mUserGrade = (TextView) view.findViewById(R.id.user_grade);
        mSignature = (TextView) view.findViewById(R.id.signature_text);
        mSignText = (TextView) view.findViewById(R.id.sign_text);
        switch_button  = view.findViewById(R.id.switch_button);
        user_layout  = view.findViewById(R.id.user_layout);
        live_layout   = view.findViewById(R.id.live_layout);
        tv_user  = view.findViewById(R.id.tv_user);
        tv_live  = view.findViewById(R.id.tv_live);
        // Passes a method reference to the same onClick used by the other entries, so the withdraw
        // case is handled in that switch.
        view.findViewById(R.id.tv_withdraw).setOnClickListener(this::onClick);
        // The labels are set from the switch's current state here because the change listener is
        // attached afterwards and fires only on later changes.
        tv_user.setVisibility(switch_button.isChecked() ? View.GONE : View.VISIBLE);
        tv_live.setVisibility(switch_button.isChecked() ? View.VISIBLE  :View.GONE);
        left_layout  = view.findViewById(R.id.left_layout);
        view.findViewById(R.id.my_earnings).setOnClickListener(this::onClick);

        // Attached after the initial visibility is set, so that setup does not go through
        // onCheckedChanged.
        switch_button.setOnCheckedChangeListener(this::onCheckedChanged);
        //我的签到
        view.findViewById(R.id.sign_layout).setOnClickListener(this);
        //我的资料
        view.findViewById(R.id.user_head_info).setOnClickListener(this);
        //编辑资料
        view.findViewById(R.id.user_head_icon).setOnClickListener(this);
        //我的资料
        view.findViewById(R.id.mine_info_layout).setOnClickListener(this);
        //我的自媒体
        mAuthorLayout = (RelativeLayout) view.findViewById(R.id.mine_author_layout);
        mAuthorLayout.setOnClickListener(this);
        //扫一扫
        view.findViewById(R.id.mine_scan_layout).setOnClickListener(this);
        //设置
        view.findViewById(R.id.mine_setting_layout).setOnClickListener(this);
        //点击我的等级
        view.findViewById(R.id.user_grade).setOnClickListener(this);
        //我的订单
        view.findViewById(R.id.my_order_layout).setOnClickListener(this);
        //我的K9成就
        view.findViewById(R.id.my_k9_layout).setOnClickListener(this);
        //我的电子票
        view.findViewById(R.id.my_ticket_layout).setOnClickListener(this);
        //我的犬只
        view.findViewById(R.id.my_dogs_layout).setOnClickListener(this);
        //预约直播
        view.findViewById(R.id.mine_live_layout).setOnClickListener(this);
        //我的收藏
        view.findViewById(R.id.mine_collect_layout).setOnClickListener(this);
        //地址管理
        view.findViewById(R.id.mine_address_layout).setOnClickListener(this);
        //小游戏
        view.findViewById(R.id.mine__game_layout).setOnClickListener(this);
        //意见反馈
        view.findViewById(R.id.mine__feedback_layout).setOnClickListener(this);
        // Subscribes to the "sign_sucess" notification; receiveMsgPresenter has a matching case
        // that reloads user info. onDestroyView removes this registration.
        RouteNotify.registRefresh(this, "sign_sucess");
        return view;
    }

    @Override
    public void onResume(){
        super.onResume();
        // "1".equals also handles a null cache value, which hides the layout.
        if("1".equals(mCacheHelper.getCacheString("user_author"))){
            mAuthorLayout.setVisibility(View.VISIBLE);
        }else{
            mAuthorLayout.setVisibility(View.GONE);
        }
        mFunctionActivity.setStatusColor(true);
        // Logged in: refresh the profile (which also chains the dog-count request) and the live
        // authority. Logged out: reset to the placeholder state. Glide's clear cancels any pending
        // avatar load so it cannot replace the default head image.
        if(mCacheHelper.getCacheBoolean("login_status")){
            reqestUserInfoDetail();
            requestAuthority();
        }else{
            Glide.with(this).clear(mHeadIcon);
            mHeadIcon.setBackgroundResource(R.mipmap.defaulthead);
            mNickName.setText("点击登录");
            mSignature.setText("登录探索更多有趣事儿");
            mSignText.setText("登录签到");
            // Hides the balance panel, which only a true authority reply shows again.
            left_layout.setVisibility(View.GONE);
        }
        if (isRetr){
            // Clearing the flag right after the request makes this fire once per setting, not on
            // every resume.
            reqestUserMessage();
            isRetr = false;
        }

    }

    /**
     * Set to 1 to make the next onUserVisible refresh the profile and the mobile/columnist info;
     * it is reset to 0 there.
     */
    public static int isLogin = 0;
    @Override
    public void onUserVisible() {
        super.onUserVisible();
        // Only the value 1 triggers the refresh; any other value is ignored and left unchanged.
        if (isLogin == 1){
            reqestUserInfoDetail();
            requestUserMobile();
            isLogin = 0;
        }

    }

    //检测是否登录
    private boolean judgeLoginStatus(){
        // When not logged in, opens LoginActivity showing LoginView and returns false so the
        // caller skips its own action. When logged in, it returns true and starts nothing.
        if(!mCacheHelper.getCacheBoolean("login_status")){
            Intent mIntent = new Intent(mFunctionActivity, LoginActivity.class);
            mIntent.putExtra("ui_view", LoginView.class.getName());
            startActivity(mIntent);
            return false;
        }
        return true;
    }

    @Override
    public void onClick(View v) {
        // Every case except settings and feedback goes through judgeLoginStatus first; unknown ids
        // fall to default and do nothing.
        switch (v.getId()) {
            //提现
            case R.id.tv_withdraw:
                if (judgeLoginStatus()) {
                    Intent intent3 = new Intent(getActivity(), WithdrawBindingActivity.class);
                    // Passes the last balance stored from a "user_anchor_bean" reply; it is 0.0 if
                    // no such reply has arrived yet.
                    intent3.putExtra("money",money);
                    getActivity().startActivity(intent3);
                }
                break;
            //我的收益
            case R.id.my_earnings:
                if (judgeLoginStatus()) {
                    Intent intent = new Intent(getActivity(), IncomePayActivity.class);
                    getActivity().startActivity(intent);
                }
                break;
            //点击登录
            case R.id.user_head_info:
                if(judgeLoginStatus()){
                    // The head-info area and the head icon (next case) open the same edit-info
                    // screen inside SettingActivity.
                    Intent mIntent = new Intent(getActivity(), SettingActivity.class);
                    mIntent.putExtra("ui_view", EditInfoView.class.getName());
                    getActivity().startActivity(mIntent);
                }
                break;
            //点击编辑资料
            case R.id.user_head_icon:
                if(judgeLoginStatus()) {
                    Intent mIntent = new Intent(getActivity(), SettingActivity.class);
                    mIntent.putExtra("ui_view", EditInfoView.class.getName());
                    getActivity().startActivity(mIntent);
                }
                break;
            //点击我的资料
            case R.id.mine_info_layout:
                if(judgeLoginStatus()) {
                    startActivity(new Intent(getActivity(), MineActivity.class));
                }
                break;
            //点击我的自媒体
            case R.id.mine_author_layout:
                if(judgeLoginStatus()){
                    Intent mIntent = new Intent(getActivity(), VideoAuthorActivity.class);
                    // The title is taken from the nickname currently on screen, which the
                    // user-info reply sets.
                    mIntent.putExtra("TITLE",mNickName.getText().toString());
                    mIntent.putExtra("VIDEONAME","我的视频");
                    // The member id comes from the cached "user_id"; the same cast and key are
                    // used by the collection and my-dogs entries.
                    mIntent.putExtra("MEMBERID",(String)mCacheHelper.getCacheString("user_id"));
                    startActivity(mIntent);
                }
                break;
            //点击我的等级
            case R.id.user_grade:
                if(judgeLoginStatus()) {
                    Intent mIntent = new Intent(getActivity(), AdminStructAcivity.class);
                    mIntent.putExtra("TITLE", "我的等级");
                    mIntent.putExtra("KEY", "2001");
                    mIntent.putExtra("ui_view", LoadWebView.class.getName());
                    getActivity().startActivity(mIntent);
                }
                break;
            //点击我的爱犬
            case R.id.my_dogs_layout:
                if(judgeLoginStatus()) {
                    // Tapping before the dog-count reply arrives always takes the add-dog route,
                    // because the flag starts false.
                    if (!mMyDogdFlag) {
                        Intent mIntent = new Intent();
                        mIntent.putExtra("TITLE", "添加犬只");
                        mIntent.putExtra("KEY", "2000");
                        Route.startActivity(getActivity(), mIntent, "ancestry_003");
                    } else {
                        Intent mIntent = new Intent();
                        mIntent.putExtra("TITLE", "我的爱犬");
                        mIntent.putExtra("MEMBERID", (String) mCacheHelper.getCacheString("user_id"));
                        Route.startActivity(getActivity(), mIntent, "ancestry_002");
                    }
                }
                break;
            //点击我的订单
            case R.id.my_order_layout:
                if(judgeLoginStatus()) {
                    Intent mIntent = new Intent(getActivity(), OrderActivity.class);
                    getActivity().startActivity(mIntent);
                }
                break;
            //点击我的K9成就
            case R.id.my_k9_layout:
                if(judgeLoginStatus()) {
                    Intent mIntent = new Intent(getActivity(), LoadH5WebviewActivity.class);
                    // The page URL is looked up from ConfigFile by code, and the type extra is
                    // passed as the string "0".
                    mIntent.putExtra("url", ConfigFile.getInstance().getH5WebURL("1093"));
                    mIntent.putExtra("type", "0");
                    getActivity().startActivity(mIntent);
                }
                break;
            //我的电子票
            case R.id.my_ticket_layout:
                if(judgeLoginStatus()) {
                    Intent mIntent = new Intent(getActivity(), ElecTicketListActivity.class);
                    getActivity().startActivity(mIntent);
                }
                break;
            //我的签到
            case R.id.sign_layout:
                if(judgeLoginStatus()) {
                    Intent mIntent = new Intent(getActivity(), AdminStructAcivity.class);
                    mIntent.putExtra("TITLE", "签到");
                    mIntent.putExtra("KEY", "2003");
                    mIntent.putExtra("ui_view", LoadWebView.class.getName());
                    getActivity().startActivity(mIntent);
                }
                break;
            //我的收藏
            case R.id.mine_collect_layout:
                if(judgeLoginStatus()) {
                    Intent mIntent = new Intent(getActivity(), MineTypeActivity.class);
                    mIntent.putExtra("TITLE", "我的收藏");
                    mIntent.putExtra("TYPE", "3");
                    mIntent.putExtra("MEMBERID", (String) mCacheHelper.getCacheString("user_id"));
                    startActivity(mIntent);
                }
                break;
            //我的预约直播
            case R.id.mine_live_layout:
                if(judgeLoginStatus()) {
                    Intent mIntent = new Intent(getActivity(), LiveSubscribeActivity.class);
                    getActivity().startActivity(mIntent);
                }
                break;
            //点击扫一扫
            case R.id.mine_scan_layout:
                if(judgeLoginStatus()) {
                    // Needs both a login and camera permission; startQrCode handles the permission
                    // step.
                    startQrCode();
                }
                break;
            //点击去玩小游戏
            case R.id.mine__game_layout:
                if(judgeLoginStatus()) {
                    startActivity(new Intent(getActivity(), TrainingEventMainActivity.class));
                }
                break;
            //点击设置
            case R.id.mine_setting_layout:
                // Settings opens without a login check, with no ui_view extra.
                startActivity(new Intent(getActivity(), SettingActivity.class));
                break;
            //意见反馈
            case R.id.mine__feedback_layout:
                // Feedback also skips the login check and opens FeedBackView inside
                // SettingActivity.
                Intent mIntent = new Intent(getActivity(), SettingActivity.class);
                mIntent.putExtra("ui_view", FeedBackView.class.getName());
                getActivity().startActivity(mIntent);
                break;
            default:
                break;
        }
    }

    @Override
    public void onCheckedChanged(CompoundButton buttonView, boolean isChecked) {
        // Checked shows the live panel and its label; unchecked shows the user panel and its
        // label. Exactly one of each pair is visible.
        user_layout.setVisibility(isChecked ? View.GONE:View.VISIBLE);
        live_layout.setVisibility(isChecked ? View.VISIBLE:View.GONE);
        tv_user.setVisibility(isChecked ? View.GONE:View.VISIBLE );
        tv_live.setVisibility(isChecked ? View.VISIBLE:View.GONE);
    }

    public void reqestUserInfoDetail(){
        // Guarded by login state. Each successful send also chains reqestUserDogs, so every
        // profile refresh also refreshes the dog flag.
        if(mCacheHelper.getCacheBoolean("login_status")) {
            ReqUserInfoOk mObjectdata = new ReqUserInfoOk();
            mObjectdata.requestId = "userinfo_self_1000";
            Message mMessage = getSendMessage(mObjectdata);
            mPresenter.sendAsyncMsgPresenter(mMessage);
            reqestUserDogs();
        }
    }
    public void requestUserMobile(){
        // Has no login guard of its own; here it is only called from onUserVisible, together with
        // the guarded profile request.
        ReqUserMobileOk mMobileOk = new ReqUserMobileOk();
        mMobileOk.requestId = "user_mobile_num_1000";
        // Unlike the other requests, this one also sets a urlCode before sending.
        mMobileOk.urlCode = "1081";
        Message mMessage = getSendMessage(mMobileOk);
        mPresenter.sendAsyncMsgPresenter(mMessage);
    }
    //获取已经添加的犬只总数
    private void reqestUserDogs(){
        if(mCacheHelper.getCacheBoolean("login_status")) {
            ReqDogsNumOk mObjectdata = new ReqDogsNumOk();
            mObjectdata.requestId = "user_dogs_num_1000";
            // The member id is read from the cache at send time, so it reflects the currently
            // logged-in user.
            mObjectdata.memberId = mCacheHelper.getCacheString("user_id");
            Message mMessage = getSendMessage(mObjectdata);
            mPresenter.sendAsyncMsgPresenter(mMessage);
        }
    }

    /**
     * Last balance from a successful "user_anchor_bean" reply. It is kept only to be passed to the
     * withdraw screen.
     */
    private double money;
    /**
     * Sent when the authority reply is true, or on resume when isRetr is set.
     */
    private void reqestUserMessage() {
        ReqUserAnchorOk mMoneyOk = new ReqUserAnchorOk();
        mMoneyOk.requestId = "user_anchor_bean";
        Message mMessage = getSendMessage(mMoneyOk);
        mPresenter.sendAsyncMsgPresenter(mMessage);
    }

    private void requestAuthority(){/**请求直播权限*/
        // The reply's boolean content decides whether the balance panel is shown and the balance
        // fetched.
        LiveGetAuthorityBean mReqobj = new LiveGetAuthorityBean();
        mReqobj.requestId = "live_get_author";
        Message mMessage = getSendMessage(mReqobj);
        mPresenter.sendAsyncMsgPresenter(mMessage);
    }

    @Override
    public void onDestroyView(){
        super.onDestroyView();
        // Undoes the registration made in onCreateView, so notifications stop once the view is
        // gone.
        RouteNotify.unRegistRefresh(this, "sign_sucess");
    }

    @Override
    public void receivePresentPro(IPresenter[] presentMaps, XmlNode[] mCreateNodes) {

    }

    @Override
    public void receiveMsgPresenter(Message msg) {
        // The reply id is read under the "presenter to ui" key. A null id would make this String
        // switch throw NullPointerException, and unmatched ids are ignored.
        String requestId = msg.getData().getString("presenter to ui");
        switch(requestId){
            case "user_mobile_num_1000":{
                ReqUserMobileOk mObjectMobile = (ReqUserMobileOk)msg.obj;
                // Code 200 caches the mobile number and the columnist value; onResume later reads
                // "user_author" to show or hide the author layout.
                if(200 == mObjectMobile.response.code){
                    mCacheHelper.cacheString("user_mobile",mObjectMobile.response.content.mp);
                    mCacheHelper.cacheString("user_author",mObjectMobile.response.content.columnist);
                    if("1".equals(mObjectMobile.response.content.columnist)){
                        mAuthorLayout.setVisibility(View.VISIBLE);
                    }else{
                        mAuthorLayout.setVisibility(View.GONE);
                    }
                }else{
                    // Any non-200 code shows the server's message as a short toast and leaves the
                    // cache unchanged.
                    Toast.makeText(getActivity(), mObjectMobile.response.message, Toast.LENGTH_SHORT).show();
                }
                break;
            }case "userinfo_self_1000":{
                ReqUserInfoOk mObjectdata = (ReqUserInfoOk)msg.obj;
                if(200 == mObjectdata.response.code){
                    //更新当前用户
                    RequestOptions requestOptions = new RequestOptions();
                    // Uses the default head as placeholder and disables the fade-in. The same icon
                    // URL is then cached under "user_head".
                    Glide.with(this)
                            .applyDefaultRequestOptions(requestOptions
                                    .placeholder(R.mipmap.defaulthead)
                                    .dontAnimate())
                            .load(mObjectdata.response.content.memberIcon)
                            .into(mHeadIcon);
                    mCacheHelper.cacheString("user_head",mObjectdata.response.content.memberIcon);
                    mNickName.setText(mObjectdata.response.content.nickName);
                    // Only levels 1 to 7 change the badge; 0, negatives or 8 and above leave the
                    // previous background. For example, level 7 uses index 6.
                    if (mObjectdata.response.content.level > 0 && mObjectdata.response.content.level<8){
                        mUserGrade.setBackgroundResource(mResLevel[mObjectdata.response.content.level-1]);
                    }
                    mSignature.setText(mObjectdata.response.content.signature);
                    // checked true means today's sign-in is done; false shows the prompt to sign
                    // in.
                    if (mObjectdata.response.content.checked){
                        mSignText.setText("签到成功");
                    }else {
                        mSignText.setText("立即签到");
                    }
                }
                break;

            }case "user_dogs_num_1000":{
                ReqDogsNumOk mObjectdata = (ReqDogsNumOk)msg.obj;
                if(200 == mObjectdata.response.code){
                    // The flag is true when at least one dog exists or, with none, when audit info
                    // exists. For example, a total of 0 with hasAuditDogInfo true still gives
                    // true.
                    if(mObjectdata.response.content.myDogTotal >0){
                        mMyDogdFlag = true;
                    }else{
                        if(mObjectdata.response.content.hasAuditDogInfo){
                            mMyDogdFlag = true;
                        }else{
                            mMyDogdFlag = false;
                        }
                    }
                }else{
                    // On failure the flag keeps its previous value and the server message is
                    // toasted.
                    showToast(mObjectdata.response.message);
                }
                break;
            }
            //用户钱余额
            case "user_anchor_bean":{
                ReqUserAnchorOk mObjectMoney = (ReqUserAnchorOk)msg.obj;
                if(200 == mObjectMoney.response.getCode()){
                    // The same value is stored for the withdraw screen and shown as text; for
                    // example, 12.5 displays as "12.5".
                    money = mObjectMoney.response.getContent().getMoney();
                    tv_money.setText(String.valueOf(mObjectMoney.response.getContent().getMoney()));
                }else{
                    showToast(mObjectMoney.response.getMessage());
                }
                break;
            }
            //签到之后
            case "sign_sucess":{
                // Reloads the profile after a sign-in, which updates the sign text from the new
                // checked value.
                reqestUserInfoDetail();
                break;
            }
            //有直播权限时显示收益
            case "live_get_author":{
                LiveGetAuthorityBean mObject = (LiveGetAuthorityBean)msg.obj;
                // True shows the balance panel and fetches the balance; false hides the panel and
                // sends nothing.
                left_layout.setVisibility(  mObject.response.isContent()?View.VISIBLE:View.GONE);
                if (mObject.response.isContent()){
                    reqestUserMessage();
                }
            }
        }
    }
    //跳转到二维码扫描界面
    public void startQrCode() {
        // 申请相机权限
        if (ContextCompat.checkSelfPermission(getContext(), Manifest.permission.CAMERA) != PackageManager.PERMISSION_GRANTED) {
            // 申请权限
            requestPermissions(new String[]{Manifest.permission.CAMERA}, 11003);
            // Without camera permission, this requests it with code 11003 and stops.
            // onRequestPermissionsResult calls startQrCode again if the permission is granted.
            return;
        }
        // 二维码扫码
        Intent intent = new Intent(getActivity(), CaptureActivity.class);
        // Request code 11002 is the one onActivityResult matches to read the scanned text.
        startActivityForResult(intent, 11002);
    }

    /**
     * 用户选择权限后的方法，用于检测用户是否同意权限
     */
    @Override
    public void onRequestPermissionsResult(int requestCode, String[] permissions, int[] grantResults) {
        // Only code 11003 is handled. An empty result array (an interrupted request) or a denial
        // shows the long toast instead of retrying.
        switch (requestCode) {
            case 11003:
                if (grantResults.length > 0 && grantResults[0] == PackageManager.PERMISSION_GRANTED) {
                    // 二维码扫码
                    startQrCode();
                } else {
                    Toast.makeText(getActivity(), "请至权限中心打开本应用的相机访问权限", Toast.LENGTH_LONG).show();
                }
                break;
        }

    }
    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // 二维码扫码
        if (requestCode == 11002 && Activity.RESULT_OK == resultCode) {
            Toast.makeText(getActivity(),"扫描成功",Toast.LENGTH_SHORT).show();
            // The scanner returns its text in the extras under "qr_scan_result".
            Bundle bundle = data.getExtras();
            // 从返回数据中解析出二维码字符串
            String codeStr = bundle.getString("qr_scan_result");
            Log.i("codeStr", codeStr);
            // 如果是网址则用浏览器打开
            if (codeStr.startsWith("http") || codeStr.startsWith("www")) {
                // Strings starting with http or www go to the browser activity named by class, or to
                // any browser when it is absent. If startActivity throws, the exception is only
                // printed and nothing opens.
                try {
                    Intent intent = new Intent();
                    intent.setAction(Intent.ACTION_VIEW);
                    Uri content_url = Uri.parse(codeStr.startsWith("www") ? "http://" + codeStr : codeStr);
                    intent.setData(content_url);
                    intent.setClassName("com.android.browser", "com.android.browser.BrowserActivity");
                    // resolveActivity returns null when the named browser cannot handle the
                    // intent. Clearing the component then makes it an implicit ACTION_VIEW intent.
                    if (intent.resolveActivity(getActivity().getPackageManager()) == null) {
                        intent.setComponent(null);
                    }
                    startActivity(intent);
                } catch (Exception e) {
                    e.printStackTrace();
                }
            }else {
                // Any other scanned text is passed unchanged as the "code" extra.
                Intent intent = new Intent(getActivity(), CancelAfterVerificationActivity.class);
                intent.putExtra("code",codeStr);
                startActivity(intent);
            }
        }
    }


}
