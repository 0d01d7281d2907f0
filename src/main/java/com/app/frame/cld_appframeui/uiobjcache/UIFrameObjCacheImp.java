package com.app.frame.cld_appframeui.uiobjcache;

import java.util.ArrayList;

/*
 * function: BaseActivity cache and object instance management.
 */

public class UIFrameObjCacheImp implements UIFrameObjCacheProxy
{	
	/**
	 * One shared instance holds all activity recorders, in insertion order and keyed by
	 * mActivityName.
	 */
	private static UIFrameObjCacheImp mObjCacheManager = null;
	private ArrayList<ActivityRecoder> mListCacheRecoder = null;
	
	private UIFrameObjCacheImp()
	{
		this.mListCacheRecoder = new ArrayList<ActivityRecoder>();
	}
	
	/*
	 * Gets the cache management object instance
	 */
	public static UIFrameObjCacheProxy getInstance()
	{
		if(mObjCacheManager == null)
		{
			// The second null check inside the lock stops two threads that both saw null from each
			// creating an instance.
			synchronized (UIFrameObjCacheImp.class)
			{
				if(mObjCacheManager == null)
					mObjCacheManager = new UIFrameObjCacheImp();
			}
		}				
		return mObjCacheManager;
	}	
	
	/*
	 * Gets the cached view via the activity type and ID of the view to 
	 * return the encapsulation of the view
	 */
	public BaseViewCacheRecoder getCacheBaseView(String sActivityName,String sBaseViewName)
	{
		// Returns null both when the activity is not registered and when it has no view of that
		// name.
		ActivityRecoder cacheActivityRecoder = getCacheActivityRecoder(sActivityName);
		if(cacheActivityRecoder == null)
			return null;
		return cacheActivityRecoder.getBaseViewCacheRecoder(sBaseViewName);
	}
	
	/*
	 * Get the cache encapsulation object of the current 
	 * activity according to the unique type of the current activity
	 */
	public ActivityRecoder getCacheActivityRecoder(String sActivityName)
	{
		int count = this.mListCacheRecoder.size();
		for(int i =0;i < count ;i++)
			if(this.mListCacheRecoder.get(i).mActivityName.equals(sActivityName))
				return mListCacheRecoder.get(i);
		return null;
	}
	
	/*
	 * Save the current activity cache encapsulation object to the cache manager, 
	 * if the current activity already exists, 
	 * then replace the cached activity object, 
	 * its contents inside
	 */
	public void addActivityRecode(ActivityRecoder cacheRecoder)
	{
		if(cacheRecoder == null)
			return;
		
		int count = this.mListCacheRecoder.size();
		for(int i =0 ;i < count;i++)
		{
			if(this.mListCacheRecoder.get(i).mActivityName.equals(cacheRecoder.mActivityName))
			{
				// The loop breaks right after remove(i) because count is now one too large. At
				// most one recorder per name is kept.
				mListCacheRecoder.remove(i);
				break;
			}
		}
		// A replacing recorder goes to the end of the list. The old one is dropped without
		// removeAll being called on it.
		this.mListCacheRecoder.add(cacheRecoder);
	}
	
	/*
	 * Add the view to the cache of the current activity
	 */
	public void addCacheBaseView(String sActivityName,BaseViewCacheRecoder cacheRecoder)
	{
		ActivityRecoder cacheActivityRecoder = getCacheActivityRecoder(sActivityName);
		// A view is cached only if its activity was registered first through addActivityRecode.
		// Otherwise it is silently ignored.
		if(cacheActivityRecoder == null || cacheRecoder == null)
			return;
		cacheActivityRecoder.addBaseViewCacheRecoder(cacheRecoder);
	}
	
	/*
	 * To delete the specified activity object
	 */
	public void removeActivityRecode(String sActivityName)
	{
		if(sActivityName == null)
			return;
		
		ActivityRecoder cacheActivityRecoder = null;
		int count = this.mListCacheRecoder.size();
		for(int i =0;i < count ;i++)
		{
			cacheActivityRecoder = mListCacheRecoder.get(i);
			if(cacheActivityRecoder.mActivityName.equals(sActivityName))
			{
				// The recorder's view list is emptied and set to null before it leaves the cache,
				// so it can't be reused.
				cacheActivityRecoder.removeAll();
				mListCacheRecoder.remove(i);
				break;
			}			
		}		
	}	
}
