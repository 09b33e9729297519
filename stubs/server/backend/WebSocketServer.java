package backend;

import java.io.ByteArrayOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;
import java.net.InetAddress;
import java.net.ServerSocket;
import java.net.Socket;
import java.net.URLDecoder;
import java.nio.charset.StandardCharsets;
import java.security.MessageDigest;
import java.util.ArrayList;
import java.util.Base64;
import java.util.Collections;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Locale;
import java.util.Map;
import java.util.concurrent.ConcurrentHashMap;
import java.util.concurrent.ExecutorService;
import java.util.concurrent.Executors;

/**
 * The websocket side of the local backend: a minimal RFC 6455 server (handshake, text frames,
 * fragments, ping/pong, close) on its own loopback port, since the JDK's HttpServer cannot hand a
 * connection over. Each part registers its endpoints on the Router (Router.websocket(host, path,
 * endpoint)); a client connects to ws://127.0.0.1:&lt;port&gt;/HOST/path, HOST being the name of
 * the address the app reads from its settings, as for HTTP.
 */
public final class WebSocketServer {

    private static final String GUID = "258EAFA5-E914-47DA-95CA-C5AB0DC85B11";

    /** One websocket endpoint: told of each connection, each text message and each close. */
    public interface Endpoint {
        void onOpen(Connection connection);

        void onText(Connection connection, String text);

        void onClose(Connection connection);
    }

    /** One open websocket. send may be called from any thread. */
    public static final class Connection {
        private final Socket socket;
        private final OutputStream out;
        private final String host;
        private final String path;
        private final Map<String, String> query;
        private final Map<String, Object> attributes = new ConcurrentHashMap<>();
        private volatile boolean open = true;

        Connection(Socket socket, String host, String path, Map<String, String> query) throws IOException {
            this.socket = socket;
            this.out = socket.getOutputStream();
            this.host = host;
            this.path = path;
            this.query = query;
        }

        public String host() {
            return host;
        }

        public String path() {
            return path;
        }

        public String query(String name) {
            return query.get(name);
        }

        @SuppressWarnings("unchecked")
        public <T> T get(String key) {
            return (T) attributes.get(key);
        }

        public void put(String key, Object value) {
            if (value == null) {
                attributes.remove(key);
            } else {
                attributes.put(key, value);
            }
        }

        public boolean isOpen() {
            return open;
        }

        public void send(String text) {
            sendFrame(0x1, text.getBytes(StandardCharsets.UTF_8));
        }

        public void close() {
            if (open) {
                sendFrame(0x8, new byte[]{0x03, (byte) 0xE8});
                shutdown();
            }
        }

        synchronized void sendFrame(int opcode, byte[] payload) {
            if (!open) {
                return;
            }
            try {
                ByteArrayOutputStream frame = new ByteArrayOutputStream(payload.length + 10);
                frame.write(0x80 | opcode);
                if (payload.length < 126) {
                    frame.write(payload.length);
                } else if (payload.length < 65536) {
                    frame.write(126);
                    frame.write(payload.length >>> 8);
                    frame.write(payload.length);
                } else {
                    frame.write(127);
                    for (int i = 7; i >= 0; i--) {
                        frame.write((int) ((long) payload.length >>> (8 * i)));
                    }
                }
                frame.write(payload);
                out.write(frame.toByteArray());
                out.flush();
            } catch (IOException e) {
                shutdown();
            }
        }

        void shutdown() {
            open = false;
            try {
                socket.close();
            } catch (IOException ignored) {
            }
        }
    }

    private final Map<String, Endpoint> endpoints;
    private final ServerSocket serverSocket;
    private final ExecutorService executor = Executors.newCachedThreadPool();
    private final List<Connection> connections = Collections.synchronizedList(new ArrayList<Connection>());

    /** endpoints: "HOST/path" (or "HOST/*" for every path of HOST) -> endpoint. */
    public WebSocketServer(int port, Map<String, Endpoint> endpoints) throws IOException {
        this.endpoints = endpoints;
        this.serverSocket = new ServerSocket(port, 50, InetAddress.getLoopbackAddress());
    }

    public int port() {
        return serverSocket.getLocalPort();
    }

    public WebSocketServer start() {
        executor.execute(new Runnable() {
            @Override
            public void run() {
                while (!serverSocket.isClosed()) {
                    try {
                        final Socket socket = serverSocket.accept();
                        executor.execute(new Runnable() {
                            @Override
                            public void run() {
                                serve(socket);
                            }
                        });
                    } catch (IOException e) {
                        return;
                    }
                }
            }
        });
        return this;
    }

    public void stop() {
        try {
            serverSocket.close();
        } catch (IOException ignored) {
        }
        synchronized (connections) {
            for (Connection connection : connections) {
                connection.shutdown();
            }
        }
        executor.shutdownNow();
    }

