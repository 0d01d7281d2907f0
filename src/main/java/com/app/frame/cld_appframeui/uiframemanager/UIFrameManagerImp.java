/*
 * Singleton that keeps one UIFrameViewStack per Activity class name and tracks which one is
 * current. activityCreateViewStack builds a stack and shows its first BaseView. UIFrameOnResume
 * either switches the current stack to another registered Activity or shows a requested view, and
 * startBaseView adds views to the current stack. The lifecycle, menu, key and touch forwarders
 * look up the stack by the Activity name they are given and call the matching hook on its top
 * view's cache record. Layouts come from ContentViewId, falling back to a ContentViewName lookup
 * when the id is -1.
 */
package com.app.frame.cld_appframeui.uiframemanager;

import android.annotation.SuppressLint;
import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.util.ArrayMap;
import android.view.KeyEvent;
import android.view.LayoutInflater;
import android.view.Menu;
import android.view.MenuItem;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.view.WindowManager;

import com.app.frame.cld_appframeui.uiframemanager.UIFrameViewStack.ViewState;
import com.app.frame.cld_appframeui.uiobjcache.BaseViewCacheRecoder;

/**
 * 
 * UI逻辑控制中转类
 * 
 */
public final class UIFrameManagerImp implements UIFrameManagerProxy {

	public static final String CACHE_PROXY = "UIFrameObjCacheProxy";

	/**
	 * Null until the first successful create; onKeyDown, finished and startBaseView use it without
	 * checking, so they need a registered Activity first.
	 */
	private UIFrameViewStack mCurrentViewStack = null;// 当前Activity的View栈

	private int mMemoryClass = 0;// 应用最大可用内存（MB）

	/**
	 * Application context set on each create, used for getIdentifier lookups and for mInflater.
	 */
	private Context mContext = null;

	/**
	 * Taken from the first Activity only and then handed to every new stack.
	 */
	private ClassLoader mClazzLoader = null;

	/**
	 * Built from the application context; the resume and start paths inflate with it, while create
	 * uses the Activity's own inflater.
	 */
	private LayoutInflater mInflater = null;

	/**
	 * Keyed by Activity class name, so two instances of one Activity class share a key and the
	 * later create replaces the earlier stack.
	 */
	private ArrayMap<String, UIFrameViewStack> mActvityViewStack = null;// 管理Activity的map

	private String mCurrentActivityName = null;// 当前栈的Activity名称

	/**
	 * volatile lets the double-checked getInstance publish the fully built instance to other
	 * threads.
	 */
	private static volatile UIFrameManagerProxy mUIManager;

	private UIFrameManagerImp() {
		mActvityViewStack = new ArrayMap<String, UIFrameViewStack>();
	}

	// 双重检查的单例模式
	static UIFrameManagerProxy getInstance() {
		// The outer check skips locking once the instance exists; the inner one stops two threads
		// that both saw null from each building one.
		if (mUIManager == null) {
			synchronized (UIFrameManagerImp.class) {
				if (mUIManager == null) {
					mUIManager = new UIFrameManagerImp();
				}
			}
		}
		return mUIManager;
	}

