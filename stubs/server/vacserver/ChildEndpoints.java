/* Part of the backend stand-in (see StubServer): the endpoints of the app's Child jobs. */
package vacserver;

final class ChildEndpoints {
    private ChildEndpoints() {
    }

    static void register(StubServer s) {
    }
}
