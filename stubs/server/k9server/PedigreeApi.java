/*
 * Stand-in for the app's backend server, which can't be had. Only the URL codes the app calls are
 * served, and every answer is computed from the server's state.
 */
package k9server;

import com.google.gson.JsonArray;
import com.google.gson.JsonElement;
import com.google.gson.JsonObject;

import java.util.ArrayList;
import java.util.List;
import java.util.Map;

import static k9server.Api.Fail;
import static k9server.Api.envelope;
import static k9server.Api.ok;
import static k9server.Api.page;
import static k9server.Api.sort;
import static k9server.Pages.esc;
import static k9server.Pages.html;
import static k9server.State.num;
import static k9server.State.str;

/**
 * The codes of the dog registry, pedigrees and dog transfer, over the "dogs" table: a dog's owner
 * is the member in "memberId" (0: no member, then the "dogOwner" text names the owner), its
 * parents are "fatherId" / "motherId", sex 1 male / 0 female, auditStatus 0 while the dog a member
 * added waits for the audit (such dogs show only in their owner's list). The add / edit forms are
 * H5 pages at /mobile/AddDog and /mobile/EditDog (/h5/2000 and /h5/2002 lead there).
 */
final class PedigreeApi {
    /** Text fields of the add / edit form, as the dog row names them. */
    static final String[][] FORM = {{"dogName", "犬名"}, {"breedName", "犬种"}, {"birthday", "出生日期"},
            {"certificate", "血统证书号"}, {"chipNumber", "芯片号"}, {"earNumber", "耳号"}, {"breeder", "繁育人"},
            {"hair", "毛色"}, {"address", "所在地"}};

    private PedigreeApi() {
    }

