/*
 * Stand-in for the app's backend server, which can't be had. Only the URL codes the app calls are
 * served, and every answer is computed from the server's state.
 */
package k9server;

import com.google.gson.JsonArray;
import com.google.gson.JsonObject;

import java.util.ArrayList;
import java.util.Iterator;
import java.util.List;

import static k9server.Api.fail;
import static k9server.Api.ok;
import static k9server.Api.page;
import static k9server.Api.sort;
import static k9server.HomeApi.plain;
import static k9server.State.num;
import static k9server.State.str;

/**
 * The codes of the mine tab, member pages, follows, favourites, reports, wallet-free member data.
 * Reads the shared tables: posts, comments and replies (community), videos, shortVideos and
 * videoComments (video), dogs (pedigree, owner in memberId, auditStatus 0 = waiting for audit);
 * collections are the marks "collect:post|video|short:&lt;id&gt;". Follows are "follows" rows, kept
 * in step with the community's "follow:&lt;followed&gt;" marks. Own tables: anchors {memberId,
 * money}, coinRecords, reports.
 */
final class MineApi {
    static final String[][] COLLECTED = {{"posts", "collect:post", "0"}, {"videos", "collect:video", "3"}, {"shortVideos", "collect:short", "4"}};

    private MineApi() {
    }

