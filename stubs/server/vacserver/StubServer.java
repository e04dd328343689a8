/*
 * Stand-in for the app's own backend (the ASPX pages on *.example hosts and the .asmx SOAP
 * services), which can't be had here. A small working replacement on the JDK's HTTP server:
 * it serves the paths and SOAP operations that the app calls, by path only (any host), keeps
 * its state in memory and answers from that state in the XML shapes the app parses.
 * Codes the real service would send by e-mail or SMS are printed on the console.
 */
package vacserver;

import com.sun.net.httpserver.HttpExchange;
import com.sun.net.httpserver.HttpServer;
import java.io.ByteArrayOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;
import java.net.InetSocketAddress;
import java.net.URLDecoder;
import java.nio.charset.StandardCharsets;
import java.util.HashMap;
import java.util.LinkedHashMap;
import java.util.Locale;
import java.util.Map;
import java.util.concurrent.ConcurrentHashMap;

public class StubServer {

    /** One request: the query (and form) parameters, the raw body, and the SOAP operation if any. */
    public static final class Request {
        public final String path;
        public final Map<String, String> params;
        public final String body;
        public final String soapAction;
        /** The file parts of a multipart/form-data POST (HttpFileUpload): part name to bytes. */
        public final Map<String, byte[]> files;

        Request(String path, Map<String, String> params, String body, String soapAction) {
            this(path, params, body, soapAction, new LinkedHashMap<>());
        }

        Request(String path, Map<String, String> params, String body, String soapAction, Map<String, byte[]> files) {
            this.path = path;
            this.params = params;
            this.body = body;
            this.soapAction = soapAction;
            this.files = files;
        }

        public String get(String name) {
            String v = params.get(name);
            return v == null ? "" : v;
        }
    }

    public interface Handler {
        String handle(Request request) throws Exception;
    }

    public final State state = new State();
    private final Map<String, Handler> pages = new ConcurrentHashMap<>();
    private final Map<String, Handler> soapOperations = new ConcurrentHashMap<>();
    private HttpServer server;

    /**
     * Serves {@code page}: the end of the path, case-insensitive, e.g. "Vaccine_Child_Sync.aspx", or
     * more segments where the last one is not unique ("login/default.aspx", "Bramevel_account/ForgotPassword/"
     * for a folder URL). The longest registered end that matches the request path wins.
     */
    public void page(String page, Handler handler) {
        if (pages.put(trimSlashes(page.toLowerCase(Locale.ROOT)), handler) != null) {
            System.out.println("[server] page registered twice, the later one serves: " + page);
        }
    }

    private static String trimSlashes(String p) {
        int from = 0, to = p.length();
        while (from < to && p.charAt(from) == '/') {
            from++;
        }
        while (to > from && p.charAt(to - 1) == '/') {
            to--;
        }
        return p.substring(from, to);
    }

    private Handler pageFor(String path) {
        String p = "/" + trimSlashes(path.toLowerCase(Locale.ROOT));
        String best = null;
        for (String key : pages.keySet()) {
            if (p.endsWith("/" + key) && (best == null || key.length() > best.length())) {
                best = key;
            }
        }
        return best == null ? null : pages.get(best);
    }

    /** Serves a SOAP operation by its name: the act argument of VacReminderService, the end of SOAPAction. */
    public void soap(String operation, Handler handler) {
        if (soapOperations.put(operation, handler) != null) {
            System.out.println("[server] SOAP operation registered twice, the later one serves: " + operation);
        }
    }

    public StubServer() {
        CoreEndpoints.register(this);
        AccountEndpoints.register(this);
        ChildEndpoints.register(this);
        ScheduleEndpoints.register(this);
        ShareEndpoints.register(this);
        BrandEndpoints.register(this);
        SyncEndpoints.register(this);
        AskDoctorEndpoints.register(this);
    }

    public int start(int port) throws IOException {
        server = HttpServer.create(new InetSocketAddress("127.0.0.1", port), 0);
        server.createContext("/", this::serve);
        server.start();
        return server.getAddress().getPort();
    }

    public void stop() {
        if (server != null) {
            server.stop(0);
        }
    }

