package com.draririx.k9app.ui.loadwebview;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.view.ViewGroup;
import android.webkit.WebView;
import android.widget.CheckBox;

import com.draririx.k9app.R;
import com.draririx.k9app.testing.App;
import com.draririx.k9app.testing.Loopers;
import com.draririx.k9app.ui.mainactivities.FunctionActivity;
import com.draririx.k9app.views.banner.BannerView;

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

/** Web pages: sign-in with the JS bridge, banner pages, a payment link handed on, agreements. */
@RunWith(RobolectricTestRunner.class)
public class WebPagesTest {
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
    public void signInPageIsOpenedWithTheTokenAndItsScriptsToastAndGoBack() throws Exception {
        long me = App.login(server, "k9tester");
        FunctionActivity main = App.open(FunctionActivity.class, null);
        App.click(main.findViewById(R.id.text_sing));
        Activity page = App.follow(main);
        String url = shadowOf((WebView) page.findViewById(R.id.wb_news)).getLastLoadedUrl();
        assertEquals(server.state().base() + "/h5/2003?token=" + server.state().accessToken(me), url);
        assertTrue(get(url).contains("测试犬主"));                  // the page knows the member

        Object js = shadowOf((WebView) page.findViewById(R.id.wb_news)).getJavascriptInterface("android");
        call(js, "showJsToast", "签到成功");
        Loopers.pumpFor(300);
        assertEquals("签到成功", ShadowToast.getTextOfLatestToast());
        call(js, "goBack", "");
        Loopers.pumpFor(300);
        assertTrue(page.isFinishing());
    }

    @Test
    public void bannersOpenTheirPagesAndAPaymentLinkGoesToThePaymentApp() throws Exception {
        App.login(server, "k9tester");
        FunctionActivity main = App.open(FunctionActivity.class, null);
        App.click(page((BannerView<?>) main.findViewById(R.id.bv_home)));
        Activity h5 = App.follow(main);
        assertTrue(shadowOf((WebView) h5.findViewById(R.id.wb_news)).getLastLoadedUrl().contains("/mobile/InfoDetail/"));

        App.click(page((BannerView<?>) main.findViewById(R.id.bv_banner)));  // a ticket
        Activity ticket = App.follow(main);
        assertTrue(ticket instanceof LoadH5WebviewActivity);
        WebView web = ticket.findViewById(R.id.wb_news);
        assertTrue(shadowOf(web).getLastLoadedUrl().contains("/mobile/Ticket/1?token="));
        shadowOf(web).getWebViewClient().shouldOverrideUrlLoading(web, "alipays://platformapi/startapp?appId=1");
        Intent pay = shadowOf(ticket).getNextStartedActivity();
        assertEquals(Intent.ACTION_VIEW, pay.getAction());
        assertEquals("alipays://platformapi/startapp?appId=1", pay.getDataString());
    }

    @Test
    public void agreeingToTheAgreementTicksTheBox() throws Exception {
        FunctionActivity main = App.open(FunctionActivity.class, null);
        App.click(main.findViewById(R.id.text_news));                    // a guest: the login screen
        Activity login = App.follow(main);
        App.click(login.findViewById(R.id.tv_norm2));
        Intent asked = shadowOf(login).getNextStartedActivity();
        BaseWebViewActivity web = App.open(BaseWebViewActivity.class, asked);
        String url = shadowOf((WebView) web.findViewById(R.id.wb_news)).getLastLoadedUrl();
        assertTrue(get(url).contains("隐私政策"));
        App.click(web.findViewById(R.id.agreement_agree));
        assertTrue(web.isFinishing());
        shadowOf(login).receiveResult(asked, shadowOf(web).getResultCode(), null);
        Loopers.pumpFor(300);
        assertTrue(((CheckBox) login.findViewById(R.id.check_norm)).isChecked());
    }

    /** What a script of the page does: android.name(arg). */
    private static void call(Object js, String name, String arg) throws Exception {
        java.lang.reflect.Method m = js.getClass().getMethod(name, String.class);
        m.setAccessible(true);
        m.invoke(js, arg);
    }

    private static android.view.View page(BannerView<?> banner) {
        return ((ViewGroup) banner.getViewPager()).getChildAt(0);
    }

    private static String get(String url) throws Exception {
        try (InputStream in = new URL(url).openStream()) {
            return new String(in.readAllBytes(), StandardCharsets.UTF_8);
        }
    }
}