	/**
	 * Makes the Activity current and points the shared context, inflater and class loader at it.
	 * It then builds the Activity's stack, adds the first view's layout to the content container
	 * and fires ONCREATE. The previous current name and stack are saved beforehand so the catch
	 * can restore them.
	 */
	@SuppressLint("NewApi")
	@Override
	public void activityCreateViewStack(Activity activity,
			Class<? extends UIBaseView> view, Bundle saveInstanceState) {
		// 初始化各种所需对象
		String prevActivityName = mCurrentActivityName;
		UIFrameViewStack prevViewStack = mCurrentViewStack;
		mCurrentActivityName = activity.getClass().getName();
		mContext = activity.getApplicationContext();
		// The shared view context must point at this Activity before the first view is created.
		UIViewContextImpl.getInstance().setmActivity(activity);
		mInflater = LayoutInflater.from(mContext);
		if (mClazzLoader == null) {
			mClazzLoader = activity.getClassLoader();
		}
		// Heap limit in megabytes: a maxMemory of 268435456 bytes gives 268435456 / 1024 / 1024 =
		// 256.
		mMemoryClass = (int) Runtime.getRuntime().maxMemory() / 1024 / 1024;
		// Any exception in this block logs and restores the previous current Activity and stack;
		// no stack is registered for this Activity.
		try {
			// android.R.id.content is the container holding the Activity's content; each BaseView
			// layout is added into it.
			ViewGroup parentView = (ViewGroup) activity.getWindow()
					.getDecorView().findViewById(android.R.id.content);
			// A class without ContentViewId throws here and lands in the catch. An id of -1
			// switches to the layout name, and getIdentifier returns 0 for an unknown name, which
			// makes inflate throw.
			int resId = view.getAnnotation(ContentViewId.class).value();
			if (resId == -1) {
				String resName = view.getAnnotation(ContentViewName.class)
						.value();
				resId = mContext.getResources().getIdentifier(resName, "layout",
						mContext.getPackageName());
			}
			// Inflated without a parent, so the root element's layout_ attributes are ignored and
			// addView gives it the container's default params.
			View baseViewLayout = LayoutInflater.from(activity).inflate(resId,
					null);
			parentView.addView(baseViewLayout);
			// 创建对应的界面栈
			createActivityViewStack(parentView, baseViewLayout, view);
			// 记录首个BaseView并设为栈顶
			mCurrentViewStack.createViewRecoder(view, baseViewLayout,
					saveInstanceState);
			// The top view is tracked by class name, which every forwarder uses to find the record
			// to call.
			mCurrentViewStack.setmTopBaseViewName(view.getName());
			// 回调UIView
			baseViewLifeMethodCallBack(mCurrentActivityName, view.getName(),
					ViewState.ONCREATE);

		} catch (Exception e) {
			e.printStackTrace();
			UIZLog.e("activityCreateViewStack " + " " + "Exception");
			mActvityViewStack.remove(mCurrentActivityName);
			mCurrentActivityName = prevActivityName;
			mCurrentViewStack = prevViewStack;
			// The remove above drops whatever is registered under the failing Activity's name;
			// when that name equals the previous one, this put restores the previous stack.
			if (prevActivityName != null) {
				mActvityViewStack.put(prevActivityName, prevViewStack);
			}
		}
	}

	/**
	 * 作用：创建Activity 相关Stack
	 */
	private void createActivityViewStack(ViewGroup parentView, View activityView,
			Class<? extends UIBaseView> viewClazz) {

		// Any stack left under this Activity name, for example from an earlier instance of the
		// same class, is discarded with its records.
		mActvityViewStack.remove(mCurrentActivityName);
		mCurrentViewStack = new UIFrameViewStack(mCurrentActivityName,
				parentView, mClazzLoader);
		mActvityViewStack.put(mCurrentActivityName, mCurrentViewStack);
	}

	/**
	 * 
	 * View生命周期回调
	 */
	private void baseViewLifeMethodCallBack(String activityName,
			String baseViewName, ViewState state) {
		// 统一意义回调View生命周期方法
		UIFrameViewStack temp = mActvityViewStack.get(activityName);
		// A missing stack or a missing record for the name makes the callback a no-op; otherwise
		// the record's state is set before the stack is asked to run it.
		if (temp != null) {
			BaseViewCacheRecoder cache = temp.getCacheBaseView(baseViewName);
			if (cache != null) {
				cache.mState = state;
				mActvityViewStack.get(activityName).viewLifeMethodCallBack(
						cache);
			}
		}
	}

	/**
	 * UIFrame routes both its resume and new-intent calls here. For the current Activity, a null
	 * view or the top view's class resumes the top view, and any other class is shown from the
	 * cache or inflated. For another Activity, its registered stack becomes current.
	 */
	@Override
	public void UIFrameOnResume(Activity activity, Class<? extends UIBaseView> view) {
		// 切换上下文
		UIViewContextImpl.getInstance().setmActivity(activity);
		String classType = activity.getClass().getName();
		if (classType != null && mCurrentActivityName != null) {
			if (classType.equals(mCurrentActivityName)) {
				String curBaseViewName = mCurrentViewStack.getmTopBaseViewName();
				if (view == null
						|| curBaseViewName.equals(view.getName())) {
					baseViewLifeMethodCallBack(classType, mCurrentViewStack.getmTopBaseViewName(), ViewState.ONRESUME);
				} else if (view != null
						&& !curBaseViewName.equals(view.getName())) {
					// 先从内存中读取缓存
					BaseViewCacheRecoder cache = mCurrentViewStack.getCacheBaseView(view.getName());
					// A cached record is shown again as it is, without a new frame intent.
					if (cache != null) {
						mCurrentViewStack.addBaseViewVisible(cache);
					} else {
						int resId = view.getAnnotation(ContentViewId.class)
								.value();
						if (resId == -1) {
							String resName = view.getAnnotation(
									ContentViewName.class).value();
							resId = mContext.getResources().getIdentifier(
									resName, "layout",
									mContext.getPackageName());
						}
						// Records made here get a null saved state, and this path sets no frame
						// intent.
						View baseViewLayout = mInflater.inflate(resId, null);
						// 创建对应的界面记录
						cache = mCurrentViewStack.createViewRecoder(view,
								baseViewLayout, null);
						mCurrentViewStack.addBaseViewVisible(cache);
					}
				}
			} else {
				// 当前栈管理的界面的可见性
				UIFrameViewStack tempViewStack = mActvityViewStack
						.get(classType);
				// Example: A starts B, and B's create makes B current; when B finishes and A
				// resumes, A's stack is found here and becomes current again. An Activity with no
				// stack only gets a log line.
				if (tempViewStack != null) {
					mCurrentViewStack = tempViewStack;
					mCurrentActivityName = classType;
					// 回调View生命周期方法  重新显示
					baseViewLifeMethodCallBack(
							classType,
							mCurrentViewStack.getmTopBaseViewName(),
							UIFrameViewStack.ViewState.ONRESUME);
				} else {
					UIZLog.d("UIFrameOnResume" + classType);
				}
			}
		}
	}

