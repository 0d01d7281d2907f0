package com.draririx.k9community.ui;

import static com.draririx.k9community.Screens.fragment;
import static com.draririx.k9community.Screens.rowOf;
import static com.draririx.k9community.Screens.waitText;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.view.View;
import android.widget.AdapterView;
import android.widget.EditText;
import android.widget.TextView;

import com.draririx.k9app.testing.App;
import com.draririx.k9app.ui.mainactivities.FunctionActivity;
import com.draririx.k9community.R;
import com.draririx.k9community.ui.fragment.CommunityFragment;
import com.google.gson.JsonObject;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowActivity;
import org.robolectric.shadows.ShadowToast;

import java.util.List;

import k9server.StandInServer;

/** Writing a post: title rule, board picker, preview, publish, and the new post in the feed. */
@RunWith(RobolectricTestRunner.class)
public class CommunityPostingTest {
    private StandInServer server;

    @Before
    public void setUp() {
        server = App.server();
    }

    @After
    public void tearDown() {
        server.stop();
    }

    @Test
    public void writeAPostPickItsBoardPreviewAndPublishIt() throws Exception {
        App.login(server, "k9tester");
        FunctionActivity main = App.open(FunctionActivity.class, null);
        App.click(main.rb_community);
        View feed = fragment(main, CommunityFragment.class).getView();
        App.click(rowOf(feed, "训犬交流"));
        TopicMainActivity board = (TopicMainActivity) App.follow(main);
        App.click(board.findViewById(R.id.iv_posting));
        PostingActivity posting = (PostingActivity) App.follow(board);
        List<JsonObject> posts = server.state().table("posts");
        int before = posts.size();

        EditText title = posting.findViewById(R.id.publish_ed_desc);
        title.setText("柯基会");
        ((EditText) posting.findViewById(R.id.re_main_editor)).setText("今天教会了握手");
        App.click(posting.findViewById(R.id.textViewRight));
        assertEquals("标题不能小于5个字", ShadowToast.getTextOfLatestToast());
        assertEquals(before, posts.size());
        title.setText("我家柯基会握手了");

        App.click(posting.findViewById(R.id.tv_choose_a_topic));
        ShadowActivity.IntentForResult pick = shadowOf(posting).peekNextStartedActivityForResult();
        PostTopicPlateActivity picker = (PostTopicPlateActivity) App.follow(posting);   // 4006
        View child = waitText(picker.getWindow().getDecorView(), "新手求助");
        while (!(child.getParent() instanceof AdapterView)) child = (View) child.getParent();
        AdapterView<?> grid = (AdapterView<?>) child.getParent();
        grid.performItemClick(child, grid.getPositionForView(child), 0);
        assertTrue(picker.isFinishing());
        shadowOf(posting).receiveResult(pick.intent, shadowOf(picker).getResultCode(), shadowOf(picker).getResultIntent());
        assertEquals("新手求助", ((TextView) posting.findViewById(R.id.tv_choose_a_topic)).getText().toString());

        App.click(posting.findViewById(R.id.tv_main_preview));
        PreviewActivity preview = (PreviewActivity) App.follow(posting);
        assertEquals("我家柯基会握手了", ((TextView) preview.findViewById(R.id.publish_ed_desc)).getText().toString());
        App.click(preview.findViewById(R.id.textViewRight));          // 4008
        assertTrue(preview.isFinishing() && posting.isFinishing());
        JsonObject made = posts.get(posts.size() - 1);
        assertEquals(before + 1, posts.size());
        assertEquals("我家柯基会握手了", made.get("title").getAsString());
        assertEquals(6, made.get("boardId").getAsInt());
        assertTrue(made.get("content").getAsString().contains("今天教会了握手"));
        rowOf(feed, "我家柯基会握手了");                               // the feed reloads
    }
}
