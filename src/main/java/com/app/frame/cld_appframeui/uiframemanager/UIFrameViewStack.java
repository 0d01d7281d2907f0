/*
 * Keeps the ordered list of base views shown inside one activity's container, each keyed by its
 * class's full name and cached as a BaseViewCacheRecoder inside an ActivityRecoder.
 * createViewRecoder builds a record and instantiates its UIBaseView, addBaseViewVisible puts a
 * record on top, and onGoBackBaseViewStep or onFinished take one off. Every move first writes the
 * new ViewState into a record and then calls viewLifeMethodCallBack, which turns that state into
 * the matching onCreate, onResume, onPause, onStop or onDestroy call. A newly created view gets
 * its onResume later, through ViewStackHandler on the main thread.
 */
package com.app.frame.cld_appframeui.uiframemanager;

import android.os.Build;
import android.os.Bundle;
import android.os.Handler;
import android.os.Looper;
import android.os.Message;
import android.util.ArrayMap;
import android.view.KeyEvent;
import android.view.View;
import android.view.ViewGroup;

import com.app.frame.cld_appframeui.uiobjcache.ActivityRecoder;
import com.app.frame.cld_appframeui.uiobjcache.BaseViewCacheRecoder;

import java.lang.reflect.Method;
import java.util.ArrayList;
import java.util.HashMap;

/**
 * base视图堆栈管理
 *
 */

public final class UIFrameViewStack {

    private ViewGroup mContentView = null;//显示base视图所在的目标容器
    private ActivityRecoder mActivityRecoder = null;//同一个页面可能包含多个base视图，此类将base视图缓存起来，以便重用
    private ArrayList<String> mArrayViewName = null;//base视图名称堆栈
    private HashMap<String, String> mAllBaseViews = null;
    private String mTopBaseViewName = null;//当前显示位于最前面的base视图名称
    private ViewStackHandler mHandler = null;
    private final int lIFE_CYCLE_ONRESUME;

    UIFrameViewStack(String name, ViewGroup contentView, ClassLoader loader) {
        lIFE_CYCLE_ONRESUME = 1;
        this.mContentView = contentView;

        // The cast binds to maxMemory() before the divisions, so the cache gets the heap limit in
        // megabytes: a 268435456-byte limit gives 268435456 / 1024 / 1024 = 256.
        mActivityRecoder = new ActivityRecoder((int) Runtime.getRuntime().maxMemory() / 1024 / 1024);
        mActivityRecoder.mActivityName = name;

        mArrayViewName = new ArrayList<String>();

        mAllBaseViews = new HashMap<String, String>();

        // Bound to the main looper of the container's context, so the delayed onResume from
        // addBaseViewVisible runs on the UI thread whichever thread queued it.
        mHandler = new ViewStackHandler(contentView.getContext().getMainLooper());


    }

    BaseViewCacheRecoder getCacheBaseView(String name) {
        return mActivityRecoder.getBaseViewCacheRecoder(name);
    }

    public String getmTopBaseViewName() {
        return mTopBaseViewName;
    }

    /**
     * Adds to the stack only when it is empty, so the first view's name becomes its single entry;
     * later calls change the top name without touching mArrayViewName.
     */
    public void setmTopBaseViewName(String mTopBaseViewName) {
        this.mTopBaseViewName = mTopBaseViewName;
        if (mArrayViewName.size() == 0) {
            mArrayViewName.add(mTopBaseViewName);
        }
    }

    public void addBaseViewClearTop(BaseViewCacheRecoder viewRecoder) {


    }

    /**
     * 清除栈顶试图方法
     *
     * @param name 保留的视图名称，其上方的视图都将被移除
     */
    private void clearTopStackView(String name) {
        // Names above the kept view are gathered first and removed afterwards, so the index loop
        // never walks a list that is shrinking.
        ArrayList<String> keys = new ArrayList<String>();

        if (mArrayViewName.size() > 0) {
            int baseIndex = -1;
            for (int i = 0, size = mArrayViewName.size(); i < size; i++) {
                if (mArrayViewName.get(i).equals(name)) {
                    baseIndex = i;
                    break;
                }

            }

            // Matches the first occurrence of name: with stack [A, B, C] and name A, both B and C
            // are collected; a name not in the stack collects nothing and leaves the stack
            // unchanged.
            if (baseIndex != -1) {
                for (int i = baseIndex + 1, size = mArrayViewName.size(); i < size; i++) {
                    keys.add(mArrayViewName.get(i));
                }
            }
            for (String key : keys) {
                mArrayViewName.remove(key);
                BaseViewCacheRecoder recoder = mActivityRecoder.getBaseViewCacheRecoder(key);
                if (recoder != null) {
                    mContentView.removeView(recoder.mView);
                    recoder.mState = ViewState.ONSTOP;
                    // The current top is only detached and marked ONSTOP here and gets no
                    // callback, because addBaseViewVisible pauses that view right after this call.
                    if (!key.equals(mTopBaseViewName)) {
                        viewLifeMethodCallBack(recoder);
                    }

                }

            }
        }
    }


