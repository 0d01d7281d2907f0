/*
 * Covers the account flows: splash, LoginActivity's many views, SettingActivity. Each test types
 * into fields found by id among the visible views and clicks, then checks the latest toast, the
 * SharedCache entries and the server's member and SMS records. LoginActivity swaps views inside
 * one window and keeps the earlier ones hidden, so every lookup goes through view, which returns
 * only a visible match. SMS codes are read back from the server, so a test can type the very code
 * the app asked for. Each test starts with a new server and an empty cache, so a login exists only
 * where a test caches one.
 */
package com.draririx.k9app.ui.BaseViews;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.CheckBox;
import android.widget.EditText;
import android.widget.TextView;

import com.draririx.k9app.R;
import com.draririx.k9app.appframe.cachedata.SharedCache;
import com.draririx.k9app.testing.App;
import com.draririx.k9app.testing.Loopers;
import com.draririx.k9app.ui.activities.AdminStructAcivity;
import com.draririx.k9app.ui.activities.AdvertActivity;
import com.draririx.k9app.ui.activities.LoginActivity;
import com.draririx.k9app.ui.activities.SettingActivity;
import com.draririx.k9app.ui.mainactivities.FunctionActivity;
import com.google.gson.JsonObject;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowToast;

import k9server.StandInServer;

/** Account: splash token refresh, password login, register, forgotten password, SMS and third-party sign-in. */
@RunWith(RobolectricTestRunner.class)
public class AccountTest {
    private StandInServer server;

    @Before
    public void setUp() throws Exception {
        // App.server also drops the cached SharedCache instance, so each test starts logged out.
        server = App.server();
    }

    @After
    public void tearDown() {
        // Waits for the app's pending calls before the server stops.
        App.stop(server);
    }

    @Test
    public void splashRefreshesAStoredLoginInTheBackgroundAndDropsARefusedOne() throws Exception {
        // The splash starts from a login cached with tokens the server itself issued.
        App.login(server, "k9tester");
        // The old token is kept so that the wait below can tell when the refresh has replaced it.
        String old = cache().getCacheString("access_token");
        Activity splash = App.open(AdvertActivity.class, null);
        // pumpUntil returns false on timeout, so this fails after 10 seconds if the token is never
        // replaced.
        assertTrue(Loopers.pumpUntil(() -> !old.equals(cache().getCacheString("access_token")), 10000));
        // The new token still maps to member 1, so the refresh kept the same member.
        assertEquals(Long.valueOf(1), server.state().memberOfToken(cache().getCacheString("access_token")));
        assertTrue(cache().getCacheBoolean("login_status"));
        // The splash moves on to the main screen while the refresh runs in the background.
        assertEquals(FunctionActivity.class.getName(), shadowOf(splash).getNextStartedActivity().getComponent().getClassName());

        // The server does not accept this refresh token, so the next splash's refresh is refused;
        // the test waits until login_status turns false.
        cache().cacheString("refresh_token", "used-up");
        App.open(AdvertActivity.class, null);
        assertTrue(Loopers.pumpUntil(() -> !cache().getCacheBoolean("login_status"), 10000));
    }

    @Test
    public void passwordLoginFromTheMineTabCachesTheTokensAndRefreshesTheScreens() throws Exception {
        FunctionActivity main = App.open(FunctionActivity.class, null);
        // find searches hidden subtrees here too, yet returns only a view that is itself visible,
        // so a hidden red_dot counts as absent.
        assertNull(find(main.getWindow().getDecorView(), R.id.red_dot, true));
        App.click(main.rb_mine);
        // Tapping the head icon on the mine tab while logged out starts LoginActivity.
        App.click(main.findViewById(R.id.user_head_icon));
        Activity login = App.follow(main);
        type(login, R.id.edt_user, "13800000000");
        type(login, R.id.edt_pw, "k9test123");
        App.click(view(login, R.id.btn_login));
        // With the agreement box unticked, the login is refused with a toast.
        assertEquals("请勾选协议", ShadowToast.getTextOfLatestToast());

        ((CheckBox) view(login, R.id.check_norm)).setChecked(true);
        App.click(view(login, R.id.btn_login));
        // The login screen finishing marks success. The cache entries below are what a login
        // leaves for the rest of the app.
        assertTrue(Loopers.pumpUntil(login::isFinishing, 10000));
        assertTrue(cache().getCacheBoolean("login_status"));
        assertEquals(Long.valueOf(1), server.state().memberOfToken(cache().getCacheString("access_token")));
        assertEquals("1", cache().getCacheString("memberId"));
        // usernamekey keeps the name as typed, here the phone number.
        assertEquals("13800000000", cache().getCacheString("usernamekey"));
        assertEquals("测试犬主", cache().getCacheString("nick_name"));
        // "login_refresh": the home page asks for its unread count again, now with the token
        assertTrue(find(main.getWindow().getDecorView(), R.id.red_dot, true) != null);

        // Leaving the mine tab and coming back makes it show the member's nick name and profile
        // text.
        App.click(main.rb_home);
        App.click(main.rb_mine);
        String mine = App.waitFor(main, "测试犬主");
        assertTrue(mine, mine.contains("家有一只金毛"));
    }

