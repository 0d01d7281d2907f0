/*
 * Robolectric tests for comments on videos and short videos: the comment dialog with a camera
 * photo, replies, likes, deletion, the replies sheet rebuilt from its arguments, and the rich-text
 * editor's picture upload. Screens are opened directly with an intent built by video(). send fills
 * the latest dialog's text field and presses its button. row measures and lays out the comment
 * RecyclerView so a row's views exist. last returns the newest row of a server table, and each
 * test reads it right after an action to see what the app sent. setUp does not log in; each test
 * logs in as k9tester itself.
 */
package com.draririx.k9.k9video.activities;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.Dialog;
import android.content.Intent;
import android.graphics.Bitmap;
import android.os.Bundle;
import android.view.View;
import android.view.ViewGroup;
import android.widget.EditText;
import android.widget.TextView;

import androidx.fragment.app.FragmentActivity;
import androidx.recyclerview.widget.RecyclerView;

import com.draririx.k9.k9video.beans.RowsBean;
import com.draririx.k9.k9video.fragments.VideoCommentReplyFragment;
import com.draririx.k9.k9video.views.RichEditor;
import com.draririx.k9.video.R;
import com.draririx.k9app.testing.App;
import com.draririx.k9app.testing.Loopers;
import com.google.gson.Gson;
import com.google.gson.JsonObject;
import com.lzy.imagepicker.bean.ImageItem;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowDialog;

import java.io.File;
import java.io.FileOutputStream;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;

import k9server.StandInServer;

/** Comments of videos and short videos: write one (with a photo), reply, like, delete; the rich editor. */
@RunWith(RobolectricTestRunner.class)
public class VideoCommentsTest {
    private StandInServer server;

    @Before
    public void setUp() {
        server = App.server();
    }

    @After
    public void tearDown() {
        App.stop(server);
    }

    /** The detail screen as routes video_002 / video_003 open it. */
    private static Intent video(Class<?> screen, String id) {
        // The video's author is member 2, and title and author name are left empty.
        return new Intent(RuntimeEnvironment.getApplication(), screen).putExtra("VIDEO_ID", id).putExtra("VIDEO_TITLE", "")
                .putExtra("MEMBER_ID", "2").putExtra("MEMBER_NAME", "");
    }

    private static void send(String text) throws Exception {
        // Works on whichever dialog opened last, so it must come right after the tap that opened
        // the comment or reply dialog.
        Dialog dialog = ShadowDialog.getLatestDialog();
        ((EditText) dialog.findViewById(R.id.et_comment)).setText(text);
        App.click(dialog.findViewById(R.id.btn_comment));
    }