	/**
	 * 
	 * Activity - pause
	 */
	@Override
	public void UIFrameOnPause(String activityName) {
		// Acts on the stack registered under the given name, which need not be the current one;
		// nothing runs until some Activity has been created.
		if (activityName != null && mCurrentActivityName != null) {
			UIFrameViewStack tempViewStack = mActvityViewStack.get(activityName);
			if (tempViewStack != null) {
				String tempViewName = tempViewStack.getmTopBaseViewName();
				baseViewLifeMethodCallBack(activityName, tempViewName,
						ViewState.ONPAUSE);
			} else {
				UIZLog.d("UIFrameOnPause" + activityName);
			}
		}
	}

	/**
	 * 
	 * Activity - stop
	 */
	@Override
	public void UIFrameOnStop(String activityName) {
		if (activityName != null && mCurrentActivityName != null) {
			UIFrameViewStack tempViewStack = mActvityViewStack.get(activityName);
			if (tempViewStack != null) {
				String tempViewName = tempViewStack.getmTopBaseViewName();
				baseViewLifeMethodCallBack(activityName, tempViewName,
						ViewState.ONSTOP);
			} else {
				UIZLog.d("UIFrameOnStop" + activityName);
			}
		}
	}

	/**
	 * 
	 * Activity - onDestroy
	 */
	@Override
	public void UIFrameOnDestroy(String activityName) {
		if (activityName != null && mCurrentActivityName != null) {
			UIFrameViewStack tempViewStack = mActvityViewStack.get(activityName);
			if (tempViewStack != null) {
				String tempViewName = tempViewStack.getmTopBaseViewName();
				// The stack gets ONDESTORY but stays in the map until a later create under the
				// same name replaces it.
				baseViewLifeMethodCallBack(activityName, tempViewName,
						ViewState.ONDESTORY);
			} else {
				UIZLog.d("UIFrameOnDestroy" + activityName);
			}
		}
	}

	@Override
	public boolean onKeyDown(int keyCode, KeyEvent event) {
		// The stack gets the key first; only an unconsumed Back key makes it step back one view,
		// and the returned flag tells the Activity whether the key was handled.
		if (mCurrentViewStack.onKeyDown(keyCode, event)) {
			return true;
		} else {
			if (keyCode == KeyEvent.KEYCODE_BACK) {
				// 处理Back事件
				return mCurrentViewStack.onGoBackBaseViewStep();
			} else {
				return false;
			}
		}
	}

	@Override
	public boolean finished(Class<? extends UIBaseView> view) {
		String parentActName = view.getAnnotation(ParentActivity.class)
				.value();
		// A view of another Activity is left alone and false is returned.
		if (parentActName.equals(mCurrentActivityName)
				|| "component_view".equals(parentActName)) {
			return mCurrentViewStack.onFinished(view);
		}
		return false;
	}

	@Override
	public String getTopViewName() {
		return mCurrentViewStack == null ? null : mCurrentViewStack.getmTopBaseViewName();
	}

	@Override
	public void UIFrameOnSaveInstanceState(String activityName, Bundle outState) {

		// Same pattern as the forwarders below: find the named stack, then its top view's record,
		// and call the hook on that view; a missing stack is logged, and a missing record makes it
		// a no-op.
		if (activityName != null && mCurrentActivityName != null) {
			UIFrameViewStack tempViewStack = mActvityViewStack.get(activityName);
			if (tempViewStack != null) {
				String tempViewName = tempViewStack.getmTopBaseViewName();
				BaseViewCacheRecoder cache = tempViewStack
						.getCacheBaseView(tempViewName);
				if (cache != null) {
					cache.mObj.onSaveInstanceState(outState);
				}
			} else {
				UIZLog.d("UIFrameOnSaveInstanceState" + activityName);
			}
		}
	}

