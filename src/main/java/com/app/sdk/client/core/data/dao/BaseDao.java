package com.app.sdk.client.core.data.dao;

import com.app.sdk.client.core.analytics.Analytics;
import com.app.sdk.client.core.data.store.tables.source.RowSource;

public abstract class BaseDao {

    protected RowSource getRowSource() {
        return Analytics.getRowSource();
    }

}