    @Test
    public void loginRefusesEmptyFieldsAndAWrongPassword() throws Exception {
        Activity login = App.open(LoginActivity.class, null);
        ((CheckBox) view(login, R.id.check_norm)).setChecked(true);
        App.click(view(login, R.id.btn_login));
        // With both fields empty and the agreement ticked, the empty-field check answers.
        assertEquals("用户名或密码不能为空！", ShadowToast.getTextOfLatestToast());

        type(login, R.id.edt_user, "k9tester");
        type(login, R.id.edt_pw, "wrong-password");
        App.click(view(login, R.id.btn_login));
        // The wrong-password toast comes only after the server answers, so the test waits for it.
        // The screen then stays open and no login is cached.
        Loopers.pumpUntil(() -> "登录失败!".equals(ShadowToast.getTextOfLatestToast()), 10000);
        assertEquals("登录失败!", ShadowToast.getTextOfLatestToast());
        assertFalse(login.isFinishing());
        assertFalse(cache().getCacheBoolean("login_status"));
    }

    @Test
    public void anOldAccountSetsPhoneAndPasswordBySmsAndThenLogsIn() throws Exception {
        Activity login = App.open(LoginActivity.class, null);
        ((CheckBox) view(login, R.id.check_norm)).setChecked(true);
        type(login, R.id.edt_user, "olddog");
        type(login, R.id.edt_pw, "whatever1");
        App.click(view(login, R.id.btn_login));
        // For olddog the login switches the screen to the set-phone-and-password view, and the
        // wait ends when its 确认 button shows.
        App.waitFor(login, "确认");
        assertTrue(view(login, R.id.edt_username).isShown());          // OldSetPwdView, after code 2006

        type(login, R.id.edt_phone, "13900000003");
        App.click(view(login, R.id.btn_sms));
        // The server keeps the code it sent to each phone, so the six-digit code can be typed as a
        // user would.
        String code = server.state().lastSmsCode("13900000003");
        assertEquals(6, code.length());
        type(login, R.id.edt_sms, code);
        type(login, R.id.edt_pw, "newdog123");
        App.click(view(login, R.id.btn_confirm));
        // Success shows on the server: the account can then be found by its new phone.
        Loopers.pumpUntil(() -> server.state().memberByLogin("13900000003") != null, 10000);
        assertEquals("请用户手机号或用户名进行登录", ShadowToast.getTextOfLatestToast());

        type(login, R.id.edt_user, "13900000003");
        type(login, R.id.edt_pw, "newdog123");
        App.click(view(login, R.id.btn_login));
        assertTrue(Loopers.pumpUntil(login::isFinishing, 10000));
        assertEquals("4", cache().getCacheString("user_id"));
    }

    @Test
    public void registerSendsAnSmsCodeWithItsCountdownAndTheNewMemberLogsIn() throws Exception {
        Activity login = App.open(LoginActivity.class, null);
        App.click(view(login, R.id.tv_register));
        type(login, R.id.edt_phone, "13900000001");
        App.click(view(login, R.id.btn_sms));
        // After sending, btn_sms counts down. The regex accepts 50 to 59 seconds, for example
        // 59秒重发, and the button is disabled.
        assertEquals("验证码已发送", ShadowToast.getTextOfLatestToast());
        TextView sms = (TextView) view(login, R.id.btn_sms);
        assertTrue(sms.getText().toString(), sms.getText().toString().matches("5\\d秒重发"));
        assertFalse(sms.isEnabled());

        // The agreement link opens AdminStructAcivity, passing the agreement page's address as the
        // url extra.
        App.click(view(login, R.id.tv_registerprotocol));
        Intent page = shadowOf(login).getNextStartedActivity();
        assertEquals(AdminStructAcivity.class.getName(), page.getComponent().getClassName());
        assertEquals("http://127.0.0.1:8089/mobile/RegisterAgreement", page.getStringExtra("url"));

        // Picks a code sure to differ from the one sent: 111111 if the server sent 000000, else
        // 000000. The register must then be refused and no member created.
        type(login, R.id.edt_sms, "000000".equals(server.state().lastSmsCode("13900000001")) ? "111111" : "000000");
        type(login, R.id.edt_pw, "goodboy12");
        ((CheckBox) view(login, R.id.checkbox)).setChecked(true);
        App.click(view(login, R.id.btn_register));
        assertEquals("验证码错误", ShadowToast.getTextOfLatestToast());
        assertNull(server.state().memberByLogin("13900000001"));

        // A new code is sent and the server's last code for the phone is typed, so this register
        // succeeds.
        App.click(view(login, R.id.btn_sms));
        type(login, R.id.edt_sms, server.state().lastSmsCode("13900000001"));
        App.click(view(login, R.id.btn_register));
        assertEquals("注册成功", ShadowToast.getTextOfLatestToast());
        assertEquals("13900000001", cache().getCacheString("user_mobile"));

        // back on LoginView; then a forgotten password ends on it again, its fields shown
        App.click(view(login, R.id.tv_forget_pw));
        resetPassword(login, "13900000001", "goodboy34");
        assertTrue(view(login, R.id.btn_login).isShown());
        type(login, R.id.edt_pw, "goodboy34");
        // The login field already holds the phone the reset just used, so only the password is
        // typed.
        assertEquals("13900000001", ((EditText) view(login, R.id.edt_user)).getText().toString());
        ((CheckBox) view(login, R.id.check_norm)).setChecked(true);
        App.click(view(login, R.id.btn_login));
        assertTrue(Loopers.pumpUntil(login::isFinishing, 10000));
        JsonObject member = server.state().memberByLogin("13900000001");
        // The cached user_id must equal the id the server gave the new member.
        assertEquals(member.get("id").getAsString(), cache().getCacheString("user_id"));
    }

