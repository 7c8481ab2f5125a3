/*
 * A one-argument callback that takes a value and returns nothing.
 */
package com.d.a.b.a.util;

public interface Consumer<T> {
    void accept(T value);
}
