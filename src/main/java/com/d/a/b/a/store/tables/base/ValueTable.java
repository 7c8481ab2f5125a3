package com.d.a.b.a.store.tables.base;

import com.google.common.collect.FluentIterable;
import com.google.common.collect.ImmutableList;

import java.util.ArrayList;
import java.util.List;

public final class ValueTable extends TableBase {

    private final String tableName;

    public ValueTable(SqlDatabase database, String transactionManager, String tableName) {
        super(database, transactionManager);
        this.tableName = tableName;
    }

    @Override
    protected ImmutableList<String> createTableStatements(long key) {
        return ImmutableList.of(
                "CREATE TABLE IF NOT EXISTS `" + getTableName(key) + "` " +
                        "(`value` TEXT PRIMARY KEY)"
        );
    }

    @Override
    protected String getDatabase() {
        return this.tableName;
    }

    public void insert(long key, List<String> values) {
        if (!values.isEmpty()) {
            executeStatements(key, buildInsertStatements(key, values));
        }
    }

    public ImmutableList<String> selectValues(long key) {
        return FluentIterable.from(query(key, "SELECT `value` FROM `" + getTableName(key) + "`"))
                .transform(new ValueNameFunction(this))
                .toList();
    }

    private ImmutableList<String> buildInsertStatements(long key, List<String> values) {
        final List<String> statements = new ArrayList<String>();
        for (String value : values) {
            statements.add(buildInsertStatement(key, value));
        }
        return ImmutableList.copyOf(statements);
    }

    // The value is escaped before it is placed in the SQL literal.
    private String buildInsertStatement(long key, String value) {
        return "INSERT OR REPLACE INTO `"
                + getTableName(key)
                + "` (`value`) VALUES ('"
                + escapeValue(value)
                + "')";
    }

}
