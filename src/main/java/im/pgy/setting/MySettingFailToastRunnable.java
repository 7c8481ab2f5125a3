/*
 * Reports a failed settings change. ErrorToaster.handleLoginRequired gets the event first, and
 * only when it returns false is the generic set_fails toast shown through the activity's toast
 * context.
 */
package im.pgy.setting;

import com.d.a.b.a.o.c.b.a.NetEvent;
import im.pgy.R;
import im.pgy.utils.ErrorToaster;
import im.pgy.utils.ToastUtils;

class MySettingFailToastRunnable implements Runnable {
    @Override
    public void run() {
        if (ErrorToaster.handleLoginRequired(result)) {
            return;
        } else {
            ToastUtils.showToast(activity.getToastContext(), (activity.getString(R.string.set_fails)));
            return;
        }
    }

    final MySettingActivity activity;
    final NetEvent result;

    MySettingFailToastRunnable(MySettingActivity mysettingactivity, NetEvent state) {
        activity = mysettingactivity;
        result = state;
    }
}
