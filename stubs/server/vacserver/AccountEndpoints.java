/* Part of the backend stand-in (see StubServer): the endpoints of the app's Account jobs. */
package vacserver;

final class AccountEndpoints {
    private AccountEndpoints() {
    }

    static void register(StubServer s) {
    }
}
