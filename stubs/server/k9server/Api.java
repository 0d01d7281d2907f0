/*
 * Stand-in for the app's backend server, which can't be had. Only the URL codes the app calls are
 * served, and every answer is computed from the server's state.
 */
package k9server;

import com.google.gson.Gson;
import com.google.gson.GsonBuilder;
import com.google.gson.JsonArray;
import com.google.gson.JsonElement;
import com.google.gson.JsonObject;
import com.google.gson.JsonParser;
import com.sun.net.httpserver.HttpExchange;
import com.sun.net.httpserver.HttpHandler;

import java.io.ByteArrayOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.net.URLDecoder;
import java.nio.charset.StandardCharsets;
import java.util.ArrayList;
import java.util.Comparator;
import java.util.HashMap;
import java.util.List;
import java.util.Map;
import java.util.function.Function;

/**
 * Dispatches /api/&lt;code&gt;[/&lt;rest&gt;] to the handler registered for the code. The rest of the
 * path is the id; the query and a form body are the parameters; a JSON body is read as an object.
 * Every reply goes out with HTTP 200, its outcome in the body's "code".
 */
final class Api implements HttpHandler {
    static final Gson GSON = new GsonBuilder().disableHtmlEscaping().create();

    interface Handler {
        JsonElement handle(Req r);
    }

    /** Ends a handler with {success:false, code, message}, e.g. 401 for a missing or stale token. */
    static final class Fail extends RuntimeException {
        final int code;

        Fail(int code, String message) {
            super(message);
            this.code = code;
        }
    }

    private final State state;
    private final Map<String, Handler> handlers = new HashMap<>();
    /** H5 pages by path prefix, served by {@link Pages}. */
    final Map<String, Pages.Page> pages = new HashMap<>();

    Api(State state) {
        this.state = state;
    }

    void on(String code, Handler handler) {
        if (handlers.put(code, handler) != null) {
            throw new IllegalStateException("code " + code + " is served twice");
        }
    }

    /** An H5 page at a path prefix, e.g. "/mobile/AddDog" or "/h5/6010" (the next segment is the id). */
    void page(String prefix, Pages.Page page) {
        pages.put(prefix, page);
    }

    @Override
    public void handle(HttpExchange ex) throws IOException {
        String path = ex.getRequestURI().getRawPath().substring("/api/".length());
        int slash = path.indexOf('/');
        String code = slash < 0 ? path : path.substring(0, slash);
        String rest = slash < 0 ? "" : decode(path.substring(slash + 1));
        Handler handler = handlers.get(code);
        JsonElement reply;
        if (handler == null) {
            reply = fail(404, "no such code: " + code);
        } else {
            Req r = new Req(state, ex, code, rest);
            synchronized (state) {
                try {
                    reply = handler.handle(r);
                } catch (Fail f) {
                    reply = fail(f.code, f.getMessage());
                } catch (RuntimeException e) {
                    e.printStackTrace();
                    reply = fail(500, String.valueOf(e));
                }
            }
        }
        String json = GSON.toJson(reply);
        System.out.println("[k9server] " + ex.getRequestMethod() + " " + ex.getRequestURI() + " -> " + abbreviate(json));
        StandInServer.send(ex, 200, "application/json;charset=UTF-8", json.getBytes(StandardCharsets.UTF_8));
    }

    private static String abbreviate(String s) {
        return s.length() > 300 ? s.substring(0, 300) + "..." : s;
    }

    // ---- replies ----

    static JsonObject ok(Object content) {
        JsonObject o = envelope(true, 200, "ok");
        if (content != null) {
            o.add("content", content instanceof JsonElement ? (JsonElement) content : GSON.toJsonTree(content));
        }
        return o;
    }

    static JsonObject ok() {
        return ok(null);
    }

    static JsonObject fail(int code, String message) {
        return envelope(false, code, message);
    }

    static JsonObject envelope(boolean success, int code, String message) {
        JsonObject o = new JsonObject();
        o.addProperty("success", success);
        o.addProperty("code", code);
        o.addProperty("message", message);
        return o;
    }

