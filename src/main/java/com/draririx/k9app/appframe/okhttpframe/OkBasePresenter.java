/*
 * Base presenter that sends requests through IOkBaseNetImpl and receives its replies as the
 * IOkCallBack. The request URL comes from ConfigFile by request code, with an optional suffix, and
 * is stored on the pack. Failed replies post a network-exception message to the UI. The
 * token-refresh reply (id new_token_1000) updates the cached login data. Other replies pass a
 * token filter, then the subclass hook, and are otherwise posted to the UI with the request id as
 * the message code. Replies flagged isAccessToken are never delivered: they may trigger a refresh
 * and are parked in a static queue that is replayed after a successful refresh.
 */
package com.draririx.k9app.appframe.okhttpframe;

import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.os.Message;
import android.view.Gravity;
import android.widget.Toast;

import com.app.frame.cld_appframe.core.AbsPresenter;
import com.app.frame.cld_appframe.interfaces.IView;
import com.draririx.k9app.appframe.cachedata.SharedCache;
import com.draririx.k9app.appframe.frame.Route;
import com.draririx.k9app.appframe.utils.DialogUtils;
import com.draririx.netokhttp.IOkBaseNet;
import com.draririx.netokhttp.IOkBaseNetImpl;
import com.draririx.netokhttp.IOkCallBack;
import com.draririx.netokhttp.IOkNetPack;
import com.draririx.netokhttp.IOkSyncUnpack;
import com.draririx.netokhttp.OkNetPack;
import com.draririx.netokhttp.OkNetResponse;
import com.draririx.netokhttp.OkSyncUnpackImpl;

import java.util.LinkedHashMap;
import java.util.Map;

public abstract class OkBasePresenter extends AbsPresenter implements IOkCallBack {

    public SharedCache mCacheHelper = null;                       //本地共享缓存
    /**
     * Each presenter builds its own network object with itself as callback, so replies arrive at
     * this instance's responseResultUI.
     */
    private IOkBaseNet mBaseNetWork = null;
    private String mAssessOldToken = null;

    /**
     * Static, so requests parked by every presenter instance share one queue until a successful
     * refresh replays and clears it. Each pack keeps the presenter that parked it.
     */
    private static Map<IOkNetPack, OkBasePresenter> mTempCachePack = new LinkedHashMap<>();

    /**
     * Message code sent by netWorkException; the failing request id goes into the same bundle
     * under NETWORK_REQUESTID.
     */
    public static final String NETWORK_EXCEPTION = "request_net_exception";
    public static final String NETWORK_REQUESTID = "requestid";

    public OkBasePresenter(Context context, IView iView) {
        super(context, iView);
        // Must be created before setmSyncUnpack runs, because that method forwards to this object.
        mBaseNetWork = new IOkBaseNetImpl(context, this);
        setmSyncUnpack(OkSyncUnpackImpl.getInstance());
        mCacheHelper = SharedCache.getInstance(context.getApplicationContext());
        // Snapshot taken at construction and updated when the cached token changes;
        // jugmentToken compares the current cached token against it.
        mAssessOldToken = mCacheHelper.getCacheString("access_token");
    }

    /**
     * 网络请求
     * 其中，包含restful
     */
    public void requestRefObject(IOkNetPack mNetPack) {

        // A pack that already has a URL is sent unchanged. Replayed packs carry the full URL that
        // requestNetworkData stored, including any suffix.
        String mUrl = ((OkNetPack) mNetPack).URL;

        if (mUrl == null) {
            mUrl = ConfigFile.getInstance().getInterfaceURL(mNetPack.getRequestUrl());
        }

        mBaseNetWork.requestNetworkData(mNetPack, mUrl);
    }

    @Override
    public void requestNetworkData(IOkNetPack mNetPack, String specifyUrl) {
        String mUrl = null;

        if (specifyUrl != null) {
            if (specifyUrl.length() > 0) {
                mUrl = ConfigFile.getInstance().getInterfaceURL(mNetPack.getRequestUrl()) + specifyUrl;
            }
        }

        if (mUrl == null)
            mUrl = ConfigFile.getInstance().getInterfaceURL(mNetPack.getRequestUrl());

        ((OkNetPack) mNetPack).URL = mUrl;
        // The URL was written back to the pack just before sending, so a later replay through
        // requestRefObject reuses it.
        mBaseNetWork.requestNetworkData(mNetPack, mUrl);
    }

