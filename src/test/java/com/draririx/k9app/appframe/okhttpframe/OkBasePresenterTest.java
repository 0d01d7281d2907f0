/*
 * Checks how request URLs are built from ConfigFile, how XmlParser resolves dotted tag paths, and
 * what OkBasePresenter does when a request is answered 401 by a StandInServer on its default port.
 * Each presenter reports to an IView, and this test's view copies every message into received.
 * find then picks one out by the request id carried under the "presenter to ui" key. The 401 tests
 * first cache a login through login(), then expire that access token on the server before building
 * the presenter. They check four outcomes: the replayed answer, a second refresh by the same
 * presenter, two presenters each getting their own answer, and the login screen opening when the
 * refresh token is refused.
 */
package com.draririx.k9app.appframe.okhttpframe;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;

import android.app.Application;
import android.content.Intent;
import android.os.Message;

import com.app.frame.cld_appframe.interfaces.IPresenter;
import com.app.frame.cld_appframe.interfaces.IView;
import com.app.frame.utilstool.XmlNode;
import com.app.frame.utilstool.XmlParser;
import com.draririx.k9app.appframe.cachedata.SharedCache;
import com.draririx.k9app.beans.ReqUserInfoOk;
import com.draririx.k9app.testing.App;
import com.draririx.k9app.testing.Loopers;
import com.draririx.k9app.ui.activities.LoginActivity;
import com.draririx.netokhttp.IOkNetPack;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.Shadows;

import java.util.ArrayList;
import java.util.List;

import k9server.StandInServer;

/**
 * Request URLs from the request config, the XML parser behind it, and OkBasePresenter's
 * park-refresh-replay of a request answered 401, against the stand-in server.
 */
@RunWith(RobolectricTestRunner.class)
public class OkBasePresenterTest {
    /**
     * Filled on whatever thread the presenter delivers on. Each entry is a copy made by
     * Message.obtain(msg), so its data does not depend on the passed instance.
     */
    private final List<Message> received = new ArrayList<>();
    private final IView view = new IView() {
        @Override
        public void receivePresentPro(IPresenter[] present, XmlNode[] mProtocolArr) {
        }

        @Override
        public void receiveMsgPresenter(Message msg) {
            received.add(Message.obtain(msg));
        }
    };

    private StandInServer server;

    @Before
    public void setUp() {
        server = StandInServer.start(StandInServer.DEFAULT_PORT);
    }

    /**
     * The smallest presenter. Made after the login is cached, as a screen's presenter is: it
     * snapshots the token it starts with.
     */
    private OkBasePresenter presenter() {
        return presenter(view);
    }

    private OkBasePresenter presenter(IView to) {
        // A concrete presenter with no-op UI hooks, so that only the base class's request, refresh
        // and delivery logic is exercised.
        return new OkBasePresenter(RuntimeEnvironment.getApplication(), to) {
            @Override
            public boolean responseResultUI(IOkNetPack mOkNetPack, String mRequestId) {
                return false;
            }

            @Override
            public Object sendSyncMsgPresenter(Message msg) {
                return null;
            }

            @Override
            public void asyncHandlerUIMsg(Message msg) {
            }
        };
    }

    @After
    public void tearDown() {
        App.stop(server);
    }

    @Test
    public void urlsComeFromTheConfigWithTheSuffixAppendedVerbatim() {
        ConfigFile config = ConfigFile.getInstance();
        // Code "1058" has no trailing '?' while "1012" and the H5 code "2003" keep one, so the
        // config's text is returned as written. An unknown code and a null code both give an empty
        // string rather than an exception.
        assertEquals("http://127.0.0.1:8089/api/1058", config.getInterfaceURL("1058"));
        assertEquals("http://127.0.0.1:8089/api/1012?", config.getInterfaceURL("1012"));
        assertEquals("http://127.0.0.1:8089/h5/2003?", config.getH5WebURL("2003"));
        assertEquals("", config.getInterfaceURL("no_such_code"));
        assertEquals("", config.getInterfaceURL(null));

        ReqUserInfoOk pack = userInfo("userinfo_self_1000");
        // The suffix is appended verbatim: base ".../api/1058" plus "/7" gives ".../api/1058/7".
        // The empty suffix on the next pack leaves the base unchanged.
        presenter().requestNetworkData(pack, "/7");
        assertEquals("http://127.0.0.1:8089/api/1058/7", pack.URL);
        ReqUserInfoOk plain = userInfo("userinfo_ta_1000");
        presenter().requestNetworkData(plain, "");
        assertEquals("http://127.0.0.1:8089/api/1058", plain.URL);
    }

    @Test
    public void xmlParserFollowsTagPathsAndTakesTheFirstMatch() {
        // A path starts with the root's own tag name. "a.b" returns the first of the two b
        // elements ("one"), a missing step or a wrong root name gives null, and malformed XML
        // makes parse return null.
        XmlNode root = XmlParser.parse("<a x=\"1\"><b>one</b><b>two</b><c><d k=\"v\">deep</d></c></a>", "UTF-8");
        assertEquals("1", root.getAttrValue("x"));
        assertEquals("one", root.getXmlNode("a.b").getText());
        assertEquals("deep", root.getXmlNode("a.c.d").getText());
        assertEquals("v", root.getXmlNode("a.c.d").getAttrValue("k"));
        assertEquals(null, root.getXmlNode("a.c.e"));
        assertEquals(null, root.getXmlNode("z.b"));
        assertEquals(null, XmlParser.parse("<a><b></a>", "UTF-8"));
    }