    static void register(Api api, State st) {
        // Registry and search: POST JSON {example:{sex, dogName, ...}, sorts:{hits|birthday}, page}.
        api.on("3001", r -> {
            r.member();
            JsonObject ex = r.example();
            List<JsonObject> rows = new ArrayList<>();
            for (JsonObject d : st.table("dogs")) {
                if (listed(d) && same(ex, "sex", str(d, "sex")) && like(ex, "dogName", str(d, "dogName"))
                        && like(ex, "certificate", str(d, "certificate")) && like(ex, "earNumber", str(d, "earNumber"))
                        && like(ex, "breeder", str(d, "breeder")) && like(ex, "chipNumber", str(d, "chipNumber"))
                        && like(ex, "dogOwner", owner(st, d))) {
                    rows.add(d);
                }
            }
            return ok(page(r, sort(rows, sorts(r), ""), d -> row(st, d)));
        });

        // Detail: GET /{id}; each view counts a hit (the registry sorts by hits).
        api.on("3002", r -> {
            r.member();
            JsonObject d = dog(st, r.id());
            d.addProperty("hits", num(d, "hits") + 1);
            return ok(detail(st, d));
        });

        // Relatives of a dog: POST JSON page + /{id}.
        relatives(api, st, "3003", (d, o) -> has(d, "fatherId") && num(o, "fatherId") == num(d, "fatherId")
                && num(o, "motherId") != num(d, "motherId"));
        relatives(api, st, "3004", (d, o) -> has(d, "motherId") && num(o, "motherId") == num(d, "motherId")
                && num(o, "fatherId") != num(d, "fatherId"));
        relatives(api, st, "3005", (d, o) -> has(d, "fatherId") && has(d, "motherId")
                && num(o, "fatherId") == num(d, "fatherId") && num(o, "motherId") == num(d, "motherId"));
        relatives(api, st, "3006", (d, o) -> has(d, "fatherId") && has(d, "motherId")
                && num(o, "fatherId") == num(d, "fatherId") && num(o, "motherId") == num(d, "motherId")
                && String.valueOf(str(o, "birthday")).equals(str(d, "birthday")));

        // Descendants: GET /{id}, [{dogInfo, generations}] children first.
        api.on("3007", r -> {
            r.member();
            JsonArray out = new JsonArray();
            List<Long> level = new ArrayList<>();
            level.add(dog(st, r.id()).get("id").getAsLong());
            for (int gen = 1; !level.isEmpty() && gen < 10; gen++) {
                List<Long> next = new ArrayList<>();
                for (JsonObject o : sort(st.table("dogs"), null, "")) {
                    if (listed(o) && (level.contains(num(o, "fatherId")) || level.contains(num(o, "motherId")))) {
                        JsonObject x = new JsonObject();
                        x.add("dogInfo", detail(st, o));
                        x.addProperty("generations", String.valueOf(gen));
                        out.add(x);
                        next.add(num(o, "id"));
                    }
                }
                level = next;
            }
            return ok(out);
        });

        // Pedigree chart: GET /{id}?generations=n, the dog with n generations of parents as
        // children [father, mother], only the parents that are known.
        api.on("3008", r -> {
            r.member();
            int gens;
            try {
                gens = Math.max(0, Math.min(8, Integer.parseInt(r.need("generations"))));
            } catch (NumberFormatException e) {
                throw new Fail(400, "参数错误 generations");
            }
            return ok(node(st, dog(st, r.id()), gens));
        });

        // Delete: DELETE /{id}, owner only.
        api.on("3009", r -> {
            JsonObject d = own(st, r);
            st.table("dogs").remove(d);
            return envelope(true, 200, "删除成功");
        });

        // A member's dogs: POST JSON page + memberId=; waiting dogs only for the owner.
        api.on("1078", r -> {
            Long me = r.memberId();
            long who = r.needLong("memberId");
            List<JsonObject> rows = new ArrayList<>();
            for (JsonObject d : st.table("dogs")) {
                if (num(d, "memberId") == who && (listed(d) || me != null && me == who)) {
                    rows.add(d);
                }
            }
            return ok(page(r, sort(rows, r.sorts(), ""), d -> detail(st, d)));
        });

        // The member with a mobile number (transfer target): GET phoneNum=.
        api.on("1079", r -> {
            r.needMember();
            JsonObject m = null;
            for (JsonObject x : st.table("members")) {
                if (r.need("phoneNum").equals(str(x, "mp"))) {
                    m = x;
                }
            }
            if (m == null) {
                throw new Fail(404, "用户不存在");
            }
            JsonObject c = HomeApi.pick(m, "id", "nickName", "loginName", "mp", "level");
            c.addProperty("memberIcon", str(m, "icon"));
            c.addProperty("registerTime", str(m, "createTime"));
            return ok(c);
        });

        // Transfer: POST JSON {dogId, destMemberId, destMemberPhoneNum}, owner only.
        api.on("1080", r -> {
            JsonObject me = r.needMember();
            JsonObject d = dog(st, r.needLong("dogId"));
            if (num(d, "memberId") != num(me, "id")) {
                throw new Fail(403, "只能转移自己的犬只");
            }
            JsonObject dest = st.member(r.needLong("destMemberId"));
            if (dest == null || !r.need("destMemberPhoneNum").equals(str(dest, "mp"))) {
                throw new Fail(404, "用户不存在");
            }
            if (num(dest, "id") == num(me, "id")) {
                throw new Fail(400, "不能转移给自己");
            }
            d.addProperty("memberId", num(dest, "id"));
            return envelope(true, 200, "转移成功");
        });

        // Add / edit forms. The app builds /h5/2000?token= and /h5/2002?id=&token=; it closes the
        // page on back only at /mobile/AddDog and /mobile/EditDog, so the forms live there.
        api.page("/h5/2000", q -> redirect("/mobile/AddDog?token=" + esc(q.params.get("token"))));
        api.page("/h5/2002", q -> redirect("/mobile/EditDog?id=" + esc(q.params.get("id")) + "&token=" + esc(q.params.get("token"))));
        api.page("/mobile/AddDog", q -> {
            if (q.member == null) {
                return html("添加犬只", "<p>请先登录</p>");
            }
            if ("POST".equals(q.method)) {
                JsonObject d = new JsonObject();
                String error = fill(st, d, q.params);
                if (error == null) {
                    d.addProperty("memberId", num(q.member, "id"));
                    d.addProperty("auditStatus", 0);
                    d.addProperty("hits", 0);
                    d.addProperty("createTime", State.now());
                    st.insert("dogs", d);
                    return done("添加犬只", "已提交，等待审核");
                }
                return form(st, "添加犬只", q, q.params, null, error);
            }
            return form(st, "添加犬只", q, null, null, null);
        });
        api.page("/mobile/EditDog", q -> {
            JsonObject d = q.params.get("id") == null || !q.params.get("id").matches("\\d+") ? null
                    : st.find("dogs", Long.parseLong(q.params.get("id")));
            if (q.member == null || d == null || num(d, "memberId") != num(q.member, "id")) {
                return html("编辑犬只", "<p>" + (q.member == null ? "请先登录" : "不是你的犬只") + "</p>");
            }
            if ("POST".equals(q.method)) {
                JsonObject edited = d.deepCopy();
                String error = fill(st, edited, q.params);
                if (error == null) {
                    for (Map.Entry<String, JsonElement> e : edited.entrySet()) {
                        d.add(e.getKey(), e.getValue());
                    }
                    return done("编辑犬只", "已保存");
                }
                return form(st, "编辑犬只", q, q.params, null, error);
            }
            return form(st, "编辑犬只", q, null, d, null);
        });
    }

