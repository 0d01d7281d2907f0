/*
 * Carries a BaseView navigation request: the source class, the target as a class or a name, an
 * optional plugin Resources and a Bundle. startBaseView takes the target from mToClazz and hands
 * the whole intent to the target view.
 */
package com.app.frame.cld_appframeui.uiframemanager;

import android.content.res.Resources;
import android.os.Bundle;

/**
 * 
 * UIFrame映射Intent
 *
 */
public class UIFrameIntent {

	public Class<? extends UIBaseView> mFormClazz = null;
	public Class<? extends UIBaseView> mToClazz = null;
	public String mBaseViewName = null;
	public Resources mPluginRes = null;
	private Bundle mBundle = null;
	
	public UIFrameIntent(Class<? extends UIBaseView> formClazz,Class<? extends UIBaseView> toClazz) {
		this.mFormClazz = formClazz;
		this.mToClazz = toClazz;
	}

	public UIFrameIntent(Class<? extends UIBaseView> formClazz,String baseViewName) {
		this.mFormClazz = formClazz;
		this.mBaseViewName = baseViewName;
	}
	
	public void setmBundle(Bundle bundle){
		mBundle = bundle;
	}
	
	public Bundle getmBundle(){
		return mBundle;
	}
	
}
