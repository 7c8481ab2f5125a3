/*
 * Runnable that lets MenuActivity.loadNickName be posted through MainThreadPoster from the event
 * handler.
 */
package im.pgy.mainview;

class LoadNickNameTask implements Runnable {

    final MenuActivity activity;

    LoadNickNameTask(MenuActivity activity) {
        this.activity = activity;
    }

    @Override
    public void run() {
        activity.loadNickName();
    }
}
