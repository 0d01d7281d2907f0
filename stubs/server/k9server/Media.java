/*
 * Stand-in for the app's backend server, which can't be had. Only the URL codes the app calls are
 * served, and every answer is computed from the server's state.
 */
package k9server;

import com.google.gson.JsonObject;
import com.sun.net.httpserver.HttpExchange;
import com.sun.net.httpserver.HttpHandler;

import java.io.IOException;
import java.nio.charset.StandardCharsets;
import java.util.HashMap;
import java.util.Map;

/**
 * Files: GET /files/&lt;name&gt; serves seeded and uploaded pictures and videos. The VOD upload
 * contract: POST /vod/upload?kind=video|image&amp;name=&lt;file name&gt;, raw file as body, header
 * X-Vod-Token (from {@link State#issueVodToken()}) → {"videoId":"&lt;id&gt;"} for a video (row of table
 * "vodVideos": id, file, name, createTime) or {"url":"&lt;base&gt;/files/&lt;name&gt;"} for an image.
 */
final class Media implements HttpHandler {
    private final State state;

    Media(State state) {
        this.state = state;
    }

    @Override
    public void handle(HttpExchange ex) throws IOException {
        String path = ex.getRequestURI().getPath();
        if (path.startsWith("/vod/upload")) {
            upload(ex);
            return;
        }
        String name = path.substring("/files/".length());
        byte[] data = state.file(name);
        if (data == null) {
            StandInServer.send(ex, 404, "text/plain", "not found".getBytes(StandardCharsets.UTF_8));
        } else {
            StandInServer.send(ex, 200, type(name), data);
        }
    }

    private void upload(HttpExchange ex) throws IOException {
        Map<String, String> q = new HashMap<>();
        String raw = ex.getRequestURI().getRawQuery();
        for (String pair : raw == null ? new String[0] : raw.split("&")) {
            int eq = pair.indexOf('=');
            if (eq > 0) {
                q.put(Api.decode(pair.substring(0, eq)), Api.decode(pair.substring(eq + 1)));
            }
        }
        byte[] data = Api.readAll(ex.getRequestBody());
        String kind = q.get("kind");
        String name = String.valueOf(q.get("name")).replaceAll("[^A-Za-z0-9._-]", "_");
        JsonObject reply = new JsonObject();
        int status = 200;
        if (!"POST".equals(ex.getRequestMethod()) || !state.vodTokenValid(ex.getRequestHeaders().getFirst("X-Vod-Token"))) {
            status = 403;
            reply.addProperty("error", "POST with a valid X-Vod-Token needed");
        } else if (data.length == 0 || !("video".equals(kind) || "image".equals(kind))) {
            status = 400;
            reply.addProperty("error", "kind=video|image and a file body needed");
        } else {
            synchronized (state) {
                String stored = state.newKey().substring(0, 12) + "_" + name;
                state.putFile(stored, data);
                if ("video".equals(kind)) {
                    JsonObject row = new JsonObject();
                    row.addProperty("file", stored);
                    row.addProperty("name", name);
                    row.addProperty("createTime", State.now());
                    reply.addProperty("videoId", String.valueOf(State.num(state.insert("vodVideos", row), "id")));
                } else {
                    reply.addProperty("url", state.url("/files/" + stored));
                }
            }
        }
        System.out.println("[k9server] POST " + ex.getRequestURI() + " (" + data.length + " bytes) -> " + reply);
        StandInServer.send(ex, status, "application/json;charset=UTF-8", Api.GSON.toJson(reply).getBytes(StandardCharsets.UTF_8));
    }

    static String type(String name) {
        String n = name.toLowerCase();
        if (n.endsWith(".png")) return "image/png";
        if (n.endsWith(".jpg") || n.endsWith(".jpeg")) return "image/jpeg";
        if (n.endsWith(".gif")) return "image/gif";
        if (n.endsWith(".mp4")) return "video/mp4";
        if (n.endsWith(".apk")) return "application/vnd.android.package-archive";
        return "application/octet-stream";
    }
}
