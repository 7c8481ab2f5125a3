/*
 * Posted by ShareResultListener when a callback arrives off the main thread; it shows the given
 * string resource as a toast once it runs on the main thread.
 */
package im.pgy.share;

import im.pgy.mainview.PGYApplication;
import im.pgy.utils.ToastUtils;

class ShowToastTask implements Runnable{

    final int resId;
    final ShareResultListener owner;
    ShowToastTask(ShareResultListener owner, int resId){
        this.owner = owner;
        this.resId = resId;
    }

    @Override
    public void run() {
        ToastUtils.showResource(PGYApplication.getSharedContext(), resId);

    }
}