    @Override
    public void setmSyncUnpack(IOkSyncUnpack iOkSyncUnpack) {
        mBaseNetWork.setmSyncUnpack(iOkSyncUnpack);
    }

    public Message getSendMessage(String key, String bundleContent) {
        Message msg = Message.obtain();
        Bundle bundle = new Bundle();
        bundle.putString(key, bundleContent);
        msg.setData(bundle);
        return msg;
    }

    @Override
    public Message getSendMessage(String code) {
        Message msg = Message.obtain();
        Bundle bundle = new Bundle();
        bundle.putString("presenter to ui", code);
        msg.setData(bundle);
        return msg;
    }

    @Override
    public void responseResultUI(OkNetResponse mNetRespnse, String mRequestId) {
        // If the parsed object is not an IOkNetPack, the reply is dropped without reaching the UI.
        Object mParserObject = mNetRespnse.getmParserObject();

        // A missing parsed object and status 999 both count as failure: open dialogs are cleared
        // and the UI receives NETWORK_EXCEPTION.
        if (mParserObject == null || mNetRespnse.getmStatusCode() == 999) {
            DialogUtils.ClearActvitiyDialog();
            netWorkException(mRequestId);
            return;
        }

        //解析带有的安全验证信息，初始化缓存
        if (!(mParserObject instanceof IOkNetPack))
            return;

        IOkNetPack mOkNetPack = (IOkNetPack) mParserObject;
        Message msg;

        // The refresh reply is matched by request id and never reaches the subclass or the UI.
        // isAccessToken false means the refresh succeeded and is cached. Otherwise a foreground
        // refresh routes to "app_001" as a new task, and a background one only marks the user
        // logged out.
        if (mOkNetPack.getRequestId().equals("new_token_1000")) {               //重置本地安全信息
            ReqTokenOk mReqTokenInfo = (ReqTokenOk) mOkNetPack;
            if (!mOkNetPack.isAccessToken()) {
                cacheLoginInfo(mReqTokenInfo);
            } else {
                DialogUtils.ClearActvitiyDialog();
                if (!mReqTokenInfo.isBgLoading) {
                    Intent intent = new Intent();
                    intent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
                    Route.startActivity(mContext, intent, "app_001");
                    DialogUtils.ClearActvitiyDialog();
                } else {
                    mCacheHelper.cacheBoolean("login_status", false);
                }
            }
            return;
        } else {
            if (!responseFliterResult(mOkNetPack))                               //没过滤通过不处理
                return;

            if (responseResultUI(mOkNetPack, mRequestId))
                return;
            // Reached only when the subclass hook returns false; msg.obj carries the pack.
            msg = getSendMessage(mRequestId);
            msg.obj = mParserObject;
            sendMessageToUI(msg);
        }
    }

    /**
     * 过滤token无效或过期，然后重新获取token 再去请求数据
     */
    public void requestNewToken() {
        // Sent with a null suffix, so the URL is resolved from request code "1000" alone.
        ReqTokenOk reqNetObj = new ReqTokenOk();
        reqNetObj.requestId = "new_token_1000";
        reqNetObj.urlCode = "1000";

        String mRefreshToken = mCacheHelper.getCacheString("refresh_token");
        reqNetObj.refresh_token = mRefreshToken;
        reqNetObj.netException = true;

        requestNetworkData(reqNetObj, null);
    }

