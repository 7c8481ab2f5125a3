/*
 * Runs a loopback TCP server whose acceptor thread gives each socket a Connection, with its own
 * reader thread and a single-thread writer, so frames to one connection go out in the order they
 * were sent. Every packet passes through receive, which only lets AUTH through until login sets
 * the connection's user and token. The shared connections list is what loggedIn, the diagnostic
 * commands, drop and the ServerState listener callbacks search by user or token. Because
 * closeAfterWrites queues the close behind earlier sends, a CLOSE packet is written before its
 * socket shuts, and clearing user first keeps that connection out of later lookups.
 */
package im.pgy.server;

import java.io.BufferedReader;
import java.io.DataInputStream;
import java.io.DataOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.InputStreamReader;
import java.net.InetAddress;
import java.net.ServerSocket;
import java.net.Socket;
import java.nio.charset.StandardCharsets;
import java.security.MessageDigest;
import java.util.ArrayList;
import java.util.Base64;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;
import java.util.concurrent.CopyOnWriteArrayList;
import java.util.concurrent.ExecutorService;
import java.util.concurrent.Executors;

import javax.crypto.Cipher;
import javax.crypto.spec.SecretKeySpec;

/**
 * Stand-in for the server, socket side: the app's long connection. Frames are a 4-byte big-endian
 * length and that many bytes of UTF-8 JSON; a frame of length 0 is a heartbeat. Each packet is an
 * object whose first key names its kind (the app's com.app.sdk.client.core.protocol.pipeline.Packet).
 *
 * <p>The app logs in with {"AUTH":{"tk","os","dv"},"t","sign","ver"}: "sign" must be the MD5 of
 * "AUTH" + t + tk and tk a token of a user {@link ServerState} keeps. The answer is
 * {"LOGIN":{"r","stk","st"}}: r 0 with the session id encrypted as the app's Decryptor reads it
 * and the server's clock, 1 for a bad signature, 2 for an unknown token; a banned user gets a
 * CLOSE with reason 1 instead. A second login of the same user closes the older connection with
 * {"CLOSE":{"rsn":2,"msg"}} (repeat login). A comment or reply made over HTTP reaches the card's
 * author (and the replied-to user) as {"NOTICE":{"tp","rid","txt","uid","unk"}}; a revoked token
 * ends the connections logged in with it. {"UPLOAD":params,"sq"} is kept and answered with
 * {"ACK":{"r":0},"sq"}. Diagnostic commands {"CMD":{"cmd",...}} go out on request, from a test or
 * the console ({@link #console(String)}).
 */
public final class SocketServer extends ServerListener.Adapter {

    /** The key the app's SessionIdManager names for the session id. */
    static final String SESSION_KEY = "pgy.session.id";

    static final int REASON_BANNED = 1;
    static final int REASON_REPEAT_LOGIN = 2;

    static final int COMMAND_START_LOGGING = 1;
    static final int COMMAND_STOP_LOGGING = 2;
    static final int COMMAND_UPLOAD_LOG = 3;
    static final int COMMAND_UPLOAD_DATABASE = 4;

    private final ServerState state;
    private final ServerSocket serverSocket;
    private final List<Connection> connections = new CopyOnWriteArrayList<Connection>();
    private final List<Map<String, Object>> uploads = new ArrayList<Map<String, Object>>();
    private long nextSessionId = 1;

    private SocketServer(ServerState state, ServerSocket serverSocket) {
        this.state = state;
        this.serverSocket = serverSocket;
    }

    /**
     * Listens on a free loopback port, registers it as the endpoint srv/gsi names and hears the
     * HTTP side's events.
     */
    public static SocketServer start(ServerState state) throws IOException {
        ServerSocket serverSocket = new ServerSocket(0, 50, InetAddress.getLoopbackAddress());
        final SocketServer socketServer = new SocketServer(state, serverSocket);
        String host = serverSocket.getInetAddress().getHostAddress();
        state.addSocketEndpoint(host, serverSocket.getLocalPort());
        state.setListener(socketServer);
        Thread acceptor = new Thread(new Runnable() {
            @Override public void run() {
                socketServer.accept();
            }
        }, "stand-in-socket");
        acceptor.setDaemon(true);
        acceptor.start();
        ServerState.log("socket listening on " + host + ":" + serverSocket.getLocalPort());
        return socketServer;
    }

