/*
 * Stand-in for the app's backend server, which can't be had. Only the URL codes the app calls are
 * served, and every answer is computed from the server's state.
 */
package k9server;

import com.google.gson.JsonArray;
import com.google.gson.JsonObject;

import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Date;
import java.util.List;

import static k9server.Api.ok;
import static k9server.Api.page;
import static k9server.Api.sort;
import static k9server.State.num;
import static k9server.State.str;

/**
 * What the start screen shows: banners, encyclopedia/info categories and articles, hot posts, the
 * home video grid and authors, unread counts. Picture paths stay relative where the app puts the
 * base URL in front itself; lists of pictures go out absolute.
 */
final class HomeApi {
    /** Videos in one "another batch" turn of the home grid. */
    static final int VIDEO_BATCH = 4;

    private HomeApi() {
    }

    static void register(Api api, State st) {
        // Carousel banners: POST JSON page, query agent/carousel/location.
        api.on("1012", r -> {
            List<JsonObject> rows = new ArrayList<>();
            for (JsonObject b : st.table("banners")) {
                if (matches(b, "agent", r.param("agent")) && matches(b, "carousel", r.param("carousel"))
                        && matches(b, "location", r.param("location"))) {
                    rows.add(b);
                }
            }
            return ok(page(r, sort(rows, r.sorts(), ""), b -> {
                JsonObject o = pick(b, "carousel", "cover", "sort", "location", "classification", "subject");
                o.addProperty("url", st.url(str(b, "url")));
                return o;
            }));
        });

        // Second carousel (tickets, events): GET, a flat list.
        api.on("1012_2", r -> {
            JsonArray out = new JsonArray();
            for (JsonObject p : sort(st.table("promotions"), null, "")) {
                out.add(pick(p, "id", "poster", "title", "type", "url", "createTime"));
            }
            return ok(out);
        });

        // Encyclopedia (0) / info (1) categories: GET ?classification=.
        api.on("1052", r -> {
            JsonArray out = new JsonArray();
            for (JsonObject c : sort(st.table("categories"), Api.GSON.fromJson("{\"sort\":\"asc\"}", JsonObject.class), "")) {
                if (matches(c, "classification", r.param("classification"))) {
                    out.add(category(c));
                }
            }
            return ok(out);
        });

        // Latest articles of a classification (1050 encyclopedia strip, 1053 info), or of one
        // category (1054): POST JSON page.
        Api.Handler articles = r -> {
            List<JsonObject> rows = new ArrayList<>();
            for (JsonObject a : st.table("articles")) {
                JsonObject c = st.find("categories", num(a, "categoryId"));
                if (r.param("categoryId") != null ? matches(a, "categoryId", r.param("categoryId"))
                        : matches(c, "classification", r.param("classification"))) {
                    rows.add(a);
                }
            }
            return ok(page(r, sort(rows, r.sorts(), "views=hits"), a -> article(st, a)));
        };
        api.on("1050", articles);
        api.on("1053", articles);
        api.on("1054", articles);

        // Hot posts: POST JSON page, sorts {views: desc}, example {period: days, 0 = all}.
        api.on("1051", r -> {
            Long me = r.memberId();
            long period = r.example().has("period") ? r.example().get("period").getAsLong() : 0;
            String since = period <= 0 ? "" : new SimpleDateFormat("yyyy-MM-dd HH:mm:ss")
                    .format(new Date(System.currentTimeMillis() - period * 86400000L));
            List<JsonObject> rows = new ArrayList<>();
            for (JsonObject p : st.table("posts")) {
                if (String.valueOf(str(p, "createTime")).compareTo(since) >= 0) {
                    rows.add(p);
                }
            }
            return ok(page(r, sort(rows, r.sorts(), "views=hits,dateline=createTime"), p -> post(st, p, me)));
        });

        // Unread counts of the caller's notices.
        api.on("1055", r -> {
            long me = num(r.needMember(), "id");
            JsonObject c = new JsonObject();
            c.addProperty("systemMsgUnreadCount", AccountApi.unread(st, me, 0));
            c.addProperty("commentUnreadCount", AccountApi.unread(st, me, 1));
            c.addProperty("likeUnreadCount", AccountApi.unread(st, me, 2));
            c.addProperty("subscribeUnreadCount", AccountApi.unread(st, me, 3));
            c.addProperty("postRewardUnreadCount", AccountApi.unread(st, me, 4));
            c.addProperty("totalUnreadCount", AccountApi.unread(st, me, -1));
            return ok(c);
        });

        // Home video grid: GET; each call ("another batch") gives the next VIDEO_BATCH videos.
        api.on("1092", r -> {
            Long me = r.memberId();
            List<JsonObject> all = sort(st.table("videos"), null, "createTime=dateline");
            JsonArray out = new JsonArray();
            int start = all.isEmpty() ? 0 : st.next("homeVideoTurn") * VIDEO_BATCH % all.size();
            for (int i = 0; i < Math.min(VIDEO_BATCH, all.size()); i++) {
                out.add(video(st, all.get((start + i) % all.size()), me));
            }
            return ok(out);
        });

        // Video authors (columnists), each with the newest of their videos.
        api.on("5041", r -> {
            Long me = r.memberId();
            JsonArray out = new JsonArray();
            for (JsonObject v : sort(st.table("videos"), null, "createTime=dateline")) {
                boolean seen = false;
                for (int i = 0; i < out.size(); i++) {
                    seen |= out.get(i).getAsJsonObject().get("memberId").getAsString().equals(str(v, "memberId"));
                }
                if (!seen && State.flag(st.member(num(v, "memberId")), "columnist")) {
                    out.add(video(st, v, me));
                }
            }
            return ok(out);
        });
    }