    private static void relatives(Api api, State st, String code, Related rule) {
        api.on(code, r -> {
            r.member();
            JsonObject d = dog(st, r.id());
            List<JsonObject> rows = new ArrayList<>();
            for (JsonObject o : st.table("dogs")) {
                if (o != d && listed(o) && rule.test(d, o)) {
                    rows.add(o);
                }
            }
            return ok(page(r, sort(rows, sorts(r), ""), o -> row(st, o)));
        });
    }

    interface Related {
        boolean test(JsonObject dog, JsonObject other);
    }

    /** The sorts the body names with a direction; "" means none. */
    private static JsonObject sorts(Api.Req r) {
        JsonObject out = new JsonObject();
        for (Map.Entry<String, JsonElement> e : r.sorts().entrySet()) {
            if (e.getValue().isJsonPrimitive() && !e.getValue().getAsString().isEmpty()) {
                out.add(e.getKey(), e.getValue());
            }
        }
        return out;
    }

    private static boolean listed(JsonObject d) {
        return !d.has("auditStatus") || num(d, "auditStatus") != 0;
    }

    private static boolean has(JsonObject d, String parent) {
        return num(d, parent) > 0;
    }

    private static String filter(JsonObject example, String field) {
        JsonElement e = example.get(field);
        return e == null || e.isJsonNull() ? "" : e.getAsString().trim();
    }

    private static boolean same(JsonObject example, String field, String value) {
        String want = filter(example, field);
        return want.isEmpty() || want.equals(value);
    }

    private static boolean like(JsonObject example, String field, String value) {
        String want = filter(example, field);
        return want.isEmpty() || value != null && value.contains(want);
    }

    static JsonObject dog(State st, long id) {
        JsonObject d = st.find("dogs", id);
        if (d == null) {
            throw new Fail(404, "犬只不存在");
        }
        return d;
    }

    private static JsonObject own(State st, Api.Req r) {
        JsonObject me = r.needMember();
        JsonObject d = dog(st, r.id());
        if (num(d, "memberId") != num(me, "id")) {
            throw new Fail(403, "只能操作自己的犬只");
        }
        return d;
    }

    /** The owner's name: the member's nickname, else the stored owner text. */
    static String owner(State st, JsonObject d) {
        JsonObject m = num(d, "memberId") > 0 ? st.member(num(d, "memberId")) : null;
        return m != null ? str(m, "nickName") : str(d, "dogOwner");
    }

    /** A list row: {id, sex, dogName, dogOwner, certificate, birthday, photo}. */
    private static JsonObject row(State st, JsonObject d) {
        JsonObject o = HomeApi.pick(d, "id", "sex", "dogName", "certificate", "birthday", "photo");
        o.addProperty("dogOwner", owner(st, d));
        return o;
    }

    /** Every field of the dog, with the owner's name and member id (dogOwnerId). */
    private static JsonObject detail(State st, JsonObject d) {
        JsonObject o = d.deepCopy();
        o.remove("memberId");
        o.addProperty("dogOwner", owner(st, d));
        if (num(d, "memberId") > 0) {
            o.addProperty("dogOwnerId", num(d, "memberId"));
        }
        return o;
    }