    public void stop() {
        try {
            serverSocket.close();
        } catch (IOException ignored) {
            // closing anyway
        }
        for (Connection connection : connections) {
            connection.close();
        }
    }

    public int getPort() {
        return serverSocket.getLocalPort();
    }

    /** Whether the user has a logged-in connection. */
    public boolean isLoggedIn(long userId) {
        return !loggedIn(userId).isEmpty();
    }

    /** The tokens the user's logged-in connections logged in with. */
    public List<String> loginTokens(long userId) {
        List<String> tokens = new ArrayList<String>();
        for (Connection connection : loggedIn(userId)) {
            tokens.add(connection.token);
        }
        return tokens;
    }

    /** Breaks the user's connections without a word, as a lost network would; returns how many. */
    public int drop(long userId) {
        List<Connection> targets = loggedIn(userId);
        for (Connection connection : targets) {
            connection.close();
        }
        return targets.size();
    }

    /** The number of connections open now, logged in or not. */
    public int connectionCount() {
        return connections.size();
    }

    /** The uploads the app answered commands with (each the UPLOAD body). */
    public synchronized List<Map<String, Object>> uploads() {
        return new ArrayList<Map<String, Object>>(uploads);
    }

    // ----------------------------------------------------------------------------------------
    // Diagnostic commands, to the user's logged-in connections; each returns how many got it.

    public int startLogging(long userId, long durationMillis) {
        return command(userId, Json.object("cmd", (long) COMMAND_START_LOGGING, "dur", durationMillis));
    }

    public int stopLogging(long userId) {
        return command(userId, Json.object("cmd", (long) COMMAND_STOP_LOGGING));
    }

    /** logType: 1 the HTTP log, 2 the socket log; logTime picks the day. */
    public int uploadLog(long userId, long logTime, String hash, int logType) {
        return command(userId, Json.object("cmd", (long) COMMAND_UPLOAD_LOG, "lt", logTime, "hash", hash,
                "ltp", (long) logType));
    }

    public int uploadDatabase(long userId) {
        return command(userId, Json.object("cmd", (long) COMMAND_UPLOAD_DATABASE));
    }

    private int command(long userId, Map<String, Object> body) {
        List<Connection> targets = loggedIn(userId);
        for (Connection connection : targets) {
            connection.send(Json.object("CMD", body));
        }
        return targets.size();
    }

    /**
     * A console line: "start USER MS", "stop USER", "upload-log USER TIME HASH TYPE",
     * "upload-db USER", "drop USER", "who". Returns what it did.
     */
    public String console(String line) {
        String[] words = line.trim().split("\\s+");
        try {
            if (words[0].equals("start") && words.length == 3) {
                return "sent to " + startLogging(Long.parseLong(words[1]), Long.parseLong(words[2]));
            }
            if (words[0].equals("stop") && words.length == 2) {
                return "sent to " + stopLogging(Long.parseLong(words[1]));
            }
            if (words[0].equals("upload-log") && words.length == 5) {
                return "sent to " + uploadLog(Long.parseLong(words[1]), Long.parseLong(words[2]), words[3],
                        Integer.parseInt(words[4]));
            }
            if (words[0].equals("upload-db") && words.length == 2) {
                return "sent to " + uploadDatabase(Long.parseLong(words[1]));
            }
            if (words[0].equals("drop") && words.length == 2) {
                return "dropped " + drop(Long.parseLong(words[1]));
            }
            if (words[0].equals("who")) {
                StringBuilder sb = new StringBuilder();
                for (Connection connection : connections) {
                    sb.append(connection).append('\n');
                }
                return sb.toString().trim();
            }
        } catch (NumberFormatException e) {
            return "bad number: " + e.getMessage();
        }
        return "commands: start USER MS | stop USER | upload-log USER TIME HASH TYPE | upload-db USER | drop USER | who";
    }

