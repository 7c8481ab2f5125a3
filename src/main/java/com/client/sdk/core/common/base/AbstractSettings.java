/*
 * Single-slot parts live in volatile fields, where the last write wins. All other parts go into
 * one copy-on-write list that lookups scan by type. The slot or list a part lands in depends on
 * which register overload the compiler picks, so the static type at the call site matters. The has
 * methods report presence before a getter is used, since an empty slot returns null.
 */
package com.client.sdk.core.common.base;

import com.client.core.net.api.transport.codec.CompressionCodec;
import com.client.core.net.api.transport.codec.DataCipher;
import com.client.core.net.api.transport.codec.TextCodec;
import com.d.a.b.a.codec.Fetcher;
import com.d.a.b.a.util.Tagged;
import com.lanvevo.android.crypto.ConnectionListener;
import com.lanvevo.android.event.EventMonitor;
import com.lanvevo.android.gateway.GatewayListener;
import com.lanvevo.android.push.PushHandler;
import com.lanvevo.android.socket.NioSocketFactory;
import com.shared.lib.client.core.services.Config;
import com.shared.lib.client.core.services.IdGenerator;
import com.shared.lib.client.core.services.Provider;
import com.shared.lib.client.core.services.platform.RequestListener;

import java.util.List;
import java.util.concurrent.CopyOnWriteArrayList;

/**
 * The registry of the client's pluggable parts: the transport (fetcher, cipher, codecs) and the
 * listeners and helpers the app installs at start. Registering a part of a kind that holds one
 * replaces the earlier one; other parts are kept in registration order.
 */
public abstract class AbstractSettings {
    /**
     * Each slot is volatile, so a part registered on one thread is seen by readers on others.
     * Passing null empties the slot again.
     */
    private volatile Fetcher requestSender;
    private volatile DataCipher dataCipher;
    private volatile TextCodec textCodec;
    private volatile CompressionCodec compressionCodec;
    private volatile IdGenerator idGenerator;
    private volatile Tagged transferListener;
    private volatile Config config;
    /**
     * Copy-on-write, so a scan in getComponents runs over a snapshot while other threads register.
     * Duplicates are kept.
     */
    private final List<Object> components = new CopyOnWriteArrayList<Object>();

    public void register(Fetcher fetcher) {
        requestSender = fetcher;
    }

    public void register(DataCipher cipher) {
        dataCipher = cipher;
    }

    public void register(TextCodec codec) {
        textCodec = codec;
    }

    public void register(CompressionCodec codec) {
        compressionCodec = codec;
    }

    public void register(IdGenerator generator) {
        idGenerator = generator;
    }

    public void register(Tagged listener) {
        transferListener = listener;
    }

    public void register(Config config) {
        this.config = config;
    }

    /**
     * A Provider is added to the list rather than a slot, so several can be held at once.
     */
    public void register(Provider provider) {
        components.add(provider);
    }

    public void register(RequestListener listener) {
        components.add(listener);
    }

    /**
     * Chosen for any argument whose static type matches no other overload. For example, a
     * DataCipher held in an Object variable lands here, not in the cipher slot, so getDataCipher
     * will not return it.
     */
    public void register(Object component) {
        components.add(component);
    }

    public Fetcher getRequestSender() {
        return requestSender;
    }

    /**
     * Null until a key has been negotiated and its cipher registered.
     */
    public DataCipher getDataCipher() {
        return dataCipher;
    }

    public TextCodec getTextCodec() {
        return textCodec;
    }

    public CompressionCodec getCompressionCodec() {
        return compressionCodec;
    }

    public Config getConfig() {
        return config;
    }

    public IdGenerator getIdGenerator() {
        return idGenerator;
    }

    /**
     * The registered parts of the given type, in registration order.
     */
    public <T> List<T> getComponents(Class<T> type) {
        // Builds a new list on each call by scanning every component. A component registered twice
        // appears twice, and a null one matches no type.
        List<T> result = new java.util.ArrayList<T>();
        for (Object component : components) {
            if (type.isInstance(component)) {
                result.add(type.cast(component));
            }
        }
        return result;
    }

    public boolean has(Class<?> type) {
        // Builds the full list of matches only to test whether it is empty.
        return !getComponents(type).isEmpty();
    }

    public boolean hasRequestSender() {
        return requestSender != null;
    }

    /**
     * True once register(TextCodec) has filled the slot, whatever kind of codec it holds.
     */
    public boolean hasBase64Codec() {
        return textCodec != null;
    }

    public boolean hasGzipCodec() {
        return compressionCodec != null;
    }

    public boolean hasUuidGenerator() {
        return idGenerator != null;
    }

    /**
     * True once register(Tagged) has filled the slot.
     */
    public boolean hasEmptyTransferListener() {
        return transferListener != null;
    }

    /**
     * This check and the ones below look in the component list, so any registered component that
     * implements the type counts, whichever register overload added it.
     */
    public boolean hasConnectionListener() {
        return has(ConnectionListener.class);
    }

    public boolean hasGatewayListener() {
        return has(GatewayListener.class);
    }

    public boolean hasPushHandler() {
        return has(PushHandler.class);
    }

    public boolean hasNioSocketFactory() {
        return has(NioSocketFactory.class);
    }

    public boolean hasEventMonitor() {
        return has(EventMonitor.class);
    }
}
