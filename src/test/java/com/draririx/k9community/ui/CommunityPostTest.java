/*
 * Robolectric tests of the post detail page (PostdetailsActivity). open() signs in the member a
 * test needs, opens the community feed, taps a post's title and waits for the header. Tests then
 * press the page's icons, its right-hand menu and the popups found through inWindows. They check
 * shown text, toasts, started intents and the server's stored posts, comments, replies, marks and
 * balances. Child screens (the reply editor, the reply list, the post editor) are reached with
 * App.follow. back() resumes the page so it shows the new state.
 */
package com.draririx.k9community.ui;

import static com.draririx.k9community.Screens.fragment;
import static com.draririx.k9community.Screens.inWindows;
import static com.draririx.k9community.Screens.rowOf;
import static com.draririx.k9community.Screens.text;
import static com.draririx.k9community.Screens.waitText;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.view.View;
import android.webkit.WebView;
import android.widget.EditText;
import android.widget.TextView;

import androidx.test.platform.app.InstrumentationRegistry;

import com.draririx.k9app.testing.App;
import com.draririx.k9app.testing.Loopers;
import com.draririx.k9app.ui.mainactivities.FunctionActivity;
import com.draririx.k9community.R;
import com.draririx.k9community.ui.fragment.CommunityFragment;
import com.google.gson.JsonObject;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowToast;

import java.io.InputStream;
import java.net.URL;
import java.nio.charset.StandardCharsets;

import k9server.StandInServer;

/** The post page: header, H5 body, like, collect, follow, reward, report; edit, delete, sticky, essence; comments and replies. */
@RunWith(RobolectricTestRunner.class)
public class CommunityPostTest {
    private StandInServer server;
    private FunctionActivity main;
    /**
     * Set by open() and kept after the post screen closes, so the edit-and-delete test can reopen
     * the edited post from the same feed and watch its row vanish.
     */
    private View feed;

    @Before
    public void setUp() {
        // Sign-in is left to open(), since tests act as different members (a reader, the author, a
        // moderator).
        server = App.server();
    }

    @After
    public void tearDown() {
        App.stop(server);
    }

    /** The post, opened from the feed of the member's community tab; its header loaded. */
    private PostdetailsActivity open(String member, String title) throws Exception {
        App.login(server, member);
        main = App.open(FunctionActivity.class, null);
        App.click(main.rb_community);
        feed = fragment(main, CommunityFragment.class).getView();
        // Tapping a row's ll_title area opens the post's detail screen from main.
        App.click(rowOf(feed, title).findViewById(R.id.ll_title));
        return loaded((PostdetailsActivity) App.follow(main));
    }

    private static PostdetailsActivity loaded(PostdetailsActivity post) throws Exception {
        // The header counts as loaded once tv_name shows any text; the check polls for up to 10000
        // ms.
        assertTrue(Loopers.pumpUntil(() -> shown(post.findViewById(R.id.tv_name)).length() > 0, 10000));  // 4024
        return post;
    }

