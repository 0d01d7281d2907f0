/*
 * Stand-in for the app's backend server, which can't be had. Only the URL codes the app calls are
 * served, and every answer is computed from the server's state.
 */
package k9server;

import com.google.gson.JsonObject;

import static k9server.Api.fail;
import static k9server.Api.ok;
import static k9server.State.num;
import static k9server.State.str;

/**
 * Account: SMS codes, register, login and token refresh, passwords, profile, logout.
 * Passwords arrive as MD5 hex and are kept so.
 */
final class AccountApi {
    static final String[] LEVELS = {"", "幼犬", "少年犬", "青年犬", "成年犬", "壮年犬", "冠军犬", "传奇犬"};

    private AccountApi() {
    }

    /**
     * Binds each served URL code to a handler on api. The helpers phone, sms and need report bad
     * input by throwing Api.Fail with code 400 and a message, instead of returning a failure.
     */
    static void register(Api api, State st) {
        // SMS code: GET ?mp=&messageType= (1 register/login, 2 forgotten password, 3 reset/modify).
        api.on("1005", r -> {
            String mp = phone(r.need("mp"));
            // Only messageType 2 (forgotten password) needs the number to be registered already.
            // Types 1 and 3 send a code to any well-formed number.
            if ("2".equals(r.param("messageType")) && st.memberByLogin(mp) == null) {
                return fail(400, "该手机号未注册");
            }
            st.sendSms(mp);
            return Api.envelope(true, 200, "验证码已发送");
        });

        // Register: JSON {mp, shortMessageCode, password, confirmPassword, inviteCode}.
        api.on("1004", r -> {
            String mp = phone(r.need("mp"));
            String pw = r.need("password");
            // The SMS code is checked last, so a number already in use or a mismatched
            // confirmation fails before the code is looked at.
            if (st.memberByLogin(mp) != null) {
                return fail(400, "该手机号已注册");
            }
            // The password is MD5 hex, so case is ignored here and it is stored lower-cased. Login
            // compares with equalsIgnoreCase in the same way.
            if (!pw.equalsIgnoreCase(r.need("confirmPassword"))) {
                return fail(400, "两次密码不一致");
            }
            sms(st, mp, r.need("shortMessageCode"));
            JsonObject m = new JsonObject();
            m.addProperty("mp", mp);
            m.addProperty("password", pw.toLowerCase());
            // phone() has already required 11 digits, so the last four always exist. For example,
            // 13812345678 gives the nickname K9用户5678.
            m.addProperty("nickName", "K9用户" + mp.substring(mp.length() - 4));
            m.addProperty("icon", "/files/avatar_default.png");
            m.addProperty("signature", "");
            m.addProperty("level", 1);
            m.addProperty("balance", 0);
            m.addProperty("columnist", 0);
            m.addProperty("oldAccount", false);
            m.addProperty("invitedBy", r.param("inviteCode"));
            m.addProperty("createTime", State.now());
            st.insert("members", m);
            // The invite code uses the id the row carries after st.insert, so it is added only
            // after the insert. For example, id 42 gives K942.
            m.addProperty("inviteCode", "K9" + num(m, "id"));
            return Api.envelope(true, 200, "注册成功");
        });

        // Password login and token refresh, told apart by grant_type; both answer flat.
        api.on("1000", r -> {
            String grant = r.need("grant_type");
            if (grant.equals("refresh_token")) {
                // A refresh token that is unknown, or whose member no longer exists, gives 401.
                // Otherwise login issues a fresh token pair, just as a password login does.
                State.Token old = st.takeRefresh(r.param("refresh_token"));
                JsonObject m = old == null ? null : st.member(old.memberId);
                return m == null ? fail(401, "refresh token invalid") : login(st, m);
            }
            if (!grant.equals("password")) {
                return fail(400, "unsupported grant_type");
            }
            JsonObject m = st.memberByLogin(r.need("username"));
            // Old accounts are turned away with 2006 before the password is compared. A wrong
            // password still gets 2006, which sends the user to the 10061 reset.
            if (m != null && State.flag(m, "oldAccount")) {
                return fail(2006, "老用户请重新设置密码");
            }
            // An unknown user and a wrong password get the same 400 message.
            if (m == null || !r.need("password").equalsIgnoreCase(str(m, "password"))) {
                return fail(400, "用户名或密码错误");
            }
            return login(st, m);
        });

        // Forgotten password: form {mp, phoneCode, password}.
        api.on("1006", r -> {
            String mp = r.need("mp");
            JsonObject m = st.memberByLogin(mp);
            // The match must also carry this exact value as its stored mp, so a member found by
            // the lookup through another field is refused. No format check is made here, unlike
            // the other phone handlers.
            if (m == null || !mp.equals(str(m, "mp"))) {
                return fail(400, "该手机号未注册");
            }
            sms(st, mp, r.need("phoneCode"));
            m.addProperty("password", r.need("password").toLowerCase());
            return Api.envelope(true, 200, "密码重置成功");
        });

        // Old account: form {mp, phoneCode, password, nickName = the name it logged in with};
        // binds the phone and sets the new password.
        api.on("10061", r -> {
            String mp = phone(r.need("mp"));
            // The old account is found by the name it logged in with (nickName), not by phone. The
            // phone is then bound to it once the code checks out.
            JsonObject m = st.memberByLogin(r.param("nickName"));
            if (m == null || !State.flag(m, "oldAccount")) {
                return fail(400, "未找到需要重置的老用户");
            }
            JsonObject owner = st.memberByLogin(mp);
            // A phone already held by this same account is allowed, since rows are compared by
            // identity. A phone held by any other member is refused.
            if (owner != null && owner != m) {
                return fail(400, "该手机号已被其他账号使用");
            }
            sms(st, mp, r.need("phoneCode"));
            m.addProperty("mp", mp);
            m.addProperty("password", r.need("password").toLowerCase());
            m.addProperty("oldAccount", false);
            return Api.envelope(true, 200, "密码设置成功");
        });

        // Profile: GET /<memberId>; the caller's token (when sent) gives relation and counts a visit.
        api.on("1058", r -> {
            JsonObject m = st.member(r.id());
            if (m == null) {
                return fail(404, "用户不存在");
            }
            // The token is optional. Without one, no visit is counted and relation is 0.
            Long me = r.memberId();
            long id = num(m, "id");
            // me is a Long and id a long, so this compares numbers by unboxing. Viewing your own
            // profile never counts as a visit.
            if (me != null && me != id) {
                visit(st, id, me);
            }
            int level = (int) num(m, "level");
            JsonObject c = new JsonObject();
            c.addProperty("memberId", id);
            c.addProperty("nickName", str(m, "nickName"));
            c.addProperty("memberIcon", str(m, "icon"));
            c.addProperty("signature", str(m, "signature"));
            c.addProperty("level", level);
            // The level is clamped into the table's range. For example, level 9 shows LEVELS[7]
            // and a negative level shows LEVELS[0].
            c.addProperty("levelName", LEVELS[Math.max(0, Math.min(LEVELS.length - 1, level))]);
            c.addProperty("balance", m.has("balance") ? m.get("balance").getAsDouble() : 0);
            c.addProperty("follow", count(st, "follows", "memberId", id));
            c.addProperty("fan", count(st, "follows", "followId", id));
            c.addProperty("visitor", count(st, "visits", "memberId", id));
            c.addProperty("order", count(st, "orders", "memberId", id));
            // Counts the member's posts marked digest = 1 by a full scan of posts.
            int digest = 0;
            for (JsonObject p : st.table("posts")) {
                digest += num(p, "memberId") == id && num(p, "digest") == 1 ? 1 : 0;
            }
            c.addProperty("digest", digest);
            c.addProperty("relation", me == null ? 0 : relation(st, me, id));
            // Unread notices of messageType 4 (reward) only.
            c.addProperty("postRewardUnread", unread(st, id, 4));
            // True only when the stored signDate equals today's date string.
            c.addProperty("checked", State.today().equals(str(m, "signDate")));
            return ok(c);
        });

        // Logout: DELETE ?access_token=; the token and its refresh token stop working.
        api.on("1111", r -> {
            st.revoke(r.need("access_token"));
            return ok();
        });

        // The caller's own account: GET; content as ReqUserMobileOk reads it.
        api.on("1081", r -> {
            JsonObject m = r.needMember();
            JsonObject c = new JsonObject();
            c.addProperty("id", num(m, "id"));
            c.addProperty("mp", str(m, "mp"));
            c.addProperty("loginName", str(m, "loginName"));
            c.addProperty("nickName", str(m, "nickName"));
            c.addProperty("memberIcon", st.url(str(m, "icon")));
            c.addProperty("columnist", String.valueOf(num(m, "columnist")));
            c.addProperty("registerTime", str(m, "createTime"));
            // completeFlag is 1 once a phone number is bound, and 0 when mp is missing or empty.
            c.addProperty("completeFlag", str(m, "mp") == null || str(m, "mp").isEmpty() ? 0 : 1);
            return ok(c);
        });

        // Notification switches: GET reads them (all on until set), PUT JSON sets the four of them.
        api.on("1082", r -> ok(notices(st, num(r.needMember(), "id"))));
        api.on("1083", r -> {
            JsonObject n = notices(st, num(r.needMember(), "id"));
            // Only switches present in the query change. "1" sets a switch to 1 and any other
            // value sets it to 0. The row returned by notices is edited directly, so the change is
            // kept.
            for (String k : NOTICE_SWITCHES) {
                String v = r.param(k);
                if (v != null) {
                    n.addProperty(k, "1".equals(v) ? 1 : 0);
                }
            }
            return ok(n);
        });

        // Profile edits; the value comes in the query (nickname=, signature=, feedback=).
        api.on("1067", r -> {
            // The nickname is trimmed, and a missing or blank value fails with 400.
            r.needMember().addProperty("nickName", need(r, "nickname", "昵称不能为空"));
            return ok();
        });
        api.on("1070", r -> {
            JsonObject m = r.needMember();
            String sig = r.param("signature");
            // A missing signature clears it to "". A blank one is stored trimmed, so it too
            // becomes empty.
            m.addProperty("signature", sig == null ? "" : sig.trim());
            return Api.envelope(true, 200, "签名修改成功");
        });
        api.on("1068", r -> {
            JsonObject f = new JsonObject();
            f.addProperty("memberId", num(r.needMember(), "id"));
            f.addProperty("feedback", need(r, "feedback", "反馈内容不能为空"));
            f.addProperty("createTime", State.now());
            st.insert("feedbacks", f);
            return Api.envelope(true, 200, "感谢您的反馈");
        });

        // Login name: PUT ?loginName=&mp=&phoneCode=, the code sent to the account's phone.
        api.on("1069", r -> {
            JsonObject m = r.needMember();
            String mp = phone(r.need("mp"));
            String name = r.need("loginName");
            String own = str(m, "mp");
            // An account that already has a phone must give that same phone. An account without
            // one may bind any valid number whose code checks out.
            if (own != null && !own.isEmpty() && !own.equals(mp)) {
                return fail(400, "手机号与当前账号不符");
            }
            JsonObject other = st.memberByLogin(name);
            // A login name held by another member is refused. Setting the name the account already
            // has is allowed.
            if (other != null && other != m) {
                return fail(400, "该登录名已被使用");
            }
            sms(st, mp, r.need("phoneCode"));
            m.addProperty("mp", mp);
            m.addProperty("loginName", name);
            return Api.envelope(true, 200, "登录名设置成功");
        });

        // Avatar: POST JSON {picStr: base64 PNG, lines wrapped}; kept as a file under /files/.
        api.on("1071", r -> {
            JsonObject m = r.needMember();
            byte[] png;
            try {
                // The MIME decoder accepts the wrapped lines. Invalid base64 throws
                // IllegalArgumentException, which is turned into a 400.
                png = java.util.Base64.getMimeDecoder().decode(r.need("picStr"));
            } catch (IllegalArgumentException e) {
                return fail(400, "图片格式错误");
            }
            // At least 8 bytes are required, and bytes 1 to 3 must be P, N, G as at the start of a
            // PNG signature.
            if (png.length < 8 || png[1] != 'P' || png[2] != 'N' || png[3] != 'G') {
                return fail(400, "图片格式错误");
            }
            // The name carries the member id and a counter value, so each upload is a new file.
            // For example, member 42's third upload could be avatar_42_3.png.
            String name = "avatar_" + num(m, "id") + "_" + st.next("avatar") + ".png";
            st.putFile(name, png);
            m.addProperty("icon", "/files/" + name);
            return Api.envelope(true, 200, "头像修改成功");
        });
    }

