/*
 * Stand-in for the app's backend server, which can't be had. Only the URL codes the app calls are
 * served, and every answer is computed from the server's state.
 */
package k9server;

import com.google.gson.JsonArray;
import com.google.gson.JsonElement;
import com.google.gson.JsonObject;

import java.util.ArrayList;
import java.util.Base64;
import java.util.List;

import static k9server.Api.ok;
import static k9server.Api.page;
import static k9server.Api.sort;
import static k9server.HomeApi.author;
import static k9server.HomeApi.matches;
import static k9server.HomeApi.pick;
import static k9server.HomeApi.video;
import static k9server.State.num;
import static k9server.State.str;

/**
 * The codes of videos, short videos, video comments and live replays. Videos live in "videos"
 * (categories "videoCategories", a sub-category names its parentId), short videos in
 * "shortVideos" ("shortVideoCategories"), comments of both in "videoComments" (kind "video" or
 * "short"; a reply names its parentId), replays in "replays"; a replay is bought when "orders" has
 * a row {memberId, kind "liveVideo", targetId, status 1}. Likes and collections are marks
 * "like:video", "collect:video", "like:short", "collect:short", "like:videoComment".
 */
final class VideoApi {
    private VideoApi() {
    }

    static void register(Api api, State st) {
        // ---- videos ----

        // Video list: POST JSON page, example {categoryId: "" = all, a parent = its sub-categories too}.
        api.on("1084", r -> {
            Long me = r.memberId();
            String cat = r.example().has("categoryId") ? r.example().get("categoryId").getAsString() : "";
            List<JsonObject> rows = new ArrayList<>();
            for (JsonObject v : st.table("videos")) {
                JsonObject c = st.find("videoCategories", num(v, "cateId"));
                if (cat.isEmpty() || matches(v, "cateId", cat) || matches(c, "parentId", cat)) {
                    rows.add(v);
                }
            }
            return ok(page(r, sort(rows, r.sorts(), "createTime=dateline"), v -> video(st, v, me)));
        });

        // Video categories: GET, the top ones with their subList.
        api.on("1085", r -> {
            JsonArray out = new JsonArray();
            for (JsonObject c : sort(st.table("videoCategories"), Api.GSON.fromJson("{\"sort\":\"asc\"}", JsonObject.class), "")) {
                if (num(c, "parentId") == 0) {
                    JsonObject o = videoType(st, c);
                    JsonArray subs = new JsonArray();
                    for (JsonObject s : st.table("videoCategories")) {
                        if (num(s, "parentId") == num(c, "id")) {
                            subs.add(videoType(st, s));
                        }
                    }
                    o.add("subList", subs);
                    out.add(o);
                }
            }
            return ok(out);
        });

        // Collect / uncollect / praise a video: GET / DELETE / GET ?id=.
        api.on("1086", r -> mark(r, st, "collect:video", "videos", true));
        api.on("1087", r -> mark(r, st, "collect:video", "videos", false));
        api.on("1088", r -> {
            mark(r, st, "like:video", "videos", true);
            return ok(String.valueOf(st.marked("like:video", r.needLong("id")).size()));
        });

        // Related videos: GET ?size=&title=: the others of the titled video's category first.
        api.on("1089", r -> {
            Long me = r.memberId();
            JsonArray out = new JsonArray();
            for (JsonObject v : related(st.table("videos"), r)) {
                JsonObject o = video(st, v, me);
                o.addProperty("url", st.url(playFile(v)));
                out.add(o);
            }
            return ok(out);
        });

        // Video detail: GET ?id=; each view counts.
        api.on("1090", r -> {
            JsonObject v = need(st, "videos", r.needLong("id"));
            v.addProperty("views", num(v, "views") + 1);
            Long me = r.memberId();
            JsonObject o = video(st, v, me);
            o.addProperty("columnist", State.flag(st.member(num(v, "memberId")), "columnist"));
            o.addProperty("relation", relation(st, me, num(v, "memberId")));
            return ok(o);
        });

        // Video search: POST JSON page, ?keyword= in the title or description.
        api.on("1091", r -> {
            Long me = r.memberId();
            return ok(page(r, sort(search(st.table("videos"), r.param("keyword")), r.sorts(), "createTime=dateline"),
                    v -> video(st, v, me)));
        });

        // Play info of a video: GET ?id=.
        api.on("5014", r -> ok(playInfo(st, need(st, "videos", r.needLong("id")), 1)));

        // An author's page: POST JSON page, ?memberId=.
        api.on("5042", r -> {
            long memberId = r.needLong("memberId");
            JsonObject m = st.member(memberId);
            if (m == null) {
                throw new Api.Fail(404, "用户不存在");
            }
            List<JsonObject> rows = new ArrayList<>();
            long views = 0;
            for (JsonObject v : st.table("videos")) {
                if (num(v, "memberId") == memberId) {
                    rows.add(v);
                    views += num(v, "views");
                }
            }
            Long me = r.memberId();
            JsonObject o = new JsonObject();
            author(st, o, memberId);
            o.addProperty("intro", str(m, "signature"));
            o.addProperty("totalViews", views);
            o.add("videoList", page(r, sort(rows, null, "createTime=dateline"), v -> video(st, v, me)));
            return ok(o);
        });

        // ---- short videos ----

        api.on("5022", r -> {
            JsonArray out = new JsonArray();
            for (JsonObject c : sort(st.table("shortVideoCategories"), Api.GSON.fromJson("{\"sort\":\"asc\"}", JsonObject.class), "")) {
                out.add(pick(c, "id", "name", "icon", "sort"));
            }
            return ok(out);
        });

        // Short-video list: POST JSON page, example {categoryId: "" = newest of all}.
        api.on("5023", r -> {
            Long me = r.memberId();
            String cat = r.example().has("categoryId") && !r.example().get("categoryId").isJsonNull()
                    ? r.example().get("categoryId").getAsString() : "";
            List<JsonObject> rows = new ArrayList<>();
            for (JsonObject v : st.table("shortVideos")) {
                if (matches(v, "cateId", cat)) {
                    rows.add(v);
                }
            }
            return ok(page(r, sort(rows, null, "createTime=dateline"), v -> shortVideo(st, v, me)));
        });

        api.on("5024", r -> {
            JsonObject v = need(st, "shortVideos", r.needLong("id"));
            v.addProperty("views", num(v, "views") + 1);
            Long me = r.memberId();
            JsonObject o = shortVideo(st, v, me);
            o.addProperty("relation", relation(st, me, num(v, "memberId")));
            return ok(o);
        });

        api.on("5025", r -> {
            Long me = r.memberId();
            JsonArray out = new JsonArray();
            for (JsonObject v : related(st.table("shortVideos"), r)) {
                out.add(shortVideo(st, v, me));
            }
            return ok(out);
        });

        api.on("5026", r -> {
            mark(r, st, "like:short", "shortVideos", true);
            return ok(st.marked("like:short", r.needLong("id")).size());
        });
        api.on("5027", r -> mark(r, st, "collect:short", "shortVideos", true));
        api.on("5028", r -> mark(r, st, "collect:short", "shortVideos", false));
        api.on("5029", r -> ok(playInfo(st, need(st, "shortVideos", r.needLong("id")), 1)));

        api.on("5030", r -> {
            Long me = r.memberId();
            return ok(page(r, sort(search(st.table("shortVideos"), r.param("keyword")), r.sorts(), "createTime=dateline"),
                    v -> shortVideo(st, v, me)));
        });

        // Upload credentials: GET; the security token opens /vod/upload.
        api.on("5020", r -> {
            r.needMember();
            JsonObject c = new JsonObject();
            c.addProperty("accessKeyId", "standin");
            c.addProperty("accessKeySecret", "standin");
            c.addProperty("securityToken", st.issueVodToken());
            c.addProperty("expiration", "");
            JsonObject o = new JsonObject();
            o.addProperty("requestId", st.newKey());
            o.add("credentials", c);
            return ok(o);
        });

        // Publish: POST JSON {id: the uploaded VOD video, cover, cateId, title, desc}.
        api.on("5021", r -> {
            JsonObject me = r.needMember();
            JsonObject vod = need(st, "vodVideos", r.needLong("id"));
            if (st.find("shortVideoCategories", r.needLong("cateId")) == null) {
                throw new Api.Fail(400, "请选择分类");
            }
            JsonObject v = new JsonObject();
            v.addProperty("cateId", r.needLong("cateId"));
            v.addProperty("memberId", num(me, "id"));
            v.addProperty("title", r.need("title"));
            v.addProperty("desc", r.param("desc"));
            v.addProperty("cover", r.param("cover"));
            v.addProperty("file", str(vod, "file"));
            v.addProperty("duration", "00:15");
            v.addProperty("views", 0);
            v.addProperty("dateline", State.now());
            st.insert("shortVideos", v);
            JsonObject o = ok();
            o.addProperty("message", "发布成功");
            return o;
        });

        // ---- comments: 5008-5013 for videos, 5034-5040 for short videos ----

        Api.Handler list = r -> {
            Long me = r.memberId();
            long videoId = r.needLong("id");
            long parent = r.param("commentId") == null ? 0 : r.needLong("commentId");
            List<JsonObject> rows = new ArrayList<>();
            for (JsonObject c : st.table("videoComments")) {
                if (num(c, "videoId") == videoId && num(c, "parentId") == parent && kindOf(r).equals(str(c, "kind"))) {
                    rows.add(c);
                }
            }
            // replies read in the order they came
            return ok(page(r, sort(rows, Api.GSON.fromJson(parent == 0 ? "{\"dateline\":\"desc\"}" : "{\"dateline\":\"asc\"}",
                    JsonObject.class), ""), c -> comment(st, c, me)));
        };
        api.on("5008", list);
        api.on("5034", list);

        Api.Handler like = r -> {
            long me = num(r.needMember(), "id");
            need(st, "videoComments", r.id());
            // the app has no "unlike": a second tap keeps the like
            st.marked("like:videoComment", r.id()).add(me);
            JsonObject o = ok(st.marked("like:videoComment", r.id()).size());
            o.addProperty("message", "点赞成功");
            return o;
        };
        api.on("5009", like);
        api.on("5038", like);


        Api.Handler add = r -> {
            JsonObject me = r.needMember();
            long videoId = r.needLong("videoId");
            need(st, kindOf(r).equals("short") ? "shortVideos" : "videos", videoId);
            String text = r.param("content");
            JsonArray pics = savePictures(st, r.json.get("picList"));
            if ((text == null || HomeApi.plain(text).isEmpty()) && pics.size() == 0 && (text == null || !text.contains("<img"))) {
                throw new Api.Fail(400, "请输入评论内容");
            }
            JsonObject c = new JsonObject();
            c.addProperty("kind", kindOf(r));
            c.addProperty("videoId", videoId);
            c.addProperty("memberId", num(me, "id"));
            c.addProperty("comment", text);
            c.add("imageList", pics);
            c.addProperty("dateline", State.now());
            c.addProperty("parentId", 0);
            if (r.param("answeredCommentId") != null) {
                JsonObject answered = need(st, "videoComments", r.needLong("answeredCommentId"));
                // a reply to a reply joins the thread of its top comment
                long top = num(answered, "parentId") == 0 ? num(answered, "id") : num(answered, "parentId");
                c.addProperty("parentId", top);
                c.addProperty("answeredCommentId", num(answered, "id"));
                c.addProperty("answeredMemberId", num(answered, "memberId"));
                c.addProperty("type", num(answered, "parentId") == 0 ? 1 : 2);
            } else {
                c.addProperty("type", 1);
            }
            st.insert("videoComments", c);
            return ok(new JsonObject());
        };
        api.on("5011", add);
        api.on("5013", add);
        api.on("5036", add);
        api.on("5037", add);

        Api.Handler delete = r -> {
            long me = num(r.needMember(), "id");
            JsonObject c = need(st, "videoComments", r.id());
            if (num(c, "memberId") != me) {
                throw new Api.Fail(403, "只能删除自己的评论");
            }
            st.table("videoComments").removeIf(x -> x == c || num(x, "parentId") == num(c, "id"));
            return ok(new JsonObject());
        };
        api.on("5012", delete);
        api.on("5040", delete);

        // Pictures of a comment or post: POST JSON {picList: [base64]} → their paths.
        api.on("4007", r -> {
            r.needMember();
            JsonArray paths = savePictures(st, r.json.get("picList"));
            if (paths.size() == 0) {
                throw new Api.Fail(400, "没有图片");
            }
            return ok(paths);
        });

        // ---- live replays ----

        // Play info of a replay: GET ?id=; two definitions (the player takes the second).
        api.on("6027", r -> ok(playInfo(st, need(st, "replays", r.needLong("id")), 2)));

        // Purchase state of a replay: GET /<replayId>; 2 = may watch (free, own or bought), 1 = must buy.
        api.on("6041", r -> {
            JsonObject v = need(st, "replays", r.id());
            Long me = r.memberId();
            JsonObject o = new JsonObject();
            o.addProperty("isBuy", mayWatch(st, v, me) ? 2 : 1);
            return ok(o);
        });
    }

