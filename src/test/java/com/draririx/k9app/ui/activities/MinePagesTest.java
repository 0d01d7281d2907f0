/*
 * Drives the mine tab's pages under Robolectric: my own page with its posts, replies and
 * favourites tabs, another member's page, the follows, fans and visitors lists, and a member's
 * full post list. Each test gets a fresh server logged in as k9tester, seeds or edits
 * `server.state()` tables, walks from activity to activity with `App.click` and `App.follow`, and
 * then checks three things: the texts shown, the intents started, and the server's follows table.
 * The static helpers find views by their exact text or send a pull-up gesture. `MineReportTest`
 * reuses `clickText`.
 */
package com.draririx.k9app.ui.activities;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.os.SystemClock;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.view.ViewParent;
import android.widget.AdapterView;
import android.widget.TextView;

import com.draririx.k9app.R;
import com.draririx.k9app.beans.PostingReplyStruct;
import com.draririx.k9app.testing.App;
import com.draririx.k9app.testing.Loopers;
import com.draririx.k9app.ui.mainactivities.FunctionActivity;
import com.google.gson.JsonObject;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.Config;

import k9server.StandInServer;

/** My page, another member's page, follows and fans, as a member clicks through from the mine tab. */
@RunWith(RobolectricTestRunner.class)
@Config(qualifiers = "w360dp-h1600dp")
public class MinePagesTest {
    /**
     * Created fresh in each `setUp` and stopped in `tearDown`, so no test sees another test's
     * follows or inserted rows.
     */
    private StandInServer server;
    /**
     * Member id returned by `App.login`; `follows` compares it with the `memberId` column of the
     * follows table.
     */
    private long me;

    @Before
    public void setUp() throws Exception {
        // The server must exist before `App.login`, which takes it as an argument.
        server = App.server();
        me = App.login(server, "k9tester");
    }

    @After
    public void tearDown() {
        App.stop(server);
    }

    /**
     * Order matters here: the info layout is clicked only after `rb_mine` switches to the mine
     * tab, and the result is whatever activity that click started, as returned by `App.follow`.
     */
    private Activity myPage() throws Exception {
        FunctionActivity main = App.open(FunctionActivity.class, null);
        App.click(main.rb_mine);
        App.click(main.findViewById(R.id.mine_info_layout));
        return App.follow(main);
    }

    /** Clicks the row (or clickable parent) that shows the text. */
    public static void clickText(Activity a, String text) throws Exception {
        // The search starts at the decor view, so it covers everything visible in the window; a
        // row scrolled out of a list has no view and cannot be found.
        View v = find(a.getWindow().getDecorView(), text);
        // The failure message lists every shown text, so a wrong label shows up in the test
        // output.
        if (v == null) throw new AssertionError("not shown: " + text + "\n" + App.texts(a));
        // Walks from the matching text view towards the root. It stops at the first view with its
        // own click listener, or at the first view whose parent is an AdapterView, where it fakes
        // a list tap. If neither is met, nothing is clicked, but the loopers are still pumped.
        for (View c = v; c != null; c = c.getParent() instanceof View ? (View) c.getParent() : null) {
            ViewParent p = c.getParent();
            if (c.hasOnClickListeners()) {
                c.performClick();
                break;
            }
            if (p instanceof AdapterView) {
                AdapterView<?> list = (AdapterView<?>) p;
                // The position comes from the row view itself, so the click reaches the same item
                // the adapter bound to that row.
                int pos = list.getPositionForView(c);
                list.performItemClick(c, pos, list.getItemIdAtPosition(pos));
                break;
            }
        }
        // Pumping for 1500 ms lets the server reply and any started activity be recorded before
        // the caller checks `started`.
        Loopers.pumpFor(1500);
    }