    static void register(Api api, State st) {
        // A member's posts and short videos (classification 4): POST JSON page, ?memberId=.
        api.on("1059", r -> {
            r.memberId();
            long who = r.needLong("memberId");
            List<JsonObject> rows = new ArrayList<>();
            for (JsonObject p : st.table("posts")) {
                if (num(p, "memberId") == who) {
                    rows.add(post(st, p));
                }
            }
            for (JsonObject v : st.table("shortVideos")) {
                if (num(v, "memberId") == who) {
                    rows.add(video(st, v, "4"));
                }
            }
            return ok(page(r, sort(rows, r.sorts(), ""), p -> p));
        });

        // A member's digest posts: POST JSON page, example {memberId, digest: 1}, sorts {dateline}.
        api.on("1066", r -> {
            r.memberId();
            long who = r.needLong("memberId");
            List<JsonObject> rows = new ArrayList<>();
            for (JsonObject p : st.table("posts")) {
                if (num(p, "memberId") == who && num(p, "digest") == 1) {
                    rows.add(post(st, p));
                }
            }
            return ok(page(r, sort(rows, r.sorts(), "dateline=createTime"), p -> p));
        });

        // The caller's favourites: posts, videos (3) and short videos (4) they collected.
        api.on("1060", r -> {
            Long me = num(r.needMember(), "id");
            List<JsonObject> rows = new ArrayList<>();
            for (String[] kind : COLLECTED) {
                for (JsonObject x : st.table(kind[0])) {
                    if (st.has(kind[1], num(x, "id"), me)) {
                        JsonObject o = kind[2].equals("0") ? post(st, x) : video(st, x, kind[2]);
                        o.addProperty("likeCount", st.marked(kind[1].replace("collect", "like"), num(x, "id")).size());
                        o.addProperty("hasFav", true);
                        rows.add(o);
                    }
                }
            }
            return ok(page(r, sort(rows, r.sorts(), ""), p -> p));
        });

        // The caller's comments and replies on posts, each with its post.
        api.on("1061", r -> {
            long me = num(r.needMember(), "id");
            List<JsonObject> rows = new ArrayList<>();
            for (String table : new String[]{"comments", "replies"}) {
                for (JsonObject c : st.table(table)) {
                    JsonObject p = st.find("posts", num(c, "postId"));
                    if (num(c, "memberId") == me && p != null) {
                        JsonObject o = new JsonObject();
                        o.addProperty("content", str(c, c.has("comment") ? "comment" : "content"));
                        o.addProperty("dateline", str(c, c.has("dateline") ? "dateline" : "createTime"));
                        o.add("imgList", c.has("imageList") ? c.get("imageList").deepCopy() : new JsonArray());
                        o.addProperty("postId", String.valueOf(num(p, "id")));
                        o.addProperty("keyId", num(p, "id"));
                        o.addProperty("postTitle", str(p, "title"));
                        o.addProperty("postContent", plain(str(p, "content")));
                        rows.add(o);
                    }
                }
            }
            return ok(page(r, sort(rows, r.sorts(), "createTime=dateline"), o -> o));
        });

        // Follows (type 1) or fans (type 2) of a member: POST JSON page, ?memberId=&type=; status
        // is the caller's relation to the listed member (0 none, 1 following, 2 mutual).
        api.on("1062", r -> {
            Long me = r.memberId();
            long who = r.needLong("memberId");
            boolean fans = "2".equals(r.need("type"));
            List<JsonObject> rows = new ArrayList<>();
            for (JsonObject f : st.table("follows")) {
                if (num(f, fans ? "followId" : "memberId") == who) {
                    rows.add(f);
                }
            }
            return ok(page(r, sort(rows, r.sorts(), "createTime=dateline"), f -> {
                long other = num(f, fans ? "memberId" : "followId");
                JsonObject o = new JsonObject();
                o.addProperty("fansCount", AccountApi.count(st, "follows", "followId", other));
                o.addProperty("followCount", AccountApi.count(st, "follows", "memberId", other));
                o.addProperty("icon", str(st.member(other), "icon"));
                o.addProperty("status", me == null ? 0 : AccountApi.relation(st, me, other));
                o.add("memberInfo", follow(st, f));
                return o;
            }));
        });

        // The caller's visitors, latest visit first.
        api.on("1063", r -> {
            long me = num(r.needMember(), "id");
            List<JsonObject> rows = new ArrayList<>();
            int today = 0;
            for (JsonObject v : st.table("visits")) {
                if (num(v, "memberId") == me) {
                    rows.add(v);
                    today += String.valueOf(str(v, "visitTime")).startsWith(State.today()) ? 1 : 0;
                }
            }
            JsonObject c = new JsonObject();
            c.addProperty("totalVisit", rows.size());
            c.addProperty("todayVisit", today);
            c.add("visitors", page(r, sort(rows, r.sorts(), "createTime=visitTime"), v -> {
                JsonObject m = st.member(num(v, "visitorId"));
                JsonObject o = new JsonObject();
                o.addProperty("memberId", num(v, "visitorId"));
                o.addProperty("memberName", str(m, "nickName"));
                o.addProperty("icon", str(m, "icon"));
                o.addProperty("visitTime", str(v, "visitTime"));
                return o;
            }));
            return ok(c);
        });

        // The caller's K9 coin balance and records.
        api.on("1064", r -> {
            JsonObject m = r.needMember();
            List<JsonObject> rows = new ArrayList<>();
            for (JsonObject x : st.table("coinRecords")) {
                if (num(x, "memberId") == num(m, "id")) {
                    rows.add(x);
                }
            }
            JsonObject c = new JsonObject();
            c.addProperty("balance", m.has("balance") ? m.get("balance").getAsDouble() : 0);
            c.add("recordList", page(r, sort(rows, r.sorts(), "createTime=recordTime"),
                    x -> HomeApi.pick(x, "id", "memberId", "source", "recordTime", "amount", "plus")));
            return ok(c);
        });

        // Follow: JSON {followId, bkName}; tells the followed member (notice type 3, new fan).
        api.on("1072", r -> {
            JsonObject m = r.needMember();
            long me = num(m, "id");
            long whom = r.needLong("followId");
            if (st.member(whom) == null) {
                return fail(404, "用户不存在");
            }
            if (whom == me) {
                return fail(400, "不能关注自己");
            }
            if (AccountApi.follows(st, me, whom)) {
                return fail(400, "已关注该用户");
            }
            JsonObject f = new JsonObject();
            f.addProperty("memberId", me);
            f.addProperty("followId", whom);
            f.addProperty("bkName", r.param("bkName") == null ? "" : r.param("bkName"));
            f.addProperty("dateline", State.now());
            st.insert("follows", f);
            st.marked("follow", whom).add(me);
            JsonObject n = new JsonObject();
            n.addProperty("memberId", whom);
            n.addProperty("messageType", 3);
            n.addProperty("readStatus", 0);
            n.addProperty("sourceId", me);
            n.addProperty("title", "关注了你");
            n.addProperty("content", str(m, "nickName") + " 关注了你");
            n.addProperty("createTime", State.now());
            st.insert("notices", n);
            return ok(follow(st, f));
        });

        // Unfollow: DELETE ?followId=.
        api.on("1073", r -> {
            long me = num(r.needMember(), "id");
            long whom = r.needLong("followId");
            for (Iterator<JsonObject> it = st.table("follows").iterator(); it.hasNext(); ) {
                JsonObject f = it.next();
                if (num(f, "memberId") == me && num(f, "followId") == whom) {
                    it.remove();
                    st.marked("follow", whom).remove(me);
                    return ok();
                }
            }
            return fail(400, "尚未关注该用户");
        });

        // Dog count of a member: ?memberId=; dogs waiting for audit count apart.
        api.on("1077", r -> {
            r.memberId();
            long who = r.needLong("memberId");
            int total = 0;
            boolean audit = false;
            for (JsonObject d : st.table("dogs")) {
                if (num(d, "memberId") == who) {
                    boolean waiting = d.has("auditStatus") && num(d, "auditStatus") == 0;
                    total += waiting ? 0 : 1;
                    audit |= waiting;
                }
            }
            JsonObject c = new JsonObject();
            c.addProperty("myDogTotal", total);
            c.addProperty("hasAuditDogInfo", audit);
            return ok(c);
        });

        // Reports: a post (4022), a post comment (4023/<commentId>), a short video (5031), a short
        // video's comment (5039 ?id=) and a video's comment (5010 ?id=).
        api.on("4022", r -> report(st, r, "post", "posts", r.needLong("postId")));
        api.on("4023", r -> report(st, r, "comment", "comments", r.id()));
        api.on("5031", r -> report(st, r, "shortVideo", "shortVideos", r.needLong("videoId")));
        api.on("5039", r -> report(st, r, "shortVideoComment", "videoComments", r.id()));
        api.on("5010", r -> report(st, r, "videoComment", "videoComments", r.id()));

        // Live authority: content true when the caller is an anchor.
        api.on("6025", r -> ok(anchor(st, num(r.needMember(), "id")) != null));

        // The anchor's balance.
        api.on("6047", r -> {
            JsonObject a = anchor(st, num(r.needMember(), "id"));
            if (a == null) {
                return fail(403, "没有直播权限");
            }
            JsonObject c = new JsonObject();
            c.addProperty("money", a.get("money").getAsDouble());
            return ok(c);
        });
    }

