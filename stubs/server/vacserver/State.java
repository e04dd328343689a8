/* Part of the backend stand-in (see StubServer): the state shared by several parts' endpoints. */
package vacserver;

public final class State {
}
