/*
 * Turns the fragment's lifecycle and visibility signals into one visible/invisible state, and
 * fires callbacks when it becomes visible. onResume, onPause, setUserVisibleHint and
 * onHiddenChanged each work out visibility and pass it to dispatchUserVisible, which drops
 * repeats. The first visible edge calls onFirstUserVisible, and later edges call onUserVisible.
 * mCacheHelper is set in onAttach and read by jugmentLogin, so jugmentLogin needs an attached
 * fragment.
 */
package com.draririx.k9app.appframe.ui;

import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.os.Message;
import android.view.Gravity;
import android.widget.Toast;

import androidx.fragment.app.Fragment;

import com.draririx.k9app.appframe.cachedata.SharedCache;
import com.draririx.k9app.appframe.frame.Route;
import com.draririx.netokhttp.IOkNetPack;

/**
 * Fragment 基类：可见性回调
 * 第一次对用户可见时调用 onFirstUserVisible()，之后每次重新可见（ViewPager 切换、
 * Tab 显示/隐藏、从其他页面返回）调用 onUserVisible()。
 */
public class BaseFragment extends Fragment {
    public SharedCache mCacheHelper;
    /** onFirstUserVisible 已调用 */
    private boolean mFirstVisibleDone = false;
    /** 当前是否对用户可见 */
    private boolean mUserVisible = false;

    @Override
    public void onAttach(Context context) {
        super.onAttach(context);
        mCacheHelper = SharedCache.getInstance(context.getApplicationContext());
    }

    @Override
    public void onResume() {
        super.onResume();
        // Visible only when the pager hint allows it and the fragment is not hidden; otherwise a
        // later hint or hidden callback does the dispatch.
        if (getUserVisibleHint() && !isHidden()) {
            dispatchUserVisible(true);
        }
    }

    @Override
    public void onPause() {
        super.onPause();
        // Pausing always marks the fragment invisible, so coming back from another page is a fresh
        // visible edge and triggers onUserVisible.
        dispatchUserVisible(false);
    }

    @Override
    public void setUserVisibleHint(boolean isVisibleToUser) {
        super.setUserVisibleHint(isVisibleToUser);
        // Before resume the hint is only recorded; onResume re-checks it, so no callback fires for
        // a fragment that is not yet on screen.
        if (isResumed()) {
            dispatchUserVisible(isVisibleToUser && !isHidden());
        }
    }

    @Override
    public void onHiddenChanged(boolean hidden) {
        super.onHiddenChanged(hidden);
        if (isResumed()) {
            dispatchUserVisible(!hidden && getUserVisibleHint());
        }
    }

    private void dispatchUserVisible(boolean visible) {
        // Drops repeated reports of the same state; for example, onResume followed by
        // setUserVisibleHint(true) fires only one callback.
        if (visible == mUserVisible) {
            return;
        }
        mUserVisible = visible;
        if (visible) {
            if (!mFirstVisibleDone) {
                mFirstVisibleDone = true;
                onFirstUserVisible();
            } else {
                onUserVisible();
            }
        }
    }

    /**
     * 第一次对用户可见
     */
    public void onFirstUserVisible() {
    }

    /**
     * 再次对用户可见（第一次之后）
     */
    public void onUserVisible() {
    }

    /**
     * 未登录时打开登录（route "app_001"）并返回 false
     */
    public boolean jugmentLogin() {
        if (!mCacheHelper.getCacheBoolean("login_status")) {
            Route.startActivity(getActivity(), new Intent(), "app_001");
            return false;
        }
        return true;
    }

    /**
     * 居中显示toast
     */
    public void showToast(String content) {
        // A detached fragment has no activity, so the toast is skipped instead of failing.
        if (getActivity() == null) {
            return;
        }
        Toast toast = Toast.makeText(getActivity(), content, Toast.LENGTH_SHORT);
        toast.setGravity(Gravity.CENTER, 0, 0);
        toast.show();
    }

    /**
     * 获取请求的发送消息实体：data "ui to presenter" = 请求ID，obj = 请求包
     */
    public Message getSendMessage(IOkNetPack okNetPack) {
        Message message = Message.obtain();
        message.obj = okNetPack;
        Bundle bundle = new Bundle();
        bundle.putString("ui to presenter", okNetPack.getRequestId());
        message.setData(bundle);
        return message;
    }
}
