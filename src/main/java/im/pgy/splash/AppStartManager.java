/*
 * Singleton that drives service startup. init() queues AppInitTask, which calls startServices()
 * directly or, during a database upgrade, waits for onUpgrade(). startServices() brings up the
 * connection facade, the message service and push registration. It then asks for the remote
 * config, repeating on each start until a successful reply sets the upload-install preference.
 */
package im.pgy.splash;

import android.content.Context;

import com.d.b.a.connection.ConnectionFacade;
import com.d.b.a.facade.ProfileFacade;
import com.lanvevo.android.cache.AppPreferences;
import com.lanvevo.android.runtime.DbUpgradeManager;

import im.pgy.channel.ChannelManager;
import im.pgy.mainview.PGYApplication;
import im.pgy.memory.TaskQueues;
import im.pgy.messagepush.PushManager;
import im.pgy.service.MessageService;

public class AppStartManager implements DbUpgradeManager.UpgradeListener {

    /**
     * Set to true on the main thread by InitCompleteNotifier. SplashActivity reads it before
     * acting on a push message or a pending intent.
     */
    public static boolean initialized = false;

    /**
     * Holder idiom: INSTANCE is built on the first getInstance() call, and class initialisation
     * guarantees a single instance.
     */
    private static class SingletonHolder {
        public static final AppStartManager INSTANCE = new AppStartManager();
    }

    public static AppStartManager getInstance() {
        return SingletonHolder.INSTANCE;
    }

    final void startServices() {
        ConnectionFacade.getInstance();
        MessageService.start(PGYApplication.getSharedContext());
        PushManager.getInstance().registerPush();
        fetchRemoteConfig();
    }

    private void fetchRemoteConfig() {
        boolean isUploadInstall = AppPreferences.isUploadInstall();
        if (!isUploadInstall) {
            int channelId = ChannelManager.getInstance().getChannelId();
            ProfileFacade.getInstance().fetchConfig(new ConfigCallback(this), channelId);
        }
    }

    @Override
    public void onUpgrade() {
        // The listener is removed first, so a repeated upgrade notification cannot queue a second
        // AppStartTask.
        DbUpgradeManager.getInstance().removeListener(this);
        TaskQueues.postBehind(new AppStartTask(this));
    }

    public void init(Context context) {
        TaskQueues.post(new AppInitTask(this));
    }
}
