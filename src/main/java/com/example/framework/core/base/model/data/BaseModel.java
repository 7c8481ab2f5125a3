/*
 * Base for models that hold the id of the record they point to, which cannot change after
 * construction.
 */
package com.example.framework.core.base.model.data;

/**
 * A model that refers to another record by id.
 */
public abstract class BaseModel {
    private final long refId;

    protected BaseModel(long refId) {
        this.refId = refId;
    }

    public long getRefId() {
        return refId;
    }
}