    /** The page the request asks for, as {first, page, pageSize, contentSize, total, totalPage, rows}. */
    static JsonObject page(Req r, List<JsonObject> rows, Function<JsonObject, JsonObject> view) {
        int page = Math.max(1, r.page());
        int size = Math.max(1, r.pageSize());
        int from = Math.min(rows.size(), (page - 1) * size);
        int to = Math.min(rows.size(), from + size);
        JsonArray out = new JsonArray();
        for (JsonObject row : rows.subList(from, to)) {
            out.add(view.apply(row));
        }
        JsonObject c = new JsonObject();
        c.addProperty("first", page == 1);
        c.addProperty("page", page);
        c.addProperty("pageSize", size);
        c.addProperty("contentSize", out.size());
        c.addProperty("total", rows.size());
        c.addProperty("totalPage", (rows.size() + size - 1) / size);
        c.add("rows", out);
        return c;
    }

    /**
     * Rows ordered by the body's sorts ({field: "asc"|"desc"}), newest first when it names none;
     * aliases map the app's field names onto the row's, e.g. "views=hits,createTime=dateline".
     */
    static List<JsonObject> sort(List<JsonObject> rows, JsonObject sorts, String aliases) {
        Map<String, String> alias = new HashMap<>();
        for (String pair : aliases.split(",")) {
            String[] kv = pair.split("=");
            if (kv.length == 2) {
                alias.put(kv[0], kv[1]);
            }
        }
        JsonObject by = sorts == null || sorts.size() == 0 ? JsonParser.parseString("{\"createTime\":\"desc\"}").getAsJsonObject() : sorts;
        Comparator<JsonObject> cmp = (a, b) -> 0;
        for (Map.Entry<String, JsonElement> e : by.entrySet()) {
            if (e.getValue().isJsonNull()) {
                continue;
            }
            String field = alias.getOrDefault(e.getKey(), e.getKey());
            Comparator<JsonObject> c = (a, b) -> compare(a.get(field), b.get(field));
            cmp = cmp.thenComparing("desc".equalsIgnoreCase(e.getValue().getAsString()) ? c.reversed() : c);
        }
        cmp = cmp.thenComparing((a, b) -> Long.compare(State.num(b, "id"), State.num(a, "id")));
        List<JsonObject> out = new ArrayList<>(rows);
        out.sort(cmp);
        return out;
    }

    private static int compare(JsonElement a, JsonElement b) {
        boolean na = a == null || a.isJsonNull(), nb = b == null || b.isJsonNull();
        if (na || nb) {
            return na == nb ? 0 : na ? -1 : 1;
        }
        if (a.isJsonPrimitive() && a.getAsJsonPrimitive().isNumber() && b.isJsonPrimitive() && b.getAsJsonPrimitive().isNumber()) {
            return Double.compare(a.getAsDouble(), b.getAsDouble());
        }
        return a.getAsString().compareTo(b.getAsString());
    }

    static String decode(String s) {
        return URLDecoder.decode(s, StandardCharsets.UTF_8);
    }

    /** One request: code, the id after the code, parameters, JSON body and the caller's token. */
    static final class Req {
        final State state;
        final String method;
        final String code;
        final String rest;
        final Map<String, String> params = new HashMap<>();
        final JsonObject json;
        final String auth;
        /** The "commentType" header of the comment codes 6029-6037 (liveVideo / article / wiki). */
        final String commentType;

        Req(State state, HttpExchange ex, String code, String rest) throws IOException {
            this.state = state;
            this.method = ex.getRequestMethod();
            this.code = code;
            this.rest = rest;
            this.auth = ex.getRequestHeaders().getFirst("Authorization");
            this.commentType = ex.getRequestHeaders().getFirst("commentType");
            parseForm(ex.getRequestURI().getRawQuery());
            String body = new String(readAll(ex.getRequestBody()), StandardCharsets.UTF_8).trim();
            String type = String.valueOf(ex.getRequestHeaders().getFirst("Content-Type"));
            JsonObject parsed = new JsonObject();
            if (body.startsWith("{")) {
                try {
                    parsed = JsonParser.parseString(body).getAsJsonObject();
                } catch (RuntimeException e) {
                    parsed = new JsonObject();
                }
            } else if (!body.isEmpty() && !type.contains("json")) {
                parseForm(body);
            }
            this.json = parsed;
        }

