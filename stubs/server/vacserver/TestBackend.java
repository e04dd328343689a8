/*
 * Part of the backend stand-in (see StubServer), for tests: starts one StubServer per JVM and
 * points every request for a *.example host (http or https) at it, with the same path and query,
 * through a URLStreamHandlerFactory installed once; every other URL goes to the JDK's own
 * handlers. The app keeps its URLs; nothing reaches a real host. java.net.URL is the JDK's
 * (also inside Robolectric's sandbox), so app code goes through it. Needs
 * --add-opens java.base/java.net=ALL-UNNAMED (surefire argLine) to find the JDK's handlers.
 * Robolectric loads this class once per sandbox, while the factory is the JVM's: the factory is
 * installed once and sends requests to the port in the system property ROUTED_PORT, which the
 * latest started stand-in sets.
 */
package vacserver;

import java.io.IOException;
import java.lang.reflect.Field;
import java.net.Proxy;
import java.net.URL;
import java.net.URLConnection;
import java.net.URLStreamHandler;
import java.net.URLStreamHandlerFactory;
import java.util.Locale;

public final class TestBackend {
    public static final String ROUTED_PORT = "vacserver.routed.port";
    private static StubServer server;
    private static int port;

    private TestBackend() {
    }

    /** Starts the stand-in (once; port from -Dvacserver.port, else a free one) and routes *.example to it (each call). */
    public static synchronized int start() {
        if (server == null) {
            try {
                StubServer s = new StubServer();
                try {
                    port = s.start(Integer.getInteger("vacserver.port", 0));
                } catch (java.net.BindException taken) {
                    port = s.start(0); // the port is held by the stand-in of an earlier sandbox
                }
                synchronized (System.class) {
                    if (System.getProperty(ROUTED_PORT) == null) {
                        installRouting();
                    }
                    System.setProperty(ROUTED_PORT, String.valueOf(port));
                }
                server = s;
                System.out.println("[server] test backend on 127.0.0.1:" + port);
            } catch (Exception e) {
                throw new IllegalStateException("test backend did not start", e);
            }
        }
        // a test of another sandbox may have routed requests to its own stand-in since
        System.setProperty(ROUTED_PORT, String.valueOf(port));
        return port;
    }

    /** The stand-in's state, to seed accounts and children (starts the stand-in if needed). */
    public static State state() {
        start();
        return server.state;
    }

    /** Whether requests to this host go to the stand-in. */
    static boolean routed(String host) {
        return host != null && host.toLowerCase(Locale.ROOT).endsWith(".example");
    }

    private static void installRouting() throws Exception {
        final URLStreamHandler http = jdkHandler("http://localhost/");
        final URLStreamHandler https = jdkHandler("https://localhost/");
        URL.setURLStreamHandlerFactory(new URLStreamHandlerFactory() {
            @Override
            public URLStreamHandler createURLStreamHandler(String protocol) {
                if ("http".equals(protocol)) {
                    return new Routing(http, http);
                } else if ("https".equals(protocol)) {
                    return new Routing(https, http);
                }
                return null; // the JDK's default for every other protocol
            }
        });
    }

    private static URLStreamHandler jdkHandler(String url) throws Exception {
        Field f = URL.class.getDeclaredField("handler");
        f.setAccessible(true);
        return (URLStreamHandler) f.get(new URL(url));
    }

    /** Sends *.example to http://127.0.0.1:port (same path and query); other hosts to the JDK handler. */
    private static final class Routing extends URLStreamHandler {
        private final URLStreamHandler own;
        private final URLStreamHandler http;

        Routing(URLStreamHandler own, URLStreamHandler http) {
            this.own = own;
            this.http = http;
        }

        private URL target(URL u) throws IOException {
            if (routed(u.getHost())) {
                return new URL(null, "http://127.0.0.1:" + System.getProperty(ROUTED_PORT) + u.getFile(), http);
            }
            return new URL(null, u.toExternalForm(), own);
        }

        @Override
        protected URLConnection openConnection(URL u) throws IOException {
            return target(u).openConnection();
        }

        @Override
        protected URLConnection openConnection(URL u, Proxy p) throws IOException {
            return routed(u.getHost()) ? target(u).openConnection(Proxy.NO_PROXY) : target(u).openConnection(p);
        }

        @Override
        protected int getDefaultPort() {
            return this.own == this.http ? 80 : 443;
        }
    }
}