    /** The list row that shows the text. */
    static View rowOf(Activity a, String text) {
        // Returns null when the text isn't shown or when no ancestor sits directly under an
        // AdapterView.
        View v = find(a.getWindow().getDecorView(), text);
        while (v != null && !(v.getParent() instanceof AdapterView)) v = (View) v.getParent();
        return v;
    }

    /**
     * Depth-first search in child order that returns the first match. A subtree that is not
     * VISIBLE is skipped entirely. The match is on the whole text, so searching for "关注" does not
     * match a view showing "已关注".
     */
    private static View find(View v, String text) {
        if (v.getVisibility() != View.VISIBLE) return null;
        if (v instanceof TextView && text.equals(((TextView) v).getText().toString())) return v;
        if (v instanceof ViewGroup) {
            for (int i = 0; i < ((ViewGroup) v).getChildCount(); i++) {
                View f = find(((ViewGroup) v).getChildAt(i), text);
                if (f != null) return f;
            }
        }
        return null;
    }

    /**
     * Looks at the activity's shadow first, then the application's, because a start made through
     * the application context is recorded there. Each call consumes one queued intent, and the
     * result is null when both queues are empty.
     */
    public static Intent started(Activity a) {
        Intent next = shadowOf(a).getNextStartedActivity();
        return next != null ? next : shadowOf(RuntimeEnvironment.getApplication()).getNextStartedActivity();
    }

    /**
     * Linear scan of the follows table; true only if some row has exactly this `memberId` and
     * `followId` pair.
     */
    private boolean follows(long who, long whom) {
        for (JsonObject f : server.state().table("follows")) {
            if (f.get("memberId").getAsLong() == who && f.get("followId").getAsLong() == whom) return true;
        }
        return false;
    }

    @Test
    public void myPageListsMyPostsRepliesAndFavouritesAndOpensThem() throws Exception {
        // Seeds the favourite before `myPage`, so the state is already in place when the page asks
        // the server.
        server.state().toggle("collect:post", 5, me);
        Activity page = myPage();
        assertTrue(page instanceof MineActivity);
        String shown = App.waitFor(page, "狗狗打疫苗的时间表");                       // 1059, newest first
        // `shown` is passed as the assertion message, so a failure prints everything on screen.
        assertTrue(shown, shown.contains("求推荐幼犬狗粮") && !shown.contains("金毛的日常"));
        assertTrue(shown, shown.contains("测试犬主"));                                   // 1058
        assertEquals("2", ((TextView) page.findViewById(R.id.focus_num)).getText().toString());
        assertEquals("1", ((TextView) page.findViewById(R.id.fans_num)).getText().toString());

        clickText(page, "狗狗打疫苗的时间表");
        Intent post = started(page);
        assertEquals("com.draririx.k9community.ui.PostdetailsActivity", post.getComponent().getClassName());
        assertEquals(12, post.getIntExtra("postId", 0));

        // Tabs are switched by clicking their label text.
        clickText(page, "回复");
        assertTrue(App.waitFor(page, "游泳对关节好").contains("多带它运动"));            // 1061
        clickText(page, "收藏");
        shown = App.waitFor(page, "随行训练要点");                                       // 1060
        assertTrue(shown, shown.contains("分享训练随行的方法"));
        clickText(page, "随行训练要点");
        Intent video = started(page);
        assertEquals("com.draririx.k9.k9video.activities.VideoPlayerDetailActivity", video.getComponent().getClassName());
        assertEquals("2", video.getStringExtra("VIDEO_ID"));
    }

