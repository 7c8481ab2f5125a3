/*
 * Main-thread step that shares once the saved image file's path has been set in the params.
 */
package im.pgy.share;

class ShareImagePathTask implements Runnable {
    final BaseShare share;
    ShareImagePathTask(BaseShare share){
        this.share = share;
    }

    @Override
    public void run() {
        share.doShare();
    }
}
