/*
 * Stand-in for the app's backend server, which can't be had. Only the URL codes the app calls are
 * served, and every answer is computed from this state.
 */
package k9server;

import com.google.gson.JsonArray;
import com.google.gson.JsonElement;
import com.google.gson.JsonObject;
import com.google.gson.JsonParser;

import java.io.IOException;
import java.io.InputStream;
import java.io.InputStreamReader;
import java.io.Reader;
import java.nio.charset.StandardCharsets;
import java.nio.file.Files;
import java.nio.file.Path;
import java.nio.file.Paths;
import java.security.SecureRandom;
import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Date;
import java.util.HashMap;
import java.util.LinkedHashMap;
import java.util.LinkedHashSet;
import java.util.List;
import java.util.Map;
import java.util.Set;
import java.util.UUID;

/**
 * The server's in-memory state: tables of rows (JSON objects with a numeric "id"), seeded from
 * seed.json; marks (likes, collections, ...) as member sets; SMS codes, tokens, uploaded files.
 * Tests read and change it through {@link StandInServer#state()}.
 */
public final class State {
    /** Seed file, relative to the working directory /work/main; also looked up on the class path. */
    static final String SEED = "stubs/server/k9server/seed.json";
    /** Seeded covers and avatars. */
    static final Path FILES = Paths.get("stubs/server/files");
    static final long TOKEN_LIFETIME_S = 7200;

    private final int port;
    private final Map<String, List<JsonObject>> tables = new LinkedHashMap<>();
    private final Map<String, Set<Long>> marks = new HashMap<>();
    private final JsonObject settings = new JsonObject();
    private final Map<String, String> smsCodes = new HashMap<>();
    private final Map<String, Token> byAccess = new HashMap<>();
    private final Map<String, Token> byRefresh = new HashMap<>();
    private final Set<String> vodTokens = new LinkedHashSet<>();
    private final Map<String, byte[]> uploads = new HashMap<>();
    private final Map<String, Integer> counters = new HashMap<>();
    private final SecureRandom random = new SecureRandom();

    /** An issued login: the access token expires, the refresh token works once. */
    public static final class Token {
        public final String access;
        public final String refresh;
        public final long memberId;
        long expiresAt;

        Token(String access, String refresh, long memberId, long expiresAt) {
            this.access = access;
            this.refresh = refresh;
            this.memberId = memberId;
            this.expiresAt = expiresAt;
        }
    }

    State(int port) {
        this.port = port;
    }

    static State load(int port) {
        State s = new State(port);
        s.add(JsonParser.parseString(readSeed()).getAsJsonObject());
        // each area may keep its own rows beside seed.json, in seed_<area>.json
        try (java.util.stream.Stream<Path> more = Files.list(Paths.get(SEED).getParent())) {
            for (Path p : (Iterable<Path>) more.sorted()::iterator) {
                if (p.getFileName().toString().matches("seed_.*\\.json")) {
                    s.add(JsonParser.parseString(new String(Files.readAllBytes(p), StandardCharsets.UTF_8)).getAsJsonObject());
                }
            }
        } catch (IOException e) {
            throw new IllegalStateException(e);
        }
        return s;
    }

    private void add(JsonObject seed) {
        State s = this;
        for (Map.Entry<String, JsonElement> e : seed.entrySet()) {
            if (e.getValue().isJsonArray()) {
                List<JsonObject> rows = s.table(e.getKey());
                for (JsonElement row : e.getValue().getAsJsonArray()) {
                    rows.add(row.getAsJsonObject());
                }
            } else if (e.getKey().equals("marks")) {
                for (Map.Entry<String, JsonElement> m : e.getValue().getAsJsonObject().entrySet()) {
                    Set<Long> who = new LinkedHashSet<>();
                    for (JsonElement id : m.getValue().getAsJsonArray()) {
                        who.add(id.getAsLong());
                    }
                    s.marks.put(m.getKey(), who);
                }
            } else {
                s.settings.add(e.getKey(), e.getValue());
            }
        }
    }

