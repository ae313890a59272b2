/*
 * Stand-in for the app's servers (the hosts under *.example in AppConfig and in literals), which
 * can't be had here. A small HTTP server on 127.0.0.1 that the app reaches through the JVM's proxy
 * settings (http.proxyHost/Port and https.proxyHost/Port): plain requests arrive with absolute URIs,
 * https ones as CONNECT tunnels that are answered with TLS (keystore from -Dbackend.keystore). It
 * dispatches on the request path, whatever the host, keeps its data in memory (Store) and answers
 * in the JSON shapes the app's beans parse, computed from what was sent.
 */
package com.zendatia.backend;

import com.sun.net.httpserver.HttpExchange;
import com.sun.net.httpserver.HttpHandler;
import com.sun.net.httpserver.HttpServer;

import java.io.FileInputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;
import java.net.InetAddress;
import java.net.InetSocketAddress;
import java.net.ServerSocket;
import java.net.Socket;
import java.security.KeyStore;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;
import java.util.concurrent.ExecutorService;
import java.util.concurrent.Executors;

import javax.net.ssl.KeyManagerFactory;
import javax.net.ssl.SSLContext;
import javax.net.ssl.SSLSocket;
import javax.net.ssl.SSLSocketFactory;

public class Backend {

    /**
     * A route: answers one request, or returns null when the request is another route's kind (the
     * next route registered for the same path is asked then).
     */
    public interface Handler {
        Object handle(Req req) throws Exception;
    }

    /** Each area registers its routes here. */
    public interface Routes {
        void register(Backend backend);
    }

    private static final Map<Integer, Backend> RUNNING = new HashMap<Integer, Backend>();
    private static final String STOP_KEY = "backend.stop.";

    public final Store store = new Store();
    private final Map<String, List<Handler>> routes = new HashMap<String, List<Handler>>();
    private final List<String> log = new ArrayList<String>();
    private final ExecutorService pool = Executors.newCachedThreadPool(r -> {
        Thread t = new Thread(r, "backend");
        t.setDaemon(true);
        return t;
    });
    private volatile long lastAnswer = System.currentTimeMillis();
    private HttpServer server;
    private ServerSocket front;
    private SSLSocketFactory tls;

    /**
     * Starts the stand-in on 127.0.0.1:port once per class loader and returns it. One started by
     * another class loader (another Robolectric sandbox in the same JVM) is stopped first.
     */
    public static synchronized Backend start(int port) throws IOException {
        Backend backend = RUNNING.get(port);
        if (backend == null) {
            Object other = System.getProperties().get(STOP_KEY + port);
            if (other instanceof Runnable) {
                ((Runnable) other).run();
            }
            backend = new Backend();
            backend.listen(port);
            RUNNING.put(port, backend);
            final Backend started = backend;
            System.getProperties().put(STOP_KEY + port, (Runnable) () -> started.stop());
        }
        return backend;
    }

    /** Closes the proxy front and the server; start() of this class loader then starts a new one. */
    public void stop() {
        synchronized (Backend.class) {
            RUNNING.values().remove(this);
        }
        try {
            front.close();
        } catch (IOException ignored) {
            // already closed
        }
        server.stop(0);
        pool.shutdownNow();
    }

    public static void main(String[] args) throws Exception {
        int port = args.length > 0 ? Integer.parseInt(args[0]) : Integer.getInteger("backend.port", 18080);
        Backend backend = start(port);
        if (args.length > 1) {
            Seed.load(backend.store, args[1]);
        }
        System.out.println("backend stand-in listening on 127.0.0.1:" + port);
        Thread.currentThread().join();
    }

    private Backend() {
        new PassportRoutes().register(this);
        // before the feed routes: its GET /feeds and /feeds/article answer the searches (q) only
        new DiscoverRoutes().register(this);
        new SharePushRoutes().register(this);
        new PeopleRoutes().register(this);
        new HomeRoutes().register(this);
        new MeRoutes().register(this);
        new AccountRoutes().register(this);
        new DiscussRoutes().register(this);
        new MediaRoutes().register(this);
        new DetailRoutes().register(this);
        new FeedRoutes().register(this);
    }

    /**
     * Registers handler for method ("GET", "POST", "DELETE" or "*") and path; a path "/first/*"
     * answers every path under /first/ that has no route of its own.
     */
    public void on(String method, String path, Handler handler) {
        String key = method + " " + path;
        if (!routes.containsKey(key)) {
            routes.put(key, new ArrayList<Handler>());
        }
        routes.get(key).add(handler);
    }

    /** What the routes of method and path answer to req, or null: a route may hand its request on to them. */
    public Object answer(String method, String path, Req req) throws Exception {
        List<Handler> handlers = routes.get(method + " " + path);
        Object answer = null;
        for (int i = 0; handlers != null && answer == null && i < handlers.size(); i++) {
            answer = handlers.get(i).handle(req);
        }
        return answer;
    }

    /** When the last request was answered (System.currentTimeMillis()). */
    public long lastAnswerMillis() {
        return lastAnswer;
    }

    /** The requests answered so far, as "METHOD path" lines. */
    public synchronized List<String> requests() {
        return new ArrayList<String>(log);
    }

