/*
 * Content with no fields whose kind is UNKNOWN (code -1), so content of an unmatched kind still
 * has an object.
 */
package com.app.client.core.account.chat;

public final class UnknownContent extends MessageContent {
    @Override
    public MessageContentType getType() {
        return MessageContentType.UNKNOWN;
    }
}
