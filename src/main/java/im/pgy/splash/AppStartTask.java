/*
 * Posted by AppStartManager.onUpgrade() to call startServices() once the database upgrade has
 * finished.
 */
package im.pgy.splash;

class AppStartTask implements Runnable {
    final AppStartManager starter;

    AppStartTask(AppStartManager starter) {
        this.starter = starter;
    }

    @Override
    public void run() {
        starter.startServices();
    }
}
