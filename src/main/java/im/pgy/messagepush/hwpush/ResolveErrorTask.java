/*
 * Main-thread runnable that asks HuaweiApiAvailability to resolve a stored error over a given
 * activity, with the HwPush as the update listener.
 */
package im.pgy.messagepush.hwpush;

import android.app.Activity;

import com.huawei.hms.api.HuaweiApiAvailability;

class ResolveErrorTask implements Runnable {
    final HwPush push;
    final HuaweiApiAvailability availability;
    final Activity activity;
    final int errorCode;

    ResolveErrorTask(final HwPush push, final HuaweiApiAvailability availability, final Activity activity, final int errorCode) {
        this.push = push;
        this.availability = availability;
        this.activity = activity;
        this.errorCode = errorCode;
    }

    @Override
    public void run() {
        // 1001 equals HwPush.REQUEST_RESOLVE_ERROR and serves as the request code here.
        this.availability.resolveError(this.activity, this.errorCode, 1001, this.push);
    }
}
