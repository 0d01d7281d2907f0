/*
 * Stand-in for the app's backend server, which can't be had. Only the URL codes the app calls are
 * served, and every answer is computed from the server's state.
 */
package k9server;

import com.google.gson.JsonArray;
import com.google.gson.JsonObject;

import java.nio.charset.StandardCharsets;
import java.util.ArrayList;
import java.util.Base64;
import java.util.List;
import java.util.function.Predicate;

import static k9server.Api.fail;
import static k9server.Api.ok;
import static k9server.Api.page;
import static k9server.Api.sort;
import static k9server.HomeApi.pick;
import static k9server.State.num;
import static k9server.State.str;

/**
 * The codes of live rooms, payments, wallet, orders, tickets and events. Own tables: liveBanners,
 * liveCategories, liveRooms (status 0 announced, 1 live, 2 ended; an announced room is a preview
 * with its noticeVideoId and previewUrl; bookings are marks "book:room"), earnings {memberId,
 * titleStr, descStr, money, profitStatus 0 in / 1 out}, withdrawals, banks, shopOrders (1096),
 * etickets, events, signUps. Payments go into "orders" {orderId, memberId, kind liveRoom|liveVideo,
 * targetId, payment, price, status 0 unpaid / 1 paid} beside the replay purchases of VideoApi; no
 * stand-in pays, so status 1 comes only from the state itself. Balances are MineApi's "anchors".
 */
final class LiveApi {
    private LiveApi() {
    }

