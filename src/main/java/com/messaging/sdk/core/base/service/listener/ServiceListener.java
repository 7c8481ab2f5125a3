/*
 * Declares the callbacks through which the transport reports to the connection's owner: problems
 * reaching a server, a new TCP connection, a break before or after login, an open connection
 * waiting for login, and an accepted login. A concrete listener must implement every one.
 */
package com.messaging.sdk.core.base.service.listener;

/**
 * What the connection's owner hears from the transport (through ListenerHub).
 */
public abstract class ServiceListener {

    /**
     * The server named host:port could not be reached.
     */
    public abstract void recordFailure(String message);

    /**
     * Takes the server's host and its port as two separate arguments, not as one host:port string.
     */
    public abstract void onServerError(String address, int port);

    /**
     * A TCP connection to a server was made.
     */
    public abstract void onNetworkReady();

    /**
     * A connection that was not logged in yet broke.
     */
    public abstract void onConnectionLost();

    /**
     * A logged-in connection broke.
     */
    public abstract void onAuthLost();

    /**
     * The connection is open and waits for the login.
     */
    public abstract void onStateRequest();

    /**
     * The server accepted the login.
     */
    public abstract void onLoginSuccess();
}
