/*
 * Abstracts the SQL backend: single or batched statements, plus queries returning rows, column
 * maps or one string; callers here treat a null string as no value.
 */
package com.d.a.b.a.store.tables.base;

import java.util.List;
import java.util.Map;

public interface SqlDatabase {
    void execute(String sql);

    void execute(List<String> sqlList);

    List<String> queryRows(String sql);

    List<Map<String, String>> queryMaps(String sql);

    String queryString(String sql);
}
