/*
 * On stop, hands the current ConfigSnapshot instance to ProfileFacade so the profile applies that
 * configuration.
 */
package im.pgy.service;

import com.d.b.a.facade.ProfileFacade;
import com.core.base.lib.common.net.config.ConfigSnapshot;
import com.d.a.b.a.util.ManagedStoppable;

final class ConfigSyncCallback implements ManagedStoppable {
    @Override
    public void stop() {
        ProfileFacade.getInstance().applyConfig(ConfigSnapshot.getInstance());
    }
}