    @Test
    public void commentWithPhotoThenReplyLikeAndDelete() throws Exception {
        long me = App.login(server, "k9tester");
        Activity detail = App.open(VideoPlayerDetailActivity.class, video(VideoPlayerDetailActivity.class, "1"));
        App.tap(detail, "评论");
        String shown = App.waitFor(detail, "讲得很清楚");

        App.tap(detail, "写评论…");
        App.click(ShadowDialog.getLatestDialog().findViewById(R.id.img_take_photo));
        Intent camera = shadowOf(detail).getNextStartedActivity();
        // the camera writes the file it was given (photoTest<time>/photo.jpeg on external storage)
        File[] dirs = android.os.Environment.getExternalStorageDirectory().listFiles((d, n) -> n.startsWith("photoTest"));
        // jpeg writes a real 40x30 image into the file the camera was told to use, so the app can
        // read and upload it. The result below carries no data because the app reads its own file.
        jpeg(new File(dirs[dirs.length - 1], "photo.jpeg"));
        shadowOf(detail).receiveResult(camera, Activity.RESULT_OK, null);
        send("第二课什么时候出");
        shown = App.waitFor(detail, "第二课什么时候出");
        // The newest comment row is the one just sent.
        JsonObject mine = last("videoComments");
        assertEquals(me, mine.get("memberId").getAsLong());
        String pic = mine.get("imageList").getAsJsonArray().get(0).getAsString();
        // The stored image path starts with /files/; without that prefix it is the server's file
        // name.
        assertNotNull(server.state().file(pic.substring("/files/".length())));

        // the new row shows the photo; a tap opens the viewer on it
        ViewGroup grid = (ViewGroup) row(detail, 0).findViewById(R.id.layout_nine_grid);
        assertEquals(1, grid.getChildCount());
        App.click(grid.getChildAt(0));
        Intent viewer = shadowOf(detail).getNextStartedActivity();
        assertEquals(VideoScaleImageActivity.class.getName(), viewer.getComponent().getClassName());
        // The viewer opens at index 0, the only picture.
        assertEquals(0, viewer.getIntExtra("position", -1));
        assertEquals(pic, viewer.getStringArrayListExtra("image_pic").get(0));    // the viewer puts the base in front
        assertFalse(App.open(VideoScaleImageActivity.class, viewer).isFinishing());

        // another member's row: no delete; like it, reply to it
        View theirs = row(detail, 1);
        // Row 1 is another member's comment, so its delete button is hidden.
        assertEquals(View.GONE, theirs.findViewById(R.id.tv_delete).getVisibility());
        App.click(theirs.findViewById(R.id.tv_like));
        // The row is fetched again after the click, so the like count is read from the row as it
        // is now bound.
        assertEquals("1", ((TextView) row(detail, 1).findViewById(R.id.tv_like)).getText().toString());
        assertTrue(server.state().has("like:videoComment", 1, me));
        App.click(row(detail, 1).findViewById(R.id.tv_reply));
        send("谢谢");
        // The reply's parentId is row 1's comment id, 1.
        assertEquals(1, last("videoComments").get("parentId").getAsLong());
        String sheet = replies(detail, 1, "谢谢");
        // The sheet lists the existing reply before the new one.
        assertTrue(sheet, sheet.indexOf("同意，收藏了") >= 0 && sheet.indexOf("同意，收藏了") < sheet.indexOf("谢谢"));

        // delete my comment
        App.click(row(detail, 0).findViewById(R.id.tv_delete));
        // The delete confirmation also uses tv_take_photo for its confirm button.
        App.click(ShadowDialog.getLatestDialog().findViewById(R.id.tv_take_photo));
        shown = App.waitFor(detail, "讲得很清楚");
        assertFalse(shown, shown.contains("第二课什么时候出"));
        // The comment's id no longer resolves in the server table.
        assertTrue(server.state().find("videoComments", mine.get("id").getAsLong()) == null);
    }

    @Test
    public void shortVideoCommentsAddAndReply() throws Exception {
        App.login(server, "k9tester");
        Activity detail = App.open(VideoShortDetailActivity.class, video(VideoShortDetailActivity.class, "1"));
        App.waitFor(detail, "太可爱了");
        int before = server.state().table("videoComments").size();
        App.tap(detail, "写评论…");
        App.click(ShadowDialog.getLatestDialog().findViewById(R.id.btn_comment));   // nothing typed
        // Sending with nothing typed posts nothing; the table size is unchanged.
        assertEquals(before, server.state().table("videoComments").size());
        send("想养一只");
        App.waitFor(detail, "想养一只");
        // Short-video comments are stored with kind "short".
        assertEquals("short", last("videoComments").get("kind").getAsString());

        App.click(row(detail, 1).findViewById(R.id.tv_reply));   // reply to 太可爱了
        send("是呀");
        // Row 1 here is comment 3, 太可爱了, so the reply's parentId is 3.
        assertEquals(3, last("videoComments").get("parentId").getAsLong());
        assertTrue(replies(detail, 1, "是呀").contains("是呀"));

        // the replies sheet as the system rebuilds it after a rotation (no-argument constructor)
        VideoCommentReplyFragment rebuilt = new VideoCommentReplyFragment();
        // The sheet gets all it needs from its arguments: the comment as a RowsBean, with
        // commentId 3 on video 1, and VIDEO_TYPE "1".
        Bundle args = new Bundle();
        args.putSerializable("commentBean", new Gson().fromJson("{\"commentId\":3,\"videoId\":1,\"memberId\":2,\"imageList\":[]}", RowsBean.class));
        args.putString("VIDEO_TYPE", "1");
        rebuilt.setArguments(args);
        rebuilt.show(((FragmentActivity) detail).getSupportFragmentManager(), "ShortVideo");
        // Gives the fragment transaction time to run so getView is not null below.
        Loopers.pumpFor(500);
        App.click(rebuilt.getView().findViewById(R.id.tv_reply));
        send("好的");
        // A reply sent from the rebuilt sheet is stored with its text.
        assertEquals("好的", last("videoComments").get("comment").getAsString());
        rebuilt.dismiss();

        App.click(detail.findViewById(R.id.title_goback));
        assertTrue(detail.isFinishing());
    }

