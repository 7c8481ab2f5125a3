package com.app.sdk.client.core.data.dao;

import com.d.a.b.a.l.Analytics;
import com.app.sdk.client.core.data.store.tables.source.RowSource;

public abstract class BaseDao {

    protected RowSource getRowSource() {
        return Analytics.getRowSource();
    }

}
