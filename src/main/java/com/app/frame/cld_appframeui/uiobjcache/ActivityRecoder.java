package com.app.frame.cld_appframeui.uiobjcache;

import java.util.ArrayList;

/*
 * function: BaseActivity record object encapsulation.
 */

public class ActivityRecoder
{
	/* The type of the activity */
	public String mActivityName = "";
	
	/* Set the size of each activity cache */
	private int mCacheSize = 10;
	
	/*
	 * The list of views that need to be cached within the activity.
	 */
	private ArrayList<BaseViewCacheRecoder> mBaseViewListCache = null;

	/**
	 * The per-activity cache size is the given memory size divided by 8, so 80 gives 10. The add
	 * method below uses a fixed 10 instead.
	 */
	public ActivityRecoder(int nCurrentMemorySize)
	{
		this.mCacheSize = nCurrentMemorySize / 8;
		this.mBaseViewListCache = new ArrayList<BaseViewCacheRecoder>();
	}
	
	/*
	 * Add a new view of the cache object to the activity, 
	 * otherwise replace the original view of the cache object. 
	 * The cache size of each activity is set to 10
	 */
	public void addBaseViewCacheRecoder(BaseViewCacheRecoder baseViewCacheRecoder)
	{
		int nSize = this.mBaseViewListCache.size();
		// Once the list holds more than 10 entries, the last and most recently added one is
		// dropped before the new one goes in.
		if(nSize > 10)
		{
			this.mBaseViewListCache.remove(nSize - 1);	
		}
		
		for (BaseViewCacheRecoder baseViewCache : this.mBaseViewListCache)
		{
			if(baseViewCache.mViewName.equals(baseViewCacheRecoder.mViewName))
			{
				// The loop stops right after the removal. Going on would make the for-each
				// iterator throw ConcurrentModificationException.
				this.mBaseViewListCache.remove(baseViewCache);
				break;
			}
		}	
		// New entries are appended, so a view that replaces one with the same name moves to the
		// end.
		this.mBaseViewListCache.add(baseViewCacheRecoder);
	}
	
	/*
	 * Gets the view object from the current activity view cache
	 */
	public BaseViewCacheRecoder getBaseViewCacheRecoder(String sViewName)
	{
		for (BaseViewCacheRecoder baseViewCache : mBaseViewListCache) 	
			if(baseViewCache.mViewName.equals(sViewName))
				return baseViewCache;
		return null;
	}
	
	/*
	 * Empty the current activity view cache and all view objects inside it
	 */
	public void removeAll()
	{
		if(mBaseViewListCache != null)
		{
			this.mBaseViewListCache.removeAll(mBaseViewListCache);
			// After this the list is null, so add and get on this recorder would throw.
			this.mBaseViewListCache = null;
		}
	}	
}
