/*
 * Tests the short-video list reached from the video centre, its detail, search and publishing
 * against the server. The first test builds the list while holding the server state's monitor.
 * That way every category page sends its request before any is answered, and each page must still
 * show only its own videos. The second test writes an eight-byte temp file and registers metadata
 * and a frame for its path. It publishes the file once without and once with a category, then
 * checks the new shortVideos row and the stored file. page() reads the texts of a pager fragment
 * by index.
 */
package com.draririx.k9app.ui.mainactivities.fragment;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.graphics.Bitmap;
import android.media.MediaMetadataRetriever;
import android.widget.EditText;

import androidx.viewpager.widget.ViewPager;

import com.draririx.k9.k9video.activities.VideoCenterActivity;
import com.draririx.k9app.R;
import com.draririx.k9app.scrolltopbar.TabFragmentAdapter;
import com.draririx.k9app.testing.App;
import com.draririx.k9app.testing.Loopers;
import com.draririx.k9app.ui.activities.VideoShortSendActivity;
import com.draririx.netokhttp.Calls;
import com.google.gson.JsonObject;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowMediaMetadataRetriever;

import java.io.File;
import java.nio.file.Files;
import java.util.List;

import k9server.StandInServer;
import okhttp3.Dispatcher;

/** Short videos: the list by category from the video centre, the detail, search, publishing. */
@RunWith(RobolectricTestRunner.class)
public class VideoShortTest {
    private StandInServer server;

    @Before
    public void setUp() {
        server = App.server();
    }

    @After
    public void tearDown() {
        App.stop(server);
    }

    @Test
    public void listByCategoryOpensTheDetailWhereCollectAndPraiseWorkAndSearchFinds() throws Exception {
        long me = App.login(server, "k9tester");
        Activity list = shortListOnASlowNetwork();
        // 萌宠日常 is built beside 最新, its request sent while that one's is unanswered
        Loopers.pumpUntil(() -> page(list, 1).contains("柯基追泡泡"), 5000);
        String pets = page(list, 1);
        assertTrue(pets, pets.contains("柯基追泡泡") && pets.contains("金毛洗澡记"));
        // A training video missing from page 1 shows the page kept its own answer, not another
        // page's.
        assertFalse(pets, pets.contains("边牧飞盘打卡"));
        App.tap(list, "训练打卡");
        String page = page(list, 2);
        assertTrue(page, page.contains("边牧飞盘打卡"));
        assertFalse(page, page.contains("柯基追泡泡"));
        App.tap(list, "边牧飞盘打卡");
        // App.follow returns the detail activity started by the tap.
        Activity detail = App.follow(list);
        App.waitFor(detail, "第三十天。");
        App.tap(detail, "收藏");
        App.waitFor(detail, "已收藏");
        App.tap(detail, "点赞");
        App.waitFor(detail, "1");
        // The server's relations must hold both the collect and the like for the tapped video and
        // this member.
        assertTrue(server.state().has("collect:short", 2, me) && server.state().has("like:short", 2, me));

        App.click(list.findViewById(R.id.search_edit));
        // The search box starts a search screen, followed and queried; the result must list the
        // matching video and not a non-matching one.
        Activity result = App.search(App.follow(list), "打卡");
        String shown = App.waitFor(result, "边牧飞盘打卡");
        assertFalse(shown, shown.contains("柯基追泡泡"));
        App.tap(result, "边牧飞盘打卡");
        App.waitFor(App.follow(result), "第三十天。");
    }