    private static String readSeed() {
        try {
            Path file = Paths.get(SEED);
            if (Files.exists(file)) {
                return new String(Files.readAllBytes(file), StandardCharsets.UTF_8);
            }
            InputStream in = State.class.getResourceAsStream("/k9server/seed.json");
            if (in == null) {
                throw new IllegalStateException("seed not found: " + file.toAbsolutePath());
            }
            try (Reader r = new InputStreamReader(in, StandardCharsets.UTF_8)) {
                StringBuilder sb = new StringBuilder();
                char[] buf = new char[8192];
                for (int n; (n = r.read(buf)) > 0; ) {
                    sb.append(buf, 0, n);
                }
                return sb.toString();
            }
        } catch (IOException e) {
            throw new IllegalStateException(e);
        }
    }

    // ---- tables ----

    /** The rows of a table, created empty on first use. */
    public synchronized List<JsonObject> table(String name) {
        return tables.computeIfAbsent(name, k -> new ArrayList<>());
    }

    public synchronized JsonObject find(String table, long id) {
        for (JsonObject row : table(table)) {
            if (row.has("id") && row.get("id").getAsLong() == id) {
                return row;
            }
        }
        return null;
    }

    /** Adds the row with the next id of its table and returns it. */
    public synchronized JsonObject insert(String table, JsonObject row) {
        long max = 0;
        for (JsonObject r : table(table)) {
            max = Math.max(max, r.get("id").getAsLong());
        }
        row.addProperty("id", max + 1);
        table(table).add(row);
        return row;
    }

    /** Seed entries that are not tables: texts, release, ... */
    public synchronized JsonObject setting(String name) {
        JsonElement e = settings.get(name);
        return e != null && e.isJsonObject() ? e.getAsJsonObject() : new JsonObject();
    }

    /** A counter that goes up by one on each call (e.g. the "another batch" turn of a list). */
    public synchronized int next(String counter) {
        int n = counters.getOrDefault(counter, 0);
        counters.put(counter, n + 1);
        return n;
    }

    // ---- marks: likes, collections, ... keyed "kind:targetId", e.g. "like:post:3" ----

    public synchronized Set<Long> marked(String kind, long targetId) {
        return marks.computeIfAbsent(kind + ":" + targetId, k -> new LinkedHashSet<>());
    }

    public synchronized boolean has(String kind, long targetId, Long memberId) {
        return memberId != null && marked(kind, targetId).contains(memberId);
    }

    /** Adds or removes the member's mark; true when it is set afterwards. */
    public synchronized boolean toggle(String kind, long targetId, long memberId) {
        Set<Long> who = marked(kind, targetId);
        if (!who.remove(memberId)) {
            who.add(memberId);
            return true;
        }
        return false;
    }

    // ---- members ----

    public synchronized JsonObject member(long id) {
        return find("members", id);
    }

    /** The member whose mobile or login name is the given name. */
    public synchronized JsonObject memberByLogin(String name) {
        if (name == null || name.isEmpty()) {
            return null;
        }
        for (JsonObject m : table("members")) {
            if (name.equals(str(m, "mp")) || name.equals(str(m, "loginName"))) {
                return m;
            }
        }
        return null;
    }

    // ---- SMS codes ----

    /** Makes a 6-digit code for the phone, keeps it and prints it (no SMS can be sent here). */
    public synchronized String sendSms(String phone) {
        String code = String.format("%06d", random.nextInt(1000000));
        smsCodes.put(phone, code);
        System.out.println("[k9server] SMS code for " + phone + ": " + code);
        return code;
    }

    public synchronized String lastSmsCode(String phone) {
        return smsCodes.get(phone);
    }

    /** True when the code is the one last sent to the phone; a matching code is used up. */
    public synchronized boolean takeSms(String phone, String code) {
        if (phone != null && code != null && code.equals(smsCodes.get(phone))) {
            smsCodes.remove(phone);
            return true;
        }
        return false;
    }

    // ---- tokens ----

    public synchronized Token issueToken(long memberId) {
        Token t = new Token(newKey(), newKey(), memberId, System.currentTimeMillis() + TOKEN_LIFETIME_S * 1000);
        byAccess.put(t.access, t);
        byRefresh.put(t.refresh, t);
        return t;
    }

