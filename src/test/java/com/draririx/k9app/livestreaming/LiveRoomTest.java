/*
 * Drives the live tab under Robolectric against a local server that each test starts anew and logs
 * into as k9tester. Each test opens the main screen on its live tab and clicks rooms by their
 * shown titles. It then follows the activity each click started and checks both the screen's texts
 * and the server's tables. Mid-test the server's own rows are changed in place, a room's status or
 * an order's status, so the app's next load takes the other branch. The helpers let a test click
 * by text instead of by id, and read the server directly with member 1's token.
 */
package com.draririx.k9app.livestreaming;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import com.draririx.k9app.R;
import com.draririx.k9app.livestreaming.activity.LivePlayActivity;
import com.draririx.k9app.livestreaming.activity.LiveSelectPlayActivity;
import com.draririx.k9app.livestreaming.activity.PlayerActivity;
import com.draririx.k9app.livestreaming.activity.RoomEndActivity;
import com.draririx.k9app.testing.App;
import com.draririx.k9app.ui.activities.AdvanceDialogActivity;
import com.draririx.k9app.ui.activities.WxPayResultActivity;
import com.draririx.k9app.ui.mainactivities.FunctionActivity;
import com.google.gson.JsonObject;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

import io.rong.imlib.RongIMClient;
import io.rong.imlib.model.Conversation;
import io.rong.imlib.model.Message;
import io.rong.imlib.model.UserInfo;
import io.rong.message.TextMessage;
import k9server.StandInServer;

/** The live tab: the lists, a free room with its chat, a paid room that stays closed until paid, previews. */
@RunWith(RobolectricTestRunner.class)
public class LiveRoomTest {
    /**
     * A new server for each test, started before it and stopped after it.
     */
    private StandInServer server;

    @Before
    public void setUp() {
        // App.server also drops the cached SharedCache instance, so no login cached by an earlier
        // test carries over.
        server = App.server();
    }

    @After
    public void tearDown() {
        // App.stop waits up to 10 seconds for the app's HTTP calls to drain before stopping the
        // server, so a late answer cannot land in the next test.
        App.stop(server);
    }

    /**
     * Common start of every test: it caches k9tester's login, opens the main screen and switches
     * to the live tab. It then waits until the first room's title is listed, so callers can click
     * rooms at once.
     */
    private FunctionActivity liveTab() throws Exception {
        App.login(server, "k9tester");
        FunctionActivity main = App.open(FunctionActivity.class, null);
        App.click(main.rb_live);
        // waitFor gives up after 10 seconds without failing; a title that never appears fails
        // later, when clickText finds nothing to click.
        App.waitFor(main, "老王的服从训练课");
        return main;
    }

    @Test
    public void freeRoomOpensThePlayerWithItsChatAndAnEndedOneTheEndScreen() throws Exception {
        FunctionActivity main = liveTab();
        // texts joins every visible TextView's text, one per line; it doubles as the assertion
        // message, so a failure prints the whole tab.
        String tab = App.texts(main);
        assertTrue(tab, tab.contains("训犬课堂") && tab.contains("直播预告")); // 6020 + the two local tabs
        assertTrue(tab, tab.contains("边牧敏捷赛现场")); // 6014, the paid room too
        assertFalse(tab, tab.contains("幼犬答疑")); // an ended room is not listed

        clickText(main, "老王的服从训练课");
        // follow opens the activity the click started, looking first at main's started intents and
        // then at the application's.
        Activity player = App.follow(main);
        assertTrue(player instanceof PlayerActivity);
        String shown = App.waitFor(player, "训犬师老王"); // 6026
        assertTrue(shown, shown.contains("老王的服从训练课"));

        // another member's message arrives through the IM stand-in
        RongIMClient.connect(server.state().issueToken(3).memberId + ":x", null);
        // The connection above is made as member 3, not the logged-in member 1. The message
        // therefore arrives from someone else, and its UserInfo name is what the chat shows beside
        // the text.
        TextMessage m = TextMessage.obtain("老王讲得好");
        m.setUserInfo(new UserInfo("3", "牧羊犬之家", null));
        // Sent to conversation "101" of type CHATROOM, the same id as the liveRooms row of the
        // room opened above.
        RongIMClient.getInstance().sendMessage(Message.obtain("101", Conversation.ConversationType.CHATROOM, m), null, null, null);
        assertTrue(App.waitFor(player, "老王讲得好").contains("牧羊犬之家"));

        // Changing the row on the server alone makes the next click on the same title open
        // RoomEndActivity instead of the player, so the app must read the room's state again on
        // that click.
        server.state().find("liveRooms", 101).addProperty("status", 2); // the live ends
        clickText(main, "老王的服从训练课");
        Activity end = App.follow(main);
        assertTrue(end instanceof RoomEndActivity);
        assertTrue(App.waitFor(end, "训犬师老王").contains("训犬师老王")); // 6026
        TextView anchor = end.findViewById(R.id.user_name);
        // Index 2 of getCompoundDrawables is the right-hand drawable; a bounds width above zero
        // means one was set and sized.
        assertTrue(anchor.getCompoundDrawables()[2].getBounds().width() > 0); // the gender icon shows
    }

