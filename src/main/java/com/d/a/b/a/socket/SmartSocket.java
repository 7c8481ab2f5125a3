/*
 * Keeps one TCP connection to the first reachable server of a list and turns its life into
 * SocketListener events. Every change of the shared current Connection happens under lock. The
 * blocking work (connecting, writing, closing) is queued on one single-thread executor, so it runs
 * in call order. Each opened connection gets its own Reader thread, which decodes frames and calls
 * lose when the stream fails. Events reach the main thread through post, which drops those of a
 * connection whose closing flag was set in the meantime.
 */
package com.d.a.b.a.socket;

import android.os.Handler;
import android.os.Looper;

import com.google.common.collect.ImmutableCollection;
import com.messaging.sdk.core.base.socket.ServerEntry;

import java.io.DataInputStream;
import java.io.DataOutputStream;
import java.io.IOException;
import java.net.InetSocketAddress;
import java.net.Socket;
import java.util.concurrent.ExecutorService;
import java.util.concurrent.Executors;
import java.util.concurrent.ThreadFactory;

/**
 * The TCP transport of the long connection.
 *
 * <p>Framing: every frame is a 4-byte big-endian length followed by that many bytes (the UTF-8
 * text of one message). A frame of length 0 is a heartbeat: it keeps the connection alive and is
 * not reported as data. Frames longer than {@link #MAX_FRAME} break the connection.
 *
 * <p>Connecting, writing and closing run one after another on the transport's own thread, reading
 * on a thread per connection. Every event reaches the listener on the main thread, in order; once
 * a connection is closed on purpose only its onClosed is still reported.
 */
public final class SmartSocket implements Transport {

    /**
     * Milliseconds allowed for each server's connect; with three servers that never answer, open
     * can take up to 30 seconds before onError.
     */
    static final int CONNECT_TIMEOUT = 10000;
    /**
     * 4 * 1024 * 1024 = 4194304 bytes; the Reader checks a frame's length against it before
     * allocating the array, so a bad length prefix can't force a huge allocation.
     */
    static final int MAX_FRAME = 4 * 1024 * 1024;

    private final SocketListener listener;
    private final Handler mainHandler;
    private final ExecutorService executor;
    /**
     * Guards current and the check-and-set of a Connection's socket, server and broken fields
     * across the calling, executor and reader threads.
     */
    private final Object lock = new Object();
    /**
     * The connection being made or open; null when there is none.
     */
    private Connection current;

    public SmartSocket(SocketListener listener) {
        this.listener = listener;
        this.mainHandler = new Handler(Looper.getMainLooper());
        // One thread runs connect, send and close tasks in submission order, so a shutdown can't
        // overtake the open queued before it, and a send waits behind an open in progress.
        this.executor = Executors.newSingleThreadExecutor(new ThreadFactory() {
            @Override
            public Thread newThread(Runnable runnable) {
                Thread thread = new Thread(runnable, "smart-socket");
                thread.setDaemon(true);
                return thread;
            }
        });
    }

    /**
     * Connects to the first of the servers that answers, in their order. A connection that is
     * already open (or being made) to one of them is kept: an open one is checked with a
     * heartbeat, which breaks it if the server is gone.
     */
    @Override
    public void connect(ImmutableCollection<ServerEntry> servers) {
        final Connection previous;
        final Connection next;
        synchronized (lock) {
            // While a connection is still being made (server null), only an equal list keeps it;
            // once connected, the new list need only contain the connected server. Example:
            // connected to B from [A, B], connect([B, C]) keeps B and just sends a heartbeat. A
            // broken connection is never kept, so the same list retries.
            if (current != null && !current.broken && (current.server == null
                    ? current.servers.equals(servers) : servers.contains(current.server))) {
                final Connection kept = current;
                if (kept.server != null) {
                    // The empty frame is queued behind any open still running on the single
                    // thread; if it fails, write reports onError and lose reports onDisconnected.
                    execute(new Runnable() {
                        @Override
                        public void run() {
                            write(kept, new byte[0]);
                        }
                    });
                }
                return;
            }
            // Marking the old connection closing here, under lock, stops its open loop at the next
            // server and mutes its pending events before its socket is even closed.
            previous = closeCurrent();
            next = new Connection(servers);
            current = next;
        }
        // shutdown runs before open, so the old connection's onClosed is posted ahead of any event
        // from the new one.
        execute(new Runnable() {
            @Override
            public void run() {
                shutdown(previous);
                open(next);
            }
        });
    }