    @Test
    public void publishUploadsTheVideoAndListsIt() throws Exception {
        long me = App.login(server, "k9tester");
        // The clip is an eight-byte temp file; the final length check compares the stored upload
        // with these bytes.
        File video = File.createTempFile("clip", ".mp4");
        Files.write(video.toPath(), new byte[] {0, 0, 0, 24, 'f', 't', 'y', 'p'});
        // A duration of 12500 ms and a frame at 5,000,000 µs (5 s) are registered for this exact
        // path with Robolectric's retriever shadow.
        ShadowMediaMetadataRetriever.addMetadata(video.getPath(), MediaMetadataRetriever.METADATA_KEY_DURATION, "12500");
        ShadowMediaMetadataRetriever.addFrame(video.getPath(), 5000000, Bitmap.createBitmap(16, 9, Bitmap.Config.ARGB_8888));
        // as the recorder hands a clip on
        Activity send = App.open(VideoShortSendActivity.class,
                new Intent(RuntimeEnvironment.getApplication(), VideoShortSendActivity.class).putExtra("VIDEO_URL", video.getPath()));
        App.waitFor(send, "训练打卡");
        ((EditText) send.findViewById(R.id.title_edit)).setText("雪地撒欢");
        App.click(send.findViewById(R.id.send_bt));           // no category chosen: refused
        // The table still holds its three rows, so nothing was uploaded without a category.
        assertEquals(3, server.state().table("shortVideos").size());
        assertFalse(send.isFinishing());

        App.tap(send, "训练打卡");
        App.click(send.findViewById(R.id.send_bt));
        // Waits up to ten seconds for the upload and the send screen closing.
        Loopers.pumpUntil(send::isFinishing, 10000);
        assertTrue(send.isFinishing());
        List<JsonObject> rows = server.state().table("shortVideos");
        // The new row is taken as the table's last.
        JsonObject added = rows.get(rows.size() - 1);
        assertEquals("雪地撒欢", added.get("title").getAsString());
        assertEquals(me, added.get("memberId").getAsLong());
        // cateId must be the category of the tapped training tab.
        assertEquals(2, added.get("cateId").getAsLong());
        // The stored file must have the eight bytes written above.
        assertEquals(8, server.state().file(added.get("file").getAsString()).length);

        Activity list = shortList();
        assertTrue(App.texts(list).contains("雪地撒欢"));
    }

    /**
     * Opens the video centre, taps its small-video entry, follows the started list and waits for a
     * known video.
     */
    private Activity shortList() throws Exception {
        Activity centre = App.open(VideoCenterActivity.class, null);
        App.waitFor(centre, "小视频");
        App.tap(centre, "小视频");
        Activity list = App.follow(centre);
        App.waitFor(list, "金毛洗澡记");
        return list;
    }

    /** The list as on a slow network: the pages that its categories' answer builds all ask before one is answered. */
    private Activity shortListOnASlowNetwork() throws Exception {
        Activity centre = App.open(VideoCenterActivity.class, null);
        App.waitFor(centre, "小视频");
        App.tap(centre, "小视频");
        // The started intent is read rather than followed, so the list can be built by hand inside
        // the synchronized block.
        Intent next = shadowOf(centre).getNextStartedActivity();
        Activity list;
        synchronized (server.state()) { // the server answers nothing while held
            // setup() creates, starts and resumes the activity while the lock is held, so the
            // requests it sends wait.
            list = Robolectric.buildActivity(Class.forName(next.getComponent().getClassName()).asSubclass(Activity.class), next).setup().get();
        }
        // Polls OkHttp's dispatcher up to 250 times at 20 ms, about five seconds, until no call is
        // running.
        Dispatcher calls = Calls.dispatcher();
        for (int i = 0; i < 250 && calls.runningCallsCount() > 0; i++) Thread.sleep(20); // the categories answered, not yet shown
        // Pumps one second with the lock held again, so the category answer builds the pages and
        // their requests are sent but not answered.
        synchronized (server.state()) {
            Loopers.pumpFor(1000);
        }
        // Once the lock is free, the answers come and the first page fills.
        App.waitFor(list, "金毛洗澡记");
        return list;
    }

    private static String page(Activity list, int index) {
        ViewPager pager = list.findViewById(R.id.tab_bar_viewpager);
        // The fragment comes from the pager's TabFragmentAdapter by index, and App.texts reads its
        // view.
        return App.texts(((TabFragmentAdapter) pager.getAdapter()).getItem(index).getView());
    }

}
