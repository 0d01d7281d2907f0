/*
 * Robolectric tests of the community tab of FunctionActivity. Each test starts with its own server
 * and member k9tester signed in, with the community tab already selected. Each test drives the
 * feed, the followed-members tab or the search screens with App.click and App.follow. After an
 * action it checks the text on screen and the records in server.state(): like and follow marks
 * keyed by object id and member id, and stored posts.
 */
package com.draririx.k9community.ui;

import static com.draririx.k9community.Screens.fragment;
import static com.draririx.k9community.Screens.rowOf;
import static com.draririx.k9community.Screens.waitText;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import android.app.Activity;
import android.view.KeyEvent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.EditText;
import android.widget.TextView;

import com.draririx.k9app.testing.App;
import com.draririx.k9app.testing.Loopers;
import com.draririx.k9app.ui.mainactivities.FunctionActivity;
import com.draririx.k9app.ui.mainactivities.fragment.CommunityMainFragment;
import com.draririx.k9community.R;
import com.draririx.k9community.Screens;
import com.draririx.k9community.previewimage.ScaleImageActivity;
import com.draririx.k9community.ui.fragment.AttentionFragment;
import com.draririx.k9community.ui.fragment.CommunityFragment;
import com.google.gson.JsonObject;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

import k9server.StandInServer;

/** The community tab: boards strip and feed, likes, pictures, the followed members' tab, search. */
@RunWith(RobolectricTestRunner.class)
public class CommunityFeedTest {
    /**
     * Made new in setUp for every test and stopped in tearDown. Its state() holds the marks and
     * records the assertions read.
     */
    private StandInServer server;
    private FunctionActivity main;

    @Before
    public void setUp() throws Exception {
        server = App.server();
        App.login(server, "k9tester");
        main = App.open(FunctionActivity.class, null);
        // Every test starts from the community tab. Tests that need another tab switch to it
        // themselves.
        App.click(main.rb_community);
    }

    @After
    public void tearDown() {
        // Stops this test's server; the next test's setUp creates another one with App.server().
        App.stop(server);
    }

    @Test
    public void feedShowsBoardsAndNewestPostsLikesOnceAndOpensPicturesCountingAView() throws Exception {
        // The feed is the view of the CommunityFragment hosted in main. Rows are found in it by
        // their text.
        View feed = fragment(main, CommunityFragment.class).getView();
        waitText(feed, "训犬交流");  // boards 4002
        View row = rowOf(feed, "幼犬第一次打疫苗要注意什么");  // newest post first, 4001
        TextView like = row.findViewById(R.id.tv_likeCount);
        // A post nobody has liked shows the text "0" in its like counter.
        assertEquals("0", like.getText().toString());

        App.click(like);  // 4013
        assertEquals("1", like.getText().toString());
        // The mark "like:post" for post 13 and member 1 now exists on the server, not only on
        // screen.
        assertTrue(server.state().has("like:post", 13, 1L));
        App.click(like);  // a second like is refused
        // After the second click, marked() still lists one mark for post 13, so the repeated like
        // left no second record. The on-screen count is not checked after this click.
        assertEquals(1, server.state().marked("like:post", 13).size());

        ViewGroup grid = row.findViewById(R.id.layout_nine_grid);
        // Child index 1 of the nine-grid is the second picture, so the viewer must receive
        // "position" 1.
        App.click(grid.getChildAt(1));  // second picture of post 13
        // App.follow gives the activity that main started; the cast fails the test if it is not
        // the picture viewer.
        Activity viewer = (ScaleImageActivity) App.follow(main);
        assertEquals(13, viewer.getIntent().getIntExtra("postId", 0));
        assertEquals(1, viewer.getIntent().getIntExtra("position", -1));
        // The view is counted on the server apart from the click. The check polls for up to 5000
        // ms until post 13's stored "hits" reads 36.
        assertTrue(Loopers.pumpUntil(() -> post(13).get("hits").getAsInt() == 36, 5000));  // 4033
    }