    /**
     * Drops the current connection, if there is one; it is reported as closed.
     */
    @Override
    public void connect() {
        final Connection previous;
        synchronized (lock) {
            // If the previous connection never got a socket, for instance because it was still
            // trying servers, shutdown posts nothing and no onClosed follows.
            previous = closeCurrent();
        }
        execute(new Runnable() {
            @Override
            public void run() {
                shutdown(previous);
            }
        });
    }

    /**
     * Sends one frame on the open connection; without one the data is dropped.
     */
    @Override
    public void send(final byte[] packet) {
        final Connection connection;
        synchronized (lock) {
            // The connection is captured at call time; a frame sent right after connect(servers)
            // waits on the single thread for that connection's open and goes out once output
            // exists.
            connection = current;
        }
        execute(new Runnable() {
            @Override
            public void run() {
                // output stays null until open has made the streams, so frames sent with no
                // connection, or after every server failed, are logged and dropped rather than
                // queued.
                if (connection == null || connection.output == null || connection.broken) {
                    SocketLog.error("Not connected, " + packet.length + " bytes dropped");
                } else {
                    write(connection, packet);
                }
            }
        });
    }

    /**
     * Drops the current connection and stops the transport's thread: it can not connect again.
     */
    @Override
    public void close() {
        // ExecutorService.shutdown still runs tasks already queued, so the shutdown queued by
        // connect() closes the socket and posts onClosed; execute ignores every later call.
        connect();
        executor.shutdown();
    }

    private Connection closeCurrent() {
        // Called only under lock; setting closing makes post drop the old connection's events
        // except onClosed, and keeps lose silent.
        Connection previous = current;
        current = null;
        if (previous != null) {
            previous.closing = true;
        }
        return previous;
    }

    private void execute(Runnable task) {
        // After close has shut the executor down, tasks are dropped instead of being rejected with
        // an exception.
        if (!executor.isShutdown()) {
            executor.execute(task);
        }
    }

    private void shutdown(final Connection connection) {
        // Only a connection that got a socket reports onClosed; its Reader then fails on the
        // closed stream, and lose stays silent because closing is already set.
        if (connection != null && connection.socket != null) {
            closeQuietly(connection.socket);
            post(connection, new Runnable() {
                @Override
                public void run() {
                    listener.onClosed(SmartSocket.this);
                }
            }, true);
        }
    }

    private void open(final Connection connection) {
        StringBuilder failures = new StringBuilder();
        for (final ServerEntry server : connection.servers) {
            // Checked before each server, so a connection replaced or dropped mid-list stops
            // trying instead of waiting out a timeout for every remaining server.
            if (connection.closing) {
                return;
            }
            Socket socket = new Socket();
            try {
                socket.setTcpNoDelay(true);
                socket.setKeepAlive(true);
                // Blocks for up to CONNECT_TIMEOUT; a server that refuses or times out is closed,
                // logged, added to failures and reported with onStatus, and then the next server
                // is tried.
                socket.connect(new InetSocketAddress(server.getHost(), server.getPort()), CONNECT_TIMEOUT);
            } catch (IOException e) {
                closeQuietly(socket);
                SocketLog.warn("Connection to " + server + " failed: " + e);
                failures.append(server).append(' ').append(e.getMessage()).append("; ");
                post(connection, new Runnable() {
                    @Override
                    public void run() {
                        listener.onStatus(server.getHost(), server.getPort());
                    }
                }, false);
                continue;
            }
            // Checked again under lock because closing may have been set while connect blocked;
            // setting socket and server under the same lock lets connect's keep rule see them
            // together.
            synchronized (lock) {
                if (connection.closing) {
                    closeQuietly(socket);
                    return;
                }
                connection.socket = socket;
                connection.server = server;
            }
            SocketLog.info("Connected to " + server);
            // onConnected comes before onOpened, which is posted only once output is set and the
            // Reader runs; a stream failure in between gives onConnected, then onDisconnected,
            // with no onOpened.
            post(connection, new Runnable() {
                @Override
                public void run() {
                    listener.onConnected(SmartSocket.this);
                }
            }, false);
            try {
                connection.output = new DataOutputStream(socket.getOutputStream());
                new Reader(connection, new DataInputStream(socket.getInputStream())).start();
            } catch (IOException e) {
                lose(connection, e);
                return;
            }
            post(connection, new Runnable() {
                @Override
                public void run() {
                    listener.onOpened(SmartSocket.this);
                }
            }, false);
            return;
        }
        // Every server failed: broken makes the next connect with the same list retry instead of
        // keeping this attempt, and onError carries each server's failure text.
        connection.broken = true;
        final String message = "No server could be reached: " + failures;
        post(connection, new Runnable() {
            @Override
            public void run() {
                listener.onError(SmartSocket.this, message);
            }
        }, false);
    }