    /** Reads console lines on a daemon thread and prints what each did. */
    public void startConsole(final InputStream in) {
        Thread reader = new Thread(new Runnable() {
            @Override public void run() {
                BufferedReader lines = new BufferedReader(new InputStreamReader(in, StandardCharsets.UTF_8));
                try {
                    String line;
                    while ((line = lines.readLine()) != null) {
                        if (!line.trim().isEmpty()) {
                            ServerState.log(console(line));
                        }
                    }
                } catch (IOException e) {
                    ServerState.log("console closed: " + e);
                }
            }
        }, "stand-in-console");
        reader.setDaemon(true);
        reader.start();
    }

    // ----------------------------------------------------------------------------------------
    // What the HTTP side tells.

    @Override public void onReplyAdded(ServerState.Card card, ServerState.Reply reply, List<ServerState.Notice> notices) {
        ServerState.User author = state.findUser(reply.authorId);
        for (ServerState.Notice notice : notices) {
            Map<String, Object> body = Json.object("tp", (long) notice.type, "rid", card.id, "txt", reply.text,
                    "uid", reply.authorId, "unk", author == null ? "" : author.nickname);
            for (Connection connection : loggedIn(notice.userId)) {
                connection.send(Json.object("NOTICE", body));
            }
        }
    }

    @Override public void onTokenRevoked(ServerState.User user, String token) {
        for (Connection connection : connections) {
            if (token.equals(connection.token)) {
                ServerState.log("socket: token of " + connection + " revoked, closing it");
                connection.close();
            }
        }
    }

    // ----------------------------------------------------------------------------------------

    private List<Connection> loggedIn(long userId) {
        List<Connection> result = new ArrayList<Connection>();
        for (Connection connection : connections) {
            if (connection.user != null && connection.user.id == userId) {
                result.add(connection);
            }
        }
        return result;
    }

    private void accept() {
        while (!serverSocket.isClosed()) {
            try {
                Socket socket = serverSocket.accept();
                Connection connection = new Connection(socket);
                connections.add(connection);
                connection.start();
            } catch (IOException e) {
                if (!serverSocket.isClosed()) {
                    ServerState.log("socket accept failed: " + e);
                }
            }
        }
    }

    private void receive(Connection connection, String text) {
        Map<String, Object> packet;
        try {
            packet = Json.parseObject(text);
        } catch (IllegalArgumentException e) {
            ServerState.log("socket: dropped " + text);
            return;
        }
        ServerState.log("socket <- " + connection + " " + text);
        if (packet.containsKey("AUTH")) {
            login(connection, packet);
        } else if (connection.user == null) {
            ServerState.log("socket: not logged in, closing " + connection);
            connection.close();
        } else if (packet.containsKey("UPLOAD")) {
            Object body = packet.get("UPLOAD");
            synchronized (this) {
                uploads.add(body instanceof Map ? new LinkedHashMap<String, Object>(asMap(body)) : new LinkedHashMap<String, Object>());
            }
            connection.send(Json.object("ACK", Json.object("r", (long) ServerState.OK), "sq", packet.get("sq")));
        }
    }

    private void login(Connection connection, Map<String, Object> packet) {
        Map<String, Object> body = packet.get("AUTH") instanceof Map ? asMap(packet.get("AUTH")) : new LinkedHashMap<String, Object>();
        String token = ServerState.string(body.get("tk"));
        String time = ServerState.string(packet.get("t"));
        if (!md5("AUTH" + (time == null ? "" : time) + (token == null ? "" : token)).equals(packet.get("sign"))) {
            connection.send(Json.object("LOGIN", Json.object("r", (long) ServerState.FAILURE)));
            return;
        }
        ServerState.User user = state.userForToken(token);
        if (user == null) {
            connection.send(Json.object("LOGIN", Json.object("r", 2L)));
            return;
        }
        long now = System.currentTimeMillis();
        if (user.bannedUntil > now) {
            connection.send(Json.object("CLOSE", Json.object("rsn", (long) REASON_BANNED, "msg", "banned",
                    "bt", user.bannedUntil - now)));
            connection.closeAfterWrites();
            return;
        }
        for (Connection older : loggedIn(user.id)) {
            older.send(Json.object("CLOSE", Json.object("rsn", (long) REASON_REPEAT_LOGIN,
                    "msg", "Logged in on another device")));
            older.closeAfterWrites();
        }
        long sessionId;
        synchronized (this) {
            sessionId = nextSessionId++;
        }
        connection.user = user;
        connection.token = token;
        connection.send(Json.object("LOGIN", Json.object("r", (long) ServerState.OK,
                "stk", encrypt(String.valueOf(sessionId)), "st", now)));
    }

