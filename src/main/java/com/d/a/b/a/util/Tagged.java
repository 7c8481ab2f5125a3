package com.d.a.b.a.util;

/**
 * Marks a listener that the SDK client registers by its type.
 */
public interface Tagged {
}
