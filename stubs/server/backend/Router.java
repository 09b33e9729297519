package backend;

import java.util.HashMap;
import java.util.LinkedHashMap;
import java.util.Map;

/**
 * Maps (host, path) to a handler. The host is the name of the NetEnv address the app calls (for
 * example "LOGIN_DOMAIN"), which is the first segment of every URL on the local backend; the path
 * is what the app appends to that address (for example "userManage/userLogin263.do").
 */
public final class Router {
    private final Map<String, Handler> handlers = new HashMap<>();
    private final Map<String, Handler> prefixes = new LinkedHashMap<>();
    private final Map<String, WebSocketServer.Endpoint> websockets = new LinkedHashMap<>();
    private volatile int webSocketPort;

    /** Answers any method. */
    public Router add(String host, String path, Handler handler) {
        handlers.put(key("*", host, path), handler);
        return this;
    }

    public Router post(String host, String path, Handler handler) {
        handlers.put(key("POST", host, path), handler);
        return this;
    }

    public Router get(String host, String path, Handler handler) {
        handlers.put(key("GET", host, path), handler);
        return this;
    }

    /** Answers any method on every path that starts with pathPrefix (e.g. stored files). */
    public Router prefix(String host, String pathPrefix, Handler handler) {
        prefixes.put(key("*", host, pathPrefix), handler);
        return this;
    }

    /** A websocket endpoint at ws://127.0.0.1:{@link #webSocketPort()}/host/path ("*": every path of host). */
    public Router websocket(String host, String path, WebSocketServer.Endpoint endpoint) {
        while (path.startsWith("/")) {
            path = path.substring(1);
        }
        websockets.put(host + "/" + path, endpoint);
        return this;
    }

    Map<String, WebSocketServer.Endpoint> websockets() {
        return websockets;
    }

    /** The port of the websocket server (see {@link WebSocketServer}). */
    public int webSocketPort() {
        return webSocketPort;
    }

    void webSocketPort(int port) {
        webSocketPort = port;
    }

    Handler find(String method, String host, String path) {
        Handler handler = handlers.get(key(method, host, path));
        if (handler == null) {
            handler = handlers.get(key("*", host, path));
        }
        if (handler == null) {
            String key = key("*", host, path);
            for (Map.Entry<String, Handler> entry : prefixes.entrySet()) {
                if (key.startsWith(entry.getKey())) {
                    return entry.getValue();
                }
            }
        }
        return handler;
    }

    private static String key(String method, String host, String path) {
        while (path.startsWith("/")) {
            path = path.substring(1);
        }
        return method + " " + host + "/" + path;
    }
}