    /** True when the replay is free, the member's own, or the orders say the member paid for it. */
    static boolean mayWatch(State st, JsonObject replay, Long me) {
        String price = str(replay, "price");
        if (price == null || price.isEmpty() || Double.parseDouble(price) <= 0) {
            return true;
        }
        if (me == null) {
            return false;
        }
        if (num(replay, "memberId") == me) {
            return true;
        }
        for (JsonObject o : st.table("orders")) {
            if (num(o, "memberId") == me && "liveVideo".equals(str(o, "kind")) && num(o, "targetId") == num(replay, "id")
                    && num(o, "status") == 1) {
                return true;
            }
        }
        return false;
    }

    /** "short" for the short-video comment codes, else "video". */
    private static String kindOf(Api.Req r) {
        return r.code.compareTo("5034") >= 0 ? "short" : "video";
    }

    private static JsonObject need(State st, String table, long id) {
        JsonObject row = st.find(table, id);
        if (row == null) {
            throw new Api.Fail(404, "不存在");
        }
        return row;
    }

    /** Sets or clears the caller's mark on the row ?id=. */
    private static JsonObject mark(Api.Req r, State st, String kind, String table, boolean on) {
        long me = num(r.needMember(), "id");
        long id = r.needLong("id");
        need(st, table, id);
        if (on) {
            st.marked(kind, id).add(me);
        } else {
            st.marked(kind, id).remove(me);
        }
        return ok();
    }

