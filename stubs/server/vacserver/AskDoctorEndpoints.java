/* Part of the backend stand-in (see StubServer): the endpoints of the app's AskDoctor jobs. */
package vacserver;

final class AskDoctorEndpoints {
    private AskDoctorEndpoints() {
    }

    static void register(StubServer s) {
    }
}
