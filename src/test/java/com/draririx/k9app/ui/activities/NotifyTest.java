package com.draririx.k9app.ui.activities;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.view.View;
import android.widget.ListView;
import android.widget.TextView;

import androidx.fragment.app.Fragment;
import androidx.recyclerview.widget.RecyclerView;

import com.draririx.k9app.R;
import com.draririx.k9app.testing.App;
import com.draririx.k9app.testing.Loopers;
import com.draririx.k9app.ui.mainactivities.FunctionActivity;
import com.draririx.k9app.ui.mainactivities.HomeTest;
import com.google.gson.JsonObject;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

import k9server.StandInServer;

/** Messages: unread counts on the four tabs, a tab marked read when shown, paged lists, rows open what they name. */
@RunWith(RobolectricTestRunner.class)
public class NotifyTest {
    private StandInServer server;
    private long me;

    @Before
    public void setUp() {
        server = App.server();
    }

    @After
    public void tearDown() {
        server.stop();
    }

    @Test
    public void messagesCountPageMarkReadAndOpenWhatTheRowsName() throws Exception {
        me = App.login(server, "k9tester");
        for (int i = 0; i < 10; i++) notice(1, "回复" + i, null, "2024-02-0" + i + " 10:00:00");  // 11 comments
        notice(4, "打赏了你的帖子", null, "2024-03-21 10:00:00");                                // a reward
        notice(2, "赞了你的视频", "/ForumSystem/VideoPlayer/3", "2024-03-22 10:00:00");
        for (JsonObject n : server.state().table("notices")) {
            if (n.get("messageType").getAsInt() == 2) n.addProperty("readStatus", 1);  // no unread likes
        }
        FunctionActivity main = App.open(FunctionActivity.class, null);
        App.click(main.findViewById(R.id.text_news));
        NotifyInfoActivity notify = (NotifyInfoActivity) App.follow(main);

        assertEquals("[, 11, 1, 2]", badges(notify));                  // 1055: the reward goes with the system tab

        ListView praise = list(notify, "1");
        praise.performItemClick(praise.getChildAt(0), 0, 0);          // the liked video
        Intent open = shadowOf(notify).getNextStartedActivity();
        assertEquals("3", open.getStringExtra("VIDEO_ID"));
        praise.performItemClick(praise.getChildAt(1), 1, 1);          // the liked post
        assertEquals(1, shadowOf(notify).getNextStartedActivity().getIntExtra("postId", 0));

        RecyclerView tabs = notify.findViewById(R.id.tab_bar_recycler);
        App.click(tabs.getChildAt(1));                                  // 评论
        ListView comments = list(notify, "2");
        assertEquals(10, comments.getCount());
        HomeTest.pullUp(comments);
        assertEquals(11, comments.getCount());
        for (JsonObject n : server.state().table("notices")) {        // the tab shown is read (1056)
            if (n.get("memberId").getAsLong() == me && n.get("messageType").getAsInt() == 1) {
                assertEquals(1, n.get("readStatus").getAsInt());
            }
        }
    }

    private void notice(int type, String title, String url, String time) {
        JsonObject n = new JsonObject();
        n.addProperty("memberId", me);
        n.addProperty("messageType", type);
        n.addProperty("readStatus", 0);
        n.addProperty("sourceId", 2);
        n.addProperty("postId", 1);
        n.addProperty("title", title);
        n.addProperty("content", title);
        n.addProperty("createTime", time);
        if (url != null) n.addProperty("detailUrl", url);
        server.state().insert("notices", n);
    }

    /** The count shown on each tab, "" where none is. */
    private static String badges(NotifyInfoActivity notify) {
        RecyclerView tabs = notify.findViewById(R.id.tab_bar_recycler);
        StringBuilder sb = new StringBuilder();
        for (int i = 0; i < tabs.getChildCount(); i++) {
            TextView num = tabs.getChildAt(i).findViewById(R.id.top_bar_notify);
            sb.append(i == 0 ? "" : ", ").append(num.getVisibility() == View.VISIBLE ? num.getText() : "");
        }
        return "[" + sb + "]";
    }

    private static ListView list(NotifyInfoActivity notify, String type) throws InterruptedException {
        for (Fragment f : notify.getSupportFragmentManager().getFragments()) {
            if (type.equals(f.getArguments().getString("TYPE"))) {
                ListView l = f.getView().findViewById(R.id.frag_listview);
                Loopers.pumpUntil(() -> l.getCount() > 0, 5000);
                return l;
            }
        }
        throw new AssertionError("no tab " + type);
    }
}
