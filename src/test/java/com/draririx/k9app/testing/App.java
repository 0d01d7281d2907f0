package com.draririx.k9app.testing;

import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import com.draririx.k9app.appframe.cachedata.SharedCache;
import com.google.gson.JsonObject;

import org.robolectric.Robolectric;
import org.robolectric.RuntimeEnvironment;

import k9server.StandInServer;

/**
 * What the app's tests share: the stand-in server, a cached login as the login screen leaves it,
 * and following the screens the app starts.
 */
public final class App {
    private App() {}

    /** Starts the stand-in server; the app's cache starts empty, as on a new install. */
    public static StandInServer server() {
        try {
            java.lang.reflect.Field cache = SharedCache.class.getDeclaredField("mSharedCache");
            cache.setAccessible(true);
            cache.set(null, null);
        } catch (ReflectiveOperationException e) {
            throw new AssertionError(e);
        }
        return StandInServer.start(StandInServer.DEFAULT_PORT);
    }

    /**
     * Stops the server once the app's requests are done, so that no late answer of this test
     * reaches the next one.
     */
    public static void stop(StandInServer server) {
        okhttp3.Dispatcher calls = com.draririx.netokhttp.Calls.dispatcher();
        try {
            Loopers.pumpUntil(() -> calls.runningCallsCount() == 0 && calls.queuedCallsCount() == 0, 10000);
        } catch (InterruptedException e) {
            Thread.currentThread().interrupt();
        } finally {
            server.stop();
        }
    }

    /** Caches a login of the member as LoginPresenterOk and LoginView do; returns the member id. */
    public static long login(StandInServer server, String loginName) {
        JsonObject member = server.state().memberByLogin(loginName);
        long id = member.get("id").getAsLong();
        k9server.State.Token token = server.state().issueToken(id);
        SharedCache cache = SharedCache.getInstance(RuntimeEnvironment.getApplication());
        cache.cacheBoolean("login_status", true);
        cache.cacheString("token_type", "bearer");
        cache.cacheString("access_token", token.access);
        cache.cacheString("refresh_token", token.refresh);
        cache.cacheString("user_id", "" + id);
        cache.cacheString("memberId", "" + id);
        cache.cacheString("nick_name", member.get("nickName").getAsString());
        return id;
    }

    /** Starts an activity as the system would, then lets it load for a while. */
    public static <T extends Activity> T open(Class<T> cls, Intent intent) throws InterruptedException {
        if (intent == null) intent = new Intent(RuntimeEnvironment.getApplication(), cls);
        T activity = Robolectric.buildActivity(cls, intent).setup().get();
        Loopers.pumpFor(1500);
        return activity;
    }

    /** The screen that the activity (or the app, for a non-activity context) started last. */
    public static Activity follow(Activity from) throws Exception {
        Intent next = shadowOf(from).getNextStartedActivity();
        if (next == null) next = shadowOf(RuntimeEnvironment.getApplication()).getNextStartedActivity();
        if (next == null) throw new AssertionError("no screen was started from " + from.getClass().getSimpleName());
        return open(Class.forName(next.getComponent().getClassName()).asSubclass(Activity.class), next);
    }

    /** Clicks the view and lets the app answer. */
    public static void click(View v) throws InterruptedException {
        v.performClick();
        Loopers.pumpFor(1500);
    }

    /**
     * Taps the shown text as a finger would: the list row holding it, else the nearest clickable
     * view around it.
     */
    public static void tap(Activity activity, String text) throws InterruptedException {
        View v = find(activity.getWindow().getDecorView(), text);
        if (v == null) throw new AssertionError("not shown: " + text + "\n" + texts(activity));
        for (View child = v; child.getParent() instanceof View; child = (View) child.getParent()) {
            View parent = (View) child.getParent();
            if (parent instanceof android.widget.AdapterView) {
                android.widget.AdapterView<?> list = (android.widget.AdapterView<?>) parent;
                int pos = list.getPositionForView(child);
                list.performItemClick(child, pos, list.getItemIdAtPosition(pos));
                Loopers.pumpFor(1500);
                return;
            }
            if (child.hasOnClickListeners()) {
                click(child);
                return;
            }
        }
        throw new AssertionError("nothing reacts to a tap on " + text);
    }

    private static View find(View v, String text) {
        if (v.getVisibility() != View.VISIBLE) return null;
        if (v instanceof TextView && ((TextView) v).getText().toString().equals(text)) return v;
        if (v instanceof ViewGroup) {
            for (int i = 0; i < ((ViewGroup) v).getChildCount(); i++) {
                View found = find(((ViewGroup) v).getChildAt(i), text);
                if (found != null) return found;
            }
        }
        return null;
    }

    /** Types the keyword into a search screen's box and presses enter; the result screen. */
    public static Activity search(Activity screen, String keyword) throws Exception {
        android.widget.EditText box = screen.findViewById(com.draririx.k9app.R.id.et_search);
        box.setText(keyword);
        box.dispatchKeyEvent(new android.view.KeyEvent(android.view.KeyEvent.ACTION_DOWN, android.view.KeyEvent.KEYCODE_ENTER));
        Activity result = follow(screen);
        Loopers.pumpFor(3000);
        return result;
    }

    /** Pumps until the activity shows the text; the texts shown then. */
    public static String waitFor(Activity activity, String text) throws InterruptedException {
        Loopers.pumpUntil(() -> texts(activity).contains(text), 10000);
        return texts(activity);
    }

    /** Every text shown in the activity's window, one per line. */
    public static String texts(Activity activity) {
        StringBuilder sb = new StringBuilder();
        collect(activity.getWindow().getDecorView(), sb);
        return sb.toString();
    }

    /** Every text shown in the view (a page, a dialog's window), one per line. */
    public static String texts(View view) {
        StringBuilder sb = new StringBuilder();
        collect(view, sb);
        return sb.toString();
    }

    private static void collect(View v, StringBuilder sb) {
        if (v.getVisibility() != View.VISIBLE) return;
        if (v instanceof TextView && ((TextView) v).getText().length() > 0) {
            sb.append(((TextView) v).getText()).append('\n');
        }
        if (v instanceof ViewGroup) {
            for (int i = 0; i < ((ViewGroup) v).getChildCount(); i++) collect(((ViewGroup) v).getChildAt(i), sb);
        }
    }
}