    @Test
    public void readerLikesCollectsFollowsRewardsAndReports() throws Exception {
        PostdetailsActivity post = open("k9tester", "金毛的日常");  // post 10 by 训犬师老王
        View page = post.getWindow().getDecorView();
        waitText(page, "相互关注");  // 4024: they follow each other
        waitText(page, "金毛真漂亮");  // 4009
        // The post body is a WebView that Robolectric does not render. The test takes the URL it
        // was given and fetches that page itself to check the post title is in it.
        String url = shadowOf((WebView) post.findViewById(R.id.wv_details)).getLastLoadedUrl();
        assertTrue(get(url).contains("金毛的日常"));  // the H5 page /mobile/PostDetail/10

        App.click(post.findViewById(R.id.iv_like));  // 4013
        assertEquals("1", shown(post.findViewById(R.id.tv_likecount)));
        App.click(post.findViewById(R.id.iv_collect));  // 4014
        assertTrue(server.state().has("collect:post", 10, 1L));
        App.click(post.findViewById(R.id.iv_collect));  // 4015
        // A second tap on the collect icon removes the "collect:post" mark the first tap created.
        assertTrue(!server.state().has("collect:post", 10, 1L));
        App.click(post.findViewById(R.id.tv_focus_oper));  // 4021
        // Unfollowing changes the button from the mutual-follow label to the plain follow label.
        // Following again on the next tap restores it.
        assertEquals("关注", shown(post.findViewById(R.id.tv_focus_oper)));
        App.click(post.findViewById(R.id.tv_focus_oper));  // 4019
        assertEquals("相互关注", shown(post.findViewById(R.id.tv_focus_oper)));
        App.click(rowOf(page, "金毛真漂亮").findViewById(R.id.tv_like)); // 4016
        assertTrue(server.state().has("like:comment", 5, 1L));

        App.click(post.findViewById(R.id.tv_exceptional));  // 4025, then the dialog
        // inWindows finds views in the activity's other windows, here the reward dialog opened by
        // the tap above.
        assertEquals("我的K9币：25.5", shown(inWindows(post, R.id.exceptional_balance)));
        App.click(inWindows(post, R.id.exceptional_tab3));
        App.click(inWindows(post, R.id.exceptional_ok));  // 4026: 15 coins
        assertEquals("打赏成功", ShadowToast.getTextOfLatestToast());
        // The shown balance 25.5 minus the 15 coins of the third tab leaves member 1 with 10.5.
        assertEquals(10.5, coins(1), 0.001);
        assertEquals(135.0, coins(2), 0.001);
        App.click(post.findViewById(R.id.tv_exceptional));
        App.click(inWindows(post, R.id.exceptional_tab3));
        // A second reward of 15 from the remaining 10.5 is refused with a toast, and the balance
        // stays 10.5.
        App.click(inWindows(post, R.id.exceptional_ok));  // more than the balance
        assertEquals("K9币余额不足", ShadowToast.getTextOfLatestToast());
        assertEquals(10.5, coins(1), 0.001);

        // imgViewRight opens the post's action menu as a popup; its entries (tv_1, tv_2, ...) are
        // found with inWindows.
        App.click(post.findViewById(R.id.imgViewRight));
        App.click(inWindows(post, R.id.tv_1));  // report: route app_002
        Intent report = shadowOf(post).getNextStartedActivity();
        // Report takes its arguments as strings: "type" is "0" and "postId" is "10".
        assertEquals("0", report.getStringExtra("type"));
        assertEquals("10", report.getStringExtra("postId"));
        App.click(post.findViewById(R.id.imgViewRight));
        App.click(inWindows(post, R.id.tv_2));  // share the H5 page
        // The started intent is a chooser wrapping the real share intent in EXTRA_INTENT; the
        // shared text sits in that inner intent's EXTRA_TEXT.
        String shared = shadowOf(post).getNextStartedActivity().<Intent>getParcelableExtra(Intent.EXTRA_INTENT).getStringExtra(Intent.EXTRA_TEXT);
        // The shared text may have words before the link, so the URL is cut from the first "http"
        // and fetched.
        assertTrue(shared, get(shared.substring(shared.indexOf("http"))).contains("金毛的日常"));
    }

    @Test
    public void authorEditsAndDeletesTheirPost() throws Exception {
        // Post 12 was written by the signed-in member, so its menu offers edit (tv_4) and delete
        // (tv_5).
        PostdetailsActivity post = open("k9tester", "狗狗打疫苗的时间表"); // post 12, the caller's own
        App.click(post.findViewById(R.id.imgViewRight));
        App.click(inWindows(post, R.id.tv_4));  // edit
        EditPostingActivity edit = (EditPostingActivity) App.follow(post);
        EditText body = edit.findViewById(R.id.re_main_editor);
        // The result of this wait is not asserted: it gives the editor up to 5000 ms to load the
        // post body before the title is changed.
        Loopers.pumpUntil(() -> body.getText().toString().contains("狗狗打疫苗的时间表"), 5000); // 4029
        ((EditText) edit.findViewById(R.id.publish_ed_desc)).setText("幼犬疫苗时间表");
        App.click(edit.findViewById(R.id.textViewRight));  // 4030
        // Saving closes both the editor and the post page underneath it.
        assertTrue(edit.isFinishing() && post.isFinishing());
        assertEquals("幼犬疫苗时间表", post(12).get("title").getAsString());
        // The row is found under its new title, so the feed was reloaded after the edit.
        App.click(rowOf(feed, "幼犬疫苗时间表").findViewById(R.id.ll_title));  // the feed reloaded
        post = loaded((PostdetailsActivity) App.follow(main));
        App.click(post.findViewById(R.id.imgViewRight));
        App.click(inWindows(post, R.id.tv_5));  // delete, then confirm
        // tv_take_photo is the confirm button of the delete dialog, the same id used when deleting
        // comments and replies.
        App.click(inWindows(post, R.id.tv_take_photo));  // 4027
        assertNull(post(12));
        assertTrue(post.isFinishing());
        // The deleted post's row leaves the feed within 5000 ms.
        assertTrue(Loopers.pumpUntil(() -> text(feed, "幼犬疫苗时间表") == null, 5000));
    }

