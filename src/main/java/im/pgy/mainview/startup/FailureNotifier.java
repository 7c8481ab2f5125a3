/*
 * Runnable posted by StartupLoader.notifyFailed; it calls the listener's onFailed.
 */
package im.pgy.mainview.startup;

class FailureNotifier implements Runnable {

    final StartupLoader loader;

    FailureNotifier(StartupLoader loader) {
        this.loader = loader;
    }

    @Override
    public void run() {
        loader.listener.onFailed();
    }

}
