/*
 * Stand-in for the app's backend (com.calletia.Bt): a small HTTP server on the JDK's
 * com.sun.net.httpserver that answers the app's calls (http://127.0.0.1:8090/<endpoint>, port
 * from -Dbt.server.port), serves the static files of stubs/server/www/ under /www/ and uploaded
 * avatars under /files/. Data is held in memory, seeded from stubs/server/seed.json; paths are
 * relative to the project root (Maven's working directory).
 *
 * Java API for tests and the app's start class: start() (one running server per class loader),
 * stop(), log() (every SMS the server "sends" is a line "SMS to <phone>: <code>"), the
 * payment provider's notification paymentNotify(purchaseId), which no HTTP endpoint reaches; for
 * tests only: lastPurchaseId(phone), findUser(phone), feedback(phone) and forcedUpdate(flag), the
 * newest version's forced flag.
 */
package backend;

import com.alibaba.fastjson.JSON;
import com.alibaba.fastjson.JSONObject;
import com.alibaba.fastjson.serializer.SerializerFeature;
import com.sun.net.httpserver.HttpExchange;
import com.sun.net.httpserver.HttpServer;

import java.io.File;
import java.io.IOException;
import java.io.OutputStream;
import java.net.InetSocketAddress;
import java.nio.charset.StandardCharsets;
import java.util.ArrayList;
import java.util.Collections;
import java.util.List;
import java.util.Locale;
import java.util.concurrent.CountDownLatch;
import java.util.concurrent.ExecutorService;
import java.util.concurrent.Executors;
import java.util.concurrent.ThreadFactory;

public final class BackendServer {

    static final String SERVER_DIR = "stubs/server";

    private static BackendServer running;

    private final int port;
    private final Store store;
    private final Api api;
    private final HttpServer http;
    private final ExecutorService pool;
    private final File wwwDir;
    private final List<String> log = Collections.synchronizedList(new ArrayList<String>());

    private BackendServer(int port) throws IOException {
        this.port = port;
        File seed = new File(SERVER_DIR, "seed.json");
        wwwDir = new File(SERVER_DIR, "www").getCanonicalFile();
        if (!seed.isFile()) {
            throw new IOException(seed.getAbsolutePath() + " not found: start the server from the project root");
        }
        store = new Store(seed, baseUrl());
        api = new Api(store, this);
        http = HttpServer.create(new InetSocketAddress("127.0.0.1", port), 0);
        pool = Executors.newFixedThreadPool(4, new ThreadFactory() {
            @Override
            public Thread newThread(Runnable r) {
                Thread t = new Thread(r, "backend-http");
                t.setDaemon(true);
                return t;
            }
        });
        http.setExecutor(pool);
        http.createContext("/", this::serve);
        http.start();
        log("backend listening on " + baseUrl() + "/");
    }

    /** Starts the server, or returns the one already running. */
    public static synchronized BackendServer start() {
        if (running == null) {
            try {
                running = new BackendServer(Integer.getInteger("bt.server.port", 8090));
            } catch (IOException e) {
                throw new IllegalStateException("backend could not start: " + e.getMessage(), e);
            }
        }
        return running;
    }

    public void stop() {
        synchronized (BackendServer.class) {
            http.stop(0);
            pool.shutdownNow();
            if (running == this) {
                running = null;
            }
        }
        log("backend stopped");
    }

    /** The server's log lines so far. */
    public List<String> log() {
        synchronized (log) {
            return new ArrayList<>(log);
        }
    }

    public int port() {
        return port;
    }

    /**
     * The payment provider's notification that a purchase (the outTradeNo of gobuyVip/gobuyVip2)
     * is paid: adds its days or counts. True when it credited; false for an unknown purchase or
     * one already paid.
     */
    public boolean paymentNotify(String purchaseId) {
        synchronized (store) {
            return api.paymentNotify(purchaseId);
        }
    }

    /** The id of the newest purchase of the user with this phone number, or null. */
    public String lastPurchaseId(String phone) {
        synchronized (store) {
            Store.User u = store.userByPhone(phone);
            String last = null;
            for (Store.Purchase p : store.purchases.values()) {
                if (u != null && p.userId == u.id) {
                    last = p.id;
                }
            }
            return last;
        }
    }

