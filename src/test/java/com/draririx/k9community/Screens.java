package com.draririx.k9community;

import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import androidx.fragment.app.Fragment;
import androidx.fragment.app.FragmentActivity;
import androidx.recyclerview.widget.RecyclerView;

import com.draririx.k9app.testing.Loopers;

/** Finding what a community screen shows: a text, the list row holding it, a fragment of a pager. */
public final class Screens {
    private Screens() {}

    /** The shown TextView under root whose text is exactly the text, else null. */
    public static TextView text(View root, String text) {
        if (root == null || root.getVisibility() != View.VISIBLE) return null;
        if (root instanceof TextView && text.equals(((TextView) root).getText().toString())) return (TextView) root;
        if (root instanceof ViewGroup) {
            for (int i = 0; i < ((ViewGroup) root).getChildCount(); i++) {
                TextView found = text(((ViewGroup) root).getChildAt(i), text);
                if (found != null) return found;
            }
        }
        return null;
    }

    /** Pumps until root shows the text; that view. */
    public static TextView waitText(View root, String text) throws InterruptedException {
        Loopers.pumpUntil(() -> text(root, text) != null, 10000);
        TextView found = text(root, text);
        if (found == null) throw new AssertionError("not shown: " + text);
        return found;
    }

    /** The list row (direct child of a RecyclerView) that holds the view. */
    public static View row(View v) {
        while (!(v.getParent() instanceof RecyclerView)) v = (View) v.getParent();
        return v;
    }

    /** The row of a list under root that shows the text, scrolled to when it is further down. */
    public static View rowOf(View root, String text) throws InterruptedException {
        Loopers.pumpUntil(() -> text(root, text) != null, 3000);
        for (RecyclerView list : lists(root, new java.util.ArrayList<>())) {
            for (int i = 0; text(root, text) == null && i < list.getAdapter().getItemCount(); i++) {
                list.scrollToPosition(i);
                Loopers.pumpFor(40);
            }
        }
        return row(waitText(root, text));
    }

    private static java.util.List<RecyclerView> lists(View v, java.util.List<RecyclerView> out) {
        if (v.getVisibility() != View.VISIBLE) return out;
        if (v instanceof RecyclerView && ((RecyclerView) v).getAdapter() != null) out.add((RecyclerView) v);
        if (v instanceof ViewGroup) {
            for (int i = 0; i < ((ViewGroup) v).getChildCount(); i++) lists(((ViewGroup) v).getChildAt(i), out);
        }
        return out;
    }

    /** A view of a popup or dialog shown over the activity (the newest window that has the id). */
    public static View inWindows(android.app.Activity activity, int id) {
        org.robolectric.shadows.ShadowWindowManagerImpl wm = org.robolectric.shadow.api.Shadow.extract(activity.getWindowManager());
        java.util.List<View> views = wm.getViews();
        for (int i = views.size() - 1; i >= 0; i--) {
            View v = views.get(i).findViewById(id);
            if (v != null) return v;
        }
        throw new AssertionError("no window shows view " + id);
    }

    /** The first fragment of the class, looked for in the activity and its fragments' children. */
    public static <T extends Fragment> T fragment(FragmentActivity activity, Class<T> cls) {
        for (Fragment f : activity.getSupportFragmentManager().getFragments()) {
            if (cls.isInstance(f)) return cls.cast(f);
            if (f.isAdded()) {
                for (Fragment c : f.getChildFragmentManager().getFragments()) {
                    if (cls.isInstance(c)) return cls.cast(c);
                }
            }
        }
        throw new AssertionError("no " + cls.getSimpleName());
    }
}
