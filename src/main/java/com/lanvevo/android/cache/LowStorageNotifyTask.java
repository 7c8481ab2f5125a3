/*
 * Shows the low-storage warning text through PreferenceStore with the shared context when run.
 */
package com.lanvevo.android.cache;

class LowStorageNotifyTask implements Runnable {
    final DownloadTask2 cache;

    LowStorageNotifyTask(DownloadTask2 dt) {
        this.cache = dt;
    }

    @Override
    public void run() {
        PreferenceStore.showWarning(ContextUtils.getSharedContext(), "手机存储空间不足");
    }

}
