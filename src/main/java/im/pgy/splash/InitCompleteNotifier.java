/*
 * Runs on the main thread after AppInitTask. It marks startup as initialised and broadcasts
 * APP_INIT_CONFIGURATION_COMPLETE, the action SplashActivity's receiver listens for.
 */
package im.pgy.splash;

import android.content.Intent;

import com.lanvevo.android.broadcast.BroadcastSender;

class InitCompleteNotifier implements Runnable {

    final AppInitTask initTask;

    InitCompleteNotifier(AppInitTask initTask) {
        this.initTask = initTask;
    }

    @Override
    public void run() {
        // The flag is set before sending because the receiver's processPendingIntent() returns
        // early while it is false.
        AppStartManager.initialized = true;
        Intent intent = new Intent();
        intent.setAction("APP_INIT_CONFIGURATION_COMPLETE");
        BroadcastSender.getInstance().send(intent);
    }

}
