/*
 * Main-thread step that shares once the bitmap has been placed in the params as inline data.
 */
package im.pgy.share;

class ShareImageDataTask implements Runnable{

    final BaseShare share;
    ShareImageDataTask(BaseShare share){
        this.share = share;
    }

    @Override
    public void run() {
        share.doShare();
    }
}
