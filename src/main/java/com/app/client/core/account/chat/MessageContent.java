/*
 * Abstract base for message contents; each subclass names its kind through getType().
 */
package com.app.client.core.account.chat;

public abstract class MessageContent {
    public abstract MessageContentType getType();
}