    /** 0 none, 1 the caller follows the member, 2 both follow each other. */
    static int relation(State st, Long me, long other) {
        if (me == null) {
            return 0;
        }
        boolean mine = false, theirs = false;
        for (JsonObject f : st.table("follows")) {
            mine |= num(f, "memberId") == me && num(f, "followId") == other;
            theirs |= num(f, "memberId") == other && num(f, "followId") == me;
        }
        return mine ? (theirs ? 2 : 1) : 0;
    }

    /** Up to ?size= others: those of the category of the video called ?title= (or ?id=) first. */
    private static List<JsonObject> related(List<JsonObject> table, Api.Req r) {
        int size = r.param("size") == null ? 10 : Integer.parseInt(r.param("size"));
        JsonObject self = null;
        for (JsonObject v : table) {
            if (r.param("id") != null ? r.param("id").equals(str(v, "id")) : String.valueOf(r.param("title")).equals(str(v, "title"))) {
                self = v;
            }
        }
        final JsonObject me = self;
        List<JsonObject> rows = new ArrayList<>(sort(table, null, "createTime=dateline"));
        rows.removeIf(v -> v == me);
        rows.sort((a, b) -> Boolean.compare(me == null || num(a, "cateId") != num(me, "cateId"),
                me == null || num(b, "cateId") != num(me, "cateId")));
        return rows.subList(0, Math.min(size, rows.size()));
    }

