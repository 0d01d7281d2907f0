/*
 * Wraps one private preferences file in a process-wide singleton that saves strings, ints and
 * booleans under caller-supplied keys; every write commits synchronously on the calling thread.
 */
package com.draririx.k9app.appframe.cachedata;

import android.content.Context;
import android.content.SharedPreferences;

public class SharedCache {

    private SharedPreferences mSp;
    private SharedPreferences.Editor mEditor;

    private static SharedCache mSharedCache;

    /**
     * The first caller's context creates the instance from its application context, so no Activity
     * is held; later contexts are ignored.
     */
    public static synchronized SharedCache getInstance(Context context) {
        if (mSharedCache == null) {
            synchronized (SharedCache.class) {
                if (mSharedCache == null) {
                    mSharedCache = new SharedCache(context.getApplicationContext());
                }
            }
        }
        return mSharedCache;
    }

    private SharedCache(Context context) {
        mSp = context.getSharedPreferences("citylinkcity-cache",(Context.MODE_PRIVATE));
        // This single editor is reused by every write method below.
        mEditor = mSp.edit();
    }

    public void cacheString(String key,String value) {
        mEditor.putString(key,value).commit();
    }
    /**
     * Prepends the new value: stored "b" plus "a" gives "a,b", and with nothing stored "a" becomes
     * "a,".
     */
    public void cacheAppendString(String key,String value) {
        value = value +"," + mSp.getString(key,"");
        mEditor.putString(key,value).commit();
    }

    public String getCacheString(String key) {
        return mSp.getString(key,"");
    }
    public void cacheClearString(String key) {
        // Putting null removes the key, so getCacheString then returns its empty default.
        mEditor.putString(key,null).commit();
    }

    public void cacheInt(String key,int value) {
        mEditor.putInt(key,value).commit();
    }
    public void cacheClearInt(String key) {
        // Stores -1 instead of removing the key, so -1 serves as the cleared marker for ints.
        mEditor.putInt(key,-1).commit();
    }

    public void cacheBoolean(String key, boolean value) {
        mEditor.putBoolean(key,value).commit();
    }
    public boolean getCacheBoolean(String key) {
        return mSp.getBoolean(key,false);
    }
}
