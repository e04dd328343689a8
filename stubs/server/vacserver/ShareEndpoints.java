/* Part of the backend stand-in (see StubServer): the endpoints of the app's Share jobs. */
package vacserver;

final class ShareEndpoints {
    private ShareEndpoints() {
    }

    static void register(StubServer s) {
    }
}
