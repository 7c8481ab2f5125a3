/*
 * Wraps one string, fixed at construction and read back through getText; a null argument is kept
 * as is.
 */
package com.app.client.app.feature.card.net.model.request.values;

public final class StringValue {

    private final String text;

    public StringValue(String text) {
        this.text = text;
    }

    public String getText() {
        return text;
    }
}