    private void serve(Socket socket) {
        Connection connection = null;
        Endpoint endpoint = null;
        try {
            InputStream in = socket.getInputStream();
            String requestLine = readLine(in);
            Map<String, String> headers = new LinkedHashMap<>();
            String line;
            while ((line = readLine(in)) != null && !line.isEmpty()) {
                int colon = line.indexOf(':');
                if (colon > 0) {
                    headers.put(line.substring(0, colon).trim().toLowerCase(Locale.ROOT), line.substring(colon + 1).trim());
                }
            }
            String key = headers.get("sec-websocket-key");
            String[] parts = requestLine == null ? new String[0] : requestLine.split(" ");
            if (parts.length < 2 || !"GET".equals(parts[0]) || key == null) {
                respond(socket, "400 Bad Request");
                return;
            }
            String target = parts[1];
            String rawQuery = "";
            int q = target.indexOf('?');
            if (q >= 0) {
                rawQuery = target.substring(q + 1);
                target = target.substring(0, q);
            }
            while (target.startsWith("/")) {
                target = target.substring(1);
            }
            int slash = target.indexOf('/');
            String host = slash < 0 ? target : target.substring(0, slash);
            String path = slash < 0 ? "" : target.substring(slash + 1);
            endpoint = endpoints.get(host + "/" + path);
            if (endpoint == null) {
                endpoint = endpoints.get(host + "/*");
            }
            if (endpoint == null) {
                respond(socket, "404 Not Found");
                return;
            }
            String accept = Base64.getEncoder().encodeToString(MessageDigest.getInstance("SHA-1")
                    .digest((key + GUID).getBytes(StandardCharsets.ISO_8859_1)));
            OutputStream out = socket.getOutputStream();
            out.write(("HTTP/1.1 101 Switching Protocols\r\nUpgrade: websocket\r\nConnection: Upgrade\r\n"
                    + "Sec-WebSocket-Accept: " + accept + "\r\n\r\n").getBytes(StandardCharsets.ISO_8859_1));
            out.flush();
            connection = new Connection(socket, host, path, parseQuery(rawQuery));
            connections.add(connection);
            endpoint.onOpen(connection);
            readFrames(in, connection, endpoint);
        } catch (Exception e) {
            // a dropped connection ends like a close
        } finally {
            if (connection != null) {
                connection.shutdown();
                connections.remove(connection);
                endpoint.onClose(connection);
            } else {
                try {
                    socket.close();
                } catch (IOException ignored) {
                }
            }
        }
    }

    private static void readFrames(InputStream in, Connection connection, Endpoint endpoint) throws IOException {
        ByteArrayOutputStream message = new ByteArrayOutputStream();
        int messageOpcode = 0;
        while (connection.isOpen()) {
            int b0 = in.read();
            int b1 = in.read();
            if (b0 < 0 || b1 < 0) {
                return;
            }
            boolean fin = (b0 & 0x80) != 0;
            int opcode = b0 & 0x0F;
            boolean masked = (b1 & 0x80) != 0;
            long length = b1 & 0x7F;
            if (length == 126) {
                length = (readByte(in) << 8) | readByte(in);
            } else if (length == 127) {
                length = 0;
                for (int i = 0; i < 8; i++) {
                    length = (length << 8) | readByte(in);
                }
            }
            byte[] mask = new byte[4];
            if (masked) {
                readFully(in, mask);
            }
            byte[] payload = new byte[(int) length];
            readFully(in, payload);
            if (masked) {
                for (int i = 0; i < payload.length; i++) {
                    payload[i] ^= mask[i % 4];
                }
            }
            switch (opcode) {
                case 0x0:
                case 0x1:
                case 0x2:
                    if (opcode != 0) {
                        messageOpcode = opcode;
                        message.reset();
                    }
                    message.write(payload);
                    if (fin) {
                        if (messageOpcode == 0x1) {
                            endpoint.onText(connection, new String(message.toByteArray(), StandardCharsets.UTF_8));
                        }
                        message.reset();
                    }
                    break;
                case 0x8:
                    connection.sendFrame(0x8, payload.length >= 2 ? new byte[]{payload[0], payload[1]} : new byte[0]);
                    return;
                case 0x9:
                    connection.sendFrame(0xA, payload);
                    break;
                default:
                    break;
            }
        }
    }

    private static int readByte(InputStream in) throws IOException {
        int b = in.read();
        if (b < 0) {
            throw new IOException("end of stream");
        }
        return b;
    }

    private static void readFully(InputStream in, byte[] into) throws IOException {
        int off = 0;
        while (off < into.length) {
            int n = in.read(into, off, into.length - off);
            if (n < 0) {
                throw new IOException("end of stream");
            }
            off += n;
        }
    }

    private static String readLine(InputStream in) throws IOException {
        ByteArrayOutputStream line = new ByteArrayOutputStream();
        int b;
        while ((b = in.read()) >= 0) {
            if (b == '\n') {
                break;
            }
            if (b != '\r') {
                line.write(b);
            }
        }
        if (b < 0 && line.size() == 0) {
            return null;
        }
        return new String(line.toByteArray(), StandardCharsets.UTF_8);
    }

    private static void respond(Socket socket, String status) throws IOException {
        socket.getOutputStream().write(("HTTP/1.1 " + status + "\r\nContent-Length: 0\r\nConnection: close\r\n\r\n")
                .getBytes(StandardCharsets.ISO_8859_1));
        socket.close();
    }

    private static Map<String, String> parseQuery(String raw) {
        Map<String, String> query = new LinkedHashMap<>();
        if (raw == null || raw.isEmpty()) {
            return query;
        }
        for (String pair : raw.split("&")) {
            int eq = pair.indexOf('=');
            try {
                query.put(URLDecoder.decode(eq < 0 ? pair : pair.substring(0, eq), "UTF-8"),
                        eq < 0 ? "" : URLDecoder.decode(pair.substring(eq + 1), "UTF-8"));
            } catch (IOException ignored) {
            }
        }
        return query;
    }
}
