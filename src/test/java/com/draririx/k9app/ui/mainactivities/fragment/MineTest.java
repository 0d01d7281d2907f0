/*
 * Opens the main screen on the mine tab and checks what it shows and where each entry leads, for a
 * logged-in member, a logged-out user and a columnist. opened() clears queued starts, clicks one
 * view and names the started activity plus its ui_view extra, so entries can be checked one after
 * another on one screen. The first test inserts a dog for the member before opening and follows
 * the favourites entry into an item. The logged-out test sets login_status false in SharedCache
 * instead of logging in. The columnist test sets MineCenterFragment.isLogin and shows the tab a
 * second time.
 */
package com.draririx.k9app.ui.mainactivities.fragment;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.Manifest;
import android.app.Activity;
import android.content.Intent;
import android.view.View;

import com.draririx.k9app.R;
import com.draririx.k9app.appframe.cachedata.SharedCache;
import com.draririx.k9app.testing.App;
import com.draririx.k9app.ui.activities.MinePagesTest;
import com.draririx.k9app.ui.mainactivities.FunctionActivity;
import com.google.gson.JsonObject;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import k9server.StandInServer;

/** The mine tab: profile, dog count, live balance from the server; each entry opens its screen. */
@RunWith(RobolectricTestRunner.class)
public class MineTest {
    private StandInServer server;

    @Before
    public void setUp() {
        server = App.server();
    }

    @After
    public void tearDown() {
        App.stop(server);
    }

    /**
     * Callers set the login state before calling this, since it opens the screen and switches to
     * the mine tab at once.
     */
    private FunctionActivity mineTab() throws Exception {
        FunctionActivity main = App.open(FunctionActivity.class, null);
        App.click(main.rb_mine);
        return main;
    }

    private String opened(Activity main, int id) throws Exception {
        // Empties the application's queue of started intents and polls the activity's queue until
        // null, so the intent read after the click is the one the click caused.
        shadowOf(RuntimeEnvironment.getApplication()).clearNextStartedActivities();
        while (shadowOf(main).getNextStartedActivity() != null) { }
        App.click(main.findViewById(id));
        // The activity's queue is tried first, then the application's; if neither holds an intent,
        // next is null and the next call throws.
        Intent next = shadowOf(main).getNextStartedActivity();
        if (next == null) next = shadowOf(RuntimeEnvironment.getApplication()).getNextStartedActivity();
        String view = next.getStringExtra("ui_view");
        // Strips everything up to the last dot from the class and from ui_view:
        // ".ui.SettingActivity" with ui_view "a.b.FeedBackView" gives
        // "SettingActivity+FeedBackView", and no extra gives the class alone.
        return next.getComponent().getShortClassName().replaceAll(".*\\.", "")
                + (view == null ? "" : "+" + view.replaceAll(".*\\.", ""));
    }

