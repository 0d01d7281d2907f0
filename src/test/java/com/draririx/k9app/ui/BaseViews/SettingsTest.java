/*
 * Drives the settings, profile-edit, login-name and feedback screens under Robolectric, each
 * reached from the mine tab of FunctionActivity. Each test checks both what the screens show and
 * what ends up in the server state and the local cache. setUp starts a new server for each test
 * and tearDown stops it, so logins, renamed members and feedback rows never carry over between
 * tests. fromMineTab opens the main activity, switches to the mine tab, clicks one entry and
 * returns the activity that click started. toast waits for an asynchronous toast before reading
 * it, and the cache, type and view helpers come from AccountTest.
 */
package com.draririx.k9app.ui.BaseViews;

import static com.draririx.k9app.ui.BaseViews.AccountTest.cache;
import static com.draririx.k9app.ui.BaseViews.AccountTest.type;
import static com.draririx.k9app.ui.BaseViews.AccountTest.view;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.AlertDialog;
import android.app.Dialog;
import android.app.NotificationManager;
import android.app.ProgressDialog;
import android.content.Intent;
import android.graphics.Bitmap;
import android.view.View;
import android.view.ViewGroup;
import android.widget.CompoundButton;
import android.widget.TextView;

import com.draririx.k9app.R;
import com.draririx.k9app.testing.App;
import com.draririx.k9app.testing.Loopers;
import com.draririx.k9app.ui.activities.SettingActivity;
import com.draririx.k9app.ui.mainactivities.FunctionActivity;
import com.google.gson.JsonObject;
import com.lzy.imagepicker.ImagePicker;
import com.lzy.imagepicker.bean.ImageItem;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowAlertDialog;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;

import java.io.File;
import java.io.FileOutputStream;
import java.util.ArrayList;

import k9server.StandInServer;

/** Settings and profile editing, each from the Mine tab, against the stand-in server. */
@RunWith(RobolectricTestRunner.class)
public class SettingsTest {
    /**
     * A new one is made for each test; tests write to its state() to set up data and read it to
     * check what the requests stored.
     */
    private StandInServer server;

    @Before
    public void setUp() throws Exception {
        server = App.server();
    }

    @After
    public void tearDown() {
        App.stop(server);
    }

    /**
     * Each call opens a new FunctionActivity, so a test can call it again after an edit screen has
     * finished. The entry id must name a mine-tab view whose click starts an activity, or
     * App.follow has nothing to return.
     */
    private Activity fromMineTab(int entry) throws Exception {
        FunctionActivity main = App.open(FunctionActivity.class, null);
        App.click(main.rb_mine);
        App.click(main.findViewById(entry));
        return App.follow(main);
    }

    /**
     * Pumps the loopers for up to ten seconds until the latest toast equals text. It then returns
     * the latest toast, not the argument, so a caller's assertEquals still fails with the real
     * text if the wait ran out.
     */
    private static String toast(String text) throws InterruptedException {
        Loopers.pumpUntil(() -> text.equals(ShadowToast.getTextOfLatestToast()), 10000);
        return ShadowToast.getTextOfLatestToast();
    }

    @Test
    public void settingsShowTheAccountClearTheCacheAndLogOut() throws Exception {
        App.login(server, "k9tester");
        // The token is saved before logging out so the server can later be asked whether it still
        // maps to a member.
        String token = cache().getCacheString("access_token");
        // Seeds a cached value so the clear-cache step has something to remove; once removed, the
        // key reads back as an empty string.
        cache().cacheString("encycl_type", "[{\"mTypeId\":\"1\",\"mText\":\"犬种大全\"}]");
        Activity settings = fromMineTab(R.id.mine_setting_layout);
        // waitFor returns the screen's text once the phone number appears, and that same text is
        // then searched for the version name.
        String shown = App.waitFor(settings, "13800000000");            // phone from 1081
        assertTrue(shown, shown.contains("V2.8.0"));

        App.click(view(settings, R.id.setting_cache_layout));
        // The clear-cache row opens a confirm dialog, and bt_set is the button in it that does the
        // clearing.
        Dialog clear = ShadowDialog.getLatestDialog();
        App.click(clear.findViewById(R.id.bt_set));
        assertEquals("", cache().getCacheString("encycl_type"));

        App.click(view(settings, R.id.setting_quit_bt));
        // Logging out must show its toast, finish the screen, empty the cached token and make the
        // server forget the saved token, which memberOfToken returning null shows.
        assertEquals("退出成功", toast("退出成功"));
        assertTrue(settings.isFinishing());
        assertEquals("", cache().getCacheString("access_token"));
        assertNull(server.state().memberOfToken(token));

        // A new settings screen with no cached token takes the not-logged-in branch, whose toast
        // appears at once, so no wait is needed.
        Activity again = App.open(SettingActivity.class, null);
        App.click(view(again, R.id.setting_quit_bt));
        assertEquals("请暂还未登录!", ShadowToast.getTextOfLatestToast());
    }

