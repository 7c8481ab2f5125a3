/*
 * Static factory that returns a new SettingsUpdater around the given flags on each call.
 */
package com.app.client.core.settings.update;

import com.app.client.app.feature.card.net.model.request.values.FlagState;
import com.app.client.core.settings.update.impl.SettingsUpdater;

public final class SettingsUpdaterFactory {
    public static SettingsUpdater create(FlagState settings) {
        return new SettingsUpdater(settings);
    }
}