    static void register(Api api, State st) {
        // ---- live tab ----

        api.on("6038", r -> {
            JsonArray out = new JsonArray();
            for (JsonObject b : sort(st.table("liveBanners"), json("{\"sort\":\"asc\"}"), "")) {
                JsonObject o = new JsonObject();
                o.addProperty("cover", st.url(str(b, "cover")));
                o.addProperty("url", st.url(str(b, "url")));
                out.add(o);
            }
            return ok(out);
        });

        api.on("6020", r -> {
            JsonArray out = new JsonArray();
            for (JsonObject c : sort(st.table("liveCategories"), json("{\"sort\":\"asc\"}"), "")) {
                JsonObject o = pick(c, "id", "name");
                o.addProperty("icon", st.url(str(c, "icon")));
                out.add(o);
            }
            return ok(out);
        });

        // Rooms on air: POST JSON {page, pageSize}; isBuy 2 = may watch, 1 = must buy.
        api.on("6014", r -> {
            Long me = r.memberId();
            return ok(page(r, rooms(st, x -> num(x, "status") == 1, "heat"), x -> {
                JsonObject o = room(st, x);
                o.addProperty("heat", num(x, "heat"));
                o.addProperty("isBuy", mayWatch(st, x, me, "liveRoom") ? 2 : 1);
                return o;
            }));
        });

        // Replays of one category: POST JSON {page, pageSize, example{categoryId}}.
        api.on("6022", r -> {
            Long me = r.memberId();
            String cat = r.example().has("categoryId") ? r.example().get("categoryId").getAsString() : null;
            List<JsonObject> rows = new ArrayList<>();
            for (JsonObject v : st.table("replays")) {
                if (HomeApi.matches(v, "categoryId", cat)) {
                    rows.add(v);
                }
            }
            return ok(page(r, sort(rows, r.sorts(), "createTime=dateline"), v -> {
                JsonObject o = pick(v, "title", "price", "dateline", "views");
                o.addProperty("id", String.valueOf(num(v, "id")));
                o.addProperty("cover", st.url(str(v, "cover")));
                HomeApi.author(st, o, num(v, "memberId"));
                o.addProperty("memberId", String.valueOf(num(v, "memberId")));
                o.addProperty("memberIcon", st.url(str(st.member(num(v, "memberId")), "icon")));
                o.addProperty("isBuy", mayWatch(st, v, me, "liveVideo") ? 2 : 1);
                o.addProperty("likeCount", st.marked("like:replay", num(v, "id")).size());
                o.addProperty("hasLike", st.has("like:replay", num(v, "id"), me));
                return o;
            }));
        });

        // Previews (6049, all; noticeStatus 0 bookable, 1 booked, 2 on air) and the caller's booked
        // ones (6050; notice 0 not yet on air, 1 on air): POST JSON page; isBuy 0 = must buy.
        api.on("6049", r -> {
            Long me = r.memberId();
            return ok(page(r, rooms(st, x -> num(x, "status") < 2 && str(x, "noticeVideoId") != null, "startTime"), x -> {
                JsonObject o = notice(st, x, me);
                o.addProperty("noticeStatus", num(x, "status") == 1 ? 2 : st.has("book:room", num(x, "id"), me) ? 1 : 0);
                return o;
            }));
        });
        api.on("6050", r -> {
            long me = num(r.needMember(), "id");
            return ok(page(r, rooms(st, x -> num(x, "status") < 2 && st.has("book:room", num(x, "id"), me), "startTime"),
                    x -> {
                        JsonObject o = notice(st, x, me);
                        o.addProperty("notice", num(x, "status"));
                        return o;
                    }));
        });

        // Book or cancel a preview: PUT /<roomId>, a toggle.
        api.on("6052", r -> {
            long me = num(r.needMember(), "id");
            JsonObject x = need(st, r.id());
            return ok(st.toggle("book:room", num(x, "id"), me) ? "预约成功" : "已取消预约");
        });

        // The preview video of an announcement: GET ?id=<noticeVideoId>.
        api.on("6051", r -> {
            String id = r.need("id");
            for (JsonObject x : st.table("liveRooms")) {
                if (id.equals(str(x, "noticeVideoId"))) {
                    JsonObject play = new JsonObject();
                    play.addProperty("playUrl", st.url(str(x, "previewUrl")));
                    JsonArray list = new JsonArray();
                    list.add(play);
                    JsonObject c = new JsonObject();
                    c.add("playInfoList", list);
                    return ok(c);
                }
            }
            return fail(404, "预告视频不存在");
        });

        // ---- watching ----

        // Pull URL of a room: GET ?id=; 2000 when it has ended; closed to a member who has not paid.
        api.on("6015", r -> {
            Long me = r.memberId();
            JsonObject x = need(st, r.needLong("id"));
            if (num(x, "status") == 2) {
                return fail(2000, "直播已结束");
            }
            if (num(x, "status") == 0) {
                return fail(400, "直播尚未开始");
            }
            if (!mayWatch(st, x, me, "liveRoom")) {
                return fail(403, "请先购买该直播");
            }
            JsonObject c = new JsonObject();
            c.addProperty("rtmpUrl", stream(num(x, "memberId")));
            return ok(c);
        });

        // A viewer enters: PUT ?id=; content = the room's popularity after it.
        api.on("6028", r -> {
            JsonObject x = need(st, r.needLong("id"));
            x.addProperty("views", num(x, "views") + 1);
            return ok(num(x, "views"));
        });

        // IM token "<memberId>:<random>" (the IM stand-in takes the part before ':' as the user).
        api.on("6019", r -> {
            JsonObject c = new JsonObject();
            c.addProperty("token", num(r.needMember(), "id") + ":" + st.newKey());
            return ok(c);
        });

        // An anchor's card: GET ?id=<memberId>; follow 1 when the caller follows them.
        api.on("6026", r -> {
            Long me = r.memberId();
            long id = r.needLong("id");
            JsonObject m = st.member(id);
            if (m == null) {
                return fail(404, "用户不存在");
            }
            JsonObject c = new JsonObject();
            c.addProperty("nickName", str(m, "nickName"));
            c.addProperty("gender", str(m, "gender") == null ? "1" : str(m, "gender"));
            c.addProperty("memberIcon", st.url(str(m, "icon")));
            boolean follows = false;
            for (JsonObject f : st.table("follows")) {
                follows |= me != null && num(f, "memberId") == me && num(f, "followId") == id;
            }
            c.addProperty("follow", follows ? 1 : 0);
            JsonObject x = latestRoom(st, id);
            c.addProperty("isMike", x != null && num(x, "mic") == 0 ? 1 : 0);   // 1 = microphone off
            c.addProperty("views", x == null ? 0 : num(x, "views"));
            return ok(c);
        });

        // ---- paying ----

        // An order for a room or replay: POST JSON {liveVideoId, orderId, payment wp|ap}; an unpaid
        // order of the member for the same item is reused.
        api.on("6039", r -> {
            long me = num(r.needMember(), "id");
            long target = r.needLong("liveVideoId");
            String payment = r.need("payment");
            JsonObject item = st.find("liveRooms", target);
            String kind = item != null ? "liveRoom" : "liveVideo";
            item = item != null ? item : st.find("replays", target);
            if (item == null) {
                return fail(404, "直播不存在");
            }
            if (!payment.equals("wp") && !payment.equals("ap")) {
                return fail(400, "不支持的支付方式");
            }
            if (mayWatch(st, item, me, kind)) {
                return fail(400, "无需购买");
            }
            JsonObject order = null;
            for (JsonObject o : st.table("orders")) {
                if (num(o, "memberId") == me && kind.equals(str(o, "kind")) && num(o, "targetId") == target && num(o, "status") == 0) {
                    order = o;
                }
            }
            if (order == null) {
                order = new JsonObject();
                order.addProperty("orderId", "LV" + System.currentTimeMillis() + st.next("liveOrder"));
                order.addProperty("memberId", me);
                order.addProperty("kind", kind);
                order.addProperty("targetId", target);
                order.addProperty("price", str(item, "price"));
                order.addProperty("status", 0);
                order.addProperty("createTime", State.now());
                st.insert("orders", order);
            }
            order.addProperty("payment", payment);
            String sn = str(order, "orderId");
            JsonObject c = new JsonObject();
            c.addProperty("orderId", sn);
            JsonObject ap = new JsonObject();
            ap.addProperty("payInfo", "out_trade_no=" + sn + "&total_amount=" + str(item, "price") + "&subject=" + str(item, "title"));
            c.add("ap", ap);
            JsonObject map = new JsonObject();
            map.addProperty("appid", "wx0000000000000000");
            map.addProperty("partnerid", "1000000000");
            map.addProperty("noncestr", st.newKey());
            map.addProperty("timestamp", String.valueOf(System.currentTimeMillis() / 1000));
            map.addProperty("paySign", st.newKey());
            JsonObject wp = new JsonObject();
            wp.addProperty("prepayId", "wx" + sn);
            wp.add("map", map);
            c.add("wp", wp);
            return ok(c);
        });

        // An order's state: GET /<orderId>; status 1 once the server holds it paid.
        api.on("6040", r -> {
            long me = num(r.needMember(), "id");
            for (JsonObject o : st.table("orders")) {
                if (r.rest.equals(str(o, "orderId")) && num(o, "memberId") == me) {
                    JsonObject c = new JsonObject();
                    c.addProperty("status", num(o, "status"));
                    return ok(c);
                }
            }
            return fail(404, "订单不存在");
        });

        // ---- going live ----

        // A cover picture: POST JSON {picStr: Base64 PNG}; content = its path.
        api.on("6036", r -> {
            r.needMember();
            byte[] png;
            try {
                png = Base64.getMimeDecoder().decode(r.need("picStr"));
            } catch (IllegalArgumentException e) {
                return fail(400, "图片格式错误");
            }
            String name = "livecover_" + st.newKey() + ".png";
            st.putFile(name, png);
            return ok(st.url("/files/" + name));
        });

        // A new room: POST JSON {cover, desc, heat, title, categoryId, price}; content.roomId.
        api.on("6018", r -> {
            long me = num(r.needMember(), "id");
            if (anchor(st, me) == null) {
                return fail(403, "没有直播权限");
            }
            String title = r.need("title");
            if (st.find("liveCategories", r.needLong("categoryId")) == null) {
                return fail(400, "直播分类不存在");
            }
            JsonObject x = new JsonObject();
            x.addProperty("memberId", me);
            x.addProperty("categoryId", r.needLong("categoryId"));
            x.addProperty("title", title);
            x.addProperty("desc", r.param("desc"));
            x.addProperty("cover", r.param("cover"));
            x.addProperty("price", r.param("price") == null || r.param("price").isEmpty() ? "0" : r.param("price"));
            x.addProperty("heat", r.param("heat") == null ? 0 : Long.parseLong(r.param("heat")));
            x.addProperty("status", 0);
            x.addProperty("mic", 1);
            x.addProperty("views", 0);
            x.addProperty("startTime", State.now());
            st.insert("liveRooms", x);
            JsonObject c = new JsonObject();
            c.addProperty("roomId", String.valueOf(num(x, "id")));
            return ok(c);
        });

        // Open (6017), mic off (6043) / on (6044): PUT ?id=, the anchor's own room.
        api.on("6017", r -> {
            JsonObject x = own(st, r);
            x.addProperty("status", 1);
            x.addProperty("startMillis", System.currentTimeMillis());
            x.addProperty("startTime", State.now());
            return ok();
        });
        api.on("6043", r -> {
            own(st, r).addProperty("mic", 0);
            return ok();
        });
        api.on("6044", r -> {
            own(st, r).addProperty("mic", 1);
            return ok();
        });

        // End (PUT ?id=): content = the start time in ms.
        api.on("6021", r -> {
            JsonObject x = own(st, r);
            x.addProperty("status", 2);
            x.addProperty("endTime", State.now());
            return ok(String.valueOf(num(x, "startMillis")));
        });

        // Push URL of the caller's stream: GET.
        api.on("6016", r -> ok(stream(num(r.needMember(), "id"))));

        // A room's income: GET ?id=; content = the sum of its paid orders.
        api.on("6042", r -> {
            JsonObject x = own(st, r);
            double sum = 0;
            for (JsonObject o : st.table("orders")) {
                if ("liveRoom".equals(str(o, "kind")) && num(o, "targetId") == num(x, "id") && num(o, "status") == 1) {
                    sum += Double.parseDouble(str(o, "price"));
                }
            }
            return ok(String.format("%.2f", sum));
        });

        // ---- wallet ----

        // Earnings: POST JSON {page, pageSize, example{startTime, endTime, status ""|"0"|"1"}}.
        api.on("6048", r -> {
            long me = num(r.needMember(), "id");
            JsonObject ex = r.example();
            String from = ex.has("startTime") ? ex.get("startTime").getAsString() : "";
            String to = ex.has("endTime") ? ex.get("endTime").getAsString() : "9999";
            String status = ex.has("status") ? ex.get("status").getAsString() : "";
            List<JsonObject> rows = new ArrayList<>();
            for (JsonObject e : st.table("earnings")) {
                String t = str(e, "createTime");
                if (num(e, "memberId") == me && t.compareTo(from) >= 0 && t.compareTo(to) <= 0
                        && HomeApi.matches(e, "profitStatus", status)) {
                    rows.add(e);
                }
            }
            return ok(page(r, sort(rows, null, ""), e -> pick(e, "createTime", "descStr", "money", "profitStatus", "titleStr")));
        });

        api.on("6046", r -> {
            r.needMember();
            JsonArray list = new JsonArray();
            for (JsonObject b : st.table("banks")) {
                list.add(str(b, "name"));
            }
            JsonObject c = new JsonObject();
            c.add("list", list);
            return ok(c);
        });

        // Withdraw: POST JSON {bankCard, bankName, branchName, idCard, money, name}; at least 100,
        // at most the anchor's balance.
        api.on("6045", r -> {
            long me = num(r.needMember(), "id");
            JsonObject a = anchor(st, me);
            if (a == null) {
                return fail(403, "没有直播权限");
            }
            double money;
            try {
                money = Double.parseDouble(r.need("money"));
            } catch (NumberFormatException e) {
                return fail(400, "提现金额错误");
            }
            String bank = r.need("bankName");
            boolean known = false;
            for (JsonObject b : st.table("banks")) {
                known |= bank.equals(str(b, "name"));
            }
            if (!known) {
                return fail(400, "不支持该银行");
            }
            if (r.need("name").length() < 2 || r.need("idCard").length() != 18 || r.need("branchName").length() < 5
                    || !r.need("bankCard").matches("\\d{12,19}")) {
                return fail(400, "收款信息有误");
            }
            if (money < 100) {
                return fail(400, "提现金额不能少于100");
            }
            if (money > a.get("money").getAsDouble()) {
                return fail(400, "余额不足");
            }
            a.addProperty("money", a.get("money").getAsDouble() - money);
            JsonObject w = new JsonObject();
            w.addProperty("memberId", me);
            for (String f : new String[]{"name", "idCard", "bankName", "branchName", "bankCard"}) {
                w.addProperty(f, r.need(f));
            }
            w.addProperty("money", money);
            w.addProperty("createTime", State.now());
            st.insert("withdrawals", w);
            JsonObject e = new JsonObject();
            e.addProperty("memberId", me);
            e.addProperty("titleStr", "提现");
            e.addProperty("descStr", bank + " 尾号" + r.need("bankCard").substring(r.need("bankCard").length() - 4));
            e.addProperty("money", String.format("%.2f", money));
            e.addProperty("profitStatus", 1);
            e.addProperty("createTime", State.now());
            st.insert("earnings", e);
            return ok();
        });

        // ---- orders, tickets, events ----

        api.on("1096", r -> mine(st, r, "shopOrders", "payTime"));
        api.on("6001", r -> mine(st, r, "etickets", "createTime"));
        api.on("6007", r -> mine(st, r, "signUps", "createTime"));

        // A ticket of the caller: GET ?sn=.
        api.on("6002", r -> {
            long me = num(r.needMember(), "id");
            JsonObject t = bySn(st, "etickets", r.need("sn"));
            if (t == null || num(t, "memberId") != me) {
                return fail(404, "电子票不存在");
            }
            return ok(pick(t, "sn", "eticketId", "eticketName", "status", "paymentStatus", "validDate", "invalidDate", "cover",
                    "used", "usingDate", "codeStr", "verifyInfo", "detail"));
        });

        // Check a ticket in: GET ?code=<Base64 of its codeStr>; 2007 when no ticket has the code.
        api.on("6003", r -> {
            r.needMember();
            String code;
            try {
                code = new String(Base64.getDecoder().decode(r.need("code").replace(' ', '+')), StandardCharsets.UTF_8);
            } catch (IllegalArgumentException e) {
                return fail(2007, "无结果");
            }
            JsonObject t = null;
            for (JsonObject x : st.table("etickets")) {
                t = code.equals(str(x, "codeStr")) ? x : t;
            }
            if (t == null) {
                return fail(2007, "无结果");
            }
            if (num(t, "status") != 2) {
                return fail(400, num(t, "status") == 3 ? "该票已使用" : "该票不可使用");
            }
            t.addProperty("status", 3);
            t.addProperty("used", true);
            t.addProperty("usingDate", State.now());
            JsonArray info = new JsonArray();
            info.add("核销时间：" + State.now());
            info.add("票号：" + str(t, "sn"));
            t.add("verifyInfo", info);
            return ok(pick(t, "cover", "eticketName", "validDate", "invalidDate", "verifyInfo"));
        });

        // Events: POST JSON page; one event: GET /<id>.
        api.on("6005", r -> ok(page(r, sort(st.table("events"), r.sorts(), ""), e -> pick(e, "id", "title", "poster", "createTime"))));
        api.on("6006", r -> {
            JsonObject e = st.find("events", r.id());
            return e == null ? fail(404, "活动不存在")
                    : ok(pick(e, "id", "name", "poster", "startDate", "endDate", "location", "competitionStatus", "detail"));
        });

        // A sign-up of the caller: GET ?sn=, with its event's poster and dates.
        api.on("6009", r -> {
            long me = num(r.needMember(), "id");
            JsonObject s = bySn(st, "signUps", r.need("sn"));
            if (s == null || num(s, "memberId") != me) {
                return fail(404, "报名不存在");
            }
            return ok(pick(st.find("events", num(s, "eventId")), "poster", "startDate", "endDate", "location", "competitionStatus"));
        });
    }