    /** The user with this phone number as get_user_info's userInfo (days, counts...), or null. */
    public JSONObject findUser(String phone) {
        synchronized (store) {
            Store.User u = store.userByPhone(phone);
            return u == null ? null : api.userInfoJson(u);
        }
    }

    /** Sets the newest version's forced flag (update's ext7 "0"); only tests call this. */
    public void forcedUpdate(boolean forced) {
        synchronized (store) {
            store.appVersion.put("forced", forced);
        }
    }

    /** The feedback texts the user with this phone number has sent, oldest first. */
    public List<String> feedback(String phone) {
        synchronized (store) {
            Store.User u = store.userByPhone(phone);
            List<String> texts = new ArrayList<>();
            for (Store.Feedback f : store.feedback) {
                if (u != null && f.userId == u.id) {
                    texts.add(f.content);
                }
            }
            return texts;
        }
    }

    String baseUrl() {
        return "http://127.0.0.1:" + port;
    }

    void log(String line) {
        log.add(line);
        System.out.println(line);
    }

    private void serve(HttpExchange exchange) throws IOException {
        try {
            String path = exchange.getRequestURI().getPath();
            if (path.startsWith("/www/")) {
                serveStatic(exchange, path.substring("/www/".length()));
                return;
            }
            if (path.startsWith("/files/")) {
                HttpForm.Upload file;
                synchronized (store) {
                    file = store.files.get(path.substring("/files/".length()));
                }
                if (file == null) {
                    send(exchange, 404, "text/plain; charset=utf-8", "not found".getBytes(StandardCharsets.UTF_8));
                } else {
                    String type = file.contentType != null ? file.contentType : contentType(path);
                    send(exchange, 200, type, file.bytes);
                }
                return;
            }
            String endpoint = path.replaceAll("^/+|/+$", "");
            HttpForm form = HttpForm.read(exchange);
            JSONObject answer;
            synchronized (store) {
                answer = api.handle(endpoint, form);
            }
            if (answer == null) {
                JSONObject missing = Api.error("no such endpoint: " + endpoint);
                missing.put("code", "404");
                sendJson(exchange, 404, missing);
                return;
            }
            String outcome = answer.containsKey("code") ? "code=" + answer.getString("code")
                    : "result=" + answer.getString("result");
            log(form.method + " /" + endpoint + " -> " + outcome);
            sendJson(exchange, 200, answer);
        } catch (RuntimeException e) {
            log("error on " + exchange.getRequestURI() + ": " + e);
            JSONObject failure = Api.error("服务器内部错误");
            failure.put("code", "error");
            sendJson(exchange, 500, failure);
        } finally {
            exchange.close();
        }
    }

    private void serveStatic(HttpExchange exchange, String name) throws IOException {
        File file = new File(wwwDir, name).getCanonicalFile();
        if (!file.getPath().startsWith(wwwDir.getPath() + File.separator) || !file.isFile()) {
            send(exchange, 404, "text/plain; charset=utf-8", "not found".getBytes(StandardCharsets.UTF_8));
            return;
        }
        send(exchange, 200, contentType(file.getName()), Store.readFile(file));
    }

    private static String contentType(String name) {
        String n = name.toLowerCase(Locale.ROOT);
        if (n.endsWith(".html")) {
            return "text/html; charset=utf-8";
        }
        if (n.endsWith(".png")) {
            return "image/png";
        }
        if (n.endsWith(".jpg") || n.endsWith(".jpeg")) {
            return "image/jpeg";
        }
        return "application/octet-stream";
    }

    private static void sendJson(HttpExchange exchange, int status, JSONObject answer) throws IOException {
        send(exchange, status, "application/json; charset=utf-8", JSON.toJSONString(answer, SerializerFeature.DisableCircularReferenceDetect).getBytes(StandardCharsets.UTF_8));
    }

    private static void send(HttpExchange exchange, int status, String type, byte[] body) throws IOException {
        exchange.getResponseHeaders().set("Content-Type", type);
        exchange.sendResponseHeaders(status, body.length == 0 ? -1 : body.length);
        try (OutputStream out = exchange.getResponseBody()) {
            out.write(body);
        }
    }

    /** Runs the server until the process is stopped. */
    public static void main(String[] args) throws InterruptedException {
        final BackendServer server = start();
        Runtime.getRuntime().addShutdownHook(new Thread(new Runnable() {
            @Override
            public void run() {
                server.stop();
            }
        }));
        new CountDownLatch(1).await();
    }
}
