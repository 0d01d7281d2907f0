/*
 * Stand-in for the app's backend server, which can't be had. Only the URL codes the app calls are
 * served, and every answer is computed from the server's state.
 */
package k9server;

import com.google.gson.JsonArray;
import com.google.gson.JsonElement;
import com.google.gson.JsonObject;
import com.sun.net.httpserver.HttpExchange;
import com.sun.net.httpserver.HttpHandler;

import java.io.IOException;
import java.nio.charset.StandardCharsets;
import java.security.MessageDigest;
import java.security.NoSuchAlgorithmException;
import java.util.HashMap;
import java.util.Map;

import static k9server.State.num;
import static k9server.State.str;

/**
 * The H5 pages the app builds URLs for (fixed /mobile/... pages on k9H5_url and the H5 codes
 * /h5/&lt;code&gt;), small HTML made from the stored item or the member, plus the update file
 * /update.json. A page is registered under its path prefix; the segment after it is the id.
 * Areas add or replace pages with {@link Api#page(String, Page)}.
 */
final class Pages implements HttpHandler {
    interface Page {
        /** The page body, or null for 404. */
        String render(PageReq q);
    }

    /** One page request: id (path segment after the prefix), query and form parameters, member. */
    static final class PageReq {
        final String method;
        final String id;
        final Map<String, String> params;
        final JsonObject member;

        PageReq(String method, String id, Map<String, String> params, JsonObject member) {
            this.method = method;
            this.id = id;
            this.params = params;
            this.member = member;
        }

        long id() {
            try {
                return Long.parseLong(id);
            } catch (NumberFormatException e) {
                return -1;
            }
        }
    }

    static final Map<String, String> H5_TITLES = new HashMap<>();

    static {
        String[] t = {"1093", "K9成就", "1094", "邀新有礼", "1097", "支付运费", "1098", "邀请注册", "2000", "添加犬只",
                "2001", "我的等级", "2002", "编辑犬只", "2003", "签到", "6004", "电子票支付", "6008", "电子票",
                "6010", "活动报名", "6011", "报名详情", "6012", "报名支付", "6013", "活动详情"};
        for (int i = 0; i < t.length; i += 2) {
            H5_TITLES.put(t[i], t[i + 1]);
        }
    }

    private final State state;
    private final Map<String, Page> pages;

    Pages(State state, Map<String, Page> pages) {
        this.state = state;
        this.pages = pages;
        defaults();
    }

