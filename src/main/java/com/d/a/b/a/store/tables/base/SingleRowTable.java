/*
 * Adds lazy table creation to reads and writes: the first queryOptional or executeSql runs the
 * subclass's create statements once, then runs the actual SQL.
 */
package com.d.a.b.a.store.tables.base;

import com.google.common.base.Optional;

import java.util.List;

public abstract class SingleRowTable extends LazyInitTable {
    SingleRowTable(SqlDatabase database, String databaseName) {
        super(database, databaseName);
    }

    final Optional<String> queryOptional(String action) {
        ensureInitialized();
        String element = queryString(action);

        // Null from the database means no row and becomes absent; any other text is URL-decoded.
        if (element == null) {
            return Optional.absent();
        } else {
            return Optional.of(decode(element));
        }
    }

    protected void executeSql(String sql) {
        ensureInitialized();
        execute(sql);
    }

    protected abstract List<String> createStatements();


    @Override
    protected void initialize() {
        execute(createStatements());
    }
}
