/* Part of the backend stand-in (see StubServer): the endpoints of the app's Brand jobs. */
package vacserver;

final class BrandEndpoints {
    private BrandEndpoints() {
    }

    static void register(StubServer s) {
    }
}
