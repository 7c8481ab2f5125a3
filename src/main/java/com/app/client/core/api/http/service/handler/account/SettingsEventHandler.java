/*
 * Applies a successful settings event to the current user's notification settings. The event's
 * route selects an updater from the factory. The settings are saved back through the user manager
 * only when that updater reports a change.
 */
package com.app.client.core.api.http.service.handler.account;

import com.app.client.app.feature.card.net.model.request.values.FlagState;
import com.app.client.core.service.remote.api.transport.event.result.RouteRef;
import com.app.client.core.settings.update.SettingsUpdaterFactory;
import com.example.app.core.model.user.CurrentUserManager;
import com.example.app.core.model.user.prefs.notification.NotificationSettings;
import com.d.a.b.a.o.c.b.a.NetEvent;

public final class SettingsEventHandler {
    
    public void onLoginEvent(NetEvent evt) {
        if (evt.isSuccess()) {
            // The cast assumes that every successful event arriving here is a RouteRef; any other
            // type throws ClassCastException, as does a settings object that is not
            // NotificationSettings.
            FlagState route = ((RouteRef) evt).getRoute();
            
            CurrentUserManager accountManager = CurrentUserManager.getInstance();
            NotificationSettings settings = (NotificationSettings) accountManager.getNotificationSettings();
            
            // The updater for this route gets the current settings object, which is written back
            // only when apply returns true.
            boolean updated = SettingsUpdaterFactory.create(route).apply(settings);
            if (updated) {
                accountManager.setNotificationSettings(settings);
            }
        }
    }

}