    private static JsonObject node(State st, JsonObject d, int gens) {
        JsonObject o = new JsonObject();
        if (d == null) {
            return o;
        }
        o.addProperty("id", num(d, "id"));
        o.addProperty("name", str(d, "dogName"));
        o.addProperty("certificate", str(d, "certificate"));
        o.addProperty("photo", str(d, "photo"));
        o.addProperty("sex", num(d, "sex"));
        JsonObject father = st.find("dogs", num(d, "fatherId"));
        JsonObject mother = st.find("dogs", num(d, "motherId"));
        if (gens > 0 && (father != null || mother != null)) {
            JsonArray children = new JsonArray();
            if (father != null) {
                children.add(node(st, father, gens - 1));
            }
            if (mother != null) {
                children.add(node(st, mother, gens - 1));
            }
            o.add("children", children);
        }
        return o;
    }

    /**
     * Copies the form into the dog row; the parents are named by their certificate numbers. An
     * error text when a field is wrong, else null.
     */
    private static String fill(State st, JsonObject d, Map<String, String> p) {
        for (String[] f : FORM) {
            String v = p.get(f[0]) == null ? "" : p.get(f[0]).trim();
            d.addProperty(f[0], v);
        }
        if (str(d, "dogName").isEmpty()) {
            return "请填写犬名";
        }
        if (!"1".equals(p.get("sex")) && !"0".equals(p.get("sex"))) {
            return "请选择性别";
        }
        if (!str(d, "birthday").isEmpty() && !str(d, "birthday").matches("\\d{4}-\\d{2}-\\d{2}")) {
            return "出生日期格式为 yyyy-MM-dd";
        }
        d.addProperty("sex", Integer.parseInt(p.get("sex")));
        String[][] parents = {{"fatherCertificate", "fatherId", "1", "父犬"}, {"motherCertificate", "motherId", "0", "母犬"}};
        for (String[] parent : parents) {
            String cert = p.get(parent[0]) == null ? "" : p.get(parent[0]).trim();
            JsonObject found = null;
            for (JsonObject o : st.table("dogs")) {
                if (!cert.isEmpty() && cert.equals(str(o, "certificate")) && String.valueOf(num(o, "sex")).equals(parent[2])) {
                    found = o;
                }
            }
            if (!cert.isEmpty() && found == null) {
                return "未找到证书号为 " + cert + " 的" + parent[3];
            }
            d.addProperty(parent[1], found == null ? 0 : num(found, "id"));
        }
        return null;
    }

    /** The form, filled from what was posted (given) or from the stored dog. */
    private static String form(State st, String title, Pages.PageReq q, Map<String, String> given, JsonObject dog, String error) {
        StringBuilder b = new StringBuilder();
        if (error != null) {
            b.append("<p style=\"color:#c00\">").append(esc(error)).append("</p>");
        }
        b.append("<form method=post><input type=hidden name=token value=\"").append(esc(q.params.get("token"))).append("\">");
        if (q.params.get("id") != null) {
            b.append("<input type=hidden name=id value=\"").append(esc(q.params.get("id"))).append("\">");
        }
        for (String[] f : FORM) {
            b.append("<p>").append(f[1]).append(" <input name=").append(f[0]).append(" value=\"")
                    .append(esc(given != null ? given.get(f[0]) : str(dog, f[0]))).append("\"></p>");
        }
        String sex = given != null ? given.get("sex") : dog != null && dog.has("sex") ? String.valueOf(num(dog, "sex")) : null;
        b.append("<p>性别 <label><input type=radio name=sex value=1").append("1".equals(sex) ? " checked" : "")
                .append(">公</label> <label><input type=radio name=sex value=0").append("0".equals(sex) ? " checked" : "")
                .append(">母</label></p>");
        String[][] parents = {{"fatherCertificate", "fatherId", "父犬证书号"}, {"motherCertificate", "motherId", "母犬证书号"}};
        for (String[] parent : parents) {
            String v = given != null ? given.get(parent[0]) : str(st.find("dogs", num(dog, parent[1])), "certificate");
            b.append("<p>").append(parent[2]).append(" <input name=").append(parent[0]).append(" value=\"").append(esc(v)).append("\"></p>");
        }
        b.append("<p><button type=submit>提交</button></p></form>");
        return html(title, b.toString());
    }

    private static String done(String title, String message) {
        return html(title, "<p>" + esc(message) + "</p><script>if (window.android) android.goBack('" + esc(message) + "');</script>");
    }

    private static String redirect(String to) {
        return "<!DOCTYPE html><html><head><meta http-equiv=\"refresh\" content=\"0;url=" + to + "\"></head>"
                + "<body><a href=\"" + to + "\">" + esc(to) + "</a></body></html>";
    }
}
