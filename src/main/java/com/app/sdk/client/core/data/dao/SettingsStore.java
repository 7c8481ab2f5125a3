package com.app.sdk.client.core.data.dao;

import com.d.a.b.a.store.tables.base.RegistryTable;
import com.d.a.b.a.codec.UrlCodecs;
import com.d.a.b.a.util.StringUtils;
import com.google.common.base.Optional;

public abstract class SettingsStore extends BaseDao {

    public final int getIntValue() {
        String value = (String) getValue(0).or("");
        return StringUtils.isNumeric(value) ? Integer.parseInt(value) : 0;
    }

    public final void setType(int value) {
        putLong(0, value);
    }

    public final long getLongValue() {
        String value = (String) getValue(5).or("");
        return StringUtils.isNumeric(value) ? Long.parseLong(value) : 0L;
    }

    public final void setEncodedName(String name) {
        putString(2, UrlCodecs.encode(name));
    }

    // Returns -1 when no size has been stored yet.
    public final long getSize() {
        String value = (String) getValue(6).or("");
        return StringUtils.isNumeric(value) ? Long.parseLong(value) : -1L;
    }

    public final void setTimestamp(long value) {
        putLong(13, value);
    }

    public final String getRecord() {
        return (String) getValue(16).or("");
    }

    public final String getTimestampText() {
        return (String) getValue(13).or("");
    }

    public final void setLastTime(long value) {
        putLong(5, value);
    }

    public final void setDescription(String value) {
        putString(4, value);
    }

    public final void setSize(long value) {
        putLong(6, value);
    }

    public final String getDescription() {
        return (String) getValue(4).or("");
    }

    public final void setRecord(String value) {
        putString(16, value);
    }

    public final void reset() {
        getStorage().deleteByKey(2L);
    }

    public final String getDecodedName() {
        return UrlCodecs.decode((String) getValue(2).or(""));
    }

    public final String getPath() {
        return (String) getValue(1).or("");
    }

    public final void setUserId(String value) {
        putString(10, value);
    }

    public final void setPath(String value) {
        putString(1, value);
    }

    public final void clear() {
        getStorage().deleteByKey(1L);
    }

    // Stores the value when nothing is stored yet or when it is smaller than the stored one.
    public final void setIfGreater(long value) {
        long limit = getSize();
        if (0L <= limit) {
            if (limit > value) {
                setSize(value);
            }
        } else {
            setSize(value);
        }
    }

    public final Optional<String> getUserId() {
        return getValue(10);
    }

    public final void setUserKey(String value) {
        putString(3, value);
    }

    public final void setLoginTime(long value) {
        putLong(7, value);
    }

    public final void setRefreshTimeout(long value) {
        putLong(8, value);
    }

    public final void setExpiresAt(long value) {
        putLong(9, value);
    }

    public final void setLastSeen(long value) {
        putLong(11, value);
    }

    public final void setLastActive(long value) {
        putLong(12, value);
    }

    // The current user as SessionConverter writes it.
    public final String getUserData() {
        return (String) getValue(14).or("");
    }

    public final void setUserData(String value) {
        putString(14, value);
    }

    // The server list of srv/gsi as ItemListCodec writes it.
    public final String getSerialized() {
        return (String) getValue(15).or("");
    }

    public final void saveSerialized(String value) {
        putString(15, value);
    }

    protected final Optional<String> getValue(int key) {
        return getStorage().getValueByKey(key);
    }

    protected final void putLong(int key, long value) {
        putString(key, String.valueOf(value));
    }

    protected final void putString(int key, String value) {
        getStorage().putValue(key, value);
    }

    protected final RegistryTable getStorage() {
        return getRowSource().getStorage();
    }

}
