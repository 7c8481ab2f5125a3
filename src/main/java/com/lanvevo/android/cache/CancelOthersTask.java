/*
 * Cancels every pending segment of the owner except the given one, then clears the whole list, so
 * the excepted segment is dropped too.
 */
package com.lanvevo.android.cache;

class CancelOthersTask implements Runnable{

    final DownloadTask2 owner;
    final DownloadTask exceptCall;
    
    CancelOthersTask(DownloadTask2 owner, DownloadTask exceptCall) {
        this.owner = owner;
        this.exceptCall = exceptCall;
    }
    
    @Override
    public void run() {
        for (DownloadTask dt : owner.pendingCalls) {
            if (dt == exceptCall) {
                continue;
            }
            dt.cancel();
        }
        owner.pendingCalls.clear();
    }
}
