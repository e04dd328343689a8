/* Part of the backend stand-in (see StubServer): the endpoints of the account and child-sync pages shared by every part (login, register, Vaccine_Child_Sync, Get_Child_Data). */
package vacserver;

final class CoreEndpoints {
    private CoreEndpoints() {
    }

    static void register(StubServer s) {
    }
}
