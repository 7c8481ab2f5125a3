/*
 * Package-private base holding one string key behind a final getter.
 */
package com.app.client.app.feature.card.net.model.request.report;

abstract class KeyedEntry {

    private final String key;

    KeyedEntry(String key) {
        this.key = key;
    }

    public final String getKey() {
        return key;
    }
}