    @Test
    public void registerChecksThePasswordRulesAndTheAgreementBeforeSending() throws Exception {
        Activity login = App.open(LoginActivity.class, null);
        App.click(view(login, R.id.tv_register));
        // A ten-digit number fails the phone check and gets a toast.
        type(login, R.id.edt_phone, "1390000000");
        App.click(view(login, R.id.btn_sms));
        assertEquals("请正确输入手机号", ShadowToast.getTextOfLatestToast());
        type(login, R.id.edt_phone, "13900000002");
        type(login, R.id.edt_sms, "123456");
        type(login, R.id.edt_pw, "12345678");
        // The toasts show the order of the checks: the agreement first, then a password of digits
        // only (12345678), then the length rule for short1, which has six characters.
        App.click(view(login, R.id.btn_register));
        assertEquals("未同意用户注册协议不能完成注册！", ShadowToast.getTextOfLatestToast());
        ((CheckBox) view(login, R.id.checkbox)).setChecked(true);
        App.click(view(login, R.id.btn_register));
        assertEquals("不能输入纯数字！", ShadowToast.getTextOfLatestToast());
        type(login, R.id.edt_pw, "short1");
        App.click(view(login, R.id.btn_register));
        assertEquals("请输入8到20位数字字母或下划线！", ShadowToast.getTextOfLatestToast());
        // None of the refused attempts created a member.
        assertNull(server.state().memberByLogin("13900000002"));
    }

    @Test
    public void forgottenPasswordIsResetBySmsCodeFromSettings() throws Exception {
        Activity settings = App.open(SettingActivity.class, null);
        App.click(view(settings, R.id.setting_modify_pwd_layout));
        Activity login = App.follow(settings);                             // ForgetPwdView
        type(login, R.id.edt_phone, "13900000009");
        App.click(view(login, R.id.btn_sms));
        // An unregistered phone gets a toast, and the button keeps its 发送 text, so no countdown
        // started.
        assertEquals("该手机号未注册", ShadowToast.getTextOfLatestToast());
        assertEquals("发送", ((TextView) view(login, R.id.btn_sms)).getText().toString());

        resetPassword(login, "13800000001", "trainer99");
        // The server must hold the new password as the lowercase hex MD5 of its text, computed
        // here with okio for the comparison.
        assertEquals(okio.ByteString.encodeUtf8("trainer99").md5().hex(), server.state().memberByLogin("13800000001").get("password").getAsString());
        assertTrue(view(login, R.id.edt_user).isShown());              // back on LoginView
    }