    @Test
    public void aRequestAnswered401IsReplayedAfterTheTokenRefresh() throws Exception {
        long memberId = server.state().memberByLogin("k9tester").get("id").getAsLong();
        String old = login(memberId);
        // Expiring the cached access token makes the first request below come back 401 and go
        // through the refresh path.
        server.state().expire(old);

        ReqUserInfoOk pack = userInfo("userinfo_self_1000");
        OkBasePresenter screen = presenter();
        screen.requestNetworkData(pack, "/" + memberId);
        // Waits up to 10 s for a message carrying this request id, which only arrives after the
        // refresh and the replay.
        assertTrue(Loopers.pumpUntil(() -> find("userinfo_self_1000") != null, 10000));

        ReqUserInfoOk replayed = (ReqUserInfoOk) find("userinfo_self_1000").obj;
        // The delivered pack's response code is 200, not the 401 it first got. The cache now holds
        // a new access token and the member id as user_id.
        assertEquals(200, replayed.response.code);
        SharedCache cache = SharedCache.getInstance(RuntimeEnvironment.getApplication());
        assertNotEquals(old, cache.getCacheString("access_token"));
        assertEquals("" + memberId, cache.getCacheString("user_id"));

        // the new token expires in turn: the same presenter refreshes again
        received.clear();
        // Expires the refreshed token, so the same presenter instance has to refresh a second
        // time.
        server.state().expire(cache.getCacheString("access_token"));
        screen.requestNetworkData(userInfo("userinfo_self_1000"), "/" + memberId);
        assertTrue(Loopers.pumpUntil(() -> find("userinfo_self_1000") != null, 10000));
        assertEquals(200, ((ReqUserInfoOk) find("userinfo_self_1000").obj).response.code);
    }

    @Test
    public void requestsParkedByTwoScreensComeBackEachToItsOwn() throws Exception {
        long memberId = server.state().memberByLogin("k9tester").get("id").getAsLong();
        server.state().expire(login(memberId));
        List<Message> other = new ArrayList<>();
        IView otherView = new IView() {
            @Override
            public void receivePresentPro(IPresenter[] present, XmlNode[] mProtocolArr) {
            }

            @Override
            public void receiveMsgPresenter(Message msg) {
                other.add(Message.obtain(msg));
            }
        };
        // The two presenters report to different views and use different request ids, so a
        // misrouted answer would show up in the wrong list.
        presenter().requestNetworkData(userInfo("userinfo_self_1000"), "/" + memberId);
        presenter(otherView).requestNetworkData(userInfo("userinfo_ta_1000"), "/" + memberId);
        Thread.sleep(500); // both 401s wait on the main looper, so both requests are parked
        // Waits until the first view has its answer and the second view has exactly one message.
        assertTrue(Loopers.pumpUntil(() -> find("userinfo_self_1000") != null && other.size() == 1, 10000));
        assertEquals("userinfo_ta_1000", other.get(0).getData().getString("presenter to ui"));
        // The second presenter's answer must not also reach the first view.
        assertEquals(null, find("userinfo_ta_1000"));
    }

    @Test
    public void aRefusedRefreshOpensLogin() throws Exception {
        long memberId = server.state().memberByLogin("k9tester").get("id").getAsLong();
        server.state().expire(login(memberId));
        // Replaces the cached refresh token with one the server never issued, so the refresh after
        // the 401 is refused.
        SharedCache.getInstance(RuntimeEnvironment.getApplication()).cacheString("refresh_token", "unknown");

        presenter().requestNetworkData(userInfo("userinfo_self_1000"), "/" + memberId);
        Application app = RuntimeEnvironment.getApplication();
        // peek leaves the started intent queued, so the following getNextStartedActivity can read
        // it.
        assertTrue(Loopers.pumpUntil(() -> Shadows.shadowOf(app).peekNextStartedActivity() != null, 10000));
        Intent next = Shadows.shadowOf(app).getNextStartedActivity();
        assertEquals(LoginActivity.class.getName(), next.getComponent().getClassName());
        // The refused request is never delivered to the view.
        assertEquals(null, find("userinfo_self_1000"));
    }

    /** Caches a login for the member as the login screen does; returns its access token. */
    private String login(long memberId) {
        // The server issues a matching access/refresh pair, and login_status, token_type and both
        // tokens are cached before any presenter is built.
        k9server.State.Token token = server.state().issueToken(memberId);
        SharedCache cache = SharedCache.getInstance(RuntimeEnvironment.getApplication());
        cache.cacheBoolean("login_status", true);
        cache.cacheString("token_type", "bearer");
        cache.cacheString("access_token", token.access);
        cache.cacheString("refresh_token", token.refresh);
        return token.access;
    }

    private static ReqUserInfoOk userInfo(String requestId) {
        ReqUserInfoOk pack = new ReqUserInfoOk();
        pack.requestId = requestId;
        // With urlCode "1058" the pack's URL becomes ".../api/1058" plus whatever suffix
        // requestNetworkData is given.
        pack.urlCode = "1058";
        return pack;
    }

    private Message find(String requestId) {
        // Linear scan over the copies; returns the first match, or null when none has arrived yet.
        for (Message m : received) {
            if (requestId.equals(m.getData().getString("presenter to ui"))) return m;
        }
        return null;
    }
}