    // ---- helpers ----

    /** The stream an anchor pushes to and viewers pull from. */
    static String stream(long memberId) {
        return "rtmp://127.0.0.1/live/member" + memberId;
    }

    static JsonObject json(String s) {
        return Api.GSON.fromJson(s, JsonObject.class);
    }

    static List<JsonObject> rooms(State st, Predicate<JsonObject> which, String order) {
        List<JsonObject> rows = new ArrayList<>();
        for (JsonObject x : st.table("liveRooms")) {
            if (which.test(x)) {
                rows.add(x);
            }
        }
        return sort(rows, json("{\"" + order + "\":\"" + (order.equals("heat") ? "desc" : "asc") + "\"}"), "");
    }

    /** A room as the lists read it: ids as strings, absolute cover and anchor icon. */
    static JsonObject room(State st, JsonObject x) {
        JsonObject o = pick(x, "title", "desc", "price");
        o.addProperty("id", String.valueOf(num(x, "id")));
        o.addProperty("cover", st.url(str(x, "cover")));
        JsonObject m = st.member(num(x, "memberId"));
        o.addProperty("memberId", String.valueOf(num(x, "memberId")));
        o.addProperty("memberName", str(m, "nickName"));
        o.addProperty("memberIcon", st.url(str(m, "icon")));
        return o;
    }