    @Test
    public void theVersionRowChecksTheUpdateFile() throws Exception {
        // With the server's release setting as seeded, the version check reports that the app is
        // already current.
        Activity settings = fromMineTab(R.id.mine_setting_layout);
        App.click(view(settings, R.id.text_version));
        assertEquals("已经是最新版本", toast("已经是最新版本"));

        // Raising versionCode and versionName in the server's release setting makes the next check
        // find an update. putFile registers a 4096-byte file for the download step to fetch.
        JsonObject release = server.state().setting("release");
        release.addProperty("versionCode", "21");
        release.addProperty("versionName", "2.9.0");
        server.state().putFile("k9app-2.8.0.apk", new byte[4096]);
        App.click(view(settings, R.id.text_version));
        // The update dialog appears only after the check's response is handled, so the test polls
        // for it.
        Loopers.pumpUntil(() -> ShadowAlertDialog.getLatestAlertDialog() != null, 10000);
        AlertDialog update = ShadowAlertDialog.getLatestAlertDialog();
        assertEquals("应用更新", shadowOf(update).getTitle().toString());
        // The dialog's message text sits in its view tree, so texts gathers every TextView under
        // the decor view.
        String text = texts(update.getWindow().getDecorView());
        assertTrue(text, text.contains("最新版本：2.9.0") && text.contains("修复已知问题"));

        // Robolectric's storage has no free space, so the download stops and its progress closes
        update.getButton(AlertDialog.BUTTON_POSITIVE).performClick();
        // Passes once the latest alert dialog is the download ProgressDialog and it is no longer
        // showing.
        assertTrue(Loopers.pumpUntil(() -> ShadowAlertDialog.getLatestAlertDialog() instanceof ProgressDialog
                && !ShadowAlertDialog.getLatestAlertDialog().isShowing(), 10000));
    }

    /**
     * Depth-first walk. A TextView adds its text plus a newline, and a ViewGroup then adds its
     * children in order. For a group holding TextViews "a" and "b" the result is "a\nb\n", and any
     * other view adds nothing.
     */
    private static String texts(View v) {
        String s = v instanceof TextView ? ((TextView) v).getText() + "\n" : "";
        for (int i = 0; v instanceof ViewGroup && i < ((ViewGroup) v).getChildCount(); i++) {
            s += texts(((ViewGroup) v).getChildAt(i));
        }
        return s;
    }

    @Test
    public void notificationSwitchesLoadAndSave() throws Exception {
        // The member id from login is needed later to find this member's row in the noticeSettings
        // table.
        long id = App.login(server, "k9tester");
        NotificationManager system = RuntimeEnvironment.getApplication().getSystemService(NotificationManager.class);
        // Gives the app's notifications a non-none importance in the notification manager shadow,
        // so the screen reports system notifications as on.
        shadowOf(system).setImportance(NotificationManager.IMPORTANCE_DEFAULT);
        Activity settings = fromMineTab(R.id.mine_setting_layout);
        App.click(view(settings, R.id.setting_message_layout));
        assertTrue(App.texts(settings).contains("已开启"));
        CompoundButton like = (CompoundButton) view(settings, R.id.likeNotificationSwitch);
        assertTrue(Loopers.pumpUntil(like::isChecked, 10000));          // 1082: all on

        // Toggling the like switch sends the change to the server. The wait polls the stored row
        // until its like flag is 0. The comment flag is then checked to still be 1, showing that
        // only the toggled field changed.
        App.click(like);
        Loopers.pumpUntil(() -> notices(id).get("likeNotificationSwitch").getAsInt() == 0, 10000);
        assertEquals(0, notices(id).get("likeNotificationSwitch").getAsInt());
        assertEquals(1, notices(id).get("commentNotificationSwitch").getAsInt());

        // Going back and reopening the message settings loads the switches again; the fixed pump
        // gives that load time before the switches are read.
        App.click(view(settings, R.id.title_goback));
        App.click(view(settings, R.id.setting_message_layout));
        Loopers.pumpFor(1500);
        assertEquals(false, ((CompoundButton) view(settings, R.id.likeNotificationSwitch)).isChecked());
        assertTrue(((CompoundButton) view(settings, R.id.systemNotificationSwitch)).isChecked());
    }

    /**
     * Linear search of the noticeSettings table for the member's row. The test fails with an
     * AssertionError when no row exists, instead of the method returning null.
     */
    private JsonObject notices(long memberId) {
        for (JsonObject n : server.state().table("noticeSettings")) {
            if (n.get("memberId").getAsLong() == memberId) return n;
        }
        throw new AssertionError("no notice settings");
    }

