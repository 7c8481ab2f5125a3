/*
 * Requests a garbage collection; TaskQueues.requestGc() posts it to its own executor.
 */
package im.pgy.memory;

final class GcRunnable implements Runnable {
    @Override
    public void run() {
        System.gc();
    }
}