    @Test
    public void smsLoginBindPhoneAndForumLoginSendTheirSmsCodes() throws Exception {
        Activity login = App.open(LoginActivity.class, null);
        // The forum login leads on to a phone screen that sends its own SMS code.
        App.click(view(login, R.id.image_other));                         // ForumLogingActivity
        Activity forum = App.follow(login);
        type(forum, R.id.edt_user, "forumdog");
        type(forum, R.id.edt_pw, "forum123");
        ((CheckBox) view(forum, R.id.check_norm)).setChecked(true);
        App.click(view(forum, R.id.btn_login));
        Activity phone = App.follow(forum);
        type(phone, R.id.edt_phone, "13800000001");
        App.click(view(phone, R.id.btn_sms));
        assertEquals("验证码已发送", ShadowToast.getTextOfLatestToast());

        // The first login activity is still usable; tv_message switches it to SMS login.
        App.click(view(login, R.id.tv_message));                          // MobileSmsLoginView
        type(login, R.id.edt_phone, "13800000000");
        App.click(view(login, R.id.btn_sms));
        assertEquals(6, server.state().lastSmsCode("13800000000").length());

        Intent bind = new Intent(RuntimeEnvironment.getApplication(), LoginActivity.class);
        bind.putExtra("ui_view", BindPhoneView.class.getName());
        // LoginActivity is opened with the ui_view extra naming BindPhoneView.
        Activity binding = App.open(LoginActivity.class, bind);
        type(binding, R.id.edt_user, "13800000002");
        App.click(view(binding, R.id.next));                              // AuthCodeVIew
        App.waitFor(binding, "+86 13800000002");
        EditText code = (EditText) view(binding, R.id.VerifyText);
        // Seven digits go in, yet only six remain, so VerifyText caps its length at 6.
        code.setText("1234567");
        assertEquals(6, code.getText().length());
    }

    @Test
    public void thirdPartyLoginEndsAtTheStandInsAnswer() throws Exception {
        Activity login = App.open(LoginActivity.class, null);
        App.click(view(login, R.id.img_wxLogin));
        assertEquals("您尚未安装微信，请安装后使用", ShadowToast.getTextOfLatestToast());
        App.click(view(login, R.id.img_qqLogin));
        assertEquals("您尚未安装QQ，请安装后使用", ShadowToast.getTextOfLatestToast());
        App.click(view(login, R.id.img_wbLogin));
        assertEquals("授权失败", ShadowToast.getTextOfLatestToast());
        assertTrue(view(login, R.id.img_wbLogin).isEnabled());
        // The toast record is cleared so the wait below sees only a toast from the Alipay click;
        // otherwise the Weibo toast would end it at once.
        ShadowToast.reset();
        App.click(view(login, R.id.img_alipay));
        Loopers.pumpUntil(() -> ShadowToast.getTextOfLatestToast() != null, 5000);
        assertEquals("授权失败", ShadowToast.getTextOfLatestToast());
        // After a failed authorization the button is enabled again, and no login is cached.
        assertTrue(view(login, R.id.img_alipay).isEnabled());
        assertFalse(cache().getCacheBoolean("login_status"));
    }

    /** Fills the forgotten-password view with the phone, the code the server sent it and the new password. */
    private void resetPassword(Activity login, String phone, String password) throws InterruptedException {
        type(login, R.id.edt_phone, phone);
        // The code is read from the server after the send, so the send must have reached it before
        // the code is typed.
        App.click(view(login, R.id.btn_sms));
        type(login, R.id.edt_sms, server.state().lastSmsCode(phone));
        type(login, R.id.edt_pw, password);
        App.click(view(login, R.id.btn_confirm));
        // Every caller expects success, so a failed reset fails the calling test here.
        assertEquals("密码重置成功", ShadowToast.getTextOfLatestToast());
    }

    // ---- helpers shared with SettingsTest ----

    /** SharedCache is a singleton: bind it to this test's preferences, not an earlier test's. */
    static SharedCache cache() {
        return SharedCache.getInstance(RuntimeEnvironment.getApplication());
    }

    /** The view with the id in the screen shown now (UIFrame keeps the views below it, hidden). */
    static View view(Activity activity, int id) {
        // Hidden subtrees are not searched, so a view with the same id in an earlier, hidden view
        // is never returned.
        View v = find(activity.getWindow().getDecorView(), id, false);
        // getResourceEntryName turns the id back into its resource name for the failure message.
        if (v == null) throw new AssertionError("no visible view " + activity.getResources().getResourceEntryName(id));
        return v;
    }

    /** The first view with the id that is itself visible; inside hidden ones too when asked. */
    private static View find(View v, int id, boolean inHidden) {
        // A view that is not visible is never returned itself; with inHidden its children are
        // still searched, so a visible view inside a hidden parent can be found.
        if (v.getVisibility() != View.VISIBLE && !inHidden) return null;
        if (v.getId() == id && v.getVisibility() == View.VISIBLE) return v;
        for (int i = 0; v instanceof ViewGroup && i < ((ViewGroup) v).getChildCount(); i++) {
            View found = find(((ViewGroup) v).getChildAt(i), id, inHidden);
            if (found != null) return found;
        }
        return null;
    }

    /**
     * Types only into the visible EditText with the id; setText replaces any earlier content.
     */
    static void type(Activity activity, int id, String text) {
        ((EditText) view(activity, id)).setText(text);
    }
}
