package com.draririx.k9community.ui;

import static com.draririx.k9community.Screens.fragment;
import static com.draririx.k9community.Screens.inWindows;
import static com.draririx.k9community.Screens.rowOf;
import static com.draririx.k9community.Screens.text;
import static com.draririx.k9community.Screens.waitText;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;

import android.app.Activity;
import android.view.View;
import android.widget.EditText;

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

import k9server.StandInServer;

/** Comments and replies: write and delete a comment, read, like, write and delete replies. */
@RunWith(RobolectricTestRunner.class)
public class CommunityReplyTest {
    private StandInServer server;
    private PostdetailsActivity post;
    private View page;

    @Before
    public void setUp() throws Exception {
        server = App.server();
        App.login(server, "k9tester");
        FunctionActivity main = App.open(FunctionActivity.class, null);
        App.click(main.rb_community);
        App.click(rowOf(fragment(main, CommunityFragment.class).getView(), "金毛的日常").findViewById(R.id.ll_title));
        post = (PostdetailsActivity) App.follow(main);
        page = post.getWindow().getDecorView();
    }

    @After
    public void tearDown() {
        server.stop();
    }

    @Test
    public void commentOnAPostThenDeleteIt() throws Exception {
        App.click(post.findViewById(R.id.detail_page_do_comment));
        write(App.follow(post), "好漂亮的金毛");                       // 4010
        back(post);
        waitText(page, "好漂亮的金毛");
        App.click(rowOf(page, "好漂亮的金毛").findViewById(R.id.tv_delete));
        App.click(inWindows(post, R.id.tv_take_photo));                // 4031
        Loopers.pumpUntil(() -> text(page, "好漂亮的金毛") == null, 5000);
        assertNull(text(page, "好漂亮的金毛"));
        assertEquals(1, server.state().table("comments").stream().filter(c -> c.get("postId").getAsInt() == 10).count());
    }

    @Test
    public void repliesAreListedLikedAnsweredAndDeleted() throws Exception {
        App.click(rowOf(page, "金毛真漂亮").findViewById(R.id.check_reply));
        ReplyActivity replies = (ReplyActivity) App.follow(post);
        View list = replies.getWindow().getDecorView();
        waitText(list, "谢谢夸奖");                                     // 4012

        App.click(rowOf(list, "谢谢夸奖").findViewById(R.id.tv_like));   // 4017
        assertTrue(server.state().has("like:reply", 2, 1L));

        App.click(replies.findViewById(R.id.tv_reply));                // to the comment itself
        write(App.follow(replies), "说得对");                           // 4011, commentType 1
        back(replies);
        waitText(list, "说得对");

        App.click(rowOf(list, "谢谢夸奖").findViewById(R.id.tv_reply));  // to a reply
        write(App.follow(replies), "同意");                             // 4011, commentType 2
        back(replies);
        rowOf(list, "回复 训犬师老王:同意");
        JsonObject toReply = server.state().find("replies", 4);
        assertEquals(5, toReply.get("commentId").getAsInt());
        assertEquals(2, toReply.get("answeredMemberId").getAsInt());

        App.click(rowOf(list, "说得对").findViewById(R.id.tv_delete));
        App.click(inWindows(replies, R.id.tv_take_photo));             // 4032
        Loopers.pumpUntil(() -> text(list, "说得对") == null, 5000);
        assertNull(server.state().find("replies", 3));
    }

    /** Types into the reply editor and sends; the editor closes. */
    private static void write(Activity editor, String words) throws Exception {
        ((EditText) editor.findViewById(R.id.re_main_editor)).setText(words);
        App.click(editor.findViewById(R.id.imgViewRight));
        assertTrue(editor.isFinishing());
    }

    /** The screen comes to the front again. */
    private static void back(Activity screen) throws Exception {
        InstrumentationRegistry.getInstrumentation().callActivityOnResume(screen);
        Loopers.pumpFor(1000);
    }
}
