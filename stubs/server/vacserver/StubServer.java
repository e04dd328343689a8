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

        Request(String path, Map<String, String> params, String body, String soapAction) {
            this.path = path;
            this.params = params;
            this.body = body;
            this.soapAction = soapAction;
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
        pages.put(trimSlashes(page.toLowerCase(Locale.ROOT)), handler);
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

    /** Serves a SOAP operation of VacReminderService by its method name. */
    public void soap(String operation, Handler handler) {
        soapOperations.put(operation, handler);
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
        String body = read(exchange.getRequestBody());
        Map<String, String> params = new LinkedHashMap<>();
        parseQuery(exchange.getRequestURI().getRawQuery(), params);
        String type = exchange.getRequestHeaders().getFirst("Content-Type");
        if (type != null && type.startsWith("application/x-www-form-urlencoded")) {
            parseQuery(body, params);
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
        if (handler == null) {
            status = 404;
            reply = "not served: " + (action != null ? action : path);
            System.out.println("[server] " + reply);
        } else {
            try {
                reply = handler.handle(new Request(path, params, body, action));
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