    /** True when the wanted value is absent or equals the row's field. */
    static boolean matches(JsonObject row, String field, String wanted) {
        return wanted == null || wanted.isEmpty() || wanted.equals(str(row, field));
    }

    /** A copy of the named fields. */
    static JsonObject pick(JsonObject row, String... fields) {
        JsonObject o = new JsonObject();
        for (String f : fields) {
            if (row.has(f)) {
                o.add(f, row.get(f).deepCopy());
            }
        }
        return o;
    }

    static JsonObject category(JsonObject c) {
        return pick(c, "id", "name", "icon", "classification", "createTime", "operatorId", "operatorName");
    }

    /** An article row as the list beans read it (wikiArticleCategory nested). */
    static JsonObject article(State st, JsonObject a) {
        JsonObject o = pick(a, "id", "title", "intro", "thumbPic", "hits", "articleSource", "articleSourceUrl");
        o.addProperty("content", plain(str(a, "content")));
        o.add("articlePics", st.urls(a.get("articlePics")));
        o.addProperty("createTimeInfo", str(a, "createTime"));
        o.addProperty("createTime", str(a, "createTime"));
        JsonObject c = st.find("categories", num(a, "categoryId"));
        o.add("wikiArticleCategory", c == null ? new JsonObject() : category(c));
        return o;
    }

    /** A post row as the post lists read it (keyId, author, likes, the latest comments). */
    static JsonObject post(State st, JsonObject p, Long me) {
        long id = num(p, "id");
        JsonObject o = pick(p, "title", "classification", "createTime", "hits", "digest", "sticky");
        o.addProperty("content", plain(str(p, "content")));
        o.addProperty("keyId", id);
        o.addProperty("postId", id);
        o.addProperty("categoryId", num(p, "boardId"));
        o.addProperty("categoryName", str(st.find("boards", num(p, "boardId")), "name"));
        o.add("imgList", st.urls(p.get("imgList")));
        o.addProperty("likeCount", st.marked("like:post", id).size());
        o.addProperty("hasLike", st.has("like:post", id, me));
        author(st, o, num(p, "memberId"));
        JsonArray comments = new JsonArray();
        for (JsonObject c : sort(st.table("comments"), null, "createTime=dateline")) {
            if (num(c, "postId") == id && comments.size() < 2) {
                JsonObject x = pick(c, "memberId", "comment");
                x.addProperty("memberName", str(st.member(num(c, "memberId")), "nickName"));
                comments.add(x);
            }
        }
        o.add("commentList", comments);
        return o;
    }

    /** A video row as VideoBean reads it (author, category list, likes, bookmarks). */
    static JsonObject video(State st, JsonObject v, Long me) {
        long id = num(v, "id");
        JsonObject o = pick(v, "id", "cover", "title", "intro", "desc", "dateline", "duration", "size", "views", "coins");
        author(st, o, num(v, "memberId"));
        o.addProperty("memberId", String.valueOf(num(v, "memberId")));
        o.addProperty("likeCount", st.marked("like:video", id).size());
        o.addProperty("hasLike", st.has("like:video", id, me));
        o.addProperty("hasBookmark", st.has("collect:video", id, me));
        JsonObject cat = st.find("videoCategories", num(v, "cateId"));
        JsonArray cates = new JsonArray();
        if (cat != null) {
            cates.add(pick(cat, "id", "name", "icon", "sort"));
            o.addProperty("cateId", num(cat, "id"));
            o.addProperty("cateName", str(cat, "name"));
        }
        o.add("cateList", cates);
        return o;
    }

    /** The text of stored HTML (lists show and share plain text; the H5 pages the HTML). */
    static String plain(String html) {
        return html == null ? "" : html.replaceAll("<[^>]*>", "").trim();
    }

    /** memberId, memberName, memberIcon (relative) of the author. */
    static void author(State st, JsonObject o, long memberId) {
        JsonObject m = st.member(memberId);
        o.addProperty("memberId", memberId);
        o.addProperty("memberName", str(m, "nickName"));
        o.addProperty("memberIcon", str(m, "icon"));
    }
}
