/*
 * Single-method supplier of the device id string.
 */
package com.shared.lib.client.core.services.platform;

/**
 * Where the device id comes from.
 */
public interface DeviceIdSource {
    String getDeviceId();
}