    private static List<JsonObject> search(List<JsonObject> table, String keyword) {
        String kw = keyword == null ? "" : keyword.trim();
        List<JsonObject> rows = new ArrayList<>();
        for (JsonObject v : table) {
            if (String.valueOf(str(v, "title")).contains(kw) || String.valueOf(str(v, "desc")).contains(kw)) {
                rows.add(v);
            }
        }
        return rows;
    }

    private static JsonObject videoType(State st, JsonObject c) {
        JsonObject o = pick(c, "id", "name", "icon", "sort", "dateline");
        int count = 0;
        for (JsonObject v : st.table("videos")) {
            JsonObject vc = st.find("videoCategories", num(v, "cateId"));
            count += num(v, "cateId") == num(c, "id") || num(vc, "parentId") == num(c, "id") ? 1 : 0;
        }
        o.addProperty("videoCount", count);
        return o;
    }

    /** A short-video row as the lists and the detail read it (cover absolute). */
    static JsonObject shortVideo(State st, JsonObject v, Long me) {
        long id = num(v, "id");
        JsonObject o = pick(v, "id", "title", "desc", "duration", "views", "dateline");
        o.addProperty("cover", st.url(str(v, "cover")));
        author(st, o, num(v, "memberId"));
        o.addProperty("likeCount", st.marked("like:short", id).size());
        o.addProperty("hasLike", st.has("like:short", id, me));
        o.addProperty("hasBookmark", st.has("collect:short", id, me));
        o.addProperty("cateName", str(st.find("shortVideoCategories", num(v, "cateId")), "name"));
        return o;
    }