    @Test
    public void anotherMembersPageFollowsUnfollowsAndListsTheirPosts() throws Exception {
        JsonObject dog = new JsonObject();
        dog.addProperty("memberId", 3);
        dog.addProperty("auditStatus", 1);
        // Removing every dog of member 3 before inserting one with `auditStatus` 1 leaves exactly
        // one row, which is what the "1只" check below relies on.
        server.state().table("dogs").removeIf(d -> k9server.State.num(d, "memberId") == 3);
        server.state().insert("dogs", dog);
        Activity page = myPage();
        App.click(page.findViewById(R.id.focus_layout));
        Activity follows = App.follow(page);                                              // 1062 type 1
        App.waitFor(follows, "牧羊犬之家");
        // The avatar layout inside the row is clicked, not the row itself; that is the view that
        // opens the member's page.
        App.click(rowOf(follows, "牧羊犬之家").findViewById(R.id.img_user_layout));
        Activity ta = App.follow(follows);
        assertTrue(ta instanceof TaMainActivity);
        String shown = App.waitFor(ta, "老年犬的护理经验");                                 // 1058 + 1059
        assertTrue(shown, shown.contains("专注边牧与德牧") && shown.contains("已关注") && shown.contains("1只"));
        assertEquals("2", ((TextView) ta.findViewById(R.id.jinghua_num)).getText().toString());

        // Member 3 starts out followed, so the first click unfollows. The second click follows
        // again, and the test then checks both the follows table and the server's "follow" record.
        App.click(ta.findViewById(R.id.tv_focus_oper));                                    // 1073
        assertFalse(follows(me, 3));
        assertTrue(App.waitFor(ta, "关注").contains("关注"));
        App.click(ta.findViewById(R.id.tv_focus_oper));                                    // 1072
        assertTrue(follows(me, 3) && server.state().has("follow", 3, me));
        assertTrue(App.waitFor(ta, "已关注").contains("已关注"));

        clickText(ta, "德牧的护卫训练");
        assertEquals(8, started(ta).getIntExtra("postId", 0));

        App.click(ta.findViewById(R.id.jinghua_layout));
        Activity digest = App.follow(ta);                                                 // 1066
        shown = App.waitFor(digest, "分享训练随行的方法");
        assertTrue(shown, shown.contains("第一次带狗狗去游泳") && !shown.contains("德牧的护卫训练"));
    }

    /** Pulls the list up past its end, as a member asks for the next page. */
    static void loadMore(View refresh) throws Exception {
        // Assumes the list is the refresh layout's first child.
        android.widget.AbsListView list = (android.widget.AbsListView) ((ViewGroup) refresh).getChildAt(0);
        // Selecting the last item scrolls the list to its end, so the upward drag below asks for
        // the next page instead of scrolling.
        list.setSelection(list.getCount() - 1);
        Loopers.pumpFor(300);
        long t = SystemClock.uptimeMillis();
        // The drag starts at 80% of the height, moves up 50 px and then 600 px, all at the centre
        // x. For example, a height of 1600 gives y 1280 down to 680.
        float x = refresh.getWidth() / 2f, y = refresh.getHeight() * 0.8f;
        refresh.dispatchTouchEvent(MotionEvent.obtain(t, t, MotionEvent.ACTION_DOWN, x, y, 0));
        refresh.dispatchTouchEvent(MotionEvent.obtain(t, t + 10, MotionEvent.ACTION_MOVE, x, y - 50, 0));
        refresh.dispatchTouchEvent(MotionEvent.obtain(t, t + 20, MotionEvent.ACTION_MOVE, x, y - 600, 0));
        refresh.dispatchTouchEvent(MotionEvent.obtain(t, t + 30, MotionEvent.ACTION_UP, x, y - 600, 0));
        Loopers.pumpFor(1500);
    }