	@Override
	public void UIFrameOnRestoreInstanceState(String activityName,
			Bundle savedInstanceState) {

		if (activityName != null && mCurrentActivityName != null) {
			UIFrameViewStack tempViewStack = mActvityViewStack.get(activityName);
			if (tempViewStack != null) {
				String tempViewName = tempViewStack.getmTopBaseViewName();
				BaseViewCacheRecoder cache = tempViewStack
						.getCacheBaseView(tempViewName);
				if (cache != null) {
					cache.mObj.onRestoreInstanceState(savedInstanceState);
				}
			} else {
				UIZLog.d("UIFrameOnSaveInstanceState" + activityName);
			}
		}
	}

	@Override
	public boolean UIFrameOnTouchEvent(String activityName,
			MotionEvent motionEvent) {
		if (activityName != null && mCurrentActivityName != null) {
			UIFrameViewStack tempViewStack = mActvityViewStack.get(activityName);
			if (tempViewStack != null) {
				String tempViewName = tempViewStack.getmTopBaseViewName();
				BaseViewCacheRecoder cache = tempViewStack
						.getCacheBaseView(tempViewName);
				if (cache != null) {
					// The view's own return value is passed back, so the Activity can tell whether
					// the touch was consumed.
					return cache.mObj.onTouchEvent(motionEvent);
				}
			} else {
				UIZLog.d("UIFrameOnSaveInstanceState" + activityName);
			}
		}
		return false;

	}

	@Override
	public boolean UIFrameOnKeyUp(String activityName, int keyCode, KeyEvent event) {
		if (activityName != null && mCurrentActivityName != null) {
			UIFrameViewStack tempViewStack = mActvityViewStack.get(activityName);
			if (tempViewStack != null) {
				String tempViewName = tempViewStack.getmTopBaseViewName();
				BaseViewCacheRecoder cache = tempViewStack
						.getCacheBaseView(tempViewName);
				if (cache != null) {
					return cache.mObj.onKeyUp(keyCode, event);
				}
			} else {
				UIZLog.d("UIFrameOnSaveInstanceState" + activityName);
			}
		}
		return false;
	}

	@Override
	public void UIFrameOnWindowAttributesChanged(String activityName,
			WindowManager.LayoutParams params) {
		if (activityName != null && mCurrentActivityName != null) {
			UIFrameViewStack tempViewStack = mActvityViewStack.get(activityName);
			if (tempViewStack != null) {
				String tempViewName = tempViewStack.getmTopBaseViewName();
				BaseViewCacheRecoder cache = tempViewStack
						.getCacheBaseView(tempViewName);
				if (cache != null) {
					cache.mObj.onWindowAttributesChanged(params);
				}
			} else {
				UIZLog.d("UIFrameOnSaveInstanceState" + activityName);
			}
		}

	}

	@Override
	public void UIFrameOnWindowFocusChanged(String activityName,
			boolean hasFocus) {
		if (activityName != null && mCurrentActivityName != null) {
			UIFrameViewStack tempViewStack = mActvityViewStack.get(activityName);
			if (tempViewStack != null) {
				String tempViewName = tempViewStack.getmTopBaseViewName();
				BaseViewCacheRecoder cache = tempViewStack
						.getCacheBaseView(tempViewName);
				if (cache != null) {
					cache.mObj.onWindowFocusChanged(hasFocus);
				}
			} else {
				UIZLog.d("UIFrameOnSaveInstanceState" + activityName);
			}
		}
	}

	@Override
	public void UIFrameOnBackPressed(String activityName) {
		if (activityName != null && mCurrentActivityName != null) {
			UIFrameViewStack tempViewStack = mActvityViewStack.get(activityName);
			if (tempViewStack != null) {
				String tempViewName = tempViewStack.getmTopBaseViewName();
				BaseViewCacheRecoder cache = tempViewStack
						.getCacheBaseView(tempViewName);
				if (cache != null) {
					cache.mObj.onBackPressed();
				}
			} else {
				UIZLog.d("UIFrameOnSaveInstanceState" + activityName);
			}
		}
	}

