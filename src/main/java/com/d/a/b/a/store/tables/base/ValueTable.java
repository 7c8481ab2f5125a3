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
    protected ImmutableList<String> createTableSql(long key) {
        return ImmutableList.of(
                "CREATE TABLE IF NOT EXISTS `" + tableNameFor(key) + "` " +
                        "(`value` TEXT PRIMARY KEY)"
        );
    }

    @Override
    protected String getBaseTableName() {
        return this.tableName;
    }

    public void insert(long key, List<String> values) {
        if (!values.isEmpty()) {
            executeBatch(key, buildInsertStatements(key, values));
        }
    }

    public void clear(long key) {
        execute(key, "DELETE FROM `" + tableNameFor(key) + "`");
    }

    public ImmutableList<String> selectValues(long key) {
        return FluentIterable.from(queryRows(key, "SELECT `value` FROM `" + tableNameFor(key) + "`"))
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
                + tableNameFor(key)
                + "` (`value`) VALUES ('"
                + encode(value)
                + "')";
    }

}