    /**
     * 缓存重新获取token后返回的登录信息，并重新请求挂起的数据
     */
    private void cacheLoginInfo(ReqTokenOk reqTokenInfo) {

        // If the response or user_info is missing, nothing is cached and parked requests stay
        // queued.
        if (mCacheHelper != null && reqTokenInfo.response != null && reqTokenInfo.response.user_info != null) {                                   //重构缓存，并且重新请求别的URL资源数据
            mCacheHelper.cacheString("access_token", reqTokenInfo.response.access_token);
            // This presenter's snapshot now matches the cache. Other presenters' snapshots differ,
            // so their next token-flagged reply is dropped without another refresh, and they adopt
            // the new token.
            mAssessOldToken = reqTokenInfo.response.access_token;
            mCacheHelper.cacheString("token_type", reqTokenInfo.response.token_type);
            mCacheHelper.cacheString("refresh_token", reqTokenInfo.response.refresh_token);
            mCacheHelper.cacheString("user_id", "" + reqTokenInfo.response.user_info.getMemberId());
            mCacheHelper.cacheString("nick_name", reqTokenInfo.response.user_info.getNickName());
            mCacheHelper.cacheString("user_head", reqTokenInfo.response.user_info.getIcon());
            mCacheHelper.cacheBoolean("login_status", true);
            // Replay runs last, after every login field is stored.
            resetRequestCache();
        }
    }

    /**
     * 判断token值是否有改变
     */
    private boolean jugmentToken() {
        // Example: snapshot "A" and cache "B" returns true and the snapshot becomes "B". A second
        // call while the cache still holds "B" returns false.
        boolean lastResult = true;
        String mNewToken = mCacheHelper.getCacheString("access_token");
        // True when the cached token differs from the snapshot, meaning a refresh has already
        // stored a new one. The snapshot then takes that token, so a later expiry refreshes again.
        if (mAssessOldToken.equals(mNewToken))
            lastResult = false;
        else
            mAssessOldToken = mNewToken;
        return lastResult;
    }

    /**
     * 过滤回调结果
     */
    private boolean responseFliterResult(IOkNetPack okNetPack) {
        // Any exception during the check is logged and the reply is dropped.
        try {
            if (okNetPack.isAccessToken()) {
                if (!jugmentToken()) {                              //没有获取新的token，表明token失效。加入缓存挂起，等待下一次请求返回新的token
                    requestNewToken();
                    // Parked after the refresh is sent. The map is keyed by pack, so parking the
                    // same pack twice keeps one entry with the latest presenter. LinkedHashMap
                    // replays entries in the order they were parked.
                    mTempCachePack.put(okNetPack, this);
                }
                return false;                                     //反之，表明新的token正确获取，直接过滤
            }
        } catch (Exception e) {
            e.printStackTrace();
            return false;
        }
        return true;
    }

    /**
     * 当token 重新获取成功时，会重新请求挂起的数据
     */
    private void resetRequestCache() {
        // Each pack is replayed through the presenter that parked it, so its reply reaches that
        // screen; a presenter cleared since then is skipped. The queue is then cleared.
        for (Map.Entry<IOkNetPack, OkBasePresenter> mOkNetPack : mTempCachePack.entrySet()) {              //重置本地请求业务请求事项
            if (mOkNetPack.getValue().mBaseNetWork != null)
                mOkNetPack.getValue().requestRefObject(mOkNetPack.getKey());
        }
        // Cleared once after the loop rather than per entry, because removing from the map while
        // iterating its entry set would throw.
        mTempCachePack.clear();
    }

    /**
     * 网络请求异常
     */
    private void netWorkException(String requestId) {
        Message msg = getSendMessage(NETWORK_EXCEPTION);
        // getData returns the bundle set by getSendMessage, so the request id sits beside the
        // code.
        msg.getData().putString(NETWORK_REQUESTID, requestId);
        sendMessageToUI(msg);
    }

    /**
     * Subclass hook: return true to consume the reply, or false to let the base post it to the UI.
     */
    public abstract boolean responseResultUI(IOkNetPack mOkNetPack, String mRequestId);

    protected void showToast(String result) {
        Toast toast = Toast.makeText(mContext, result, Toast.LENGTH_LONG);
        toast.setGravity(Gravity.CENTER, 0, 0);
        toast.show();
    }

    /**
     * Packs this presenter parked stay in the shared queue until the next successful refresh
     * clears it.
     */
    public void onClear() {
        mBaseNetWork = null;
        mAsyncHandler = null;
        mUIHandler = null;
        mIView = null;
    }
}
