/*
 * Abstract context through which views reach their host Activity's resources, assets and package
 * manager; setmActivity is package-private, so only this package switches the Activity.
 */
package com.app.frame.cld_appframeui.uiframemanager;

import android.app.Activity;
import android.content.pm.PackageManager;
import android.content.res.AssetManager;
import android.content.res.Resources;

/**
 * UIBaseContext context抽象类
 *
 */
public abstract class UIBaseContext {
	abstract void setmActivity(Activity activity);

	public abstract Resources getResources();

	public abstract AssetManager getAssets();

	public abstract PackageManager getPackageManager();

	public abstract Activity getActivity();

}
