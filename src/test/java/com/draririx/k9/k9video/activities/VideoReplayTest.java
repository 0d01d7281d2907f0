/*
 * Drives LivePlayBackActivity under Robolectric against the server from App.server(), which
 * tearDown stops after each test, and checks the paid-replay gate, the player state and the
 * comment sheet. Each test starts the screen with an Intent from replay(), whose isBuy value picks
 * the paid or the free case. The paid test keeps its ActivityController so that backFromPayment
 * can pause and resume the same activity. It does so once before and once after inserting a paid
 * order row into the server state, and checks the gate each time.
 */
package com.draririx.k9.k9video.activities;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Dialog;
import android.content.Intent;
import android.view.View;
import android.widget.EditText;

import com.draririx.k9.video.R;
import com.draririx.k9app.appframe.AllType;
import com.draririx.k9app.appframe.beans.OpenRoomPlaybackeBean;
import com.draririx.k9app.testing.App;
import com.draririx.k9app.testing.Loopers;
import com.google.gson.Gson;
import com.google.gson.JsonParser;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowDialog;

import cn.jzvd.Jzvd;
import cn.jzvd.JzvdStd;
import k9server.StandInServer;

/** Live replays: a paid one stays behind its gate until the server's orders say it was bought. */
@RunWith(RobolectricTestRunner.class)
public class VideoReplayTest {
    /**
     * Assigned in setUp and stopped in tearDown; the tests also seed its state with order and
     * comment rows.
     */
    private StandInServer server;

    @Before
    public void setUp() {
        server = App.server();
    }

    @After
    public void tearDown() {
        App.stop(server);
    }

    /** The replay row as the live tab's replay list hands it on ("liveDate"). */
    private static Intent replay(String id, String owner, int isBuy) {
        // The row is parsed from JSON, so only the fields written here are set. The paid test
        // passes isBuy 1 and expects the gate shown; the free test passes 2 and expects it gone.
        OpenRoomPlaybackeBean.Response.ContentBean.RowsBean row = new Gson().fromJson(
                "{\"id\":\"" + id + "\",\"memberId\":\"" + owner + "\",\"memberName\":\"牧羊犬之家\",\"memberIcon\":\"/files/avatar_3.png\",\"cover\":\"/files/banner_2.png\",\"title\":\"回放\",\"isBuy\":" + isBuy + "}",
                OpenRoomPlaybackeBean.Response.ContentBean.RowsBean.class);
        // Only an object that is Serializable or Parcelable can go into putExtra, so the row type
        // must be one of them.
        Intent intent = new Intent(RuntimeEnvironment.getApplication(), LivePlayBackActivity.class);
        intent.putExtra("liveDate", row);
        return intent;
    }

    @Test
    public void paidReplayStaysGatedUntilTheOrderIsPaid() throws Exception {
        long me = App.login(server, "k9tester");
        // setup() runs create, start and resume. Keeping the controller lets backFromPayment cycle
        // this same instance later instead of building a new one.
        ActivityController<LivePlayBackActivity> c = Robolectric.buildActivity(LivePlayBackActivity.class, replay("2", "3", 1)).setup();
        LivePlayBackActivity screen = c.get();
        // Gives the screen's server calls two seconds on the looper before the gate and the player
        // are inspected.
        Loopers.pumpFor(2000);
        View gate = screen.findViewById(R.id.no_buy_layout);
        JzvdStd player = screen.findViewById(R.id.jzvideo);
        assertEquals(View.VISIBLE, gate.getVisibility());
        // Even behind the gate the player already holds the replay's source: the server base plus
        // /files/vod_2.mp4, which matches replay id "2".
        assertEquals(server.state().base() + "/files/vod_2.mp4", player.jzDataSource.getCurrentUrl());
        assertEquals(Jzvd.STATE_NORMAL, player.state);          // set up, not started

        App.click(screen.findViewById(R.id.tv_buy));
        // getNextStartedActivity removes the intent from the shadow's queue, so that start is
        // checked only once.
        Intent buy = shadowOf(screen).getNextStartedActivity();
        assertEquals("com.draririx.k9app.livestreaming.activity.LivePlayActivity", buy.getComponent().getClassName());
        assertEquals("视频付费", buy.getStringExtra("TITLE"));

        // back from the payment screen (which marks playTyep 1), paid or not: the server's orders decide
        backFromPayment(c);
        // The first return happens with no matching order on the server, and the gate stays
        // visible.
        assertEquals(View.VISIBLE, gate.getVisibility());
        // The order row matches the logged-in member, kind liveVideo and targetId 2, the id of the
        // replay opened above.
        server.state().insert("orders", JsonParser.parseString(
                "{\"memberId\":" + me + ",\"kind\":\"liveVideo\",\"targetId\":2,\"status\":1}").getAsJsonObject());
        backFromPayment(c);
        assertEquals(View.GONE, gate.getVisibility());
        // After the second return the gate is gone and the player has moved from STATE_NORMAL to
        // STATE_PREPARING.
        assertEquals(Jzvd.STATE_PREPARING, player.state);
    }