    private void defaults() {
        State st = state;
        on("/mobile/InfoDetail", q -> {
            JsonObject a = st.find("articles", q.id());
            if (a == null) {
                return null;
            }
            a.addProperty("hits", num(a, "hits") + 1);
            JsonObject c = st.find("categories", num(a, "categoryId"));
            return html(str(a, "title"), "<p class=meta>" + esc(str(c, "name")) + " · " + esc(str(a, "createTime"))
                    + " · 阅读 " + num(a, "hits") + "</p>" + img(st.url(str(a, "thumbPic"))) + str(a, "content")
                    + imgs(st.urls(a.get("articlePics"))));
        });
        on("/mobile/RegisterAgreement", q -> html("注册协议", String.valueOf(str(st.setting("texts"), "registerAgreement"))));
        Page post = q -> {
            JsonObject p = st.find("posts", q.id());
            if (p == null) {
                return null;
            }
            StringBuilder b = new StringBuilder("<p class=meta>" + esc(str(st.member(num(p, "memberId")), "nickName")) + " · "
                    + esc(str(p, "createTime")) + " · 浏览 " + num(p, "hits") + "</p>" + str(p, "content") + imgs(st.urls(p.get("imgList"))));
            b.append("<h3>评论</h3>");
            for (JsonObject c : Api.sort(st.table("comments"), null, "createTime=dateline")) {
                if (num(c, "postId") == num(p, "id")) {
                    b.append("<p><b>").append(esc(str(st.member(num(c, "memberId")), "nickName"))).append("</b>：")
                            .append(esc(HomeApi.plain(str(c, "comment")))).append("</p>");
                }
            }
            return html(str(p, "title"), b.toString());
        };
        on("/mobile/PostDetail", post);
        on("/mobile/SharePostDetail", post);
        Page video = q -> videoPage(st.find("videos", q.id()));
        on("/mobile/VideoPlayer", video);
        on("/mobile/ShareVideo", video);
        on("/mobile/ShareShotVideo", q -> videoPage(st.find("shortVideos", q.id())));
        on("/mobile/Ticket", q -> {
            JsonObject p = st.find("promotions", q.id());
            return p == null ? null : html(str(p, "title"), img(st.url(str(p, "poster"))) + "<p>" + esc(str(p, "createTime")) + "</p>");
        });
        on("/ForumSystem/MobileInviteGift", q -> h5("1094", q));
        // Sign-in: GET shows today's state, POST signs in (one K9 coin a day, kept in coinRecords).
        on("/h5/2003", q -> {
            JsonObject m = q.member;
            if (m == null) {
                return html("签到", "<p>请先登录</p>");
            }
            boolean signed = State.today().equals(str(m, "signDate"));
            if (!signed && "POST".equals(q.method)) {
                m.addProperty("signDate", State.today());
                m.addProperty("balance", m.get("balance").getAsDouble() + 1);
                JsonObject rec = new JsonObject();
                rec.addProperty("memberId", num(m, "id"));
                rec.addProperty("source", "签到");
                rec.addProperty("amount", 1);
                rec.addProperty("plus", 1);
                rec.addProperty("recordTime", State.now());
                st.insert("coinRecords", rec);
                signed = true;
            }
            return html("签到", "<p>" + esc(str(m, "nickName")) + "，K9币余额 " + m.get("balance").getAsDouble() + "</p>"
                    + (signed ? "<p>今日已签到</p>" : "<form method=post><button type=submit>签到</button></form>"));
        });
        on("/h5/2001", q -> {
            JsonObject m = q.member;
            if (m == null) {
                return null;
            }
            int level = (int) num(m, "level");
            return html("我的等级", "<p>" + esc(str(m, "nickName")) + "</p><p>等级 Lv" + level + " "
                    + AccountApi.LEVELS[Math.max(0, Math.min(AccountApi.LEVELS.length - 1, level))] + "</p>");
        });
        on("/", q -> {
            StringBuilder b = new StringBuilder("<ul>");
            for (JsonObject a : Api.sort(st.table("articles"), null, "")) {
                b.append("<li><a href=\"/mobile/InfoDetail/").append(num(a, "id")).append("\">").append(esc(str(a, "title"))).append("</a></li>");
            }
            return html("K9", b.append("</ul>").toString());
        });
        for (String code : H5_TITLES.keySet()) {
            on("/h5/" + code, q -> h5(code, q));
        }
    }

    /** A default page; one an area registered before for the prefix wins. */
    private void on(String prefix, Page page) {
        pages.putIfAbsent(prefix, page);
    }

    @Override
    public void handle(HttpExchange ex) throws IOException {
        String path = ex.getRequestURI().getPath();
        if (path.equals("/update.json")) {
            byte[] json;
            synchronized (state) {
                json = Api.GSON.toJson(update()).getBytes(StandardCharsets.UTF_8);
            }
            StandInServer.send(ex, 200, "application/json;charset=UTF-8", json);
            return;
        }
        String prefix = path.length() > 1 && path.endsWith("/") ? path.substring(0, path.length() - 1) : path;
        String id = "";
        if (!pages.containsKey(prefix) && prefix.lastIndexOf('/') > 0) {
            id = prefix.substring(prefix.lastIndexOf('/') + 1);
            prefix = prefix.substring(0, prefix.lastIndexOf('/'));
        }
        Page page = pages.get(prefix);
        String body = null;
        if (page != null) {
            Api.Req r = new Api.Req(state, ex, "page", id);
            synchronized (state) {
                JsonObject member = null;
                String token = r.param("token") != null ? r.param("token") : r.param("auth");
                Long who = state.memberOfToken(token);
                if (who != null) {
                    member = state.member(who);
                } else if (r.param("memberId") != null && r.param("memberId").matches("\\d+")) {
                    member = state.member(Long.parseLong(r.param("memberId")));
                }
                body = page.render(new PageReq(ex.getRequestMethod(), Api.decode(id), r.params, member));
            }
        }
        System.out.println("[k9server] " + ex.getRequestMethod() + " " + ex.getRequestURI() + " -> " + (body == null ? 404 : 200));
        StandInServer.send(ex, body == null ? 404 : 200, "text/html;charset=UTF-8",
                (body == null ? html("未找到", "<p>页面不存在</p>") : body).getBytes(StandardCharsets.UTF_8));
    }

