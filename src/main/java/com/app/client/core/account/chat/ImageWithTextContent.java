/*
 * Image-plus-text content of a message. It carries the same image fields as ImageContent plus a
 * text string, all fixed at construction. getType reports IMAGE_WITH_TEXT so callers can branch on
 * kind before casting, and getImageUrl is a second name for getUrl.
 */
package com.app.client.core.account.chat;

import com.d.a.b.a.model.a.Size;
import com.google.common.base.Optional;

public final class ImageWithTextContent extends MessageContent {

    private final String url;

    private final String text;

    private final Size thumbnail;

    private final boolean animated;

    private final boolean progressive;

    private final boolean cached;

    /**
     * Kept as passed and returned unchanged by getSize.
     */
    private final Optional<Integer> size;

    public ImageWithTextContent(String url, String text, Size thumbnail,
                                boolean animated, boolean progressive, boolean cached,
                                Optional<Integer> size) {
        this.url = url;
        this.text = text;
        this.thumbnail = thumbnail;
        this.animated = animated;
        this.progressive = progressive;
        this.cached = cached;
        this.size = size;
    }

    /**
     * IMAGE_WITH_TEXT carries code 3 in MessageContentType.
     */
    @Override
    public MessageContentType getType() {
        return MessageContentType.IMAGE_WITH_TEXT;
    }

    public Optional<Integer> getSize() {
        return size;
    }

    public boolean isAnimated() {
        return animated;
    }

    public boolean isProgressive() {
        return progressive;
    }

    public boolean isCached() {
        return cached;
    }

    public Size getThumbnail() {
        return thumbnail;
    }

    public String getUrl() {
        return url;
    }

    /**
     * Same field as getUrl.
     */
    public String getImageUrl() {
        return url;
    }

    public String getText() {
        return text;
    }
}