    /** The member behind a live access token, or null when it is unknown or expired. */
    public synchronized Long memberOfToken(String access) {
        Token t = access == null ? null : byAccess.get(access);
        return t == null || t.expiresAt <= System.currentTimeMillis() ? null : t.memberId;
    }

    /** Uses up a refresh token; null when it is unknown or was used before. */
    public synchronized Token takeRefresh(String refresh) {
        return refresh == null ? null : byRefresh.remove(refresh);
    }

    /** Lets the access token run out now (tests: makes the next call answer 401). */
    public synchronized void expire(String access) {
        Token t = byAccess.get(access);
        if (t != null) {
            t.expiresAt = 0;
        }
    }

    /** Logout: the access token and its refresh token stop working. */
    public synchronized void revoke(String access) {
        Token t = byAccess.remove(access);
        if (t != null) {
            byRefresh.remove(t.refresh);
        }
    }

    /** The newest live access token of a member, or null. */
    public synchronized String accessToken(long memberId) {
        String last = null;
        for (Token t : byAccess.values()) {
            if (t.memberId == memberId && t.expiresAt > System.currentTimeMillis()) {
                last = t.access;
            }
        }
        return last;
    }

    // ---- VOD uploads ----

    /** A token for POST /vod/upload (X-Vod-Token), handed out with the upload credentials. */
    public synchronized String issueVodToken() {
        String t = newKey();
        vodTokens.add(t);
        return t;
    }

    public synchronized boolean vodTokenValid(String token) {
        return token != null && vodTokens.contains(token);
    }

    public synchronized void putFile(String name, byte[] data) {
        uploads.put(name, data);
    }

    /** An uploaded file, else a seeded one from stubs/server/files, else null. */
    public synchronized byte[] file(String name) {
        if (name == null || name.isEmpty() || name.contains("/") || name.contains("\\") || name.startsWith(".")) {
            return null;
        }
        byte[] data = uploads.get(name);
        if (data == null) {
            try {
                Path p = FILES.resolve(name);
                data = Files.exists(p) ? Files.readAllBytes(p) : null;
            } catch (IOException e) {
                data = null;
            }
        }
        return data;
    }

    // ---- helpers ----

    public int port() {
        return port;
    }

    /** http://127.0.0.1:port */
    public String base() {
        return "http://127.0.0.1:" + port;
    }

    /** An absolute URL: "/files/a.png" → base + path; "{base}" in a stored value is replaced. */
    public String url(String path) {
        if (path == null || path.isEmpty() || path.startsWith("http")) {
            return path;
        }
        if (path.startsWith("{base}")) {
            return base() + path.substring("{base}".length());
        }
        return base() + path;
    }

    public JsonArray urls(JsonElement paths) {
        JsonArray out = new JsonArray();
        if (paths != null && paths.isJsonArray()) {
            for (JsonElement p : paths.getAsJsonArray()) {
                out.add(url(p.getAsString()));
            }
        }
        return out;
    }

    String newKey() {
        return UUID.randomUUID().toString().replace("-", "");
    }

    public static String now() {
        return new SimpleDateFormat("yyyy-MM-dd HH:mm:ss").format(new Date());
    }

    public static String today() {
        return new SimpleDateFormat("yyyy-MM-dd").format(new Date());
    }

    /** The string value of a field, or null when it is absent or JSON null. */
    public static String str(JsonObject row, String field) {
        JsonElement e = row == null ? null : row.get(field);
        return e == null || e.isJsonNull() ? null : e.getAsString();
    }

    public static long num(JsonObject row, String field) {
        JsonElement e = row == null ? null : row.get(field);
        return e == null || e.isJsonNull() || e.getAsString().isEmpty() ? 0 : e.getAsLong();
    }

    public static boolean flag(JsonObject row, String field) {
        JsonElement e = row == null ? null : row.get(field);
        return e != null && !e.isJsonNull() && (e.getAsJsonPrimitive().isBoolean() ? e.getAsBoolean() : e.getAsDouble() != 0);
    }
}
