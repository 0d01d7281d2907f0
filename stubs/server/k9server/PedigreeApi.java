/*
 * Stand-in for the app's backend server, which can't be had. Only the URL codes the app calls are
 * served, and every answer is computed from the server's state.
 */
package k9server;

/**
 * The codes of the dog registry, pedigrees and dog transfer.
 */
final class PedigreeApi {
    private PedigreeApi() {
    }

    static void register(Api api, State state) {
    }
}