    @Test
    public void mineTabShowsTheMemberAndOpensEachEntry() throws Exception {
        long me = App.login(server, "k9tester");
        // The dog row names me as memberId with auditStatus 1; it goes into the server before the
        // tab opens.
        JsonObject dog = new JsonObject();
        dog.addProperty("dogName", "旺财");
        dog.addProperty("memberId", me);
        dog.addProperty("auditStatus", 1);
        server.state().insert("dogs", dog);                                                  // 1077 counts it
        FunctionActivity main = mineTab();
        // Blocks until the balance text shows; the profile checks use the same captured text.
        String shown = App.waitFor(main, "128.5");
        assertTrue(shown, shown.contains("测试犬主") && shown.contains("家有一只金毛"));   // 1058
        assertTrue(shown, shown.contains("128.5"));                                         // 6025 + 6047
        // left_layout is visible for this member; the other two tests expect it GONE.
        assertEquals(View.VISIBLE, main.findViewById(R.id.left_layout).getVisibility());

        assertEquals("AdminStructAcivity+LoadWebView", opened(main, R.id.user_grade));
        assertEquals("SettingActivity", opened(main, R.id.mine_setting_layout));
        assertEquals("SettingActivity+FeedBackView", opened(main, R.id.mine__feedback_layout));
        assertEquals("SettingActivity+EditInfoView", opened(main, R.id.user_head_icon));
        assertEquals("OrderActivity", opened(main, R.id.my_order_layout));
        assertEquals("ElecTicketListActivity", opened(main, R.id.my_ticket_layout));
        assertEquals("IncomePayActivity", opened(main, R.id.my_earnings));
        assertEquals("WithdrawBindingActivity", opened(main, R.id.tv_withdraw));
        assertEquals("LiveSubscribeActivity", opened(main, R.id.mine_live_layout));
        assertEquals("MineActivity", opened(main, R.id.mine_info_layout));
        // Favourites is followed rather than named, because the test goes on to open one of its
        // items.
        App.click(main.findViewById(R.id.mine_collect_layout));
        Activity favourites = App.follow(main);                                             // 1060
        App.waitFor(favourites, "随行训练要点");
        MinePagesTest.clickText(favourites, "随行训练要点");
        assertEquals("VideoPlayerDetailActivity", MinePagesTest.started(favourites).getComponent().getShortClassName().replaceAll(".*\\.", ""));
        assertEquals("LoadH5WebviewActivity", opened(main, R.id.my_k9_layout));
        assertEquals("AdminStructAcivity+LoadWebView", opened(main, R.id.sign_layout));
        assertEquals("MyDogsActivity", opened(main, R.id.my_dogs_layout));
        // The camera permission is granted just before the scan entry, which must then start
        // CaptureActivity.
        shadowOf(RuntimeEnvironment.getApplication()).grantPermissions(Manifest.permission.CAMERA);
        assertEquals("CaptureActivity", opened(main, R.id.mine_scan_layout));

    }

    @Test
    public void loggedOutEntriesAskForLoginButSettingsAndFeedbackOpen() throws Exception {
        // No server login happens in this test; the cached flag alone makes the tab build logged
        // out.
        SharedCache.getInstance(RuntimeEnvironment.getApplication()).cacheBoolean("login_status", false);
        FunctionActivity main = mineTab();
        assertTrue(App.texts(main).contains("点击登录"));
        assertEquals(View.GONE, main.findViewById(R.id.left_layout).getVisibility());
        // Each of these four entries must lead to the login screen's LoginView instead of its own
        // screen.
        for (int id : new int[]{R.id.mine_info_layout, R.id.mine_collect_layout, R.id.my_dogs_layout, R.id.mine_scan_layout}) {
            assertEquals("LoginActivity+LoginView", opened(main, id));
        }
        assertEquals("SettingActivity", opened(main, R.id.mine_setting_layout));
        assertEquals("SettingActivity+FeedBackView", opened(main, R.id.mine__feedback_layout));
    }

    @Test
    public void aColumnistWithoutLiveAuthorityGetsMyMediaButNoEarnings() throws Exception {
        App.login(server, "shepherd_home");
        // Drops every dog row with memberId 3, so the my-dogs entry finds none and must open the
        // web page for adding one.
        server.state().table("dogs").removeIf(d -> k9server.State.num(d, "memberId") == 3);
        // isLogin is a static field of the fragment, written directly before the tab opens.
        MineCenterFragment.isLogin = 1;                     // as the login screen leaves it
        FunctionActivity main = mineTab();
        App.waitFor(main, "牧羊犬之家");
        // Leaving the tab and returning shows it again; the checks below run on that second
        // showing.
        App.click(main.rb_home);
        App.click(main.rb_mine);                            // shown again: 1081
        assertEquals(View.VISIBLE, main.findViewById(R.id.mine_author_layout).getVisibility());
        assertEquals(View.GONE, main.findViewById(R.id.left_layout).getVisibility());   // 6025 false
        assertEquals("VideoAuthorActivity", opened(main, R.id.mine_author_layout));
        assertEquals("LoadWebViewActivity", opened(main, R.id.my_dogs_layout));           // no dog: add one
    }
}