    @Test
    public void paidRoomStaysClosedUntilTheServerHoldsTheOrderPaid() throws Exception {
        FunctionActivity main = liveTab();
        clickText(main, "边牧敏捷赛现场");
        Activity buy = App.follow(main);
        assertTrue(buy instanceof LivePlayActivity);
        // The purchase screen shows the room's price before anything is bought.
        assertTrue(App.texts(buy).contains("¥ 9.9"));
        // The buy button leads to the payment-choice screen, LiveSelectPlayActivity.
        App.click(buy.findViewById(R.id.live_play_buy));
        Activity select = App.follow(buy);
        assertTrue(select instanceof LiveSelectPlayActivity);

        // WeChat is chosen first, then bottom_tv submits the choice.
        App.click(select.findViewById(R.id.weChat_layout));
        App.click(select.findViewById(R.id.bottom_tv)); // 6039 wp; the WeChat SDK finds no WeChat here
        // The first submission already creates an order row on the server with payment "wp",
        // although no payment screen follows it.
        assertEquals("wp", server.state().table("orders").get(0).get("payment").getAsString());
        // A null next intent means the WeChat path started no activity from this screen.
        assertEquals(null, shadowOf(select).getNextStartedActivity());
        // Switching to Alipay and submitting again goes through the same bottom_tv button.
        App.click(select.findViewById(R.id.aliplay_layout));
        App.click(select.findViewById(R.id.bottom_tv)); // 6039, Alipay answers unpaid
        Activity result = App.follow(select);
        assertTrue(result instanceof WxPayResultActivity);
        assertEquals(1, server.state().table("orders").size()); // the unpaid order is reused
        JsonObject order = server.state().table("orders").get(0);
        // Status 0 marks the order unpaid. targetId 102 ties it to this room, whose request the
        // server still answers with 403 below.
        assertEquals(0, order.get("status").getAsInt());
        assertEquals(102, order.get("targetId").getAsLong());
        // get bypasses the app and asks the server directly as member 1, so it reflects only what
        // the server holds.
        assertTrue(get("/api/6015?id=102").contains("\"code\":403"));
        assertTrue(App.texts(result).contains("支付失败"));

        order.addProperty("status", 1); // paid, as the server's own state
        // The result screen is opened by hand with status "0"; the test expects 支付成功 only now that
        // the order row holds status 1.
        Activity paid = App.open(WxPayResultActivity.class, new Intent(main, WxPayResultActivity.class).putExtra("status", "0"));
        assertTrue(App.waitFor(paid, "支付成功").contains("支付成功")); // 6040
        clickText(main, "直播间"); // reloads 6014: isBuy 2 now
        clickText(main, "边牧敏捷赛现场");
        // The same title now leads straight to PlayerActivity instead of the purchase screen.
        assertTrue(App.follow(main) instanceof PlayerActivity);
    }

    @Test
    public void previewsAreBookedAndCancelledAndTheirVideoPlays() throws Exception {
        FunctionActivity main = liveTab();
        clickText(main, "直播预告");
        App.waitFor(main, "德牧护卫训练预告"); // 6049
        // Clicks the first visible 预约 in tree order. The server must then hold a booking of room
        // 104 by member 1, the logged-in k9tester.
        clickText(main, "预约");
        assertTrue(server.state().has("book:room", 104, 1L)); // 6052
        clickText(main, "德牧护卫训练预告");
        Activity dialog = App.follow(main); // 6051
        assertTrue(dialog instanceof AdvanceDialogActivity);
        // Only the ending of playUrl is checked, leaving its host part open.
        assertTrue(dialog.getIntent().getStringExtra("playUrl").endsWith("/files/preview_104.mp4"));
    }

    // ---- helpers ----

    private String get(String path) throws Exception {
        // Sends one GET through a new OkHttpClient with member 1's access token as a bearer
        // header, and returns the raw response body as a string.
        return new okhttp3.OkHttpClient().newCall(new okhttp3.Request.Builder().url(server.state().base() + path)
                .header("Authorization", "bearer " + server.state().accessToken(1)).build()).execute().body().string();
    }

    /** Clicks the first shown view with the text, or its nearest clickable parent. */
    public static void clickText(Activity a, String text) throws InterruptedException {
        clickText(a.getWindow().getDecorView(), text);
    }

    /**
     * Climbs from the matched text to the nearest ancestor that has a click listener, since rows
     * and buttons often hold it on a parent layout. If no ancestor has one, the climb ends at the
     * root and the root is clicked.
     */
    public static void clickText(View root, String text) throws InterruptedException {
        View v = find(root, text);
        // A text that is not shown fails the test at once, naming the text.
        if (v == null) throw new AssertionError("no \"" + text + "\" shown");
        while (!v.hasOnClickListeners() && v.getParent() instanceof View) v = (View) v.getParent();
        App.click(v);
    }

    /**
     * Searches depth-first in child order and skips any subtree whose root is not VISIBLE. The
     * first exact match wins, so with two identical titles the one earlier in the tree is
     * returned.
     */
    private static View find(View v, String text) {
        if (v.getVisibility() != View.VISIBLE) return null;
        // contentEquals compares characters, so a styled or spanned text still matches the plain
        // string.
        if (v instanceof TextView && text.contentEquals(((TextView) v).getText())) return v;
        if (v instanceof ViewGroup) {
            for (int i = 0; i < ((ViewGroup) v).getChildCount(); i++) {
                View f = find(((ViewGroup) v).getChildAt(i), text);
                if (f != null) return f;
            }
        }
        return null;
    }
}
