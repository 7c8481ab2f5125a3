/*
 * Background task that stores the "MIUI_VERSION" value in preferences, asking CommonFunc only when
 * no non-empty value is stored yet.
 */
package im.pgy.splash;

import com.d.a.b.a.util.StringUtils;
import com.lanvevo.android.cache.AppPreferences;

import im.pgy.utils.CommonFunc;

class MiuiVersionTask implements Runnable {
    final SplashActivity activity;

    MiuiVersionTask(SplashActivity activity) {
        this.activity = activity;
    }

    @Override
    public void run() {
        String versionName = AppPreferences.getCustomPreference("MIUI_VERSION");
        // An empty result is stored as well, so the lookup runs again on the next start.
        if (StringUtils.isEmpty(versionName)) {
            versionName = CommonFunc.getMiuiVersion();
            AppPreferences.setCustomPreference("MIUI_VERSION", versionName);
        }
    }
}
