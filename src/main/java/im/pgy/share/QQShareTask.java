/*
 * Main-thread step that finishes a QQ share by calling doShare on the owner of the image task.
 */
package im.pgy.share;

class QQShareTask implements Runnable{

    final QQImageTask task;
    QQShareTask(QQImageTask task){
        this.task = task;
    }

    @Override
    public void run() {
        task.owner.doShare();
    }
}
