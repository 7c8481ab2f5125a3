/*
 * A single access point that lazily builds the SDK database, its row source and the usage manager.
 * Each is built under the class lock, so only one instance is ever made. Session, settings and
 * configuration lookups are forwarded to other classes' getInstance objects. It also keeps the
 * last server-reported IP address for this device.
 */
package com.d.a.b.a.l;

import com.app.client.core.account.AccountManager;
import com.app.feature.card.data.repository.CommentRepository;
import com.app.sdk.client.core.data.dao.SettingsStore;
import com.app.sdk.client.core.data.store.tables.source.RowSource;
import com.d.a.b.a.model.SessionStore;
import com.d.a.b.a.store.tables.base.SqlDatabase;
import com.d.b.a.facade.SettingsFacade;
import com.lanvevo.android.cache.ContextUtils;
import com.shared.lib.client.core.services.Config;

/**
 * Hands out the SDK's shared parts: the database, its default tables, the session and settings
 * stores, and the usage records. Each is made on first use.
 */
public final class Analytics {
    private static final Analytics INSTANCE = new Analytics();

    /**
     * Static fields shared by the synchronized getters; each is set on first use and never
     * cleared.
     */
    private static SqlDatabase database;

    private static RowSource rowSource;

    private static UsageManager usageManager;

    /**
     * Volatile, so the value set by updateIp is visible to any thread calling getIp; null until
     * the first update.
     */
    private volatile String ip;

    private Analytics() {
    }

    public static Analytics getInstance() {
        return INSTANCE;
    }

    public static synchronized SqlDatabase getDatabase() {
        if (database == null) {
            database = new AndroidSqlDatabase(ContextUtils.getSharedContext());
        }
        return database;
    }

    public static synchronized RowSource getRowSource() {
        if (rowSource == null) {
            rowSource = new SdkRowSource();
        }
        return rowSource;
    }

    public static SessionStore getSessionStore() {
        return AccountManager.getInstance();
    }

    public static SettingsStore getSettingsStore() {
        return CommentRepository.getInstance();
    }

    public static synchronized UsageManager getUsageManager() {
        if (usageManager == null) {
            // Builds the row source first if needed; the class lock is reentrant, so calling
            // getRowSource from here does not block.
            usageManager = new UsageManager(getRowSource().getStorageSource().getUserRegistryTable());
        }
        return usageManager;
    }

    /**
     * The configuration registered with the SDK client.
     */
    public static Config getConfig() {
        return SettingsFacade.getInstance().getConfig();
    }

    public String getToken() {
        return getSessionStore().getToken();
    }

    /**
     * The address the server sees this device at (sys/ip).
     */
    public void updateIp(String ip) {
        this.ip = ip;
    }

    public String getIp() {
        return ip;
    }
}
