package com.lanvevo.android.gateway;

/**
 * The gateway listener component SdkInitializer registers when none is; it reacts to nothing.
 */
public class GatewayListener {
}
