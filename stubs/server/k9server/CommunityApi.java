/*
 * Stand-in for the app's backend server, which can't be had. Only the URL codes the app calls are
 * served, and every answer is computed from the server's state.
 */
package k9server;

import com.google.gson.JsonArray;
import com.google.gson.JsonElement;
import com.google.gson.JsonObject;

import java.util.ArrayList;
import java.util.Iterator;
import java.util.List;
import java.util.regex.Matcher;
import java.util.regex.Pattern;

import static k9server.Api.ok;
import static k9server.Api.page;
import static k9server.Api.sort;
import static k9server.HomeApi.matches;
import static k9server.HomeApi.pick;
import static k9server.HomeApi.plain;
import static k9server.State.num;
import static k9server.State.str;

/**
 * The codes of the community forum: boards, posts, comments, replies. Posts are the "posts" rows
 * the home tab lists too (HomeApi.post gives the list shape); comments are "comments" rows, the
 * replies to a comment "replies" rows. Marks: "like:post", "like:comment", "like:reply",
 * "collect:post", and "follow:&lt;followed member&gt;" holding the followers.
 */
final class CommunityApi {
    private static final Pattern IMG = Pattern.compile("<img[^>]*src=[\"']([^\"']+)[\"']", Pattern.CASE_INSENSITIVE);
    private static final Pattern ENTITY = Pattern.compile("&#(\\d+);");

    private CommunityApi() {
    }

