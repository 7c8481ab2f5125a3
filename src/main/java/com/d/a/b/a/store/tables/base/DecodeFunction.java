/*
 * Adapts a table's stringToValue to a Guava Function so that Optional.transform can decode a
 * queried string.
 */
package com.d.a.b.a.store.tables.base;

import com.google.common.base.Function;

class DecodeFunction<V> implements Function<String, V> {
    final KeyValueTable<?, V> table;

    DecodeFunction(KeyValueTable<?, V> table) {
        this.table = table;
    }

    public V apply(String value) {
        return table.stringToValue(value);
    }
}
