/*
 * Runnable that lets MenuActivity.loadAvatar be posted through MainThreadPoster from the event
 * handler.
 */
package im.pgy.mainview;

class LoadAvatarTask implements Runnable {

    final MenuActivity activity;

    LoadAvatarTask(MenuActivity activity) {
        this.activity = activity;
    }

    @Override
    public void run() {
        activity.loadAvatar();
    }
}
