/*
 * Stand-in, for tests and local runs, of the servers the app talks to: its own backend (question
 * feed, article bodies, configuration record, lists, story posts), the push manager's device
 * registration, the video search API and the Twitter REST API. None of them can be reached here.
 * It answers on port 80 (http, and as the JVM's http proxy) and 443 (https) of one loopback
 * address, from the data in stubs/server/data; the README says how the JVM is pointed at it.
 */
package com.aldeza.recipes.stub;

import com.sun.net.httpserver.HttpExchange;
import com.sun.net.httpserver.HttpServer;
import com.sun.net.httpserver.HttpsConfigurator;
import com.sun.net.httpserver.HttpsServer;

import java.io.IOException;
import java.io.InputStream;
import java.lang.reflect.InvocationTargetException;
import java.net.BindException;
import java.net.HttpURLConnection;
import java.net.InetAddress;
import java.net.InetSocketAddress;
import java.net.Proxy;
import java.net.URL;
import java.nio.charset.StandardCharsets;
import java.nio.file.Files;
import java.nio.file.Path;
import java.nio.file.Paths;
import java.security.GeneralSecurityException;
import java.security.KeyStore;
import java.util.Base64;
import java.util.HashMap;
import java.util.List;
import java.util.Map;
import java.util.concurrent.CountDownLatch;
import java.util.concurrent.ExecutorService;
import java.util.concurrent.Executors;
import java.util.concurrent.ThreadFactory;
import java.util.concurrent.atomic.AtomicInteger;

import javax.net.ssl.KeyManagerFactory;
import javax.net.ssl.SSLContext;

/**
 * One call, {@link #start()}, starts the stand-in for the whole JVM; later calls do nothing.
 * Settings (system properties): {@code stub.ip} the address to bind (default 127.0.0.1),
 * {@code stub.data} the data folder (default stubs/server/data), {@code stub.keystore} and
 * {@code stub.keystore.password} the TLS key for the https hosts (default target/stub/server.p12).
 */
public final class StubServer {

    private static final String PING = "/_stub/ping";
    private static final String SIGNATURE = "recipes backend stand-in";
    private static final String API = "/bible-app/site/webservice/api/";
    private static final String[] ENCODED = {"QUESTIONS_URL", "QUESTIONS_DESCRIPTION_URL", "HEALTH_TIPS_URL"};
    /** Marks a call that this copy of the class must run itself. */
    private static final Object HERE = new Object();

    private static StubServer running;

    private final HttpServer http;
    private final HttpsServer https;
    private final ExecutorService workers;
    private final Backend backend;
    private final VideoSearch videos;
    private final TwitterApi twitter;
    /** The Base64 text of each encoded URL constant, to the constant's name. */
    private final Map<String, String> encoded = new HashMap<>();

    private StubServer(InetAddress address, Path data, Path keystore, char[] password)
            throws IOException, GeneralSecurityException, ReflectiveOperationException {
        Class<?> constants = Class.forName("com.aldeza.recipes.utils.Constants");
        for (String name : ENCODED) {
            encoded.put((String) constants.getField(name).get(null), name);
        }
        backend = new Backend(data);
        videos = new VideoSearch(data);
        twitter = new TwitterApi(data);
        workers = Executors.newCachedThreadPool(daemonThreads());
        http = HttpServer.create(new InetSocketAddress(address, 80), 50);
        try {
            https = HttpsServer.create(new InetSocketAddress(address, 443), 50);
        } catch (IOException e) {
            http.stop(0);
            throw e;
        }
        https.setHttpsConfigurator(new HttpsConfigurator(tls(keystore, password)));
        http.createContext("/", exchange -> handle(exchange, "http"));
        https.createContext("/", exchange -> handle(exchange, "https"));
        http.setExecutor(workers);
        https.setExecutor(workers);
        http.start();
        https.start();
    }

    /**
     * Starts the stand-in unless it already runs in this JVM. Robolectric loads test classes
     * anew in each sandbox's class loader, so the server lives in the copy of this class that the
     * system class loader holds, and every copy hands its calls to that one.
     */
    public static void start() {
        if (inSystemCopy("start") == HERE) {
            startHere();
        }
    }

    /** Starts the stand-in alone and keeps it running until the process is stopped. */
    public static void main(String[] args) throws InterruptedException {
        start();
        System.out.println(SIGNATURE + " on " + ip() + " ports 80 and 443 (Ctrl-C stops it)");
        new CountDownLatch(1).await();
    }

    /** The story forms posted to post_questions.json, oldest first. */
    public static List<Map<String, String>> posts() {
        Object copy = inSystemCopy("posts");
        return copy != HERE ? cast(copy) : server().backend.posts();
    }

    /** The devices registered through updateDeviceIds.json, one form a device. */
    public static List<Map<String, String>> devices() {
        Object copy = inSystemCopy("devices");
        return copy != HERE ? cast(copy) : server().backend.devices();
    }

    /** The direct messages sent through the Twitter API, oldest first. */
    public static List<Map<String, String>> directMessages() {
        Object copy = inSystemCopy("directMessages");
        return copy != HERE ? cast(copy) : server().twitter.messages();
    }

    /** Forgets the posted stories, registered devices and direct messages. */
    public static void reset() {
        if (inSystemCopy("reset") == HERE) {
            server().backend.reset();
            server().twitter.reset();
        }
    }

