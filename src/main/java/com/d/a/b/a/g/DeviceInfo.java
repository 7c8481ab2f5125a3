/*
 * A process-wide singleton that holds a replaceable DeviceIdSource and answers device-id lookups
 * through it, plus the build manufacturer.
 */
package com.d.a.b.a.g;

import android.os.Build;

import com.shared.lib.client.core.services.platform.DeviceIdSource;

/**
 * The device's identity, as the installed DeviceIdSource gives it.
 */
public final class DeviceInfo {
    private static final DeviceInfo INSTANCE = new DeviceInfo();

    /**
     * Volatile, so a provider set on one thread is seen by readers on another without locking.
     */
    private volatile DeviceIdSource provider;

    private DeviceInfo() {
    }

    public static DeviceInfo getInstance() {
        return INSTANCE;
    }

    public boolean hasProvider() {
        return provider != null;
    }

    public void setProvider(DeviceIdSource provider) {
        this.provider = provider;
    }

    /**
     * The device UUID; empty until a provider is installed.
     */
    public String getUuid() {
        // Read once into a local, so a concurrent setProvider cannot swap it to null between the
        // check and the call.
        DeviceIdSource source = provider;
        return source == null ? "" : source.getDeviceId();
    }

    public static String getDeviceId() {
        return INSTANCE.getUuid();
    }

    public static String getManufacturer() {
        return Build.MANUFACTURER;
    }
}
