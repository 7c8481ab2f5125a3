/*
 * Adapts a table's keyToString to a Guava Function for turning collections of keys into SQL text.
 */
package com.d.a.b.a.store.tables.base;

import com.google.common.base.Function;

class EncodeFunction<K> implements Function<K, String> {
    final KeyValueTable<K, ?> table;

    EncodeFunction(KeyValueTable<K, ?> table) {
        this.table = table;
    }

    public String apply(K key) {
        return table.keyToString(key);
    }
}
