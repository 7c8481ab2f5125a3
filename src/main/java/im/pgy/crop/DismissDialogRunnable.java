/*
 * Detaches a background task from the activity's lifecycle listeners and dismisses its progress
 * dialog, but only when that dialog exists and still has a window.
 */
package im.pgy.crop;

class DismissDialogRunnable implements Runnable {

    final CropActivity.BackgroundTask holder;

    DismissDialogRunnable(CropActivity.BackgroundTask holder) {
        this.holder = holder;
    }

    @Override
    public void run() {
        holder.activity.removeListener(holder);
        if (holder.progressDialog != null && holder.progressDialog.getWindow() != null) {
            holder.progressDialog.dismiss();
        }
    }
}
