/*
 * Makes the inherited AbstractSettings behavior available as a single lazily created instance
 * through getInstance, adding no members of its own.
 */
package com.d.b.a.facade;

import com.client.sdk.core.common.base.AbstractSettings;

public final class SettingsFacade extends AbstractSettings {
    private static class SingletonHolder {
        private static final SettingsFacade instance = new SettingsFacade();
    }

    private SettingsFacade() {
    }

    public static SettingsFacade getInstance() {
        return SingletonHolder.instance;
    }
}
