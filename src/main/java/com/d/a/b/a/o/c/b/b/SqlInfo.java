/*
 * Pairs a query the server asked for with its result records, both plain strings fixed at
 * construction.
 */
package com.d.a.b.a.o.c.b.b;

/**
 * SQL数据: a query the server asked for and the records it gave, as text.
 */
public final class SqlInfo {

  private final String sql;
  private final String records;

  public SqlInfo(String sql, String records) {
    this.sql = sql;
    this.records = records;
  }

  public String getSql() {
    return sql;
  }

  public String getRecords() {
    return records;
  }

}
