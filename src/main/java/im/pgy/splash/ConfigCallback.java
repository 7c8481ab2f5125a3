/*
 * Callback for the remote config request. Only a successful event sets the upload-install flag, so
 * after a failure fetchRemoteConfig() asks again on a later start.
 */
package im.pgy.splash;

import com.d.a.b.a.o.c.RequestContext;
import com.d.a.b.a.o.c.b.a.NetEvent;
import com.lanvevo.android.cache.AppPreferences;

class ConfigCallback implements RequestContext {
    final AppStartManager starter;

    ConfigCallback(AppStartManager starter) {
        this.starter = starter;
    }

    @Override
    public void onEvent(NetEvent event) {
        if (event.isSuccess()) {
            AppPreferences.setUploadInstall();
        }
    }

}
