/*
 * Pairs an int code with a ChatMessage, both fixed at construction; getReceipt returns that
 * message.
 */
package com.app.client.core.account.chat;

public final class MessageStatus {
    private final int code;

    private final ChatMessage receipt;

    public MessageStatus(int code, ChatMessage receipt) {
        this.code = code;
        this.receipt = receipt;
    }

    public ChatMessage getReceipt() {
        return receipt;
    }

    public int getCode() {
        return code;
    }
}