    @Test
    public void theirPostsPageInTensAndAShortVideoOpensAsOne() throws Exception {
        // Creates a new member with eleven posts, 帖子1 to 帖子11, whose creation days rise with `i`.
        // The list is newest first, so 帖子11 comes before 帖子1.
        JsonObject m = new JsonObject();
        m.addProperty("nickName", "新会员");
        long who = server.state().insert("members", m).get("id").getAsLong();
        for (int i = 1; i <= 11; i++) {
            JsonObject p = new JsonObject();
            p.addProperty("memberId", who);
            p.addProperty("title", "帖子" + i);
            p.addProperty("content", "<p>内容</p>");
            // `%02d` zero-pads the day, so `i` = 1 gives "01" and the timestamps sort correctly as
            // text.
            p.addProperty("createTime", String.format("2025-01-%02d 10:00:00", i));
            server.state().insert("posts", p);
        }
        JsonObject v = new JsonObject();
        v.addProperty("memberId", who);
        v.addProperty("title", "边牧飞盘");
        // The video's timestamp is later than every post's, so it sorts ahead of all of them.
        v.addProperty("dateline", "2025-02-01 10:00:00");
        long videoId = server.state().insert("shortVideos", v).get("id").getAsLong();
        Intent intent = new Intent(RuntimeEnvironment.getApplication(), TaMainActivity.class);
        // `MEMBERID` is passed as a String, not a long.
        Activity ta = App.open(TaMainActivity.class, intent.putExtra("MEMBERID", "" + who));
        App.waitFor(ta, "帖子8");
        // 帖子8 must be shown and 帖子7 must not. With posts newest first, that leaves only 帖子11 to
        // 帖子8 in the first block.
        assertFalse(App.texts(ta).contains("帖子7"));                                      // first 5
        // Clicks the sixth child, the one just after the first five rows.
        App.click(((android.widget.ListView) ta.findViewById(R.id.frag_listview)).getChildAt(5));
        Activity all = App.follow(ta);
        assertTrue(all instanceof TaPostingActivity);
        // The first page must stop after 帖子3. The video plus 帖子11 to 帖子3 makes ten rows.
        String shown = App.waitFor(all, "帖子3");                                          // 1059 page 1
        assertFalse(shown, shown.contains("帖子2"));
        loadMore(all.findViewById(R.id.refreshLayout));                                   // page 2
        android.widget.ListView list = all.findViewById(R.id.mine_listview);
        // After the second page the list holds 12 rows: the video and all eleven posts. The oldest
        // post, 帖子1, is last at index 11.
        assertEquals(12, list.getCount());
        assertEquals("帖子1", ((PostingReplyStruct) list.getItemAtPosition(11)).title);
        // Scrolls back to the top so the video's row is laid out again, because `find` sees only
        // views that exist.
        list.setSelection(0);
        Loopers.pumpFor(300);

        clickText(all, "边牧飞盘");
        Intent video = started(all);
        assertEquals("com.draririx.k9.k9video.activities.VideoShortDetailActivity", video.getComponent().getClassName());
        // `VIDEO_ID` carries the inserted row's id as a String.
        assertEquals("" + videoId, video.getStringExtra("VIDEO_ID"));
    }

    @Test
    public void fansListFollowsBackAndUnfollowsAndVisitorsShow() throws Exception {
        Activity page = myPage();
        App.click(page.findViewById(R.id.fans_layout));
        Activity fans = App.follow(page);                                                 // 1062 type 2
        App.waitFor(fans, "训犬师老王");
        assertTrue(App.texts(fans).contains("相互关注"));
        App.click(fans.findViewById(R.id.tv_focus_oper));                                 // 1073
        assertFalse(follows(me, 2));
        assertTrue(App.waitFor(fans, "关注").contains("关注"));
        // Following back restores the mutual label, and the label is only checked after the
        // follows row is back.
        App.click(fans.findViewById(R.id.tv_focus_oper));                                 // 1072, mutual again
        assertTrue(follows(me, 2));
        assertTrue(App.waitFor(fans, "相互关注").contains("相互关注"));

        // The click goes to the my-page activity directly, even though the fans screen was the
        // last one opened.
        App.click(page.findViewById(R.id.vistor_layout));
        Activity visitors = App.follow(page);                                             // 1063
        // The visit time and the label are joined by two spaces.
        assertTrue(App.waitFor(visitors, "训犬师老王").contains("2024-03-05 10:00:00  访问了你的主页"));
    }
}
