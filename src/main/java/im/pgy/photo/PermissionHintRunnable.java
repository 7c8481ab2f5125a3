/*
 * Shows the storage-permission hint as a toast, using the album activity's context, when the
 * runnable is run.
 */
package im.pgy.photo;

import im.pgy.R;
import im.pgy.utils.ToastUtils;

class PermissionHintRunnable implements Runnable {
    final MultiSelectAlbumActivity activity;

    PermissionHintRunnable(final MultiSelectAlbumActivity activity) {
        this.activity = activity;
    }

    @Override
    public void run() {
        ToastUtils.show(activity.getActivityContext(),
                R.string.store_permission_hint);
    }
}