    static final String[] NOTICE_SWITCHES = {"commentNotificationSwitch", "likeNotificationSwitch", "subscribeNotificationSwitch", "systemNotificationSwitch"};

    /** The member's notification switches row, made with every switch on. */
    static JsonObject notices(State st, long memberId) {
        // Returns the member's first stored row, so edits to it persist. When there is none, a row
        // with all four switches at 1 is inserted and returned.
        for (JsonObject n : st.table("noticeSettings")) {
            if (num(n, "memberId") == memberId) {
                return n;
            }
        }
        JsonObject n = new JsonObject();
        n.addProperty("memberId", memberId);
        for (String k : NOTICE_SWITCHES) {
            n.addProperty(k, 1);
        }
        return st.insert("noticeSettings", n);
    }

    /**
     * Returns the trimmed value. A missing or whitespace-only value throws Api.Fail(400) with the
     * given message.
     */
    private static String need(Api.Req r, String key, String message) {
        String v = r.param(key);
        if (v == null || v.trim().isEmpty()) {
            throw new Api.Fail(400, message);
        }
        return v.trim();
    }


    /** The flat login reply with a new token pair. */
    static JsonObject login(State st, JsonObject m) {
        // Issues a new access and refresh pair for the member. expires_in is
        // State.TOKEN_LIFETIME_S.
        State.Token t = st.issueToken(num(m, "id"));
        JsonObject o = Api.envelope(true, 200, "ok");
        o.addProperty("access_token", t.access);
        o.addProperty("token_type", "bearer");
        o.addProperty("refresh_token", t.refresh);
        o.addProperty("expires_in", State.TOKEN_LIFETIME_S);
        JsonObject u = new JsonObject();
        String mp = str(m, "mp");
        // username is the phone number when one is bound, otherwise the login name.
        u.addProperty("username", mp != null && !mp.isEmpty() ? mp : str(m, "loginName"));
        u.addProperty("memberId", num(m, "id"));
        u.addProperty("nickName", str(m, "nickName"));
        u.addProperty("icon", st.url(str(m, "icon")));
        o.add("user_info", u);
        return o;
    }