    /** An announced room as the preview lists read it (noticeStatus / notice are added by each list). */
    static JsonObject notice(State st, JsonObject x, Long me) {
        JsonObject o = room(st, x);
        o.addProperty("id", num(x, "id"));
        o.addProperty("nickName", str(st.member(num(x, "memberId")), "nickName"));
        o.addProperty("noticeVideoId", str(x, "noticeVideoId"));
        o.addProperty("startTime", str(x, "startTime"));
        o.addProperty("isBuy", mayWatch(st, x, me, "liveRoom") ? 1 : 0);
        return o;
    }

    /** MineApi's row of an anchor {memberId, money}, or null. */
    static JsonObject anchor(State st, long memberId) {
        for (JsonObject a : st.table("anchors")) {
            if (num(a, "memberId") == memberId) {
                return a;
            }
        }
        return null;
    }

    /** True when the room (or replay, kind liveVideo) is free, the member's own, or paid by the member. */
    static boolean mayWatch(State st, JsonObject room, Long me, String kind) {
        String price = str(room, "price");
        if (price == null || price.isEmpty() || Double.parseDouble(price) <= 0) {
            return true;
        }
        if (me == null) {
            return false;
        }
        if (num(room, "memberId") == me) {
            return true;
        }
        for (JsonObject o : st.table("orders")) {
            if (num(o, "memberId") == me && kind.equals(str(o, "kind")) && num(o, "targetId") == num(room, "id")
                    && num(o, "status") == 1) {
                return true;
            }
        }
        return false;
    }

