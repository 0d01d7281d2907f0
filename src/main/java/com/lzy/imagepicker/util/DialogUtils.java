/*
 * Keeps at most one progress dialog per activity in a static map with weak keys. A second show for
 * the same activity reuses the cached dialog, and a dismiss drops it from the map. Show and
 * dismiss both take a shared lock, so calls from different threads are serialized.
 */
package com.lzy.imagepicker.util;

import android.app.Activity;
import android.app.Dialog;
import android.view.WindowManager;

import java.util.Map;
import java.util.Map.Entry;
import java.util.Set;
import java.util.WeakHashMap;
import java.util.concurrent.locks.ReentrantLock;

public class DialogUtils {
	/**
	 * Weak keys let an entry vanish once its activity is otherwise unreachable.
	 */
	private static Map<Activity, Dialog> mHashDialog = new WeakHashMap<Activity, Dialog>();
	private static ReentrantLock mLock = new ReentrantLock();

	public static void ShowProgressDialog(String data, Activity activity) {
		try {
            mLock.lockInterruptibly();
			/**
             * 正常请求progressdialog进行显示
             */
			if (activity != null && !activity.isFinishing()) {
				Dialog dialog = mHashDialog.get(activity);

				// The first call for an activity builds, configures and caches the dialog. Later
				// calls only show the cached one, so any new text passed then is ignored.
				if (dialog == null) {
					dialog = new ProgressDialog(activity, data);

					dialog.getWindow().setFlags(WindowManager.LayoutParams.FLAG_ALT_FOCUSABLE_IM,
							WindowManager.LayoutParams.FLAG_ALT_FOCUSABLE_IM);
					dialog.setCanceledOnTouchOutside(false);
					mHashDialog.put(activity, dialog);
					dialog.show();
				} else {
					dialog.show();
				}
			} else if (activity != null && activity.isFinishing()) {

                // A finishing activity gets no new dialog; any cached one is removed and dismissed
                // instead.
                Dialog dialog = mHashDialog.get(activity);

                if (dialog != null) {
                    mHashDialog.remove(activity);
                    dialog.dismiss();
                }
            }

		} catch (Exception e) {
			// Failures, including an interrupt while waiting for the lock, are only printed.
			e.printStackTrace();
		}finally {
            mLock.unlock();
        }

	}

	/**
	 * Dismisses every cached dialog, then empties the map so later shows build fresh dialogs.
	 */
	public static void ClearActvitiyDialog() {

		Set<Entry<Activity, Dialog>> set = mHashDialog.entrySet();

		for (Entry<Activity, Dialog> entry : set) {
			Dialog dialog = entry.getValue();
			dialog.dismiss();
		}

		mHashDialog.clear();

	}

	public static void DismissProgressDialog(Activity activity)
	{
		try
		{
            mLock.lockInterruptibly();
			// A null activity, or one with no cached dialog, makes this do nothing. Removing the
			// entry first means the next show creates a new dialog.
			if (activity != null)
			{
				Dialog dialog = mHashDialog.get(activity);

                if (dialog != null)
                {
                    mHashDialog.remove(activity);
                    dialog.dismiss();
                }
			}
		}
		catch (Exception e)
		{
			e.printStackTrace();
		}finally {
            mLock.unlock();
        }

	}
}