    @SuppressWarnings("unchecked")
    private static Map<String, Object> asMap(Object value) {
        return (Map<String, Object>) value;
    }

    static String md5(String text) {
        try {
            byte[] digest = MessageDigest.getInstance("MD5").digest(text.getBytes(StandardCharsets.UTF_8));
            StringBuilder sb = new StringBuilder();
            for (byte b : digest) {
                sb.append(String.format("%02x", b & 0xff));
            }
            return sb.toString();
        } catch (Exception e) {
            throw new IllegalStateException(e);
        }
    }

    /** The session token: Base64 of AES/ECB/PKCS5Padding under the MD5 of the session key. */
    static String encrypt(String text) {
        try {
            Cipher cipher = Cipher.getInstance("AES/ECB/PKCS5Padding");
            byte[] key = MessageDigest.getInstance("MD5").digest(SESSION_KEY.getBytes(StandardCharsets.UTF_8));
            cipher.init(Cipher.ENCRYPT_MODE, new SecretKeySpec(key, "AES"));
            return Base64.getEncoder().encodeToString(cipher.doFinal(text.getBytes(StandardCharsets.UTF_8)));
        } catch (Exception e) {
            throw new IllegalStateException(e);
        }
    }

    private final class Connection {
        private final Socket socket;
        private final ExecutorService writer = Executors.newSingleThreadExecutor();
        volatile ServerState.User user;
        volatile String token;

        Connection(Socket socket) {
            this.socket = socket;
        }

        void start() {
            Thread reader = new Thread(new Runnable() {
                @Override public void run() {
                    read();
                }
            }, "stand-in-socket-" + socket.getPort());
            reader.setDaemon(true);
            reader.start();
        }

        private void read() {
            try {
                DataInputStream in = new DataInputStream(socket.getInputStream());
                while (true) {
                    int length = in.readInt();
                    if (length < 0 || length > 4 * 1024 * 1024) {
                        throw new IOException("bad frame length " + length);
                    }
                    if (length == 0) {
                        continue;
                    }
                    byte[] data = new byte[length];
                    in.readFully(data);
                    receive(this, new String(data, StandardCharsets.UTF_8));
                }
            } catch (IOException e) {
                close();
            }
        }

        void send(Map<String, Object> packet) {
            final String text = Json.write(packet);
            if (writer.isShutdown()) {
                return;
            }
            writer.execute(new Runnable() {
                @Override public void run() {
                    try {
                        byte[] data = text.getBytes(StandardCharsets.UTF_8);
                        DataOutputStream out = new DataOutputStream(socket.getOutputStream());
                        out.writeInt(data.length);
                        out.write(data);
                        out.flush();
                        ServerState.log("socket -> " + Connection.this + " " + text);
                    } catch (IOException e) {
                        close();
                    }
                }
            });
        }

        /** Closes once what was sent before is written. */
        void closeAfterWrites() {
            user = null;
            if (writer.isShutdown()) {
                return;
            }
            writer.execute(new Runnable() {
                @Override public void run() {
                    close();
                }
            });
        }

        void close() {
            user = null;
            connections.remove(this);
            try {
                socket.close();
            } catch (IOException ignored) {
                // closing anyway
            }
            writer.shutdown();
        }

        @Override public String toString() {
            ServerState.User u = user;
            return "connection :" + socket.getPort() + (u == null ? " (not logged in)" : " user " + u.id);
        }
    }
}
