/* Part of the backend stand-in (see StubServer): the endpoints of the app's Schedule jobs. */
package vacserver;

final class ScheduleEndpoints {
    private ScheduleEndpoints() {
    }

    static void register(StubServer s) {
    }
}