    /**
     * 打开视图对应的堆栈维护方法
     *
     * @param viewRecoder 要显示的视图缓存
     */
    public void addBaseViewVisible(BaseViewCacheRecoder viewRecoder) {
        // Does nothing on an empty stack or when the view is already on top, so
        // setmTopBaseViewName must have seeded the stack before the first switch.
        if (mArrayViewName.size() > 0) {
            if (!viewRecoder.mViewName.equals(mTopBaseViewName)) {
                //1. 去掉旧栈顶视图
                clearTopStackView(viewRecoder.mViewName);
                //2. 隐藏当前栈顶视图
                BaseViewCacheRecoder recoder = mActivityRecoder.getBaseViewCacheRecoder(mTopBaseViewName);
                // The old top is paused and hidden but stays in the container unless it was
                // cleared above, so a later switch back only has to make it visible again.
                if (recoder != null) {
                    recoder.mState = ViewState.ONPAUSE;
                    viewLifeMethodCallBack(recoder);
                    recoder.mView.setVisibility(View.INVISIBLE);


                }

                //3. 显示新视图
                mTopBaseViewName = viewRecoder.mViewName;

                // A record not in ONCREATE was shown before and still holds its view and
                // UIBaseView, so it is re-attached only if detached and then resumed; only in this
                // branch does the old top also get onStop, after the new view's onResume.
                if (!ViewState.ONCREATE.equals(viewRecoder.mState)) {
                    viewRecoder.mState = ViewState.ONRESUME;
                    if (viewRecoder.mView.getParent() == null) {
                        mContentView.addView(viewRecoder.mView);
                    }
                    viewRecoder.mView.setVisibility(View.VISIBLE);
                    viewLifeMethodCallBack(viewRecoder);
                    if (recoder != null) {
                        recoder.mState = ViewState.ONSTOP;
                        viewLifeMethodCallBack(recoder);
                    }
                    // Removing and then appending moves the name to the end, so a view reopened
                    // from lower down is listed once, on top.
                    mArrayViewName.remove(viewRecoder.mViewName);
                    mArrayViewName.add(viewRecoder.mViewName);
                } else {
                    // A record still in ONCREATE is attached and gets onCreate with its saved
                    // Bundle now, while its state still selects that callback.
                    mContentView.addView(viewRecoder.mView);
                    setFitWindow((ViewGroup) viewRecoder.mView);
                    viewLifeMethodCallBack(viewRecoder);
                    // A record given a fresh layout may still hold its name lower in the stack: keep it once.
                    mArrayViewName.remove(viewRecoder.mViewName);
                    mArrayViewName.add(viewRecoder.mViewName);

                    //消息队列里面发个消息延时调用onresume
                    Message message = Message.obtain();
                    // The state is switched to ONRESUME before the message is queued, so when the
                    // handler calls viewLifeMethodCallBack 10 ms later the call becomes onResume,
                    // after attach and onCreate are done.
                    viewRecoder.mState = ViewState.ONRESUME;
                    message.obj = viewRecoder;
                    message.what = 1;
                    mHandler.sendMessageDelayed(message, 10);

                }


            }

        }

    }

    private void setFitWindow(ViewGroup content) {
        int version = android.os.Build.VERSION.SDK_INT;
        // API level 19 is Android 4.4; on older levels the container's fitsSystemWindows flag is
        // left unchanged.
        if (version >= 19) {
            if (content != null) {
                content.setFitsSystemWindows(true);
            }
        }
    }

    protected boolean onKeyDown(int keyCode, KeyEvent event) {
        BaseViewCacheRecoder viewRecoder = mActivityRecoder.getBaseViewCacheRecoder(mTopBaseViewName);
        // A missing top record or an exception from the view's handler lands in the catch, and the
        // key is then reported as not handled.
        try {
            return viewRecoder.mObj.onKeyDown(keyCode, event);
        } catch (Exception e) {
            e.printStackTrace();
        }

        return false;

    }

    public boolean onGoBackBaseViewStep() {
        //1. 去掉旧栈顶视图
        if (mArrayViewName.size() > 1) {
            BaseViewCacheRecoder curViewRecoder = mActivityRecoder.getBaseViewCacheRecoder(mTopBaseViewName);
            if (curViewRecoder != null) {
                curViewRecoder.mState = ViewState.ONPAUSE;
                viewLifeMethodCallBack(curViewRecoder);
                mContentView.removeView(curViewRecoder.mView);

            }
            //2. 显示新视图
            BaseViewCacheRecoder recoder = mActivityRecoder.getBaseViewCacheRecoder(mArrayViewName.get(mArrayViewName.size() - 2));
            if (recoder != null) {
                mTopBaseViewName = recoder.mViewName;
                recoder.mView.setVisibility(View.VISIBLE);
                recoder.mState = ViewState.ONRESUME;
                viewLifeMethodCallBack(recoder);

            }
            if (curViewRecoder != null) {
                curViewRecoder.mState = ViewState.ONSTOP;
                viewLifeMethodCallBack(curViewRecoder);
                mArrayViewName.remove(curViewRecoder.mViewName);
                // Resetting to ONCREATE makes the next addBaseViewVisible for this view take the
                // creation branch, which attaches it again and calls onCreate again.
                curViewRecoder.mState = ViewState.ONCREATE;
            }
            return true;
        } else {
            return false;
        }

    }

