/* Part of the backend stand-in (see StubServer): the endpoints of the app's Sync jobs. */
package vacserver;

final class SyncEndpoints {
    private SyncEndpoints() {
    }

    static void register(StubServer s) {
    }
}
