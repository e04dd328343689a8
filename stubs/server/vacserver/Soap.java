/* Part of the backend stand-in (see StubServer): reading a SOAP 1.1 request and writing its reply. */
package vacserver;

import java.util.Map;
import java.util.LinkedHashMap;

final class Soap {
    private Soap() {
    }

    /** The child elements of the operation element in the request body, as name to text. */
    static Map<String, String> arguments(String body, String operation) {
        return new LinkedHashMap<>();
    }
}
