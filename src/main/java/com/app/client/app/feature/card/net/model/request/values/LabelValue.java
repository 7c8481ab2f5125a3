/*
 * Holds one string, set once in the constructor and returned unchanged by getText.
 */
package com.app.client.app.feature.card.net.model.request.values;

public final class LabelValue {
    private final String text;

    public LabelValue(String text) {
        this.text = text;
    }

    public String getText() {
        return text;
    }
}
