package backend;

import com.sun.net.httpserver.HttpExchange;
import com.sun.net.httpserver.HttpServer;

import java.io.ByteArrayOutputStream;
import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.OutputStream;
import java.io.UncheckedIOException;
import java.lang.reflect.Field;
import java.lang.reflect.Modifier;
import java.net.InetAddress;
import java.net.InetSocketAddress;
import java.net.Proxy;
import java.net.ProxySelector;
import java.net.SocketAddress;
import java.net.URI;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.Collections;
import java.util.List;
import java.util.Map;
import java.util.Properties;
import java.util.TreeMap;
import java.util.concurrent.ExecutorService;
import java.util.concurrent.Executors;
import java.util.zip.GZIPOutputStream;

import org.junit.rules.TestRule;
import org.junit.runner.Description;
import org.junit.runners.model.Statement;

/**
 * The local backend the app talks to in runs and tests: a small HTTP server on the loopback
 * interface that answers the paths the app's jobs call, from the data set in stubs/server/data.
 * <p>
 * Every NetEnv address maps to http://127.0.0.1:&lt;port&gt;/&lt;NAME&gt;/..., NAME being the NetEnv
 * field (LOGIN_DOMAIN, EHR_DOMAIN, ...). {@link #writeNetConfig(File)} writes those addresses as
 * a netconfig.properties, the file NetEnv reads through NetStaticConfigUtil, which moves every host
 * of the app onto this server. JSON answers go out gzipped to a client that accepts gzip, as a web
 * server's compression does.
 * <p>
 * Usage in a Robolectric test: {@code @Rule public final LocalBackend backend =
 * LocalBackend.forEachTest();} starts a backend and points the app at it for each test, and stops it
 * after; by hand: {@code LocalBackend backend = LocalBackend.start(0); backend.configureApp(); ...
 * backend.stop();} (configureApp writes the file and makes NetEnv reread it). As a program:
 * {@code java backend.LocalBackend [port] [netconfig.properties]}.
 */
public final class LocalBackend implements TestRule {

    /** One entry a part of the app; each part adds its own paths in its own class. */
    private static final List<Routes> PARTS = Arrays.<Routes>asList(
            new MainRoutes(),
            new MessageRoutes(),
            new EhrRoutes(),
            new BbsRoutes(),
            new UserCenterRoutes(),
            new CourseRoutes(),
            new LiveRoutes(),
            new ImRoutes(),
            new CoreRoutes()
    );

    private static final String NET_ENV = "com.zenvetia.core.net.NetEnv";
    /** Classes besides NetEnv whose addresses the app reads through NetEnv's settings, by field name. */
    private static final String[] HOST_CLASSES = {
            "com.melsanor.melsanor_live_sdk.utils.LiveNetEnv",
            "com.melsanor.melsanor_live_push.utils.LiveNetEnv",
            "com.zenvetia.net.gateway.GatewayConfig"
    };

    private final HttpServer server;
    private final WebSocketServer webSockets;
    private final ExecutorService executor;
    private final Router router = new Router();
    private final Store store = new Store();
    private final Crypto crypto = new Crypto();
    private final List<String> calls = Collections.synchronizedList(new ArrayList<String>());

    private LocalBackend(int port) throws IOException {
        for (Routes part : PARTS) {
            part.register(router, store);
        }
        webSockets = new WebSocketServer(0, router.websockets());
        router.webSocketPort(webSockets.port());
        server = HttpServer.create(new InetSocketAddress(InetAddress.getLoopbackAddress(), port), 0);
        executor = Executors.newFixedThreadPool(4);
        server.setExecutor(executor);
        server.createContext("/", this::serve);
    }

    /** Starts a backend on the port; 0 takes a free one (see {@link #port()}). */
    public static LocalBackend start(int port) throws IOException {
        LocalBackend backend = new LocalBackend(port);
        backend.server.start();
        backend.webSockets.start();
        return backend;
    }

    /** A backend on a free port for one test: it starts and the app is pointed at it as the test starts. */
    public static LocalBackend forEachTest() {
        try {
            return new LocalBackend(0);
        } catch (IOException e) {
            throw new UncheckedIOException(e);
        }
    }

    @Override
    public Statement apply(Statement test, Description description) {
        return new Statement() {
            @Override
            public void evaluate() throws Throwable {
                server.start();
                webSockets.start();
                try {
                    configureApp();
                    test.evaluate();
                } finally {
                    stop();
                }
            }
        };
    }

