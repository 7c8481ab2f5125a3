/*
 * Gives the app one lazily created AccountManager whose SessionStore behaviour is backed by the
 * object CommentRepository.getInstance() returns. The base class reaches that store only through
 * store(), which forwards to getSessionStore().
 */
package com.app.client.core.account;

import com.app.feature.card.data.repository.CommentRepository;
import com.d.a.b.a.model.SessionStore;
import com.app.sdk.client.core.data.dao.SettingsStore;

public final class AccountManager extends SessionStore {

    /**
     * Instance Holder Pattern. Initialization-on-demand-holder.
     */
    private static class InstanceHolder {
        private static final AccountManager instance = new AccountManager();
    }

    public static AccountManager getInstance() {
        return AccountManager.InstanceHolder.instance;
    }

    private AccountManager() {

    }

    /**
     * SessionManager.getSessionStore also goes through CommentRepository.getInstance(), so both
     * classes reach their store by the same call.
     */
    protected CommentRepository getSessionStore() {
        return CommentRepository.getInstance();
    }

    @Override
    protected SettingsStore store() {
        return getSessionStore();
    }

    private static final Object LOCK = new Object();
}
