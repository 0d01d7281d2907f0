package com.app.frame.cld_appframeui.uiobjcache;

import android.os.Bundle;
import android.view.View;

import com.app.frame.cld_appframeui.uiframemanager.UIBaseView;
import com.app.frame.cld_appframeui.uiframemanager.UIFrameViewStack;

/*
 * function: View cache encapsulation.
 */

public class BaseViewCacheRecoder {
	/* The class of the view */
	public Class<?> mClazz = null;
	
	/* The type name of view */
	public String mViewName = "";
	
	/* The reference of the view object view */
	public View mView = null;
	
	/* UIBaseview's object reference */
	public UIBaseView mObj = null;
	
	/* Need to save the data when leaving the view */
	public Bundle savedInstanceState = null;
	
	/* View status flag */
	public UIFrameViewStack.ViewState mState;	
}