    private static synchronized void startHere() {
        if (running != null) {
            return;
        }
        String ip = ip();
        try {
            running = new StubServer(InetAddress.getByName(ip),
                    Paths.get(System.getProperty("stub.data", "stubs/server/data")),
                    Paths.get(System.getProperty("stub.keystore", "target/stub/server.p12")),
                    System.getProperty("stub.keystore.password", "stand-in").toCharArray());
        } catch (BindException e) {
            if (!answersPing(ip)) {
                throw new IllegalStateException("port 80 or 443 of " + ip
                        + " is taken by something other than the stand-in; choose another -Dstub.ip", e);
            }
            // already running, in another process or a class loader without the system copy
        } catch (IOException | GeneralSecurityException | ReflectiveOperationException e) {
            throw new IllegalStateException("the stand-in server could not start", e);
        }
    }

    private static synchronized StubServer server() {
        if (running == null) {
            throw new IllegalStateException("the stand-in runs in another process or has not been started here");
        }
        return running;
    }

    private static String ip() {
        return System.getProperty("stub.ip", "127.0.0.1");
    }

    /**
     * Runs the named method of the system class loader's copy of this class and returns its
     * result, or HERE when this is that copy or the system class loader has none.
     */
    private static Object inSystemCopy(String method) {
        ClassLoader system = ClassLoader.getSystemClassLoader();
        if (StubServer.class.getClassLoader() == system) {
            return HERE;
        }
        Class<?> copy;
        try {
            copy = Class.forName(StubServer.class.getName(), true, system);
        } catch (ClassNotFoundException e) {
            return HERE;
        }
        try {
            return copy.getMethod(method).invoke(null);
        } catch (InvocationTargetException e) {
            Throwable cause = e.getCause();
            throw cause instanceof RuntimeException ? (RuntimeException) cause : new IllegalStateException(cause);
        } catch (ReflectiveOperationException e) {
            throw new IllegalStateException(e);
        }
    }

    @SuppressWarnings("unchecked")
    private static List<Map<String, String>> cast(Object list) {
        return (List<Map<String, String>>) list;
    }

    private static boolean answersPing(String ip) {
        try {
            HttpURLConnection c = (HttpURLConnection) new URL("http://" + ip + PING).openConnection(Proxy.NO_PROXY);
            c.setConnectTimeout(2000);
            c.setReadTimeout(2000);
            try (InputStream in = c.getInputStream()) {
                return SIGNATURE.equals(new String(in.readAllBytes(), StandardCharsets.UTF_8));
            }
        } catch (IOException e) {
            return false;
        }
    }

    /** The JDK's own TLS provider, whatever providers a test has put first (Robolectric does). */
    private static SSLContext tls(Path keystore, char[] password) throws IOException, GeneralSecurityException {
        KeyStore store = KeyStore.getInstance("PKCS12", "SUN");
        try (InputStream in = Files.newInputStream(keystore)) {
            store.load(in, password);
        }
        KeyManagerFactory keys = KeyManagerFactory.getInstance("SunX509", "SunJSSE");
        keys.init(store, password);
        SSLContext context = SSLContext.getInstance("TLS", "SunJSSE");
        context.init(keys.getKeyManagers(), null, null);
        return context;
    }

    private static ThreadFactory daemonThreads() {
        AtomicInteger count = new AtomicInteger();
        return task -> {
            Thread t = new Thread(task, "stub-server-" + count.incrementAndGet());
            t.setDaemon(true);
            return t;
        };
    }

    private void handle(HttpExchange exchange, String scheme) throws IOException {
        Reply reply;
        try {
            reply = route(Call.read(exchange, scheme));
        } catch (RuntimeException e) {
            reply = Reply.failure(500, e.toString());
        }
        reply.send(exchange);
    }

    private Reply route(Call c) {
        // The encoded constants are recognised by encoding the URL that came in, never decoded.
        String constant = encoded.get(Base64.getEncoder().encodeToString(
                (c.scheme + "://" + c.host + c.path).getBytes(StandardCharsets.UTF_8)));
        if ("QUESTIONS_URL".equals(constant)) {
            return backend.feed(c);
        } else if ("QUESTIONS_DESCRIPTION_URL".equals(constant)) {
            return backend.article(c);
        } else if ("HEALTH_TIPS_URL".equals(constant)) {
            return backend.config();
        } else if (c.path.equals(PING)) {
            return Reply.text(200, "text/plain", SIGNATURE);
        } else if (c.path.startsWith(API)) {
            return backend.api(c, c.path.substring(API.length()));
        } else if (c.path.equals("/push-manager/webservice/api/updateDeviceIds.json")) {
            return backend.registerDevice(c);
        } else if (c.path.startsWith("/uploads/")) {
            return backend.file(c.path.substring("/uploads/".length()));
        } else if (c.path.startsWith("/tips/")) {
            return backend.tipPage(c.path.substring("/tips/".length()));
        } else if (c.path.equals("/youtube/v3/search")) {
            return videos.search(c);
        } else if (c.path.equals("/1.1/friends/list.json")) {
            return twitter.friends(c);
        } else if (c.path.equals("/1.1/direct_messages/new.json")) {
            return twitter.directMessage(c);
        }
        return Reply.failure(404, "no such endpoint: " + c.path);
    }
}
