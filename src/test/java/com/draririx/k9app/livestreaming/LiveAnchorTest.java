/*
 * Walks an anchor through LiveRoomEnterActivity's form into LiveRoomPushActivity, then checks what
 * the server stored and what the push screen shows. Each click on the enter button is followed by
 * the toast for the next missing input, in order: room name, cover, rules checkbox. The cover
 * comes from answering the picker's intent with a temporary PNG. The chat part sends a viewer's
 * RongIMClient message to the room as a CHATROOM conversation, then reconnects as the anchor. The
 * mic and end buttons are checked through fields of the same room object read from the liveRooms
 * table.
 */
package com.draririx.k9app.livestreaming;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.graphics.Bitmap;
import android.widget.CheckBox;
import android.widget.EditText;
import android.widget.GridView;

import com.draririx.k9app.R;
import com.draririx.k9app.livestreaming.activity.LiveRoomEnterActivity;
import com.draririx.k9app.livestreaming.activity.LiveRoomPushActivity;
import com.draririx.k9app.testing.App;
import com.draririx.k9app.testing.Loopers;
import com.draririx.k9app.ui.activities.WalletTest;
import com.google.gson.JsonObject;
import com.lzy.imagepicker.bean.ImageItem;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowToast;

import java.io.File;
import java.io.FileOutputStream;
import java.util.ArrayList;

import io.rong.imlib.RongIMClient;
import io.rong.imlib.model.Conversation;
import io.rong.imlib.model.Message;
import io.rong.imlib.model.UserInfo;
import io.rong.message.TextMessage;
import k9server.StandInServer;

/** An anchor opens a room, chats with a viewer, closes the microphone and ends the live. */
@RunWith(RobolectricTestRunner.class)
public class LiveAnchorTest {
    /**
     * Assigned in setUp and stopped in tearDown; read through its state for the room and
     * uploaded-file checks.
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

    @Test
    public void anchorGoesLiveChatsAndEndsWithASummary() throws Exception {
        App.login(server, "k9tester");
        WalletTest.anchor(server, 1);
        Activity enter = App.open(LiveRoomEnterActivity.class, null);
        assertTrue(App.waitFor(enter, "赛事直播").contains("训犬课堂")); // 6020

        App.click(enter.findViewById(R.id.btn_enter_room));
        // With every field empty, the first toast asks for the room name.
        assertEquals("请输入直播间名称", ShadowToast.getTextOfLatestToast());
        ((EditText) enter.findViewById(R.id.ed_room_name)).setText("金毛日常训练");
        ((EditText) enter.findViewById(R.id.live_price)).setText("0");
        ((EditText) enter.findViewById(R.id.ed_room_dest)).setText("一起练随行");
        App.click(enter.findViewById(R.id.btn_enter_room));
        // With name, price "0" and description filled in, the next missing input reported is the
        // cover.
        assertEquals("请选择直播间封面", ShadowToast.getTextOfLatestToast());

        // the cover, as the image picker hands it back; uploaded through 6036
        App.click(enter.findViewById(R.id.round_image));
        // The picker's intent is taken from the queue and answered with request code 1004. The
        // result carries one ImageItem under "extra_result_items", pointing at a 40x40 PNG.
        Intent picker = shadowOf(enter).getNextStartedActivity();
        File png = File.createTempFile("cover", ".png");
        try (FileOutputStream out = new FileOutputStream(png)) {
            Bitmap.createBitmap(40, 40, Bitmap.Config.ARGB_8888).compress(Bitmap.CompressFormat.PNG, 90, out);
        }
        ImageItem item = new ImageItem();
        item.path = png.getPath();
        ArrayList<ImageItem> items = new ArrayList<>();
        items.add(item);
        shadowOf(enter).receiveResult(picker, 1004, new Intent().putExtra("extra_result_items", items));
        // Gives the cover upload 1.5 s before the next click checks the form again.
        Loopers.pumpFor(1500);
        App.click(enter.findViewById(R.id.btn_enter_room));
        // With the cover set, the remaining gap is the unchecked rules box.
        assertEquals("请勾选直播规范", ShadowToast.getTextOfLatestToast());

        ((CheckBox) enter.findViewById(R.id.check_norm)).setChecked(true);
        GridView grid = enter.findViewById(R.id.gridView);
        // Selects the grid item at position 1; the stored room is then expected to have categoryId
        // 2.
        grid.performItemClick(grid.getChildAt(1), 1, 1);
        App.click(enter.findViewById(R.id.btn_enter_room)); // 6018, 6017, 6016, 6019
        Activity push = App.follow(enter);
        assertTrue(push instanceof LiveRoomPushActivity);
        // The newest row of liveRooms is taken to be the room just created.
        JsonObject room = server.state().table("liveRooms").get(server.state().table("liveRooms").size() - 1);
        assertEquals("金毛日常训练", room.get("title").getAsString());
        assertEquals(2, room.get("categoryId").getAsInt());
        assertEquals(1, room.get("status").getAsInt());
        // The regex strips everything up to the last '/', so the remaining file name must be one
        // the server stored.
        assertTrue(server.state().file(room.get("cover").getAsString().replaceAll(".*/", "")) != null);
        assertTrue(App.waitFor(push, "收入：0.00").contains("人气：0")); // 6042, 6026

        // a viewer writes; the anchor's own messages are not echoed back as empty rows
        RongIMClient.connect("3:viewer", null);
        TextMessage m = TextMessage.obtain("主播好");
        m.setUserInfo(new UserInfo("3", "牧羊犬之家", null));
        RongIMClient.getInstance().sendMessage(Message.obtain(room.get("id").getAsString(), Conversation.ConversationType.CHATROOM, m), null, null, null);
        RongIMClient.connect("1:anchor", null);
        assertTrue(App.waitFor(push, "主播好").contains("牧羊犬之家"));
        ((EditText) push.findViewById(R.id.live_text)).setText("欢迎");
        App.click(push.findViewById(R.id.tv_seng));
        // The anchor's sent text must appear exactly once among the screen's texts.
        assertEquals(1, count(App.texts(push), "欢迎"));

        App.click(push.findViewById(R.id.mic_check)); // LiveMicMessage + 6043
        // room is not fetched again, so these checks only pass if the clicks update this same
        // stored object.
        assertEquals(0, room.get("mic").getAsInt());
        App.click(push.findViewById(R.id.live_fins)); // CustomMessage + 6021
        assertEquals(2, room.get("status").getAsInt());
        // The first argument is JUnit's failure message, so a failure prints the screen's whole
        // text dump.
        assertTrue(App.texts(push), App.texts(push).contains("共"));
    }

    private static int count(String all, String s) {
        int n = 0;
        // Each search restarts one character after the last hit, so overlapping occurrences are
        // counted too; no hit gives 0.
        for (int i = all.indexOf(s); i >= 0; i = all.indexOf(s, i + 1)) n++;
        return n;
    }
}
