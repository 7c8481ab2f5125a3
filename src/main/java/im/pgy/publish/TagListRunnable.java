/*
 * Calls removeCards on the given activity, passing that activity's own selectedIds.
 */
package im.pgy.publish;

class TagListRunnable implements Runnable {

    final BaseGetAboutMeOperationCardActivity activity;

    TagListRunnable(BaseGetAboutMeOperationCardActivity a) {
        this.activity = a;
    }

    @Override
    public void run() {
        activity.removeCards(activity.selectedIds);
    }
}
