package com.d.a.b.a.socket;

/**
 * What a Transport reports, each call on the main thread and in the order it happened. Events of a
 * connection that was closed on purpose (Transport.connect() or a new connect(servers)) are not
 * reported any more.
 */
public interface SocketListener {

    /**
     * A TCP connection to a server was made; it can not carry data yet.
     */
    void onConnected(Transport transport);

    /**
     * The connection is ready: data can be sent and is being read.
     */
    void onOpened(Transport transport);

    /**
     * One frame arrived.
     */
    void onData(Transport transport, byte[] data);

    /**
     * The transport failed; message tells why (no server could be reached, a write failed).
     */
    void onError(Transport transport, String message);

    /**
     * The server at host:port could not be reached.
     */
    void onStatus(String host, int port);

    /**
     * An open connection broke: the server closed it or reading or writing failed.
     */
    void onDisconnected(Transport transport);

    /**
     * The connection was closed on purpose.
     */
    void onClosed(Transport transport);

}
