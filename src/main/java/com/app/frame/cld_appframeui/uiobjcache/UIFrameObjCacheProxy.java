package com.app.frame.cld_appframeui.uiobjcache;

/*
 * function: Define pure virtual function(cache management) 
 * for controlling the life cycle of activity.
 */

public interface UIFrameObjCacheProxy
{
	/**
	 * Lookups return null when nothing matches. Both add methods replace an existing entry with
	 * the same name.
	 */
	public BaseViewCacheRecoder getCacheBaseView(String sActivityName,String sBaseViewName);	
	public ActivityRecoder getCacheActivityRecoder(String sActivityName);	
	public void addActivityRecode(ActivityRecoder cacheRecoder);	
	public void addCacheBaseView(String sActivityName,BaseViewCacheRecoder cacheRecoder);	
	public void removeActivityRecode(String sActivityName);
}
