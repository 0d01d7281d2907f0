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

import static k9server.Api.fail;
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
        registerMore(api, st);
    }

    /** Searches, notices, post likes and the comments of articles, wiki entries and live replays. */
    static void registerMore(Api api, State st) {
        // Agreement pages (BaseWebViewActivity): /mobile/<name>, texts in the seed's "agreements".
        for (String name : st.setting("agreements").keySet()) {
            JsonObject a = st.setting("agreements").getAsJsonObject(name);
            api.page("/mobile/" + name, q -> Pages.html(str(a, "title"), str(a, "body")));
        }

        // Search of articles and posts: POST JSON page, ?keyword=. Articles keep their category's
        // classification (0/1/2) and carry their id as memberId; posts come as classification 10.
        api.on("1074", r -> {
            Long me = r.memberId();
            String kw = r.need("keyword");
            List<JsonObject> rows = new ArrayList<>();
            for (JsonObject a : st.table("articles")) {
                if (has(a, kw)) {
                    JsonObject c = st.find("categories", num(a, "categoryId"));
                    JsonObject o = pick(a, "title", "hits", "createTime");
                    o.addProperty("content", plain(str(a, "content")));
                    o.addProperty("classification", num(c, "classification"));
                    o.addProperty("categoryId", num(c, "id"));
                    o.addProperty("categoryName", str(c, "name"));
                    o.addProperty("keyId", num(a, "id"));
                    o.addProperty("memberId", num(a, "id"));
                    JsonArray pics = new JsonArray();
                    pics.add(str(a, "thumbPic"));
                    o.add("imgList", pics);
                    rows.add(o);
                }
            }
            for (JsonObject p : st.table("posts")) {
                if (has(p, kw)) {
                    JsonObject o = post(st, p, me);
                    o.addProperty("classification", 10);
                    rows.add(o);
                }
            }
            return ok(page(r, sort(rows, r.sorts(), ""), o -> o));
        });

        // Search of encyclopedia (0) or info (1) articles: POST JSON page, ?classification=&keyword=.
        api.on("1075", r -> {
            String kw = r.need("keyword");
            List<JsonObject> rows = new ArrayList<>();
            for (JsonObject a : st.table("articles")) {
                JsonObject c = st.find("categories", num(a, "categoryId"));
                if (has(a, kw) && matches(c, "classification", r.param("classification"))) {
                    rows.add(a);
                }
            }
            return ok(page(r, sort(rows, r.sorts(), "views=hits"), a -> article(st, a)));
        });

        // The caller's notices of one messageType (2 praise, 1 comment, 3 fans, 0 system): POST JSON
        // page, ?messageType=.
        api.on("1065", r -> {
            long me = num(r.needMember(), "id");
            long type = r.needLong("messageType");
            List<JsonObject> rows = new ArrayList<>();
            for (JsonObject x : st.table("notices")) {
                if (num(x, "memberId") == me && num(x, "messageType") == type) {
                    rows.add(x);
                }
            }
            return ok(page(r, sort(rows, r.sorts(), ""), x -> notice(st, x)));
        });

        // Marks the caller's notices of one messageType read: PUT ?messageType=.
        api.on("1056", r -> {
            long me = num(r.needMember(), "id");
            long type = r.needLong("messageType");
            for (JsonObject x : st.table("notices")) {
                if (num(x, "memberId") == me && num(x, "messageType") == type) {
                    x.addProperty("readStatus", 1);
                }
            }
            return ok();
        });

        // Comments (6029-6037) of the media the commentType header names; a reply is a row whose
        // parentId is the comment it answers. List: POST JSON page /<mediaId>.
        api.on("6029", r -> {
            Long me = r.memberId();
            String type = commentType(r);
            long media = r.id();
            List<JsonObject> rows = new ArrayList<>();
            for (JsonObject c : st.table("mediaComments")) {
                if (type.equals(str(c, "commentType")) && num(c, "mediaId") == media && num(c, "parentId") == 0) {
                    rows.add(c);
                }
            }
            return ok(page(r, sort(rows, r.sorts(), "createTime=dateline"), c -> {
                JsonObject o = comment(st, c, me, "comment");
                o.addProperty("commentId", o.remove("id").getAsString());
                o.addProperty("subCount", replies(st, num(c, "id")).size());
                return o;
            }));
        });

        // Add a comment: POST JSON {mediaId, comment}; delete one's own: DELETE /<commentId>.
        api.on("6030", r -> {
            long me = num(r.needMember(), "id");
            String type = commentType(r);
            if ("DELETE".equals(r.method)) {
                return delete(st, own(st, r.id(), type, me, false));
            }
            long media = r.needLong("mediaId");
            if (!type.equals("liveVideo") && st.find("articles", media) == null) {
                return fail(404, "文章不存在");
            }
            return ok(addComment(st, type, media, 0, me, r.need("comment")));
        });

        // Replies of a comment, oldest first: POST JSON page ?commentId=.
        api.on("6031", r -> {
            Long me = r.memberId();
            JsonObject parent = find(st, r.needLong("commentId"), commentType(r), false);
            JsonObject asc = Api.GSON.fromJson("{\"dateline\":\"asc\"}", JsonObject.class);
            return ok(page(r, sort(replies(st, num(parent, "id")), asc, ""), c -> comment(st, c, me, "content")));
        });

        // Reply: POST JSON {answeredCommentId, comment} (the media is the parent's).
        api.on("6032", r -> {
            long me = num(r.needMember(), "id");
            JsonObject parent = find(st, r.needLong("answeredCommentId"), commentType(r), false);
            return ok(addComment(st, str(parent, "commentType"), num(parent, "mediaId"), num(parent, "id"), me, r.need("comment")));
        });

        // Like of a comment (6033) or a reply (6034), toggled: GET /<id>.
        Api.Handler like = r -> {
            long me = num(r.needMember(), "id");
            JsonObject c = find(st, r.id(), commentType(r), r.code.equals("6034"));
            st.toggle("like:comment", num(c, "id"), me);
            return ok(st.marked("like:comment", num(c, "id")).size());
        };
        api.on("6033", like);
        api.on("6034", like);

        // Delete one's own reply: DELETE /<replyId>.
        api.on("6037", r -> delete(st, own(st, r.id(), commentType(r), num(r.needMember(), "id"), true)));
    }

    private static boolean has(JsonObject row, String kw) {
        return String.valueOf(str(row, "title")).contains(kw) || plain(str(row, "content")).contains(kw);
    }

    /** A notice as ReqNotifyTabOk reads it: who (source), the post (subject, content), body, link. */
    static JsonObject notice(State st, JsonObject x) {
        JsonObject o = pick(x, "id", "messageType", "readStatus", "createTime", "postId", "sourceId", "title");
        JsonObject from = st.member(num(x, "sourceId"));
        JsonObject post = st.find("posts", num(x, "postId"));
        o.addProperty("destMemberId", num(x, "memberId"));
        o.addProperty("source", from == null ? "K9" : str(from, "nickName"));
        o.addProperty("sourceIcon", from == null ? null : str(from, "icon"));
        o.addProperty("subject", post == null ? "" : str(post, "title"));
        o.addProperty("content", post == null ? "" : plain(str(post, "content")));
        if (num(x, "messageType") == 1) {
            JsonObject body = new JsonObject();
            body.addProperty("commentType", str(x, "title"));
            body.addProperty("content", str(x, "content"));
            body.addProperty("imgUrl", "");
            o.addProperty("body", body.toString());
        } else {
            o.addProperty("body", str(x, num(x, "messageType") == 0 ? "content" : "title"));
        }
        String url = str(x, "detailUrl");
        o.addProperty("detailUrl", url != null ? url : post != null ? "/mobile/PostDetail/" + num(post, "id") : "");
        return o;
    }

    private static String commentType(Api.Req r) {
        String t = r.commentType;
        if (!"article".equals(t) && !"wiki".equals(t) && !"liveVideo".equals(t)) {
            throw new Api.Fail(400, "缺少参数 commentType");
        }
        return t;
    }

    /** The comment (reply = false) or reply of that type, else Fail 404. */
    private static JsonObject find(State st, long id, String type, boolean reply) {
        JsonObject c = st.find("mediaComments", id);
        if (c == null || !type.equals(str(c, "commentType")) || (num(c, "parentId") != 0) != reply) {
            throw new Api.Fail(404, "评论不存在");
        }
        return c;
    }

    /** The member's own comment or reply, else Fail 403. */
    private static JsonObject own(State st, long id, String type, long me, boolean reply) {
        JsonObject c = find(st, id, type, reply);
        if (num(c, "memberId") != me) {
            throw new Api.Fail(403, "只能删除自己的评论");
        }
        return c;
    }

    /** Removes the comment and its replies, with their likes (their ids are given out again). */
    private static JsonObject delete(State st, JsonObject c) {
        List<JsonObject> gone = replies(st, num(c, "id"));
        gone.add(c);
        for (JsonObject x : gone) {
            st.marked("like:comment", num(x, "id")).clear();
        }
        st.table("mediaComments").removeAll(gone);
        return ok();
    }

    private static List<JsonObject> replies(State st, long commentId) {
        List<JsonObject> out = new ArrayList<>();
        for (JsonObject c : st.table("mediaComments")) {
            if (num(c, "parentId") == commentId) {
                out.add(c);
            }
        }
        return out;
    }

    private static JsonObject addComment(State st, String type, long media, long parent, long me, String text) {
        JsonObject c = new JsonObject();
        c.addProperty("commentType", type);
        c.addProperty("mediaId", media);
        c.addProperty("parentId", parent);
        c.addProperty("memberId", me);
        c.addProperty("comment", text);
        c.addProperty("dateline", State.now());
        st.insert("mediaComments", c);
        return pick(c, "id");
    }

    /** id, author (icon absolute), the text under textField, dateline, likes. */
    private static JsonObject comment(State st, JsonObject c, Long me, String textField) {
        long id = num(c, "id");
        JsonObject m = st.member(num(c, "memberId"));
        JsonObject o = new JsonObject();
        o.addProperty("id", String.valueOf(id));
        o.addProperty("memberId", String.valueOf(num(c, "memberId")));
        o.addProperty("memberName", str(m, "nickName"));
        o.addProperty("memberIcon", st.url(str(m, "icon")));
        o.addProperty(textField, str(c, "comment"));
        o.addProperty("dateline", str(c, "dateline"));
        o.addProperty("likeCount", st.marked("like:comment", id).size());
        o.addProperty("likeComment", st.has("like:comment", id, me));
        return o;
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