    @Test
    public void richCommentUploadsItsPictureAndSendsThePathInTheHtml() throws Exception {
        App.login(server, "k9tester");
        // With these permissions already granted, the image button starts the picker directly.
        shadowOf(RuntimeEnvironment.getApplication()).grantPermissions(android.Manifest.permission.CAMERA,
                android.Manifest.permission.READ_EXTERNAL_STORAGE, android.Manifest.permission.WRITE_EXTERNAL_STORAGE);
        Activity editor = App.open(VideoInputReplyActivity.class, new Intent(RuntimeEnvironment.getApplication(),
                VideoInputReplyActivity.class).putExtra("TYPE", "1").putExtra("type", "0").putExtra("mVideoId", "1"));
        App.click(editor.findViewById(R.id.button_image));
        Intent picker = shadowOf(editor).getNextStartedActivity();
        File photo = jpeg(File.createTempFile("dog", ".jpg"));
        ImageItem item = new ImageItem();
        item.path = photo.getPath();
        // Result code 1004 and extra_result_items with a list of ImageItem are what the image
        // picker returns; the item's path points at the JPEG just written.
        shadowOf(editor).receiveResult(picker, 1004, new Intent().putExtra("extra_result_items", new ArrayList<>(Arrays.asList(item))));
        RichEditor text = editor.findViewById(R.id.re_main_editor);
        // The editor shows an <img> once the picture is in place.
        Loopers.pumpUntil(() -> text.getHtml().contains("<img"), 5000);
        text.getText().insert(0, "Rex at the park");
        // The right title button sends the comment, and the editor finishes when it is posted.
        App.click(editor.findViewById(R.id.imgViewRight));
        Loopers.pumpUntil(editor::isFinishing, 5000);
        assertTrue(editor.isFinishing());
        String html = last("videoComments").get("comment").getAsString();
        assertTrue(html, html.contains("Rex at the park") && html.contains("src=\"/files/pic_"));
        // For src="/files/pic_12.jpg" this yields "pic_12.jpg", the name the server stored the
        // upload under.
        String pic = html.substring(html.indexOf("/files/") + 7, html.indexOf(".jpg") + 4);
        assertNotNull(server.state().file(pic));
    }

    /** The replies sheet of a row, once it shows the text. */
    private static String replies(Activity detail, int row, String text) throws Exception {
        // Opens the sheet and waits until the given text shows, then dismisses it, so later
        // getLatestDialog calls do not pick it up.
        App.click(row(detail, row).findViewById(R.id.check_reply));
        Dialog sheet = ShadowDialog.getLatestDialog();
        Loopers.pumpUntil(() -> App.texts(sheet.getWindow().getDecorView()).contains(text), 5000);
        String shown = App.texts(sheet.getWindow().getDecorView());
        sheet.dismiss();
        return shown;
    }

    private static View row(Activity detail, int i) {
        RecyclerView list = detail.findViewById(R.id.detail_page_lv_comment);
        // Scrolling alone does not bind the row; the measure at 480 px wide and up to 800 px high,
        // then the layout, create the view holder for position i.
        list.scrollToPosition(i);
        list.measure(View.MeasureSpec.makeMeasureSpec(480, View.MeasureSpec.EXACTLY), View.MeasureSpec.makeMeasureSpec(800, View.MeasureSpec.AT_MOST));
        list.layout(0, 0, 480, list.getMeasuredHeight());
        return list.findViewHolderForAdapterPosition(i).itemView;
    }

    private JsonObject last(String table) {
        List<JsonObject> rows = server.state().table(table);
        // The last row is the newest one; an empty table throws IndexOutOfBoundsException.
        return rows.get(rows.size() - 1);
    }

    private static File jpeg(File file) throws Exception {
        try (FileOutputStream out = new FileOutputStream(file)) {
            // A 40x30 ARGB_8888 bitmap compressed at JPEG quality 90 gives a small, valid image
            // file.
            Bitmap.createBitmap(40, 30, Bitmap.Config.ARGB_8888).compress(Bitmap.CompressFormat.JPEG, 90, out);
        }
        return file;
    }
}