        private void parseForm(String raw) {
            if (raw == null || raw.isEmpty()) {
                return;
            }
            for (String pair : raw.split("&")) {
                int eq = pair.indexOf('=');
                if (eq > 0) {
                    params.put(decode(pair.substring(0, eq)), decode(pair.substring(eq + 1)));
                } else if (!pair.isEmpty()) {
                    params.put(decode(pair), "");
                }
            }
        }

        /** A query or form parameter, else a top-level field of the JSON body, else null. */
        String param(String key) {
            String v = params.get(key);
            if (v == null && json.has(key) && !json.get(key).isJsonNull() && json.get(key).isJsonPrimitive()) {
                v = json.get(key).getAsString();
            }
            return v;
        }

        String need(String key) {
            String v = param(key);
            if (v == null || v.trim().isEmpty() || v.equals("null")) {
                throw new Fail(400, "缺少参数 " + key);
            }
            return v.trim();
        }

        long needLong(String key) {
            try {
                return Long.parseLong(need(key));
            } catch (NumberFormatException e) {
                throw new Fail(400, "参数错误 " + key);
            }
        }

        /** The id after the code in the path (/api/1058/7), else the "id" parameter. */
        long id() {
            String v = rest.isEmpty() ? param("id") : rest;
            try {
                return Long.parseLong(v.trim());
            } catch (RuntimeException e) {
                throw new Fail(400, "参数错误 id");
            }
        }

        /**
         * The member behind "Authorization: &lt;token_type&gt; &lt;access_token&gt;"; null without a
         * bearer token; Fail 401 for an unknown or expired one (the app then refreshes and replays).
         */
        JsonObject member() {
            String token = token();
            if (token == null) {
                return null;
            }
            Long id = state.memberOfToken(token);
            JsonObject m = id == null ? null : state.member(id);
            if (m == null) {
                throw new Fail(401, "token invalid or expired");
            }
            return m;
        }

        Long memberId() {
            JsonObject m = member();
            return m == null ? null : State.num(m, "id");
        }

        JsonObject needMember() {
            JsonObject m = member();
            if (m == null) {
                throw new Fail(401, "login required");
            }
            return m;
        }

        private String token() {
            if (auth == null || auth.regionMatches(true, 0, "Basic ", 0, 6)) {
                return null;
            }
            String t = auth.trim();
            int sp = t.lastIndexOf(' ');
            if (sp < 0 && t.equalsIgnoreCase("bearer")) {
                return null;    // "<token_type> " with no token after a logout: the client trims it
            }
            t = sp < 0 ? t : t.substring(sp + 1);
            return t.isEmpty() || t.equals("null") ? null : t;
        }

        int page() {
            return intOf(json.get("page"), 1);
        }

        int pageSize() {
            return intOf(json.get("pageSize"), 10);
        }

        JsonObject sorts() {
            return objOf(json.get("sorts"));
        }

        JsonObject example() {
            return objOf(json.get("example"));
        }

        private static int intOf(JsonElement e, int dflt) {
            try {
                return e == null || e.isJsonNull() ? dflt : e.getAsInt();
            } catch (RuntimeException ex) {
                return dflt;
            }
        }

        private static JsonObject objOf(JsonElement e) {
            return e != null && e.isJsonObject() ? e.getAsJsonObject() : new JsonObject();
        }
    }

    static byte[] readAll(InputStream in) throws IOException {
        ByteArrayOutputStream out = new ByteArrayOutputStream();
        byte[] buf = new byte[16384];
        for (int n; (n = in.read(buf)) > 0; ) {
            out.write(buf, 0, n);
        }
        return out.toByteArray();
    }
}
