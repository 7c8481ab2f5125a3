/*
 * Keeps text values under long keys in one table per store, named from the database name and table
 * name with no database id. Every read and write passes through SingleRowTable, which creates the
 * table the first time either one runs. Values are URL-encoded before being quoted into the INSERT
 * and decoded when read.
 */
package com.d.a.b.a.store.tables.base;

import com.google.common.base.Optional;
import com.google.common.collect.ImmutableList;

import java.util.List;

public final class RegistryTable extends SingleRowTable {
    private final String tableName;

    public RegistryTable(SqlDatabase database, String databaseName, String tableName) {
        super(database, databaseName);
        this.tableName = tableName;
    }

    @Override
    protected List<String> createStatements() {
        StringBuilder sql = new StringBuilder();
        sql.append("CREATE TABLE IF NOT EXISTS `");
        sql.append(getFullTableName());
        sql.append("` (`key` INTEGER PRIMARY KEY, `value` TEXT NOT NULL DEFAULT '')");
        return ImmutableList.of(sql.toString());
    }

    public Optional<String> getValueByKey(long key) {
        StringBuilder sql = new StringBuilder();
        sql.append("SELECT `value` FROM `");
        sql.append(getFullTableName());
        sql.append("` WHERE `key`=");
        sql.append(key);
        // A missing key gives an absent Optional, and a present value is decoded by queryOptional.
        return queryOptional(sql.toString());
    }

    public void deleteByKey(long key) {
        String SQL = "DELETE FROM `" + getFullTableName() + "` WHERE `key`=" + key;
        executeSql(SQL);
    }

    @Override
    protected String getTableName() {
        return tableName;
    }

    public void putValue(long key, String value) {
        StringBuilder sql = new StringBuilder();
        // INSERT OR REPLACE makes putValue overwrite any existing value for the key.
        sql.append("INSERT OR REPLACE INTO `");
        sql.append(getFullTableName());
        sql.append("` (`key`, `value`) VALUES (");
        sql.append(key);
        sql.append(", '");
        sql.append(encode(value));
        sql.append("')");
        executeSql(sql.toString());
    }

}