    /** The file UpdateManager reads: the release in the seed, its APK served from /files/. */
    private JsonObject update() {
        JsonObject rel = state.setting("release");
        JsonObject o = HomeApi.pick(rel, "versionCode", "versionName", "APPName", "isForce", "isAllUpdate", "grayRelease");
        o.addProperty("APPPath", state.url("/files/" + str(rel, "APPName")));
        byte[] apk = state.file(str(rel, "APPName"));
        o.addProperty("appMD5", apk == null ? "" : md5(apk));
        JsonArray info = new JsonArray();
        if (rel.has("updateContent")) {
            for (JsonElement line : rel.getAsJsonArray("updateContent")) {
                JsonObject x = new JsonObject();
                x.add("updateContent", line);
                info.add(x);
            }
        }
        o.add("UpdateInfo", info);
        return o;
    }

    /** A generic H5 code page: its title, the member it was opened for and the item id. */
    private String h5(String code, PageReq q) {
        StringBuilder b = new StringBuilder();
        if (q.member != null) {
            b.append("<p>").append(esc(str(q.member, "nickName"))).append("</p>");
            if (code.equals("1094") || code.equals("1098")) {
                b.append("<p>邀请码 ").append(esc(str(q.member, "inviteCode"))).append("</p>");
            }
        }
        if (q.params.get("inviteCode") != null) {
            b.append("<p>邀请码 ").append(esc(q.params.get("inviteCode"))).append("</p><p><a href=\"/mobile/RegisterAgreement\">注册协议</a></p>");
        }
        if (!q.id.isEmpty()) {
            b.append("<p>编号 ").append(esc(q.id)).append("</p>");
        }
        return html(H5_TITLES.get(code), b.toString());
    }

    private String videoPage(JsonObject v) {
        if (v == null) {
            return null;
        }
        String play = str(v, "playUrl");
        return html(str(v, "title"), (play == null ? img(state.url(str(v, "cover")))
                : "<video controls width=\"100%\" poster=\"" + esc(state.url(str(v, "cover"))) + "\" src=\"" + esc(state.url(play)) + "\"></video>")
                + "<p>" + esc(str(v, "desc")) + "</p><p class=meta>" + esc(str(state.member(num(v, "memberId")), "nickName")) + "</p>");
    }

    static String html(String title, String body) {
        return "<!DOCTYPE html><html><head><meta charset=\"utf-8\"><meta name=\"viewport\" content=\"width=device-width,initial-scale=1\">"
                + "<title>" + esc(title) + "</title><style>body{font-family:sans-serif;margin:12px}img,video{max-width:100%}.meta{color:#777}</style>"
                + "</head><body><h2>" + esc(title) + "</h2>" + body + "</body></html>";
    }

    static String img(String url) {
        return url == null ? "" : "<p><img src=\"" + esc(url) + "\"></p>";
    }

    static String imgs(JsonArray urls) {
        StringBuilder b = new StringBuilder();
        for (JsonElement u : urls) {
            b.append(img(u.getAsString()));
        }
        return b.toString();
    }

    static String esc(String s) {
        return s == null ? "" : s.replace("&", "&amp;").replace("<", "&lt;").replace(">", "&gt;").replace("\"", "&quot;");
    }

    static String md5(byte[] data) {
        try {
            StringBuilder b = new StringBuilder();
            for (byte x : MessageDigest.getInstance("MD5").digest(data)) {
                b.append(String.format("%02x", x));
            }
            return b.toString();
        } catch (NoSuchAlgorithmException e) {
            throw new IllegalStateException(e);
        }
    }
}
