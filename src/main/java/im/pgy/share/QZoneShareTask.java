/*
 * Main-thread step that finishes a QZone share by calling doShare on the owner of the image task.
 */
package im.pgy.share;

class QZoneShareTask implements Runnable{

    final QZoneImageTask task;
    QZoneShareTask(QZoneImageTask task){
        this.task = task;
    }

    @Override
    public void run() {
        task.owner.doShare();
    }
}