    @Test
    public void moderatorSticksAndMarksAPostAsEssence() throws Exception {
        // trainer_wang moderates board 1, where post 9 is. The stick and essence entries are
        // tested only as this member.
        PostdetailsActivity post = open("trainer_wang", "狗狗挑食有什么办法");  // post 9, board 1: a moderator
        App.click(post.findViewById(R.id.imgViewRight));
        App.click(inWindows(post, R.id.tv_9));  // 4028 type 0
        // Sticking (tv_9) and marking as essence (tv_10) each set a flag on the stored post to 1.
        assertEquals(1, post(9).get("sticky").getAsInt());
        App.click(post.findViewById(R.id.imgViewRight));
        App.click(inWindows(post, R.id.tv_10));  // 4028 type 1
        assertEquals(1, post(9).get("digest").getAsInt());
    }

    @Test
    public void commentsAndRepliesAreWrittenListedLikedAndDeleted() throws Exception {
        PostdetailsActivity post = open("k9tester", "金毛的日常");
        View page = post.getWindow().getDecorView();
        App.click(post.findViewById(R.id.detail_page_do_comment));
        // App.follow gives the comment editor that the page started. write() types, sends and
        // checks that the editor closed.
        write(App.follow(post), "好漂亮的金毛");  // 4010
        // The page is resumed by hand so the new comment shows before its row is looked up.
        back(post);
        App.click(rowOf(page, "好漂亮的金毛").findViewById(R.id.tv_delete));
        App.click(inWindows(post, R.id.tv_take_photo));  // 4031
        assertTrue(Loopers.pumpUntil(() -> text(page, "好漂亮的金毛") == null, 5000));
        // The comment just written was stored as comment 6; after the confirmed delete that record
        // is gone.
        assertNull(server.state().find("comments", 6));

        // check_reply on a comment's row opens ReplyActivity with that comment's replies.
        App.click(rowOf(page, "金毛真漂亮").findViewById(R.id.check_reply));
        ReplyActivity replies = (ReplyActivity) App.follow(post);
        View list = replies.getWindow().getDecorView();
        waitText(list, "谢谢夸奖");  // 4012

        App.click(rowOf(list, "谢谢夸奖").findViewById(R.id.tv_like));  // 4017
        assertTrue(server.state().has("like:reply", 2, 1L));

        App.click(replies.findViewById(R.id.tv_reply));  // to the comment itself
        write(App.follow(replies), "说得对");  // 4011, commentType 1
        back(replies);
        // The row lookup's result is unused; the call stands as the check that the new reply is
        // listed.
        rowOf(list, "说得对");

        App.click(rowOf(list, "谢谢夸奖").findViewById(R.id.tv_reply));  // to a reply
        write(App.follow(replies), "同意");  // 4011, commentType 2
        back(replies);
        // A reply to a reply is shown prefixed with the name of the member it answers. Its stored
        // "answeredMemberId" is that member's id, 2.
        rowOf(list, "回复 训犬师老王:同意");
        assertEquals(2, server.state().find("replies", 4).get("answeredMemberId").getAsInt());

        App.click(rowOf(list, "说得对").findViewById(R.id.tv_delete));
        // Replies are deleted through the same confirm button id as comments, in a dialog of the
        // reply screen.
        App.click(inWindows(replies, R.id.tv_take_photo));  // 4032
        assertTrue(Loopers.pumpUntil(() -> text(list, "说得对") == null, 5000));
        // The first new reply was stored as reply 3 and the second as reply 4, so deleting the
        // first removes reply 3.
        assertNull(server.state().find("replies", 3));
    }

    /** Types into the reply editor and sends; the editor closes. */
    private static void write(Activity editor, String words) throws Exception {
        ((EditText) editor.findViewById(R.id.re_main_editor)).setText(words);
        // imgViewRight sends in the editor; the editor must be finishing right after the tap.
        App.click(editor.findViewById(R.id.imgViewRight));
        assertTrue(editor.isFinishing());
    }

    /** The screen comes to the front again. */
    private static void back(Activity screen) throws Exception {
        // onResume is called directly, and then queued work runs for 1000 ms. The row checks that
        // follow rely on the refreshed screen.
        InstrumentationRegistry.getInstrumentation().callActivityOnResume(screen);
        Loopers.pumpFor(1000);
    }

    private double coins(long member) {
        // A member's coin balance as stored on the server.
        return server.state().member(member).get("balance").getAsDouble();
    }

    private static String shown(View v) {
        // Casts to TextView, so the view passed must be one; the result is its current text as a
        // String.
        return ((TextView) v).getText().toString();
    }

    private JsonObject post(long id) {
        return server.state().find("posts", id);
    }

    private static String get(String url) throws Exception {
        // Reads the whole body of an HTTP URL as UTF-8; the stream is closed by
        // try-with-resources.
        try (InputStream in = new URL(url).openStream()) {
            return new String(in.readAllBytes(), StandardCharsets.UTF_8);
        }
    }
}