    private void write(Connection connection, byte[] frame) {
        try {
            // DataOutputStream writes the length big-endian: a 5-byte frame goes out as 00 00 00
            // 05 followed by the 5 bytes, and an empty array sends just the zero length.
            connection.output.writeInt(frame.length);
            connection.output.write(frame);
            connection.output.flush();
        } catch (IOException e) {
            // On a failed write, onError comes first and lose's onDisconnected follows; both are
            // muted if the connection is being closed on purpose.
            final String message = "Write failed: " + e;
            post(connection, new Runnable() {
                @Override
                public void run() {
                    listener.onError(SmartSocket.this, message);
                }
            }, false);
            lose(connection, e);
        }
    }

    /**
     * The connection broke by itself; reported once, unless it was being closed on purpose.
     */
    private void lose(Connection connection, Exception cause) {
        // The check-and-set of broken is atomic, so when the Reader and a write fail together only
        // one of them closes the socket and reports.
        synchronized (lock) {
            if (connection.broken) {
                return;
            }
            connection.broken = true;
        }
        closeQuietly(connection.socket);
        if (!connection.closing) {
            SocketLog.warn("Connection to " + connection.server + " lost: " + cause);
            post(connection, new Runnable() {
                @Override
                public void run() {
                    listener.onDisconnected(SmartSocket.this);
                }
            }, false);
        }
    }

    private void post(final Connection connection, final Runnable event, final boolean closedEvent) {
        mainHandler.post(new Runnable() {
            @Override
            public void run() {
                // closing is read when the event runs on the main thread, not when it is posted,
                // so events already queued before a close on purpose are dropped too; only
                // onClosed (closedEvent true) gets through.
                if (closedEvent || !connection.closing) {
                    event.run();
                }
            }
        });
    }

    /**
     * A null socket is skipped, and close errors are ignored because the socket is being abandoned
     * anyway.
     */
    private static void closeQuietly(Socket socket) {
        try {
            if (socket != null) {
                socket.close();
            }
        } catch (IOException ignored) {
            // closing anyway
        }
    }

    /**
     * One attempt over one server list. Its fields are volatile because the executor, the Reader
     * and the main thread each read what another wrote. server and socket stay null until a server
     * answers, and output stays null until the streams exist.
     */
    private static final class Connection {
        final ImmutableCollection<ServerEntry> servers;
        volatile ServerEntry server;
        volatile Socket socket;
        volatile DataOutputStream output;
        volatile boolean closing;
        volatile boolean broken;

        Connection(ImmutableCollection<ServerEntry> servers) {
            this.servers = servers;
        }
    }

    private final class Reader extends Thread {
        private final Connection connection;
        private final DataInputStream input;

        Reader(Connection connection, DataInputStream input) {
            super("smart-socket-reader");
            setDaemon(true);
            this.connection = connection;
            this.input = input;
        }

        @Override
        public void run() {
            try {
                while (true) {
                    // Blocks for the next 4-byte big-endian length; end of stream, including the
                    // server closing, throws EOFException and ends the loop through lose.
                    int length = input.readInt();
                    // A negative length or one over MAX_FRAME counts as a broken stream: 4194305
                    // stops the reader and is reported through lose, while 4194304 is read.
                    if (length < 0 || length > MAX_FRAME) {
                        throw new IOException("Bad frame length " + length);
                    }
                    if (length == 0) {
                        continue;
                    }
                    // A fresh array for each frame, so every posted onData owns its bytes while
                    // the loop keeps reading.
                    final byte[] data = new byte[length];
                    input.readFully(data);
                    post(connection, new Runnable() {
                        @Override
                        public void run() {
                            listener.onData(SmartSocket.this, data);
                        }
                    }, false);
                }
            } catch (IOException e) {
                lose(connection, e);
            }
        }
    }

}
