package com.shared.lib.client.core.services;

/**
 * A provider component of the settings registry (AbstractSettings).
 */
public interface Provider {
}
