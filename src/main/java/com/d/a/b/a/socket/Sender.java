package com.d.a.b.a.socket;

import com.app.sdk.client.core.component.ComponentRegistry;
import com.google.common.collect.ImmutableCollection;
import com.messaging.sdk.core.base.socket.ServerEntry;

public abstract class Sender {

    protected Session session;
    private boolean connected;

    public Sender() {
        this.connected = false;
    }

    public static Sender getInstance() {
        return InstanceHolder.instance;
    }

    private static Sender createDefault() {
        Sender sender = ComponentRegistry.getInstance().getFactory().createSender();
        sender.installInfoUpdater();
        return sender;
    }

    public abstract void connect();

    public void sendAll(ImmutableCollection<ServerEntry> messages) {
        dispatch(messages);
    }

    public void send(Object message) {
        this.session.fireMessage(message);
    }

    public void sendText(String text) {
        this.session.fireText(text);
    }

    public void sendPair(String name, int value) {
        this.session.fireNumbered(name, value);
    }

    public void sendMessage(String message) {
        this.session.fireTextIfPresent(message);
    }

    // A message that arrived: it goes up the chain to the session's handler.
    public void onMessageReceived(String message) {
        this.session.fireTextIfPresent(message);
    }

    protected void installInfoUpdater() {
        new SessionInfoUpdater(getHandler()).stop();
    }

    protected abstract void dispatch(ImmutableCollection<ServerEntry> messages);

    public Session getHandler() {
        return this.session;
    }

    public boolean isConnected() {
        return connected;
    }

    public void setConnected(boolean isConnected) {
        this.connected = isConnected;
    }

    public void fireStart() {
        this.session.fireStart();
    }

    public void fireStop() {
        this.session.fireStop();
    }

    public void fireDisconnect() {
        this.session.fireFinish();
    }

    public void fireError() {
        this.session.fireClose();
    }

    protected void fireFinish() {
        this.session.fireError();
    }

    private static class InstanceHolder {
        public static final Sender instance = createDefault();
    }

}
