package com.draririx.k9community;

import android.app.Activity;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import androidx.fragment.app.Fragment;
import androidx.fragment.app.FragmentActivity;
import androidx.recyclerview.widget.RecyclerView;

import com.draririx.k9app.testing.Loopers;

import org.robolectric.shadow.api.Shadow;
import org.robolectric.shadows.ShadowWindowManagerImpl;

import java.util.ArrayList;
import java.util.List;

/** What a community screen shows: a text, the list row holding it, a popup's view, a pager's fragment. */
public final class Screens {
    private Screens() {}

    /** The shown TextView under root with exactly the text, else null. */
    public static TextView text(View root, String text) {
        if (root.getVisibility() != View.VISIBLE) return null;
        if (root instanceof TextView && text.equals(((TextView) root).getText().toString())) return (TextView) root;
        for (int i = 0; root instanceof ViewGroup && i < ((ViewGroup) root).getChildCount(); i++) {
            TextView found = text(((ViewGroup) root).getChildAt(i), text);
            if (found != null) return found;
        }
        return null;
    }

    public static TextView waitText(View root, String text) throws InterruptedException {
        Loopers.pumpUntil(() -> text(root, text) != null, 10000);
        if (text(root, text) == null) throw new AssertionError("not shown: " + text);
        return text(root, text);
    }

    /** The row of a list under root that shows the text, scrolled to when further down. */
    public static View rowOf(View root, String text) throws InterruptedException {
        Loopers.pumpUntil(() -> text(root, text) != null, 3000);
        for (RecyclerView list : lists(root, new ArrayList<>())) {
            for (int i = 0; text(root, text) == null && i < list.getAdapter().getItemCount(); i++) {
                list.scrollToPosition(i);
                Loopers.pumpFor(40);
            }
        }
        View v = waitText(root, text);
        while (!(v.getParent() instanceof RecyclerView)) v = (View) v.getParent();
        return v;
    }

    private static List<RecyclerView> lists(View v, List<RecyclerView> out) {
        if (v instanceof RecyclerView && ((RecyclerView) v).getAdapter() != null && v.isShown()) out.add((RecyclerView) v);
        for (int i = 0; v instanceof ViewGroup && i < ((ViewGroup) v).getChildCount(); i++) lists(((ViewGroup) v).getChildAt(i), out);
        return out;
    }

    /** A view of the newest popup or dialog over the activity that has the id. */
    public static View inWindows(Activity activity, int id) {
        List<View> views = ((ShadowWindowManagerImpl) Shadow.extract(activity.getWindowManager())).getViews();
        for (int i = views.size() - 1; i >= 0; i--) {
            if (views.get(i).findViewById(id) != null) return views.get(i).findViewById(id);
        }
        throw new AssertionError("no window shows view " + id);
    }

    /** The fragment of the class in the activity or in its fragments. */
    public static <T extends Fragment> T fragment(FragmentActivity activity, Class<T> cls) {
        for (Fragment f : activity.getSupportFragmentManager().getFragments()) {
            if (cls.isInstance(f)) return cls.cast(f);
            for (Fragment c : f.isAdded() ? f.getChildFragmentManager().getFragments() : new ArrayList<Fragment>()) {
                if (cls.isInstance(c)) return cls.cast(c);
            }
        }
        throw new AssertionError("no " + cls.getSimpleName());
    }
}