    private void serve(HttpExchange exchange) throws IOException {
        String path = exchange.getRequestURI().getPath();
        byte[] raw = exchange.getRequestBody().readAllBytes();
        String body = new String(raw, StandardCharsets.UTF_8);
        Map<String, String> params = new LinkedHashMap<>();
        Map<String, byte[]> files = new LinkedHashMap<>();
        parseQuery(exchange.getRequestURI().getRawQuery(), params);
        String type = exchange.getRequestHeaders().getFirst("Content-Type");
        if (type != null && type.startsWith("application/x-www-form-urlencoded")) {
            parseQuery(body, params);
        } else if (type != null && type.startsWith("multipart/form-data") && type.contains("boundary=")) {
            parseMultipart(raw, type.substring(type.indexOf("boundary=") + 9).replace("\"", ""), params, files);
        }
        String action = exchange.getRequestHeaders().getFirst("SOAPAction");
        Handler handler;
        if (action != null) {
            String op = action.replace("\"", "");
            op = op.substring(op.lastIndexOf('/') + 1);
            action = op;
            params.putAll(Soap.arguments(body, op));
            handler = soapOperations.get(op);
        } else {
            handler = pageFor(path);
        }
        int status = 200;
        String reply;
        byte[] stored = handler == null && action == null ? state.file(path.substring(path.lastIndexOf('/') + 1)) : null;
        if (stored != null) {
            // a file uploaded earlier (photos), served at any path ending in its name
            exchange.getResponseHeaders().set("Content-Type", "application/octet-stream");
            exchange.sendResponseHeaders(200, stored.length);
            try (OutputStream out = exchange.getResponseBody()) {
                out.write(stored);
            }
            return;
        }
        if (handler == null) {
            status = 404;
            reply = "not served: " + (action != null ? action : path);
            System.out.println("[server] " + reply);
        } else {
            try {
                reply = handler.handle(new Request(path, params, body, action, files));
            } catch (Exception e) {
                status = 500;
                reply = String.valueOf(e);
                e.printStackTrace();
            }
        }
        byte[] bytes = reply.getBytes(StandardCharsets.UTF_8);
        exchange.getResponseHeaders().set("Content-Type", "text/xml; charset=utf-8");
        exchange.sendResponseHeaders(status, bytes.length);
        try (OutputStream out = exchange.getResponseBody()) {
            out.write(bytes);
        }
    }

    static String read(InputStream in) throws IOException {
        ByteArrayOutputStream buf = new ByteArrayOutputStream();
        in.transferTo(buf);
        return buf.toString(StandardCharsets.UTF_8);
    }

    /** Text parts into params; a part with a filename into files (its name) and params (the file name). */
    static void parseMultipart(byte[] raw, String boundary, Map<String, String> params, Map<String, byte[]> files) {
        byte[] delimiter = ("--" + boundary).getBytes(StandardCharsets.ISO_8859_1);
        int at = indexOf(raw, delimiter, 0);
        while (at >= 0) {
            int start = at + delimiter.length;
            if (start + 1 < raw.length && raw[start] == '-' && raw[start + 1] == '-') {
                break;
            }
            int next = indexOf(raw, delimiter, start);
            if (next < 0) {
                break;
            }
            int headersEnd = indexOf(raw, "\r\n\r\n".getBytes(StandardCharsets.ISO_8859_1), start);
            if (headersEnd > 0 && headersEnd < next) {
                String headers = new String(raw, start, headersEnd - start, StandardCharsets.UTF_8);
                int end = next - 2 >= headersEnd + 4 ? next - 2 : headersEnd + 4; // the part ends with CRLF
                byte[] content = java.util.Arrays.copyOfRange(raw, headersEnd + 4, end);
                String name = headerValue(headers, "name");
                String fileName = headerValue(headers, "filename");
                if (fileName != null) {
                    files.put(name, content);
                    params.put(name, fileName);
                } else if (name != null) {
                    params.put(name, new String(content, StandardCharsets.UTF_8));
                }
            }
            at = next;
        }
    }

    private static String headerValue(String headers, String key) {
        java.util.regex.Matcher m = java.util.regex.Pattern.compile("[;\\s]" + key + "=\"([^\"]*)\"").matcher(headers);
        return m.find() ? m.group(1) : null;
    }

    private static int indexOf(byte[] data, byte[] pattern, int from) {
        outer:
        for (int i = Math.max(from, 0); i <= data.length - pattern.length; i++) {
            for (int j = 0; j < pattern.length; j++) {
                if (data[i + j] != pattern[j]) {
                    continue outer;
                }
            }
            return i;
        }
        return -1;
    }

    static void parseQuery(String query, Map<String, String> into) {
        if (query == null || query.isEmpty()) {
            return;
        }
        for (String pair : query.split("&")) {
            int eq = pair.indexOf('=');
            String key = eq < 0 ? pair : pair.substring(0, eq);
            String value = eq < 0 ? "" : pair.substring(eq + 1);
            try {
                into.put(URLDecoder.decode(key, "UTF-8"), URLDecoder.decode(value, "UTF-8"));
            } catch (IllegalArgumentException | java.io.UnsupportedEncodingException e) {
                into.put(key, value);
            }
        }
    }

    public static void main(String[] args) throws IOException {
        int port = Integer.parseInt(System.getProperty("vacserver.port", args.length > 0 ? args[0] : "8089"));
        int bound = new StubServer().start(port);
        System.out.println("[server] listening on 127.0.0.1:" + bound);
    }
}
