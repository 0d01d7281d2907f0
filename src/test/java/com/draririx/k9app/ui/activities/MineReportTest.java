/*
 * Opens the report screens straight from intents with the same extras the post and video pages
 * send. Each case picks a reason, types the text and submits, then checks whether the success
 * screen follows and what row the server stored in its reports table. The failure cases are
 * covered too: empty text produces a toast, while an unknown comment id or an expired token leaves
 * the screen open with no row stored. Each test starts from a new server logged in as k9tester.
 */
package com.draririx.k9app.ui.activities;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;

import android.app.Activity;
import android.content.Intent;
import android.widget.EditText;

import com.draririx.k9.k9video.activities.VideoInformerActivity;
import com.draririx.k9.k9video.activities.VideoInformerSucessActivity;
import com.draririx.k9app.R;
import com.draririx.k9app.testing.App;
import com.google.gson.JsonObject;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowToast;

import java.util.List;

import k9server.StandInServer;

/** Reporting a post, a comment, a short video and video comments; the server keeps each report. */
@RunWith(RobolectricTestRunner.class)
public class MineReportTest {
    /**
     * Replaced in each `setUp`, so the reports table starts empty for every test.
     */
    private StandInServer server;
    private long me;

    @Before
    public void setUp() {
        server = App.server();
        me = App.login(server, "k9tester");
    }

    @After
    public void tearDown() {
        App.stop(server);
    }

    /** The report screen as the post page starts it (route app_002). */
    private static Intent report(Class<? extends Activity> screen, String... extras) {
        // The extras must come in key, value pairs; an odd count reads past the end of the array
        // and throws.
        Intent i = new Intent(RuntimeEnvironment.getApplication(), screen);
        for (int k = 0; k < extras.length; k += 2) i.putExtra(extras[k], extras[k + 1]);
        return i;
    }

    private Activity submit(Intent intent, String reason, String text) throws Exception {
        // Resolves the class from the intent's component, so one helper opens both
        // `InformerActivity` and `VideoInformerActivity`.
        Activity a = App.open(Class.forName(intent.getComponent().getClassName()).asSubclass(Activity.class), intent);
        // A null reason leaves the screen's default reason selected.
        if (reason != null) MinePagesTest.clickText(a, reason);
        ((EditText) a.findViewById(R.id.informer_edittext)).setText(text);
        // The commit is clicked once and the activity is returned right away; callers check
        // `isFinishing` or follow to the next screen themselves.
        App.click(a.findViewById(R.id.bt_commit));
        return a;
    }

    /**
     * Builds a one-field JSON row for seeding tables, such as a video owned by member 3.
     */
    private static JsonObject row(String field, long value) {
        JsonObject o = new JsonObject();
        o.addProperty(field, value);
        return o;
    }

    /**
     * Rows come back in insertion order, so index 0 is the first report submitted in the test.
     */
    private List<JsonObject> reports() {
        return server.state().table("reports");
    }

    @Test
    public void reportingAPostShowsTheSuccessScreen() throws Exception {
        Activity a = submit(report(InformerActivity.class, "type", "0", "postId", "4", "offenderId", "2",
                "answeredCommentId", ""), "人身攻击", "辱骂他人");
        // A successful report finishes the form and starts the success screen.
        assertTrue(a.isFinishing());
        assertTrue(App.follow(a) instanceof InformerSucessActivity);
        JsonObject r = reports().get(0);
        assertEquals("post", r.get("kind").getAsString());
        assertEquals(4, r.get("targetId").getAsLong());
        // The chosen reason 人身攻击 is stored as `reportType` "4".
        assertEquals("4", r.get("reportType").getAsString());
        assertEquals(me, r.get("reporterId").getAsLong());
        assertEquals("辱骂他人", r.get("content").getAsString());
    }

    @Test
    public void aCommentReportNeedsTextAKnownCommentAndAValidLogin() throws Exception {
        Activity a = submit(report(InformerActivity.class, "type", "2", "postId", "2", "offenderId", "1",
                "answeredCommentId", "3"), null, "");
        // Empty text is rejected with a toast before anything is sent.
        assertEquals("举报内容不能为空", ShadowToast.getTextOfLatestToast());
        a = submit(report(InformerActivity.class, "type", "1", "postId", "2", "offenderId", "1",
                "answeredCommentId", "99"), null, "广告");
        // The form stays open because the server refuses comment id 99.
        assertTrue(!a.isFinishing());                                      // 4023: no such comment
        // Expiring my current token makes the next request fail for lack of login.
        server.state().expire(server.state().accessToken(me));
        a = submit(report(InformerActivity.class, "type", "1", "postId", "2", "offenderId", "1",
                "answeredCommentId", "3"), null, "广告");
        assertTrue(!a.isFinishing());                                      // 401
        // None of the three failed submissions reached the table.
        assertTrue(reports().isEmpty());

        // Logging in again issues a fresh token, so the next submission is accepted.
        App.login(server, "k9tester");
        a = submit(report(InformerActivity.class, "type", "2", "postId", "2", "offenderId", "1",
                "answeredCommentId", "3"), "广告信息", "广告");
        assertTrue(App.follow(a) instanceof InformerSucessActivity);
        assertEquals("comment", reports().get(0).get("kind").getAsString());
        assertEquals(3, reports().get(0).get("targetId").getAsLong());
        // Type "2" with `answeredCommentId` 3 is stored as a comment report on comment 3, with
        // `subComment` set to "true".
        assertEquals("true", reports().get(0).get("subComment").getAsString());
    }

    @Test
    public void shortVideoAndVideoCommentReports() throws Exception {
        // The video belongs to member 3 and the comment to member 2, matching the `offenderId`
        // values sent below.
        long video = server.state().insert("shortVideos", row("memberId", 3)).get("id").getAsLong();
        long comment = server.state().insert("videoComments", row("memberId", 2)).get("id").getAsLong();
        Activity a = submit(report(InformerActivity.class, "type", "4", "videoId", "" + video, "offenderId", "3",
                "offenderName", "牧羊犬之家"), "不实信息", "标题党");
        assertTrue(App.follow(a) instanceof InformerSucessActivity);     // 5031
        a = submit(report(VideoInformerActivity.class, "VIDEO_TYPE", "1", "id", "" + comment, "videoId", "" + video,
                "offenderId", "2", "offenderName", "训犬师老王"), "淫秽信息", "不雅");
        assertTrue(App.follow(a) instanceof VideoInformerSucessActivity); // 5039
        // Same comment id as before, but `VIDEO_TYPE` "0" is stored with kind `videoComment`,
        // while "1" gives `shortVideoComment`.
        a = submit(report(VideoInformerActivity.class, "VIDEO_TYPE", "0", "id", "" + comment, "videoId", "2",
                "offenderId", "3", "offenderName", "牧羊犬之家"), null, "刷屏");
        assertTrue(App.follow(a) instanceof VideoInformerSucessActivity); // 5010
        assertEquals("shortVideo", reports().get(0).get("kind").getAsString());
        assertEquals(video, reports().get(0).get("targetId").getAsLong());
        assertEquals("1", reports().get(0).get("reportType").getAsString());
        assertEquals("shortVideoComment", reports().get(1).get("kind").getAsString());
        assertEquals(comment, reports().get(1).get("targetId").getAsLong());
        assertEquals("videoComment", reports().get(2).get("kind").getAsString());
        assertEquals(comment, reports().get(2).get("targetId").getAsLong());
        // None of the three video reports raised a toast.
        assertNull(ShadowToast.getLatestToast());
    }
}
