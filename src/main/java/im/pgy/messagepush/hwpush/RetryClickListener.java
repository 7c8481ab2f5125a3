/*
 * Dialog confirm handler that restarts HwPush error resolution with the error code HwPush recorded
 * last, read at click time.
 */
package im.pgy.messagepush.hwpush;

import android.view.View;

class RetryClickListener implements View.OnClickListener {
    final HwPush push;

    RetryClickListener(final HwPush push) {
        this.push = push;
    }

    @Override
    public void onClick(final View view) {
        this.push.onResolveError(this.push.resolveErrorCode);
    }
}
