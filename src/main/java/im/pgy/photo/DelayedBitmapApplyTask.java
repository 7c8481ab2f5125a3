/*
 * TimerTask that moves from the Timer's thread to the UI thread after AnimatedBitmapTarget's
 * delay, since views may only be updated on the UI thread.
 */
package im.pgy.photo;

import android.graphics.Bitmap;

import java.util.TimerTask;

class DelayedBitmapApplyTask extends TimerTask {
	final AnimatedBitmapTarget target;
	final Bitmap bitmap;

	DelayedBitmapApplyTask(AnimatedBitmapTarget animatedBitmapTarget, Bitmap resource) {
		this.target = animatedBitmapTarget;
		this.bitmap = resource;
	}

	@Override
	public void run() {
		this.target.activity.runOnUiThread(new ApplyBitmapRunnable(this));
	}
}