    static JsonObject need(State st, long id) {
        JsonObject x = st.find("liveRooms", id);
        if (x == null) {
            throw new Api.Fail(404, "直播间不存在");
        }
        return x;
    }

    /** The room ?id= when the caller is its anchor. */
    static JsonObject own(State st, Api.Req r) {
        long me = num(r.needMember(), "id");
        JsonObject x = need(st, r.needLong("id"));
        if (num(x, "memberId") != me) {
            throw new Api.Fail(403, "不是你的直播间");
        }
        return x;
    }

    /** The member's room on air, else their newest one. */
    static JsonObject latestRoom(State st, long memberId) {
        JsonObject last = null;
        for (JsonObject x : st.table("liveRooms")) {
            last = num(x, "memberId") == memberId && (last == null || num(last, "status") != 1) ? x : last;
        }
        return last;
    }

    /** The caller's rows of a table, newest first, paged (POST JSON page). */
    static JsonObject mine(State st, Api.Req r, String table, String newest) {
        long me = num(r.needMember(), "id");
        List<JsonObject> rows = new ArrayList<>();
        for (JsonObject x : st.table(table)) {
            if (num(x, "memberId") == me) {
                rows.add(x);
            }
        }
        return ok(page(r, sort(rows, json("{\"" + newest + "\":\"desc\"}"), ""), x -> {
            JsonObject o = x.deepCopy();
            o.remove("memberId");
            return o;
        }));
    }

    static JsonObject bySn(State st, String table, String sn) {
        for (JsonObject x : st.table(table)) {
            if (sn.equals(str(x, "sn"))) {
                return x;
            }
        }
        return null;
    }
}
