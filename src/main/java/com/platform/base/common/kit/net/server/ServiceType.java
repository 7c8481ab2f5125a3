/*
 * Selects which of two upload servers a transfer is sent to.
 */
package com.platform.base.common.kit.net.server;

/**
 * The server a transfer goes to: the upload service, or the resource upload service that takes
 * over after SSL or host errors.
 */
public enum ServiceType {
    UPLOAD,
    RESOURCE_UPLOAD
}