    public int port() {
        return server.getAddress().getPort();
    }

    /** The base URL that stands for the NetEnv address called name. */
    public String url(String name) {
        return "http://127.0.0.1:" + port() + "/" + name + "/";
    }

    public Store store() {
        return store;
    }

    /** "METHOD HOST/path" of every call answered so far, oldest first. */
    public List<String> calls() {
        synchronized (calls) {
            return new ArrayList<>(calls);
        }
    }

    public void stop() {
        webSockets.stop();
        server.stop(0);
        executor.shutdownNow();
    }

    /**
     * NetEnv field name -> its address on this server, for every address NetEnv holds: the scheme
     * becomes http (ws for websockets), the host this server plus the field name, the path stays.
     */
    public Map<String, String> netConfig() {
        Map<String, String> config = new TreeMap<>();
        Class<?> netEnv;
        try {
            netEnv = Class.forName(NET_ENV);
        } catch (ClassNotFoundException e) {
            throw new IllegalStateException(NET_ENV + " is not on the classpath", e);
        }
        List<Field> fields = new ArrayList<>(Arrays.asList(netEnv.getDeclaredFields()));
        for (String name : HOST_CLASSES) {
            try {
                fields.addAll(Arrays.asList(Class.forName(name).getDeclaredFields()));
            } catch (ClassNotFoundException ignored) {
                // that part is not in this build
            }
        }
        for (Field field : fields) {
            int modifiers = field.getModifiers();
            if (!Modifier.isStatic(modifiers) || !Modifier.isFinal(modifiers) || field.getType() != String.class) {
                continue;
            }
            field.setAccessible(true);
            String value;
            try {
                value = (String) field.get(null);
            } catch (IllegalAccessException e) {
                continue;
            }
            if ("wss:".equals(value) || "ws:".equals(value)) {
                config.put(field.getName(), "ws:");
                continue;
            }
            if (value == null || !value.contains("://")) {
                continue;
            }
            URI uri = URI.create(value);
            String scheme = uri.getScheme().startsWith("ws") ? "ws" : "http";
            int port = scheme.equals("ws") ? webSockets.port() : port();
            String rest = uri.getRawPath() == null ? "" : uri.getRawPath();
            if (uri.getRawQuery() != null || value.endsWith("?")) {
                rest += "?" + (uri.getRawQuery() == null ? "" : uri.getRawQuery());
            }
            config.put(field.getName(), scheme + "://127.0.0.1:" + port + "/" + field.getName() + rest);
        }
        return config;
    }

    /** Writes {@link #netConfig()} as netconfig.properties into file and returns it. */
    public File writeNetConfig(File file) throws IOException {
        Properties properties = new Properties();
        properties.putAll(netConfig());
        File dir = file.getAbsoluteFile().getParentFile();
        if (dir != null) {
            dir.mkdirs();
        }
        try (FileOutputStream out = new FileOutputStream(file)) {
            properties.store(out, "local backend on port " + port());
        }
        return file;
    }

    /**
     * Points the running app (Robolectric or device) at this backend: writes netconfig.properties
     * where NetStaticConfigUtil reads it (external storage) and makes NetEnv read it again; the
     * JVM's proxy selector honours the "host.resolve" setting ({@link HostResolve}).
     */
    public File configureApp() throws IOException {
        ProxySelector current = ProxySelector.getDefault();
        if (current == null || !current.getClass().getName().equals(HostResolve.class.getName())) {
            ProxySelector.setDefault(new HostResolve(current));
        }
        File dir;
        try {
            dir = (File) Class.forName("android.os.Environment").getMethod("getExternalStorageDirectory").invoke(null);
            File file = writeNetConfig(new File(dir, "netconfig.properties"));
            Class.forName(NET_ENV).getMethod("ensureConfigProperties").invoke(null);
            return file;
        } catch (ReflectiveOperationException e) {
            throw new IllegalStateException("not running with the app's classes", e);
        }
    }