    public boolean onFinished(Class<? extends UIBaseView> curClazz) {
        //1. 去掉旧栈顶视图
        if (mArrayViewName.size() > 1) {
            // The view to finish need not be on top: finishing B in [A, B, C] with C on top leaves
            // [A, C] and C still shown.
            BaseViewCacheRecoder curViewRecoder = mActivityRecoder.getBaseViewCacheRecoder(curClazz.getName());
            if (curViewRecoder != null) {
                curViewRecoder.mState = ViewState.ONPAUSE;
                viewLifeMethodCallBack(curViewRecoder);
                mContentView.removeView(curViewRecoder.mView);

            }
            // Only when the finished view was on top is the view beneath it brought back, as in
            // onGoBackBaseViewStep.
            if (curClazz.getName().equals(mTopBaseViewName)) {
                //2. 显示新视图
                BaseViewCacheRecoder recoder = mActivityRecoder.getBaseViewCacheRecoder(mArrayViewName.get(mArrayViewName.size() - 2));

                mTopBaseViewName = recoder.mViewName;
                recoder.mView.setVisibility(View.VISIBLE);
                recoder.mState = ViewState.ONRESUME;
                viewLifeMethodCallBack(recoder);
            }
            if (curViewRecoder != null) {
                curViewRecoder.mState = ViewState.ONSTOP;
                viewLifeMethodCallBack(curViewRecoder);
                mArrayViewName.remove(curViewRecoder.mViewName);
                curViewRecoder.mState = ViewState.ONCREATE;
            }
            return true;
        } else {
            return false;
        }
    }

    /**
     * 根据视图当前状态调用对应的生命周期方法
     *
     * @param recoder 视图缓存
     */
    void viewLifeMethodCallBack(BaseViewCacheRecoder recoder) {
        try {
            // A record whose UIBaseView could not be instantiated has a null mObj and gets no
            // callbacks; an exception thrown by a callback is printed and swallowed, and the
            // calling stack update carries on.
            if (recoder.mObj != null) {
                switch (recoder.mState) {

                    case ONCREATE:
                        recoder.mObj.onCreate(recoder.mView, recoder.savedInstanceState);
                        break;
                    case ONRESUME:
                        recoder.mObj.onResume();
                        break;
                    case ONPAUSE:
                        recoder.mObj.onPause();
                        break;
                    case ONSTOP:
                        recoder.mObj.onStop();
                        break;
                    case ONDESTORY:
                        recoder.mObj.onDestroy();
                        break;
                }
            }

        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    BaseViewCacheRecoder createViewRecoder(Class<? extends UIBaseView> clazz, View view, Bundle savedInstanceState) {
        BaseViewCacheRecoder viewRecoder = new BaseViewCacheRecoder();
        // The full class name is the key used both for the cache lookup and for the entries of
        // mArrayViewName.
        viewRecoder.mViewName = clazz.getName();
        viewRecoder.mView = view;
        viewRecoder.mClazz = clazz;
        viewRecoder.mState = ViewState.ONCREATE;
        viewRecoder.savedInstanceState = savedInstanceState;

        // Reflection needs an accessible no-argument constructor; if instantiation fails, the
        // error is printed and mObj stays null.
        initBaseViewCacheRecoder(viewRecoder);

        mActivityRecoder.addBaseViewCacheRecoder(viewRecoder);
        return viewRecoder;
    }


    /**
     * 初始化缓存实体类
     */

    private void initBaseViewCacheRecoder(BaseViewCacheRecoder recoder) {
        try {
            if (recoder != null) {
                recoder.mObj = (UIBaseView) recoder.mClazz.newInstance();
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
    }





    /**
     * Sets an entry to true for each method declared directly in clazz whose name is already a key
     * in the map; names not in the map are never added, and inherited methods are not seen because
     * getDeclaredMethods covers only clazz itself.
     */
    final void checkMethod(Class clazz, ArrayMap<String, Boolean> object) {
        Method[] methods = clazz.getDeclaredMethods();
        for (int i = 0; i < methods.length; i++) {
            if (object.get(methods[i]
                    .getName()) != null) {
                object.put(methods[i].getName(), true);
            }
        }
    }

    /**
     * The lifecycle step a record is in; viewLifeMethodCallBack also uses it to pick which
     * callback to make.
     */
    public enum ViewState {
        ONCREATE,
        ONRESUME,
        ONPAUSE,
        ONSTOP,
        ONDESTORY
    }

    public  class ViewStackHandler extends Handler{

        public ViewStackHandler(Looper mainLooper) {
            super(mainLooper);
        }

        @Override
        public void handleMessage(Message msg) {
            // Only code 1, the delayed resume queued by addBaseViewVisible, is acted on; the
            // callback made depends on the record's state when the message is delivered.
            if (msg.what == 1){
                BaseViewCacheRecoder obj = (BaseViewCacheRecoder) msg.obj;
                UIFrameViewStack.this.viewLifeMethodCallBack(obj);

            }

        }




    }
}
