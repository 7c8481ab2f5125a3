/*
 * Runnable posted by StartupLoader.notifyStart; it asks the listener to unregister its receivers.
 */
package im.pgy.mainview.startup;

class StartNotifier implements Runnable {

    final StartupLoader loader;

    StartNotifier(StartupLoader loader) {
        this.loader = loader;
    }

    @Override
    public void run() {
        loader.listener.unregisterReceivers();
    }

}
