/* Part of the backend stand-in (see StubServer): reading a SOAP 1.1 request and writing its reply. */
package vacserver;

import java.io.StringReader;
import java.util.LinkedHashMap;
import java.util.Map;
import javax.xml.parsers.DocumentBuilderFactory;
import org.w3c.dom.Element;
import org.w3c.dom.Node;
import org.xml.sax.InputSource;

public final class Soap {
    private Soap() {
    }

    /** The operation element of the request body (the first element in soap:Body), or null. */
    static Element operationElement(String body) {
        if (body == null || body.isEmpty()) {
            return null;
        }
        try {
            DocumentBuilderFactory f = DocumentBuilderFactory.newInstance();
            f.setNamespaceAware(true);
            f.setExpandEntityReferences(false);
            Element root = f.newDocumentBuilder().parse(new InputSource(new StringReader(body))).getDocumentElement();
            for (Node n = root.getFirstChild(); n != null; n = n.getNextSibling()) {
                if (n instanceof Element && "Body".equals(n.getLocalName())) {
                    for (Node op = n.getFirstChild(); op != null; op = op.getNextSibling()) {
                        if (op instanceof Element) {
                            return (Element) op;
                        }
                    }
                }
            }
        } catch (Exception e) {
            System.out.println("[server] unreadable SOAP request: " + e);
        }
        return null;
    }

    /** The child elements of the operation element in the request body, as name to text (i:nil gives ""). */
    static Map<String, String> arguments(String body, String operation) {
        Map<String, String> args = new LinkedHashMap<>();
        Element op = operationElement(body);
        if (op == null || (operation != null && !operation.equals(op.getLocalName()))) {
            return args;
        }
        for (Node n = op.getFirstChild(); n != null; n = n.getNextSibling()) {
            if (n instanceof Element) {
                String name = n.getLocalName() != null ? n.getLocalName() : n.getNodeName();
                args.put(name, n.getTextContent());
            }
        }
        return args;
    }

    /** The namespace of the request's operation element (the service namespace). */
    static String namespace(String body) {
        Element op = operationElement(body);
        return op == null || op.getNamespaceURI() == null ? "" : op.getNamespaceURI();
    }

    /**
     * The reply envelope of an .asmx operation: soap:Body/OpResponse (in the service namespace,
     * unprefixed)/OpResult holding {@code resultXml} (child elements, see {@link Xml}). The app
     * parses responseDump as a DOM and looks up the unprefixed "OpResult" element by name.
     */
    public static String reply(StubServer.Request request, String resultXml) {
        String op = request.soapAction;
        return "<?xml version=\"1.0\" encoding=\"utf-8\"?>"
                + "<soap:Envelope xmlns:soap=\"http://schemas.xmlsoap.org/soap/envelope/\""
                + " xmlns:xsi=\"http://www.w3.org/2001/XMLSchema-instance\" xmlns:xsd=\"http://www.w3.org/2001/XMLSchema\">"
                + "<soap:Body><" + op + "Response xmlns=\"" + Xml.escape(namespace(request.body)) + "\">"
                + "<" + op + "Result>" + resultXml + "</" + op + "Result>"
                + "</" + op + "Response></soap:Body></soap:Envelope>";
    }

    /** A reply whose result holds the given fields as child elements. */
    public static String reply(StubServer.Request request, Map<String, String> result) {
        return reply(request, Xml.fields(result));
    }
}
