/*
 * Stand-in for the app's backend server, which can't be had. Only the URL codes the app calls are
 * served, and every answer is computed from the server's state.
 */
package k9server;

/**
 * The codes of videos, short videos, video comments and live replays.
 */
final class VideoApi {
    private VideoApi() {
    }

    static void register(Api api, State state) {
    }
}
