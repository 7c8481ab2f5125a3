/*
 * Reports the result of saving a no-disturb time. Success returns RESULT_OK (-1) with the
 * callback's timeStr under time_str and finishes the activity. Failure shows the set_fails toast
 * and keeps the screen open. A destroyed activity gets neither.
 */
package im.pgy.setting;

import android.content.Intent;

import com.d.a.b.a.o.c.b.a.NetEvent;
import im.pgy.R;
import im.pgy.utils.ToastUtils;

class NoDisturbTimeRunnable implements Runnable {
    @Override
    public void run() {
        if (callback.activity.isActivityDestroyed()) {
            return;
        }
        if (result.isSuccess()) {
            Intent intent = new Intent();
            // MySettingTimeTextRunnable reads this same time_str key to set its time text.
            intent.putExtra("time_str", callback.timeStr);
            callback.activity.setResult(-1, intent);
            callback.activity.finish();
            return;
        } else {
            ToastUtils.showToast(callback.activity.getToastContext(), (callback.activity.getString(R.string.set_fails)));
            return;
        }
    }

    final NoDisturbTimeCallback callback;
    final NetEvent result;

    NoDisturbTimeRunnable(NoDisturbTimeCallback nodisturbtimecallback, NetEvent result) {
        callback = nodisturbtimecallback;
        this.result = result;
    }
}
