/*
 * Three connection states: Wi-Fi, mobile data, or none.
 */
package com.im.core.base.api.model.network;

/**
 * The device's network connection as the app tracks it.
 */
public enum State {
    WIFI_CONNECTED,
    DATA_CONNECTED,
    NOT_CONNECTED
}
