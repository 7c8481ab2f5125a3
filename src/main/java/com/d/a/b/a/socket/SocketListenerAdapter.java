/*
 * Events a subclass does not override are dropped silently, including onError and onDisconnected,
 * so a subclass that must react to failures has to override those itself.
 */
package com.d.a.b.a.socket;

/**
 * A SocketListener whose methods do nothing, to extend when only some events matter.
 */
public abstract class SocketListenerAdapter implements SocketListener {

    @Override
    public void onConnected(Transport transport) {
    }

    @Override
    public void onOpened(Transport transport) {
    }

    @Override
    public void onData(Transport transport, byte[] data) {
    }

    @Override
    public void onError(Transport transport, String message) {
    }

    @Override
    public void onStatus(String host, int port) {
    }

    @Override
    public void onDisconnected(Transport transport) {
    }

    @Override
    public void onClosed(Transport transport) {
    }

}