	@Override
	public boolean UIFrameOnCreateOptionsMenu(String activityName, Menu menu) {
		if (activityName != null && mCurrentActivityName != null) {
			UIFrameViewStack tempViewStack = mActvityViewStack.get(activityName);
			if (tempViewStack != null) {
				String tempViewName = tempViewStack.getmTopBaseViewName();
				BaseViewCacheRecoder cache = tempViewStack
						.getCacheBaseView(tempViewName);
				if (cache != null) {
					return cache.mObj.onCreateOptionsMenu(menu);
				}
			} else {
				UIZLog.d("UIFrameOnSaveInstanceState" + activityName);
			}
		}
		return false;
	}

	@Override
	public void UIFrameOnActivityResult(String activityName, int requestCode, int resultCode,
			Intent data) {
		if (activityName != null && mCurrentActivityName != null) {
			UIFrameViewStack tempViewStack = mActvityViewStack.get(activityName);
			if (tempViewStack != null) {
				String tempViewName = tempViewStack.getmTopBaseViewName();
				BaseViewCacheRecoder cache = tempViewStack
						.getCacheBaseView(tempViewName);
				if (cache != null) {
					cache.mObj.onActivityResult(requestCode, resultCode, data);
				}
			} else {
				UIZLog.d("UIFrameOnActivityResult" + activityName);
			}
		}

	}

	@Override
	public boolean UIFrameOnOptionsItemSelected(String activityName,
			MenuItem item) {
		if (activityName != null && mCurrentActivityName != null) {
			UIFrameViewStack tempViewStack = mActvityViewStack.get(activityName);
			if (tempViewStack != null) {
				String tempViewName = tempViewStack.getmTopBaseViewName();
				BaseViewCacheRecoder cache = tempViewStack
						.getCacheBaseView(tempViewName);
				if (cache != null) {
					return cache.mObj.onOptionsItemSelected(item);
				}
			} else {
				UIZLog.d("UIFrameOnSaveInstanceState" + activityName);
			}
		}
		return false;
	}

	/**
	 * Shows the intent's target view in the current stack when its ParentActivity matches. With
	 * needCache set, a cached record is reused as it is, with only its intent replaced. Otherwise
	 * the layout is inflated again, either into the existing record, which is reset to ONCREATE,
	 * or into a new one.
	 */
	@Override
	public void startBaseView(UIFrameIntent intent, boolean needCache) {
		// A null intent is ignored.
		if (intent == null) {
			return;
		} else {
			Class<? extends UIBaseView> baseViewClazz = intent.mToClazz;
			String userView = baseViewClazz.getName();
			ParentActivity ac = baseViewClazz.getAnnotation(ParentActivity.class);
			// A class without ParentActivity keeps "", which matches neither rule, so the request
			// is only logged.
			String parentActivity = "";
			if (ac != null) {
				parentActivity = ac.value();
			}
			if ("component_view".equals(parentActivity)
					|| parentActivity.equals(mCurrentActivityName)) {
				// Despite its name this holds the current Activity name and is used as the stack
				// key.
				String topViewName = mCurrentActivityName;
				if (userView != null
						&& userView != mActvityViewStack.get(topViewName)
								.getmTopBaseViewName()) {
					// 从内存中读取缓存
					BaseViewCacheRecoder cache = mActvityViewStack.get(
							mCurrentActivityName).getCacheBaseView(userView);
					if (cache != null && needCache) {
						// 更新
						cache.mObj.setFrameIntent(intent);
						mCurrentViewStack.addBaseViewVisible(cache);
						return;
					} else {
						// 创建BaseView并加载
						int resId = baseViewClazz.getAnnotation(
								ContentViewId.class).value();
						if (resId == -1) {
							String resName = baseViewClazz.getAnnotation(
									ContentViewName.class).value();
							resId = mContext.getResources().getIdentifier(
									resName, "layout",
									mContext.getPackageName());
						}
						View baseViewLayout = mInflater
								.inflate(resId, null);
						// Example: startBaseView(intent, false) for a view already cached keeps
						// the same view object but swaps in the newly inflated layout and resets
						// its state to ONCREATE.
						if (cache != null) {
							cache.mView = null;
							cache.mView = baseViewLayout;
							cache.mState = ViewState.ONCREATE;
						} else {
							// 创建对应的界面记录
						cache = mCurrentViewStack.createViewRecoder(
								baseViewClazz, baseViewLayout, null);
						}
						// 设置Intent
						cache.mObj.setFrameIntent(intent);
						// The intent is set before the record is made visible, so it is already in
						// place when addBaseViewVisible runs.
						mCurrentViewStack.addBaseViewVisible(cache);
					}
				}
			} else {
				// A target belonging to another Activity is not started; only an error is logged.
				UIZLog.e("startBaseView" + mCurrentActivityName);
			}
		}

	}
}
