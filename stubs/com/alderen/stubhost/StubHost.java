package com.alderen.stubhost;

import com.sun.net.httpserver.HttpExchange;
import com.sun.net.httpserver.HttpHandler;
import com.sun.net.httpserver.HttpServer;
import com.sun.net.httpserver.HttpsConfigurator;
import com.sun.net.httpserver.HttpsServer;

import java.io.ByteArrayOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;
import java.net.BindException;
import java.net.InetSocketAddress;
import java.nio.charset.StandardCharsets;
import java.security.NoSuchAlgorithmException;
import java.util.ArrayList;
import java.util.List;
import java.util.Locale;
import java.util.concurrent.CopyOnWriteArrayList;

import javax.net.ssl.SSLContext;

/**
 * Stand-in host for the servers the app calls and that can't be had here (the maker's backend, the
 * collector, the voice cloud ...). It listens on 127.0.0.1 at the ports the code's fixed URLs name
 * (443 for https, 80 and 8080 for http); the JVM's hosts file (src/test/hosts) points every host name
 * there, and the build-made key store serves TLS. Requests go to the route registered for their Host
 * header and the longest matching path prefix; each area's stand-in registers its own routes in
 * {@link #start()}.
 */
public final class StubHost {

    private static final int[] HTTP_PORTS = {80, 8080};
    private static final int HTTPS_PORT = 443;

    private static final List<Route> sRoutes = new CopyOnWriteArrayList<>();
    private static final List<HttpServer> sServers = new ArrayList<>();

    private StubHost() {
    }

    private static final class Route {
        final String host;
        final String prefix;
        final HttpHandler handler;

        Route(String host, String prefix, HttpHandler handler) {
            this.host = host;
            this.prefix = prefix;
            this.handler = handler;
        }
    }

    /**
     * Registers a handler for requests to {@code host} whose path starts with {@code prefix}; of two
     * routes with the same prefix the later one answers.
     */
    public static synchronized void route(String host, String prefix, HttpHandler handler) {
        sRoutes.add(new Route(host.toLowerCase(Locale.ROOT), prefix, handler));
    }

    /** Starts the servers with every area's routes; a second start while running does nothing. */
    public static synchronized void start() throws IOException {
        if (!sServers.isEmpty()) {
            return;
        }
        sRoutes.clear();
        VendorAuthStub.install();
        CollectorStub.install();
        TvsCloudStub.install();
        AppCoreBackendStub.install();
        AppMainBackendStub.install();
        try {
            HttpsServer https = HttpsServer.create();
            https.setHttpsConfigurator(new HttpsConfigurator(SSLContext.getDefault()));
            bind(https, HTTPS_PORT);
            for (int port : HTTP_PORTS) {
                bind(HttpServer.create(), port);
            }
        } catch (IOException | NoSuchAlgorithmException | RuntimeException e) {
            stop();
            throw e instanceof IOException ? (IOException) e : new IOException(e);
        }
    }

    public static void stop() {
        // The servers are stopped outside the lock: stop waits for requests in flight, and their
        // handlers may call back into this class.
        List<HttpServer> servers;
        synchronized (StubHost.class) {
            servers = new ArrayList<>(sServers);
            sServers.clear();
        }
        for (HttpServer server : servers) {
            server.stop(0);
        }
    }

    private static void bind(HttpServer server, int port) throws IOException {
        try {
            server.bind(new InetSocketAddress("127.0.0.1", port), 0);
        } catch (BindException e) {
            throw new BindException("cannot bind 127.0.0.1:" + port + " (" + e.getMessage() + ")");
        }
        server.createContext("/", StubHost::dispatch);
        server.start();
        sServers.add(server);
    }

    private static void dispatch(HttpExchange exchange) throws IOException {
        String host = exchange.getRequestHeaders().getFirst("Host");
        host = host == null ? "" : host.replaceFirst(":\\d+$", "").toLowerCase(Locale.ROOT);
        String path = exchange.getRequestURI().getPath();
        Route best = null;
        for (Route route : sRoutes) {
            if (route.host.equals(host) && path.startsWith(route.prefix)
                    && (best == null || route.prefix.length() >= best.prefix.length())) {
                best = route;
            }
        }
        try {
            if (best == null) {
                reply(exchange, 404, "text/plain", "no stand-in for " + host + path);
            } else {
                best.handler.handle(exchange);
            }
        } catch (RuntimeException e) {
            reply(exchange, 500, "text/plain", String.valueOf(e));
        } finally {
            exchange.close();
        }
    }

    /** The request body as UTF-8 text. */
    public static String body(HttpExchange exchange) throws IOException {
        try (InputStream in = exchange.getRequestBody()) {
            ByteArrayOutputStream out = new ByteArrayOutputStream();
            byte[] buf = new byte[4096];
            for (int n; (n = in.read(buf)) > 0; ) {
                out.write(buf, 0, n);
            }
            return new String(out.toByteArray(), StandardCharsets.UTF_8);
        }
    }

    public static void reply(HttpExchange exchange, int code, String contentType, String text) throws IOException {
        byte[] bytes = text.getBytes(StandardCharsets.UTF_8);
        exchange.getResponseHeaders().set("Content-Type", contentType + "; charset=utf-8");
        exchange.sendResponseHeaders(code, bytes.length == 0 ? -1 : bytes.length);
        if (bytes.length > 0) {
            try (OutputStream out = exchange.getResponseBody()) {
                out.write(bytes);
            }
        }
    }

    public static void json(HttpExchange exchange, int code, String json) throws IOException {
        reply(exchange, code, "application/json", json);
    }
}
