/*
 * Holds an image's width and height as boxed Integers fixed at construction, so callers must
 * handle null for either dimension before unboxing.
 */
package com.d.a.b.a.model.a;

/**
 * Width and height of an image, in pixels; either may be unknown (null).
 */
public final class Size {
    private final Integer width;
    private final Integer height;

    public Size(Integer width, Integer height) {
        this.width = width;
        this.height = height;
    }

    public Integer getWidth() {
        return width;
    }

    public Integer getHeight() {
        return height;
    }
}