    /**
     * The setting "host.resolve" (a system property in the form of BaiJia's "baijia.resolve":
     * "host=address:port[,host=address:port]"; unset, every host goes through the real DNS) names fixed
     * hosts of the app's code (its courseware host static.example) that are answered at another address:
     * a client that takes the JVM's proxy selector (okhttp's default, HttpURLConnection and so
     * FileDownloader) connects there and sends the full URL, which stays as the code writes it.
     */
    private static final class HostResolve extends ProxySelector {
        private final ProxySelector system;

        HostResolve(ProxySelector system) {
            this.system = system;
        }

        @Override
        public List<Proxy> select(URI uri) {
            for (String entry : System.getProperty("host.resolve", "").split(",")) {
                int eq = entry.indexOf('=');
                int colon = entry.lastIndexOf(':');
                if (eq > 0 && colon > eq && entry.substring(0, eq).trim().equalsIgnoreCase(uri.getHost())) {
                    return Collections.singletonList(new Proxy(Proxy.Type.HTTP, new InetSocketAddress(
                            entry.substring(eq + 1, colon).trim(), Integer.parseInt(entry.substring(colon + 1).trim()))));
                }
            }
            return system != null ? system.select(uri) : Collections.singletonList(Proxy.NO_PROXY);
        }

        @Override
        public void connectFailed(URI uri, SocketAddress address, IOException e) {
            if (system != null) {
                system.connectFailed(uri, address, e);
            }
        }
    }

    private void serve(HttpExchange exchange) throws IOException {
        Reply reply;
        boolean encrypt = false;
        try {
            URI uri = exchange.getRequestURI();
            String path = uri.getRawPath();
            while (path.startsWith("/")) {
                path = path.substring(1);
            }
            int slash = path.indexOf('/');
            String host = slash < 0 ? path : path.substring(0, slash);
            String rest = slash < 0 ? "" : java.net.URLDecoder.decode(path.substring(slash + 1), "UTF-8");
            String method = exchange.getRequestMethod().toUpperCase();
            byte[] body = Request.readAll(exchange.getRequestBody());
            Request request = new Request(method, host, rest, uri.getRawQuery(),
                    exchange.getRequestHeaders(), body);
            calls.add(method + " " + host + "/" + rest);
            Handler handler = router.find(method, host, rest);
            if (handler == null) {
                reply = Reply.status(404, "no route for " + method + " " + host + "/" + rest);
            } else {
                request.readData(crypto);
                encrypt = request.encrypted();
                reply = handler.handle(request);
                if (reply == null) {
                    reply = Reply.ok();
                }
            }
        } catch (Exception e) {
            e.printStackTrace();
            reply = Reply.status(500, String.valueOf(e));
            encrypt = false;
        }
        byte[] bytes;
        try {
            bytes = reply.body(encrypt, crypto);
        } catch (RuntimeException e) {
            e.printStackTrace();
            reply = Reply.status(500, String.valueOf(e));
            bytes = reply.body(false, crypto);
        }
        exchange.getResponseHeaders().set("Content-Type", reply.contentType);
        for (Map.Entry<String, String> header : reply.headers.entrySet()) {
            exchange.getResponseHeaders().set(header.getKey(), header.getValue());
        }
        String acceptEncoding = exchange.getRequestHeaders().getFirst("Accept-Encoding");
        if (reply.json != null && acceptEncoding != null && acceptEncoding.contains("gzip")) {
            ByteArrayOutputStream packed = new ByteArrayOutputStream();
            try (GZIPOutputStream gzip = new GZIPOutputStream(packed)) {
                gzip.write(bytes);
            }
            bytes = packed.toByteArray();
            exchange.getResponseHeaders().set("Content-Encoding", "gzip");
        }
        exchange.sendResponseHeaders(reply.status, bytes.length == 0 ? -1 : bytes.length);
        try (OutputStream out = exchange.getResponseBody()) {
            out.write(bytes);
        }
    }

    /**
     * java backend.LocalBackend [port] [netconfig.properties]: starts the backend (port 0 or none:
     * a free port), prints its port and, given a file, writes the app's netconfig.properties there.
     */
    public static void main(String[] args) throws IOException {
        int port = args.length > 0 ? Integer.parseInt(args[0]) : 0;
        LocalBackend backend = start(port);
        if (args.length > 1) {
            backend.writeNetConfig(new File(args[1]));
            System.out.println("netconfig written to " + new File(args[1]).getAbsolutePath());
        }
        System.out.println("LocalBackend listening on http://127.0.0.1:" + backend.port() + "/");
    }
}
