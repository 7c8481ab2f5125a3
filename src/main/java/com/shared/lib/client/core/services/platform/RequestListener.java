package com.shared.lib.client.core.services.platform;

/**
 * The request listener component of the settings registry (AbstractSettings).
 */
public interface RequestListener {
}