    /** The stored file of a video, replay or short video: its "file", else vod_&lt;table row id&gt;.mp4. */
    private static String playFile(JsonObject v) {
        String file = str(v, "file");
        return "/files/" + (file == null || file.isEmpty() ? "vod_" + num(v, "id") + ".mp4" : file);
    }

    /** {playInfoList: [{playUrl, definition}...]}, one entry per definition. */
    private static JsonObject playInfo(State st, JsonObject v, int definitions) {
        JsonArray list = new JsonArray();
        for (int i = 0; i < definitions; i++) {
            JsonObject p = new JsonObject();
            p.addProperty("definition", i == 0 ? "SD" : "HD");
            p.addProperty("playUrl", st.url(playFile(v)));
            list.add(p);
        }
        JsonObject o = new JsonObject();
        o.add("playInfoList", list);
        return o;
    }

    /** A comment row as RowsBean reads it (icon and pictures relative: the adapters put the base in front). */
    private static JsonObject comment(State st, JsonObject c, Long me) {
        long id = num(c, "id");
        JsonObject o = pick(c, "videoId", "memberId", "comment", "dateline", "parentId", "type", "answeredMemberId");
        o.addProperty("commentId", id);
        JsonObject m = st.member(num(c, "memberId"));
        o.addProperty("memberName", str(m, "nickName"));
        o.addProperty("memberIcon", str(m, "icon"));
        o.addProperty("answeredMemberName", str(st.member(num(c, "answeredMemberId")), "nickName"));
        o.add("imageList", c.has("imageList") ? c.get("imageList").deepCopy() : new JsonArray());
        o.addProperty("likeCount", st.marked("like:videoComment", id).size());
        o.addProperty("hasLike", st.has("like:videoComment", id, me));
        o.addProperty("likeComment", st.has("like:videoComment", id, me));
        int sub = 0;
        for (JsonObject x : st.table("videoComments")) {
            sub += num(x, "parentId") == id ? 1 : 0;
        }
        o.addProperty("subCount", sub);
        return o;
    }

    /** Stores base64 pictures as files; their paths "/files/&lt;name&gt;". */
    static JsonArray savePictures(State st, JsonElement picList) {
        JsonArray paths = new JsonArray();
        if (picList != null && picList.isJsonArray()) {
            for (JsonElement p : picList.getAsJsonArray()) {
                String b64 = p.getAsString();
                b64 = b64.substring(b64.indexOf(',') + 1).replaceAll("\\s", "");
                byte[] data;
                try {
                    data = Base64.getDecoder().decode(b64);
                } catch (IllegalArgumentException e) {
                    throw new Api.Fail(400, "图片格式错误");
                }
                String name = "pic_" + st.newKey() + ".jpg";
                st.putFile(name, data);
                paths.add("/files/" + name);
            }
        }
        return paths;
    }
}
