/*
 * Image content of a message: URL, thumbnail size, animated, progressive and cached flags, and an
 * optional size, all fixed at construction. getType reports IMAGE so callers can tell this kind
 * apart before casting, and getImageUrl is a second name for getUrl.
 */
package com.app.client.core.account.chat;

import com.d.a.b.a.model.a.Size;
import com.google.common.base.Optional;

public final class ImageContent extends MessageContent {
    private final String url;

    private final Size thumbnail;

    private final boolean animated;

    private final boolean progressive;

    private final boolean cached;

    /**
     * Kept as passed and returned unchanged by getSize.
     */
    private final Optional<Integer> size;

    public ImageContent(String url, Size thumbnail, boolean animated,
                        boolean progressive, boolean cached, Optional<Integer> size) {
        this.url = url;
        this.thumbnail = thumbnail;
        this.animated = animated;
        this.progressive = progressive;
        this.cached = cached;
        this.size = size;
    }

    /**
     * IMAGE carries code 2 in MessageContentType, which is how this kind is matched against
     * numeric codes.
     */
    @Override
    public MessageContentType getType() {
        return MessageContentType.IMAGE;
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
}