    private void listen(int port) throws IOException {
        server = HttpServer.create(new InetSocketAddress(InetAddress.getLoopbackAddress(), 0), 0);
        server.createContext("/", new HttpHandler() {
            @Override
            public void handle(HttpExchange exchange) throws IOException {
                dispatch(exchange);
            }
        });
        server.setExecutor(pool);
        server.start();
        String keystore = System.getProperty("backend.keystore");
        if (keystore != null) {
            tls = sslFactory(keystore);
        }
        front = new ServerSocket(port, 50, InetAddress.getLoopbackAddress());
        pool.execute(() -> {
            while (!front.isClosed()) {
                try {
                    final Socket client = front.accept();
                    pool.execute(() -> tunnel(client));
                } catch (IOException e) {
                    return;
                }
            }
        });
    }

    private static SSLSocketFactory sslFactory(String keystore) {
        try (InputStream in = new FileInputStream(keystore)) {
            char[] password = System.getProperty("backend.keystore.password", "changeit").toCharArray();
            KeyStore ks = KeyStore.getInstance(keystore.endsWith(".p12") ? "PKCS12" : "JKS");
            ks.load(in, password);
            KeyManagerFactory kmf = KeyManagerFactory.getInstance(KeyManagerFactory.getDefaultAlgorithm());
            kmf.init(ks, password);
            SSLContext context = SSLContext.getInstance("TLS");
            context.init(kmf.getKeyManagers(), null, null);
            return context.getSocketFactory();
        } catch (Exception e) {
            throw new IllegalStateException("backend keystore " + keystore, e);
        }
    }

    /** Proxy front: CONNECT gets a TLS tunnel, anything else goes to the HTTP server as it is. */
    private void tunnel(Socket client) {
        try {
            InputStream in = client.getInputStream();
            String first = readLine(in);
            Socket upstream = new Socket(InetAddress.getLoopbackAddress(), server.getAddress().getPort());
            Socket downstream = client;
            if (first.startsWith("CONNECT ")) {
                while (!readLine(in).isEmpty()) {
                    // the proxy request's headers
                }
                OutputStream out = client.getOutputStream();
                out.write("HTTP/1.1 200 Connection established\r\n\r\n".getBytes("ISO-8859-1"));
                out.flush();
                if (tls == null) {
                    throw new IOException("no keystore for TLS (set -Dbackend.keystore)");
                }
                SSLSocket ssl = (SSLSocket) tls.createSocket(client, "127.0.0.1", client.getPort(), true);
                ssl.setUseClientMode(false);
                downstream = ssl;
            } else {
                upstream.getOutputStream().write((first + "\r\n").getBytes("ISO-8859-1"));
            }
            final Socket from = downstream;
            final Socket to = upstream;
            pool.execute(() -> pipe(to, from));
            pipe(from, to);
        } catch (IOException e) {
            close(client);
        }
    }

    private static String readLine(InputStream in) throws IOException {
        StringBuilder sb = new StringBuilder();
        int c;
        while ((c = in.read()) != -1 && c != '\n') {
            if (c != '\r') {
                sb.append((char) c);
            }
        }
        return sb.toString();
    }

    private static void pipe(Socket from, Socket to) {
        byte[] buffer = new byte[8192];
        try {
            InputStream in = from.getInputStream();
            OutputStream out = to.getOutputStream();
            int n;
            while ((n = in.read(buffer)) != -1) {
                out.write(buffer, 0, n);
                out.flush();
            }
        } catch (IOException ignored) {
            // the other side closed
        } finally {
            close(from);
            close(to);
        }
    }

    private static void close(Socket socket) {
        try {
            socket.close();
        } catch (IOException ignored) {
            // already closed
        }
    }

    private void dispatch(HttpExchange exchange) throws IOException {
        Req req = new Req(exchange);
        synchronized (this) {
            log.add(req.method + " " + req.path);
        }
        List<Handler> handlers = new ArrayList<Handler>();
        for (String key : new String[]{req.method + " " + req.path, "* " + req.path}) {
            if (routes.containsKey(key)) {
                handlers.addAll(routes.get(key));
            }
        }
        int slash = req.path.indexOf('/', 1);
        if (handlers.isEmpty() && slash > 0 && routes.containsKey(req.method + " " + req.path.substring(0, slash + 1) + "*")) {
            handlers.addAll(routes.get(req.method + " " + req.path.substring(0, slash + 1) + "*"));
        }
        Object answer = null;
        int status = 200;
        try {
            synchronized (store) {
                for (int i = 0; answer == null && i < handlers.size(); i++) {
                    answer = handlers.get(i).handle(req);
                }
            }
        } catch (Exception e) {
            status = 500;
            answer = Json.fail(500, String.valueOf(e));
        }
        if (answer == null) {
            status = 404;
            answer = Json.fail(404, "no route " + req.method + " " + req.path);
        }
        byte[] body = answer instanceof byte[] ? (byte[]) answer : Json.GSON.toJson(answer).getBytes("UTF-8");
        exchange.getResponseHeaders().set("Content-Type", answer instanceof byte[] ? "application/octet-stream" : "application/json; charset=utf-8");
        exchange.sendResponseHeaders(status, body.length == 0 ? -1 : body.length);
        try (OutputStream out = exchange.getResponseBody()) {
            out.write(body);
        }
        lastAnswer = System.currentTimeMillis();
    }
}