    @Test
    public void profileEditingChangesNicknameSignatureAndAvatar() throws Exception {
        App.login(server, "k9tester");
        // The member row is read from the server state once. The later asserts on me see the
        // nickname, signature and icon that the requests wrote.
        JsonObject me = server.state().memberByLogin("k9tester");
        Activity edit = fromMineTab(R.id.user_head_icon);               // EditInfoView
        App.click(view(edit, R.id.edit_nick_layout));
        assertEquals("测试犬主", ((TextView) view(edit, R.id.username_edittext)).getText().toString());
        // A nickname made only of a space is refused with a toast.
        type(edit, R.id.username_edittext, " ");
        App.click(view(edit, R.id.title_text_right));
        assertEquals("昵称不能为空", toast("昵称不能为空"));
        // The ampersand checks that the name reaches both the server row and the cache unchanged.
        type(edit, R.id.username_edittext, "金毛爸爸&柯基");
        App.click(view(edit, R.id.title_text_right));
        assertEquals("昵称修改成功", toast("昵称修改成功"));
        assertTrue(edit.isFinishing());
        assertEquals("金毛爸爸&柯基", me.get("nickName").getAsString());
        assertEquals("金毛爸爸&柯基", cache().getCacheString("nick_name"));

        // Each successful edit finishes its screen, so every later edit starts again from the mine
        // tab.
        edit = fromMineTab(R.id.user_head_icon);
        App.click(view(edit, R.id.edit_signature_layout));
        type(edit, R.id.username_edittext, "两只金毛一只柯基");
        App.click(view(edit, R.id.title_text_right));
        assertEquals("签名修改成功", toast("签名修改成功"));
        assertEquals("两只金毛一只柯基", me.get("signature").getAsString());

        edit = fromMineTab(R.id.user_head_icon);
        App.click(view(edit, R.id.edit_head_layout));
        // The avatar row starts the image picker for a result. The test captures that request and
        // answers it itself instead of running the picker.
        Intent picker = shadowOf(edit).getNextStartedActivityForResult().intent;
        // Writes a real 40x40 PNG to the cache directory so the upload gets a file that decodes.
        File png = new File(RuntimeEnvironment.getApplication().getCacheDir(), "dog.png");
        try (FileOutputStream out = new FileOutputStream(png)) {
            Bitmap.createBitmap(40, 40, Bitmap.Config.ARGB_8888).compress(Bitmap.CompressFormat.PNG, 100, out);
        }
        ImageItem item = new ImageItem();
        item.path = png.getPath();
        ArrayList<ImageItem> items = new ArrayList<>();
        items.add(item);
        // Answers the captured picker request with the picker's result code and a one-item list,
        // the shape ImagePicker returns.
        shadowOf(edit).receiveResult(picker, ImagePicker.RESULT_CODE_ITEMS, new Intent().putExtra(ImagePicker.EXTRA_RESULT_ITEMS, items));
        assertEquals("头像修改成功", toast("头像修改成功"));
        String icon = me.get("icon").getAsString();
        // The stored icon path must sit under /files/ with the avatar_1_ prefix. The stored file
        // must be longer than 8 bytes, more than a PNG signature alone.
        assertTrue(icon, icon.startsWith("/files/avatar_1_"));
        assertTrue(server.state().file(icon.substring("/files/".length())).length > 8);
    }

    @Test
    public void loginNameNeedsTheSmsCodeAndAFreeNameAndFeedbackIsKept() throws Exception {
        App.login(server, "k9tester");
        Activity settings = fromMineTab(R.id.mine_setting_layout);
        App.click(view(settings, R.id.setting_modify_user_layout));     // ModifyUserView
        // Asking for an SMS code makes the server record it; lastSmsCode reads it back so the
        // right code can be typed.
        type(settings, R.id.edt_phone, "13800000000");
        App.click(view(settings, R.id.btn_sms));
        type(settings, R.id.edt_sms, server.state().lastSmsCode("13800000000"));
        // A login name that another member already holds is refused; the second, unused name is
        // then accepted.
        type(settings, R.id.edt_pw, "trainer_wang");
        App.click(view(settings, R.id.btn_confirm));
        assertEquals("该登录名已被使用", toast("该登录名已被使用"));
        type(settings, R.id.edt_pw, "goldie_dad1");
        App.click(view(settings, R.id.btn_confirm));
        assertEquals("登录名设置成功", toast("登录名设置成功"));
        assertEquals("goldie_dad1", cache().getCacheString("usernamekey"));
        // After the change, the new login name resolves to the member with id 1.
        assertEquals(1, server.state().memberByLogin("goldie_dad1").get("id").getAsInt());

        Activity feedback = fromMineTab(R.id.mine__feedback_layout);
        // An empty feedback is refused without a request, so the latest toast is read without
        // waiting.
        App.click(view(feedback, R.id.bt_commit));
        assertEquals("反馈内容不能为空!", ShadowToast.getTextOfLatestToast());
        type(feedback, R.id.feedback_edittext, "希望增加训练视频");
        App.click(view(feedback, R.id.bt_commit));
        assertEquals("提交成功", toast("提交成功"));
        assertEquals("希望增加训练视频", server.state().table("feedbacks").get(0).get("feedback").getAsString());
    }
}