    @Test
    public void followedTabFollowsAndUnfollowsMembersAndListsTheirPosts() throws Exception {
        // ll_attention on the community main fragment swaps in AttentionFragment, which the next
        // line looks up.
        App.click(fragment(main, CommunityMainFragment.class).getView().findViewById(R.id.ll_attention));
        View tab = fragment(main, AttentionFragment.class).getView();
        // Waiting for this title proves the followed members' posts were loaded before any button
        // is read.
        waitText(tab, "幼犬第一次打疫苗要注意什么");  // 4018 → 4020: posts of members 2 and 3
        assertTrue(Screens.text(tab, "狗狗打疫苗的时间表") == null);  // not the caller's own

        // focus() finds the row again before each read, because the button changes text after
        // every click.
        assertEquals("+ 关注", focus(tab, "老会员").getText().toString());  // 4004
        App.click(focus(tab, "老会员"));  // 4019
        assertEquals("已关注", focus(tab, "老会员").getText().toString());
        // Following member 4 leaves a "follow" mark for member 4 held by member 1.
        assertTrue(server.state().has("follow", 4, 1L));

        // This member is already followed, so the same button unfollows: its text returns to the
        // unfollowed label and the mark for member 3 disappears.
        App.click(focus(tab, "牧羊犬之家"));  // 4021
        assertEquals("+ 关注", focus(tab, "牧羊犬之家").getText().toString());
        assertFalse(server.state().has("follow", 3, 1L));
    }

    @Test
    public void searchIconFindsPostsByKeyword() throws Exception {
        App.click(fragment(main, CommunityMainFragment.class).getView().findViewById(R.id.search_view));
        // The search icon opens SearchPostingActivity; the cast fails if another screen is
        // started.
        Activity search = (SearchPostingActivity) App.follow(main);  // route community_003
        EditText box = search.findViewById(R.id.et_search);
        box.setText("疫苗");
        // Only an ACTION_DOWN Enter event is sent. That alone submits the search and starts the
        // result screen.
        box.dispatchKeyEvent(new KeyEvent(KeyEvent.ACTION_DOWN, KeyEvent.KEYCODE_ENTER));
        // The result list opens as a further activity started by the search screen, so it is
        // followed from search and not from main.
        Activity result = App.follow(search);  // 4005
        // App.waitFor blocks until the given title is shown and returns the screen's text. That
        // text is then checked to hold the other matching title and not the post without the
        // keyword.
        String shown = App.waitFor(result, "狗狗打疫苗的时间表");
        assertTrue(shown, shown.contains("幼犬第一次打疫苗要注意什么"));
        assertFalse(shown, shown.contains("金毛的日常"));

        // a search that finds nothing, then one that finds posts again, on the result screen
        View empty = result.findViewById(R.id.tv_empty);
        search(result, "没有这种帖子");
        // With nothing found, the result screen's tv_empty becomes visible. The view captured
        // before the search is polled for up to 5000 ms.
        assertTrue(Loopers.pumpUntil(() -> empty.getVisibility() == View.VISIBLE, 5000));
        search(result, "疫苗");
        assertTrue(App.waitFor(result, "狗狗打疫苗的时间表").contains("幼犬第一次打疫苗要注意什么"));
        // After a search that finds posts again, tv_empty goes back to GONE instead of staying
        // visible under the list.
        assertEquals(View.GONE, empty.getVisibility());
    }

    /**
     * Fills et_search and presses Enter on whichever screen holds that field. The tests use it on
     * the result screen itself.
     */
    private static void search(Activity screen, String words) {
        EditText box = screen.findViewById(R.id.et_search);
        box.setText(words);
        box.dispatchKeyEvent(new KeyEvent(KeyEvent.ACTION_DOWN, KeyEvent.KEYCODE_ENTER));
    }

    @Test
    public void aStaleTokenIsRenewedAndTheLikeStillCounts() throws Exception {
        // Only the final mark is checked: it exists only if the app renewed the expired token and
        // sent the like again after the refusal.
        server.state().expire(server.state().accessToken(1));  // 4013 answers 401, the app renews
        App.click(rowOf(fragment(main, CommunityFragment.class).getView(), "金毛的日常").findViewById(R.id.tv_likeCount));
        assertTrue(server.state().has("like:post", 10, 1L));
    }

    /** The follow button of the member's row as shown now (a changed row is bound anew). */
    private static TextView focus(View tab, String name) throws Exception {
        return rowOf(tab, name).findViewById(R.id.tv_focus_oper);
    }

    /**
     * The server's stored record of a post, looked up in "posts" by id. The feed test reads its
     * "hits" field.
     */
    private JsonObject post(long id) {
        return server.state().find("posts", id);
    }
}