    static void register(Api api, State st) {
        // the seeded follows are the starting follow marks; 4019/4021 keep both up to date
        for (JsonObject f : st.table("follows")) {
            st.marked("follow", num(f, "followId")).add(num(f, "memberId"));
        }

        // Posts of a board or of all boards: example {boardId, digest 1 = essence only}, sorts.
        api.on("4001", r -> {
            Long me = r.memberId();
            long board = num(r.example(), "boardId");
            List<JsonObject> rows = new ArrayList<>();
            for (JsonObject p : st.table("posts")) {
                if ((board == 0 || num(p, "boardId") == board) && (num(r.example(), "digest") == 0 || num(p, "digest") == 1)) {
                    rows.add(p);
                }
            }
            rows = sort(rows, r.sorts(), "views=hits,dateline=createTime");
            if (board != 0) {
                rows.sort((a, b) -> Long.compare(num(b, "sticky"), num(a, "sticky")));
            }
            return ok(page(r, rows, p -> HomeApi.post(st, p, me)));
        });

        // Boards ("forum", of one group when parentId is given) or groups ("group"), map {posts: desc}.
        api.on("4002", r -> {
            long parent = r.param("parentId") == null ? 0 : Long.parseLong(r.param("parentId"));
            List<JsonObject> rows = new ArrayList<>();
            for (JsonObject b : st.table("boards")) {
                if (matches(b, "type", r.param("type")) && (parent == 0 || num(b, "parentId") == parent)) {
                    JsonObject o = pick(b, "id", "name", "icon");
                    o.addProperty("posts", posts(st, num(b, "id")));
                    rows.add(o);
                }
            }
            JsonElement map = r.json.get("map");
            JsonArray out = new JsonArray();
            for (JsonObject o : sort(rows, map != null && map.isJsonObject() ? map.getAsJsonObject() : null, "")) {
                out.add(o);
            }
            return ok(out);
        });

        // Banner of the board pages: the banners at the asked location.
        api.on("4003", r -> {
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

        // Recommended members: everyone but the caller, flag = the caller follows them.
        api.on("4004", r -> {
            Long me = r.memberId();
            JsonArray out = new JsonArray();
            for (JsonObject m : st.table("members")) {
                long id = num(m, "id");
                if (me == null || id != me) {
                    JsonObject o = pick(m, "nickName", "signature");
                    o.addProperty("memberId", id);
                    o.addProperty("memberIcon", str(m, "icon"));
                    o.addProperty("flag", st.has("follow", id, me));
                    o.addProperty("relation", st.has("follow", id, me) ? 1 : 0);
                    o.addProperty("mutual", me != null && st.has("follow", me, id) ? 1 : 0);
                    out.add(o);
                }
            }
            return ok(out);
        });

        // Search: ?keyword= in title or text, example {digest}, sorts.
        api.on("4005", r -> {
            Long me = r.memberId();
            String kw = r.param("keyword") == null ? "" : r.param("keyword").trim();
            List<JsonObject> rows = new ArrayList<>();
            for (JsonObject p : st.table("posts")) {
                if (!kw.isEmpty() && (str(p, "title").contains(kw) || plain(str(p, "content")).contains(kw))
                        && (num(r.example(), "digest") == 0 || num(p, "digest") == 1)) {
                    rows.add(p);
                }
            }
            return ok(page(r, sort(rows, r.sorts(), "views=hits,dateline=createTime"), p -> HomeApi.post(st, p, me)));
        });

        // Topic picker: each group with its boards.
        api.on("4006", r -> {
            JsonArray out = new JsonArray();
            for (JsonObject g : st.table("boards")) {
                if ("group".equals(str(g, "type"))) {
                    JsonObject o = pick(g, "id", "name");
                    JsonArray subs = new JsonArray();
                    for (JsonObject b : st.table("boards")) {
                        if ("forum".equals(str(b, "type")) && num(b, "parentId") == num(g, "id")) {
                            subs.add(pick(b, "id", "name"));
                        }
                    }
                    o.add("subBoard", subs);
                    out.add(o);
                }
            }
            return ok(out);
        });

        // Publish: {boardId, subject, content (HTML, pictures as relative paths)}.
        api.on("4008", r -> {
            long me = num(r.needMember(), "id");
            JsonObject p = new JsonObject();
            p.addProperty("boardId", board(st, r));
            p.addProperty("memberId", me);
            fill(p, r);
            p.addProperty("classification", 0);
            p.addProperty("hits", 0);
            p.addProperty("digest", 0);
            p.addProperty("sticky", 0);
            p.addProperty("createTime", State.now());
            st.insert("posts", p);
            return ok(num(p, "id"));
        });

        // Comments of /{postId}, newest first by default; floor = place in time order.
        api.on("4009", r -> {
            Long me = r.memberId();
            JsonObject post = post(st, r.id());
            List<JsonObject> rows = new ArrayList<>();
            for (JsonObject c : st.table("comments")) {
                if (num(c, "postId") == num(post, "id")) {
                    rows.add(c);
                }
            }
            List<JsonObject> byTime = sort(rows, Api.GSON.fromJson("{\"dateline\":\"asc\"}", JsonObject.class), "");
            return ok(page(r, sort(rows, r.sorts(), "createTime=dateline"), c -> {
                long id = num(c, "id");
                JsonObject o = pick(c, "memberId", "dateline");
                o.addProperty("commentId", id);
                o.addProperty("comment", plain(str(c, "comment")));
                o.add("imageList", st.urls(c.get("imageList")));
                o.addProperty("memberName", str(st.member(num(c, "memberId")), "nickName"));
                o.addProperty("memberIcon", str(st.member(num(c, "memberId")), "icon"));
                o.addProperty("likeCount", st.marked("like:comment", id).size());
                o.addProperty("likeComment", st.has("like:comment", id, me));
                o.addProperty("subCount", replies(st, id).size());
                o.addProperty("floor", byTime.indexOf(c) + 1);
                return o;
            }));
        });

        // Comment on a post: {comment (HTML), postId}.
        api.on("4010", r -> {
            long me = num(r.needMember(), "id");
            JsonObject post = post(st, r.needLong("postId"));
            JsonObject c = new JsonObject();
            c.addProperty("postId", num(post, "id"));
            c.addProperty("memberId", me);
            text(c, "comment", r.param("comment"));
            c.addProperty("dateline", State.now());
            c.addProperty("parentId", 0);
            st.insert("comments", c);
            notice(st, num(post, "memberId"), me, 1, num(post, "id"), "评论了你的帖子", str(c, "comment"));
            return ok(num(c, "id"));
        });

        // Reply to a comment (commentType 1) or to a reply (2): answeredCommentId, answeredMemberId, content.
        api.on("4011", r -> {
            long me = num(r.needMember(), "id");
            long answered = r.needLong("answeredCommentId");
            long type = r.needLong("commentType");
            JsonObject to = type == 2 ? st.find("replies", answered) : st.find("comments", answered);
            JsonObject top = type == 2 && to != null ? st.find("comments", num(to, "commentId")) : to;
            if (top == null) {
                throw new Api.Fail(404, "评论不存在");
            }
            JsonObject x = new JsonObject();
            x.addProperty("commentId", num(top, "id"));
            x.addProperty("parentId", answered);
            x.addProperty("type", type);
            x.addProperty("postId", num(top, "postId"));
            x.addProperty("memberId", me);
            x.addProperty("answeredMemberId", r.param("answeredMemberId") == null ? num(to, "memberId") : r.needLong("answeredMemberId"));
            text(x, "comment", r.param("content"));
            x.addProperty("dateline", State.now());
            st.insert("replies", x);
            notice(st, num(x, "answeredMemberId"), me, 1, num(top, "postId"), "回复了你的评论", str(x, "comment"));
            return ok(num(x, "id"));
        });

        // Replies of ?commentId=, in time order.
        api.on("4012", r -> {
            Long me = r.memberId();
            List<JsonObject> rows = replies(st, r.needLong("commentId"));
            return ok(page(r, sort(rows, Api.GSON.fromJson("{\"dateline\":\"asc\"}", JsonObject.class), ""), x -> {
                long id = num(x, "id");
                JsonObject o = pick(x, "parentId", "type", "memberId", "comment", "dateline");
                o.addProperty("commentId", id);
                o.add("imageList", st.urls(x.get("imageList")));
                o.addProperty("memberName", str(st.member(num(x, "memberId")), "nickName"));
                o.addProperty("memberIcon", str(st.member(num(x, "memberId")), "icon"));
                o.addProperty("answeredMemberName", str(st.member(num(x, "answeredMemberId")), "nickName"));
                o.addProperty("likeCount", st.marked("like:reply", id).size());
                o.addProperty("likeComment", st.has("like:reply", id, me));
                return o;
            }));
        });

        // Likes (once each): post /{postId}, comment /{commentId}, reply /{replyId}; content = the count.
        api.on("4013", r -> like(st, r, "post", post(st, r.id())));
        api.on("4016", r -> like(st, r, "comment", found(st.find("comments", r.id()), "评论不存在")));
        api.on("4017", r -> like(st, r, "reply", found(st.find("replies", r.id()), "回复不存在")));

        // Collect / uncollect ?postId=.
        api.on("4014", r -> {
            long me = num(r.needMember(), "id");
            st.marked("collect:post", num(post(st, r.needLong("postId")), "id")).add(me);
            return ok();
        });
        api.on("4015", r -> {
            long me = num(r.needMember(), "id");
            st.marked("collect:post", num(post(st, r.needLong("postId")), "id")).remove(me);
            return ok();
        });

        // How many members the caller follows.
        api.on("4018", r -> ok(following(st, num(r.needMember(), "id")).size()));

        // Follow {followId}: content {mutual: 1 when they follow the caller too}.
        api.on("4019", r -> {
            long me = num(r.needMember(), "id");
            long whom = r.needLong("followId");
            if (whom == me || st.member(whom) == null) {
                throw new Api.Fail(400, whom == me ? "不能关注自己" : "用户不存在");
            }
            if (st.marked("follow", whom).add(me)) {
                JsonObject f = new JsonObject();
                f.addProperty("memberId", me);
                f.addProperty("followId", whom);
                f.addProperty("bkName", "");
                f.addProperty("dateline", State.now());
                st.insert("follows", f);
                notice(st, whom, me, 3, 0, "关注了你", "");
            }
            JsonObject c = new JsonObject();
            c.addProperty("mutual", st.has("follow", me, whom) ? 1 : 0);
            return ok(c);
        });

        // Posts of the members the caller follows.
        api.on("4020", r -> {
            long me = num(r.needMember(), "id");
            List<Long> whom = following(st, me);
            List<JsonObject> rows = new ArrayList<>();
            for (JsonObject p : st.table("posts")) {
                if (whom.contains(num(p, "memberId"))) {
                    rows.add(p);
                }
            }
            return ok(page(r, sort(rows, r.sorts(), "views=hits,dateline=createTime"), p -> HomeApi.post(st, p, me)));
        });

        // Unfollow ?followId=.
        api.on("4021", r -> {
            long me = num(r.needMember(), "id");
            long whom = r.needLong("followId");
            st.marked("follow", whom).remove(me);
            st.table("follows").removeIf(f -> num(f, "memberId") == me && num(f, "followId") == whom);
            return ok();
        });

        // The post header of the detail page ?postId=.
        api.on("4024", r -> {
            Long me = r.memberId();
            JsonObject p = post(st, r.needLong("postId"));
            long id = num(p, "id"), author = num(p, "memberId");
            JsonObject o = HomeApi.post(st, p, me);
            o.remove("commentList");
            o.remove("postId");
            o.addProperty("threadId", id);
            o.addProperty("content", str(p, "content"));
            o.addProperty("url", st.base() + "/mobile/PostDetail/" + id);
            o.addProperty("hasFav", st.has("collect:post", id, me));
            boolean mine = st.has("follow", author, me);
            o.addProperty("status", mine && me != null && st.has("follow", me, author) ? 2 : mine ? 1 : 0);
            o.addProperty("moderator", moderator(st, p, me));
            return ok(o);
        });

        // The caller's K9 coins.
        api.on("4025", r -> ok(r.needMember().get("balance").getAsDouble()));

        // Reward the author ?amount=&postId= with the caller's K9 coins.
        api.on("4026", r -> {
            JsonObject m = r.needMember();
            JsonObject p = post(st, r.needLong("postId"));
            long amount = r.needLong("amount");
            JsonObject author = st.member(num(p, "memberId"));
            boolean own = num(p, "memberId") == num(m, "id");
            if (amount <= 0 || author == null || own) {
                throw new Api.Fail(400, own ? "不能打赏自己的帖子" : "打赏失败");
            }
            if (m.get("balance").getAsDouble() < amount) {
                throw new Api.Fail(400, "K9币余额不足");
            }
            coins(st, m, -amount, "打赏帖子");
            coins(st, author, amount, "帖子被打赏");
            notice(st, num(author, "id"), num(m, "id"), 4, num(p, "id"), "打赏了你的帖子", amount + "K9币");
            return Api.envelope(true, 200, "打赏成功");
        });

        // Delete a post ?threadId= (its author or a moderator of its board), with its comments.
        api.on("4027", r -> {
            JsonObject p = post(st, r.needLong("threadId"));
            mayChange(st, p, num(r.needMember(), "id"));
            st.table("posts").remove(p);
            for (Iterator<JsonObject> it = st.table("comments").iterator(); it.hasNext(); ) {
                JsonObject c = it.next();
                if (num(c, "postId") == num(p, "id")) {
                    it.remove();
                    st.table("replies").removeAll(replies(st, num(c, "id")));
                }
            }
            JsonObject o = Api.envelope(true, 200, "删除成功");
            o.addProperty("content", 1);
            return o;
        });

        // Sticky (type 0) / essence (type 1) on and off ?threadId=&type=, moderators only.
        api.on("4028", r -> {
            JsonObject p = post(st, r.needLong("threadId"));
            if (!moderator(st, p, num(r.needMember(), "id"))) {
                throw new Api.Fail(403, "只有版主可以操作");
            }
            String field = r.needLong("type") == 0 ? "sticky" : "digest";
            p.addProperty(field, 1 - num(p, field));
            JsonObject o = Api.envelope(true, 200, (num(p, field) == 1 ? "已" : "已取消") + (field.equals("sticky") ? "置顶" : "加精"));
            o.addProperty("content", String.valueOf(num(p, field)));
            return o;
        });

        // The stored HTML of a post ?id=, for its author's editor.
        api.on("4029", r -> {
            JsonObject p = post(st, r.needLong("id"));
            mayChange(st, p, num(r.needMember(), "id"));
            JsonObject c = new JsonObject();
            c.addProperty("content", str(p, "content"));
            return ok(c);
        });

        // Save an edited post ?threadId= {boardId, subject, content}.
        api.on("4030", r -> {
            JsonObject p = post(st, r.needLong("threadId"));
            if (num(p, "memberId") != num(r.needMember(), "id")) {
                throw new Api.Fail(403, "只能编辑自己的帖子");
            }
            p.addProperty("boardId", board(st, r));
            fill(p, r);
            return Api.envelope(true, 200, "修改成功");
        });

        // Delete a comment /{commentId} (its author, the post's author or a moderator), with its replies.
        api.on("4031", r -> {
            JsonObject c = found(st.find("comments", r.id()), "评论不存在");
            long me = num(r.needMember(), "id");
            if (num(c, "memberId") != me) {
                mayChange(st, st.find("posts", num(c, "postId")), me);
            }
            st.table("comments").remove(c);
            st.table("replies").removeAll(replies(st, num(c, "id")));
            return ok(1);
        });

        // Delete a reply /{replyId} (its author, the post's author or a moderator).
        api.on("4032", r -> {
            JsonObject x = found(st.find("replies", r.id()), "回复不存在");
            long me = num(r.needMember(), "id");
            if (num(x, "memberId") != me) {
                mayChange(st, st.find("posts", num(x, "postId")), me);
            }
            st.table("replies").remove(x);
            return ok(1);
        });

        // A look at a post's pictures counts as a view: ?id=.
        api.on("4033", r -> {
            JsonObject p = post(st, r.needLong("id"));
            p.addProperty("hits", num(p, "hits") + 1);
            return ok(new JsonObject());
        });

        // The H5 post page: title, author, the post's HTML (its pictures inline), comments.
        Pages.Page page = q -> {
            JsonObject p = st.find("posts", q.id());
            if (p == null) {
                return null;
            }
            String html = String.valueOf(str(p, "content"));
            StringBuilder b = new StringBuilder("<p class=meta>" + Pages.esc(str(st.member(num(p, "memberId")), "nickName")) + " · "
                    + Pages.esc(str(p, "createTime")) + " · 浏览 " + num(p, "hits") + "</p>" + html
                    + (IMG.matcher(html).find() ? "" : Pages.imgs(st.urls(p.get("imgList")))));
            return Pages.html(str(p, "title"), b.toString());
        };
        api.page("/mobile/PostDetail", page);
        api.page("/mobile/SharePostDetail", page);
    }

    static JsonObject found(JsonObject row, String message) {
        if (row == null) {
            throw new Api.Fail(404, message);
        }
        return row;
    }

    static JsonObject post(State st, long id) {
        return found(st.find("posts", id), "帖子不存在");
    }

    /** Posts of a board, or of the boards of a group. */
    static long posts(State st, long boardId) {
        long n = 0;
        for (JsonObject p : st.table("posts")) {
            long b = num(p, "boardId");
            n += b == boardId || num(st.find("boards", b), "parentId") == boardId ? 1 : 0;
        }
        return n;
    }

    /** The forum board a post goes to (boardId of the body). */
    private static long board(State st, Api.Req r) {
        JsonObject b = st.find("boards", r.needLong("boardId"));
        if (b == null || !"forum".equals(str(b, "type"))) {
            throw new Api.Fail(400, "请选择板块");
        }
        return num(b, "id");
    }

    /** subject, content and the pictures of the content of a new or edited post. */
    private static void fill(JsonObject p, Api.Req r) {
        String subject = r.need("subject");
        String content = letters(r.need("content"));
        p.addProperty("title", subject);
        p.addProperty("content", content);
        p.add("imgList", pictures(content));
    }

    /** The text of an HTML comment, its pictures apart. */
    private static void text(JsonObject row, String field, String html) {
        html = html == null ? null : letters(html);
        if (html == null || (plain(html).isEmpty() && pictures(html).size() == 0)) {
            throw new Api.Fail(400, "内容不能为空");
        }
        row.addProperty(field, plain(html).replace("&nbsp;", " ").trim());
        row.add("imageList", pictures(html));
    }

    /** The HTML with the editor's character references of non-ASCII letters (&amp;#22909;) as letters. */
    static String letters(String html) {
        Matcher m = ENTITY.matcher(html);
        StringBuffer out = new StringBuffer();
        while (m.find()) {
            int c = Integer.parseInt(m.group(1));
            m.appendReplacement(out, Matcher.quoteReplacement(c > 127 ? new String(Character.toChars(c)) : m.group()));
        }
        return m.appendTail(out).toString();
    }

    static JsonArray pictures(String html) {
        JsonArray out = new JsonArray();
        Matcher m = IMG.matcher(html);
        while (m.find()) {
            out.add(m.group(1));
        }
        return out;
    }

    static List<JsonObject> replies(State st, long commentId) {
        List<JsonObject> out = new ArrayList<>();
        for (JsonObject x : st.table("replies")) {
            if (num(x, "commentId") == commentId) {
                out.add(x);
            }
        }
        return out;
    }

    static List<Long> following(State st, long me) {
        List<Long> out = new ArrayList<>();
        for (JsonObject m : st.table("members")) {
            if (st.has("follow", num(m, "id"), me)) {
                out.add(num(m, "id"));
            }
        }
        return out;
    }

    /** A moderator of the post's board (a "moderators" row). */
    static boolean moderator(State st, JsonObject post, Long me) {
        for (JsonObject m : st.table("moderators")) {
            if (me != null && num(m, "memberId") == me && num(m, "boardId") == num(post, "boardId")) {
                return true;
            }
        }
        return false;
    }

    /** Fails unless the member wrote the post or moderates its board. */
    private static void mayChange(State st, JsonObject post, long me) {
        if (post == null || (num(post, "memberId") != me && !moderator(st, post, me))) {
            throw new Api.Fail(403, "没有权限");
        }
    }

    private static JsonObject like(State st, Api.Req r, String kind, JsonObject row) {
        long me = num(r.needMember(), "id");
        long id = num(row, "id");
        if (!st.marked("like:" + kind, id).add(me)) {
            throw new Api.Fail(400, "已经赞过了");
        }
        notice(st, num(row, "memberId"), me, 2, num(row, kind.equals("post") ? "id" : "postId"), kind.equals("post") ? "赞了你的帖子" : "赞了你的评论", "");
        return ok(String.valueOf(st.marked("like:" + kind, id).size()));
    }

    private static void coins(State st, JsonObject m, long amount, String source) {
        m.addProperty("balance", m.get("balance").getAsDouble() + amount);
        JsonObject rec = new JsonObject();
        rec.addProperty("memberId", num(m, "id"));
        rec.addProperty("source", source);
        rec.addProperty("amount", Math.abs(amount));
        rec.addProperty("plus", amount > 0 ? 1 : 0);
        rec.addProperty("recordTime", State.now());
        st.insert("coinRecords", rec);
    }

    /** A notice to the member (messageType 1 comment, 2 like, 3 follow, 4 reward), none to oneself. */
    private static void notice(State st, long to, long from, int type, long postId, String title, String content) {
        if (to == from) {
            return;
        }
        JsonObject n = new JsonObject();
        n.addProperty("memberId", to);
        n.addProperty("messageType", type);
        n.addProperty("readStatus", 0);
        n.addProperty("sourceId", from);
        n.addProperty("postId", postId);
        n.addProperty("title", title);
        n.addProperty("content", content);
        n.addProperty("createTime", State.now());
        st.insert("notices", n);
    }
}
