package com.d.a.b.a.store.tables.base;

import com.google.common.base.Function;

class ValueNameFunction implements Function<String, String> {

    final ValueTable table;

    ValueNameFunction(ValueTable table) {
        this.table = table;
    }

    public String quoteName(String name) {
        return table.decode(name);
    }

    @Override
    public String apply(String name) {
        return quoteName(name);
    }
}
