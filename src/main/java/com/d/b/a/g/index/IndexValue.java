/*
 * Immutable holder for one int index, fixed at construction and read back through getIndex.
 */
package com.d.b.a.g.index;

public final class IndexValue {
    private final int index;

    public IndexValue(int index) {
        this.index = index;
    }

    public int getIndex() {
        return this.index;
    }
}