    /** 0 none, 1 me following them, 2 mutual. */
    static int relation(State st, long me, long other) {
        boolean mine = follows(st, me, other);
        // A follows B and B follows A gives 2. Only A following B gives 1. Only B following A
        // gives 0, because the reverse follow alone does not count.
        return mine && follows(st, other, me) ? 2 : mine ? 1 : 0;
    }

    static boolean follows(State st, long who, long whom) {
        for (JsonObject f : st.table("follows")) {
            if (num(f, "memberId") == who && num(f, "followId") == whom) {
                return true;
            }
        }
        return false;
    }

    /** Unread notices of a member; messageType 0 system, 1 comment, 2 like, 3 fans, 4 reward; -1 all. */
    static int unread(State st, long memberId, int messageType) {
        int n = 0;
        for (JsonObject x : st.table("notices")) {
            // A messageType below 0 counts unread notices of every type.
            if (num(x, "memberId") == memberId && num(x, "readStatus") == 0 && (messageType < 0 || num(x, "messageType") == messageType)) {
                n++;
            }
        }
        return n;
    }

    /**
     * Counts the rows of table whose numeric field equals value, by a full scan.
     */
    static int count(State st, String table, String field, long value) {
        int n = 0;
        for (JsonObject row : st.table(table)) {
            n += num(row, field) == value ? 1 : 0;
        }
        return n;
    }

    /** One visit row per visitor, its time updated. */
    private static void visit(State st, long memberId, long visitorId) {
        // A repeat visit by the same visitor only refreshes visitTime, so the visitor count stays
        // one per visitor.
        for (JsonObject v : st.table("visits")) {
            if (num(v, "memberId") == memberId && num(v, "visitorId") == visitorId) {
                v.addProperty("visitTime", State.now());
                return;
            }
        }
        JsonObject v = new JsonObject();
        v.addProperty("memberId", memberId);
        v.addProperty("visitorId", visitorId);
        v.addProperty("visitTime", State.now());
        st.insert("visits", v);
    }

    private static String phone(String mp) {
        // Must be 11 digits starting with 1, for example 13812345678. Anything else fails with
        // 400.
        if (!mp.matches("1\\d{10}")) {
            throw new Api.Fail(400, "手机号格式错误");
        }
        return mp;
    }

    private static void sms(State st, String mp, String code) {
        // A code that st.takeSms does not accept for this number fails with 400.
        if (!st.takeSms(mp, code)) {
            throw new Api.Fail(400, "验证码错误");
        }
    }
}