    private static void backFromPayment(ActivityController<?> c) throws Exception {
        // Sets the same static AllType flags before each resume, so the two returns differ only in
        // the server's order table.
        AllType.liveTyep = 2;
        AllType.PageType = 4;
        AllType.playTyep = 1;
        // Only the pause/resume cycle is driven here; the screen's reaction is then given 1.5 s of
        // looper time.
        c.pause().resume();
        Loopers.pumpFor(1500);
    }

    @Test
    public void freeReplayPlaysAtOnce() throws Exception {
        // Free case with no login: isBuy 2 for replay id "1".
        LivePlayBackActivity screen = App.open(LivePlayBackActivity.class, replay("1", "2", 2));
        JzvdStd player = screen.findViewById(R.id.jzvideo);
        assertEquals(View.GONE, screen.findViewById(R.id.no_buy_layout).getVisibility());
        assertEquals(Jzvd.STATE_PREPARING, player.state);
    }

    @Test
    public void replayShowsItsComments() throws Exception {
        App.login(server, "k9tester");
        // Seeded with mediaId 1 and commentType liveVideo, so that it belongs to the replay opened
        // next.
        server.state().insert("mediaComments", JsonParser.parseString("{\"commentType\":\"liveVideo\",\"mediaId\":1,"
                + "\"parentId\":0,\"memberId\":2,\"comment\":\"回放真精彩\",\"createTime\":\"2024-03-01 10:00:00\"}").getAsJsonObject());
        LivePlayBackActivity screen = App.open(LivePlayBackActivity.class, replay("1", "2", 2));
        App.click(screen.findViewById(R.id.tv_comment)); // the comment sheet: 6029, commentType liveVideo
        assertTrue(sheetShows("回放真精彩"));

        // a row's 回复 opens the input, and what is typed there is posted
        App.click(ShadowDialog.getLatestDialog().findViewById(R.id.tv_time));
        Dialog input = ShadowDialog.getLatestDialog();
        ((EditText) input.findViewById(R.id.input_msg_edit)).setText("同问");
        App.click(input.findViewById(R.id.input_msg_send));
        // Polls for up to 5 s until the server's mediaComments table holds a row with exactly the
        // typed text.
        assertTrue(Loopers.pumpUntil(() -> server.state().table("mediaComments").stream()
                .anyMatch(c -> "同问".equals(c.get("comment").getAsString())), 5000));
    }

    private static boolean sheetShows(String text) throws InterruptedException {
        // Checks that a dialog exists before reading its decor view's texts. It retries for up to
        // 10 s, because the sheet fills after a server reply.
        return Loopers.pumpUntil(() -> org.robolectric.shadows.ShadowDialog.getLatestDialog() != null
                && App.texts(org.robolectric.shadows.ShadowDialog.getLatestDialog().getWindow().getDecorView()).contains(text), 10000);
    }
}
