/*
 * Stand-in for the app's backend server, which can't be had. Only the URL codes the app calls are
 * served, and every answer is computed from the server's state.
 */
package k9server;

import com.sun.net.httpserver.HttpExchange;
import com.sun.net.httpserver.HttpServer;

import java.io.IOException;
import java.io.OutputStream;
import java.io.UncheckedIOException;
import java.net.InetSocketAddress;
import java.util.concurrent.ExecutorService;
import java.util.concurrent.Executors;

/**
 * A small HTTP server on 127.0.0.1 (port 8089 in the app's request config): /api/&lt;code&gt; for the
 * URL codes, /files/ and /vod/upload for pictures and videos, and the H5 pages and update file on
 * the rest. Started by the tests, or from the command line (cwd /work/main):
 * {@code java -cp <classes>:<gson> k9server.StandInServer [port]}.
 */
public final class StandInServer {
    public static final int DEFAULT_PORT = 8089;

    private final HttpServer http;
    private final ExecutorService pool;
    private final State state;

    private StandInServer(HttpServer http, ExecutorService pool, State state) {
        this.http = http;
        this.pool = pool;
        this.state = state;
    }

    public static StandInServer start(int port) {
        State state = State.load(port);
        Api api = new Api(state);
        AccountApi.register(api, state);
        HomeApi.register(api, state);
        MineApi.register(api, state);
        VideoApi.register(api, state);
        CommunityApi.register(api, state);
        PedigreeApi.register(api, state);
        LiveApi.register(api, state);
        try {
            HttpServer http = HttpServer.create(new InetSocketAddress("127.0.0.1", port), 0);
            Media media = new Media(state);
            http.createContext("/api/", api);
            http.createContext("/files/", media);
            http.createContext("/vod/upload", media);
            http.createContext("/", new Pages(state, api.pages));
            ExecutorService pool = Executors.newFixedThreadPool(4);
            http.setExecutor(pool);
            http.start();
            System.out.println("[k9server] listening on " + state.base());
            return new StandInServer(http, pool, state);
        } catch (IOException e) {
            throw new UncheckedIOException(e);
        }
    }

    public State state() {
        return state;
    }

    public void stop() {
        http.stop(0);
        pool.shutdownNow();
    }

    public static void main(String[] args) throws InterruptedException {
        start(args.length > 0 ? Integer.parseInt(args[0]) : DEFAULT_PORT);
        Thread.currentThread().join();
    }

    static void send(HttpExchange ex, int status, String type, byte[] body) throws IOException {
        ex.getResponseHeaders().set("Content-Type", type);
        ex.getResponseHeaders().set("Cache-Control", "no-cache");
        if ("HEAD".equals(ex.getRequestMethod())) {
            ex.sendResponseHeaders(status, -1);
        } else {
            ex.sendResponseHeaders(status, body.length == 0 ? -1 : body.length);
            try (OutputStream out = ex.getResponseBody()) {
                out.write(body);
            }
        }
        ex.close();
    }
}