    /** A post as the mine lists read it (postId as text, imgList relative, views = hits). */
    static JsonObject post(State st, JsonObject p) {
        JsonObject o = HomeApi.pick(p, "title", "classification", "hits", "digest", "sticky", "createTime", "memberId");
        o.addProperty("content", plain(str(p, "content")));
        o.addProperty("postId", String.valueOf(num(p, "id")));
        o.addProperty("keyId", num(p, "id"));
        o.addProperty("dateline", str(p, "createTime"));
        o.addProperty("views", num(p, "hits"));
        o.add("imgList", p.has("imgList") ? p.get("imgList").deepCopy() : new JsonArray());
        o.addProperty("memberName", str(st.member(num(p, "memberId")), "nickName"));
        o.addProperty("replies", AccountApi.count(st, "comments", "postId", num(p, "id")));
        return o;
    }

    /** A video (classification 3) or short video (4) as a post-like row; its cover as picture. */
    static JsonObject video(State st, JsonObject v, String classification) {
        long id = num(v, "id");
        JsonObject o = new JsonObject();
        o.addProperty("classification", Integer.parseInt(classification));
        o.addProperty("postId", String.valueOf(id));
        o.addProperty("keyId", id);
        o.addProperty("title", str(v, "title"));
        o.addProperty("content", str(v, v.has("desc") ? "desc" : "intro"));
        o.addProperty("createTime", str(v, "dateline"));
        o.addProperty("dateline", str(v, "dateline"));
        o.addProperty("hits", num(v, "views"));
        o.addProperty("views", num(v, "views"));
        o.addProperty("coverImage", str(v, "cover"));
        JsonArray img = new JsonArray();
        img.add(str(v, "cover"));
        o.add("imgList", img);
        o.addProperty("memberId", num(v, "memberId"));
        o.addProperty("memberName", str(st.member(num(v, "memberId")), "nickName"));
        return o;
    }

    /** A follows row as ReqFollowOk / memberInfo read it; mutual 1 when followed back. */
    static JsonObject follow(State st, JsonObject f) {
        long who = num(f, "memberId"), whom = num(f, "followId");
        JsonObject o = HomeApi.pick(f, "id", "memberId", "followId", "bkName", "dateline");
        o.addProperty("memberName", str(st.member(who), "nickName"));
        o.addProperty("followName", str(st.member(whom), "nickName"));
        o.addProperty("mutual", AccountApi.follows(st, whom, who) ? 1 : 0);
        return o;
    }

    /** Keeps a report of a target, which must exist, by the caller. */
    static JsonObject report(State st, Api.Req r, String kind, String table, long targetId) {
        long me = num(r.needMember(), "id");
        String content = r.need("content");
        if (st.find(table, targetId) == null) {
            return fail(404, "举报对象不存在");
        }
        JsonObject x = new JsonObject();
        x.addProperty("kind", kind);
        x.addProperty("targetId", targetId);
        x.addProperty("reporterId", me);
        x.addProperty("offenderId", r.param("offenderId"));
        x.addProperty("reportType", r.param("reportType"));
        x.addProperty("subComment", r.param("subComment"));
        x.addProperty("postId", r.param("postId"));
        x.addProperty("videoId", r.param("videoId"));
        x.addProperty("content", content);
        x.addProperty("createTime", State.now());
        st.insert("reports", x);
        return ok();
    }

    static JsonObject anchor(State st, long memberId) {
        for (JsonObject a : st.table("anchors")) {
            if (num(a, "memberId") == memberId) {
                return a;
            }
        }
        return null;
    }
}
