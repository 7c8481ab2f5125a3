/*
 * Forwards download progress from ProgressInterceptor to the owning downloader's Handler as a
 * message with what 1, arg1 bytes read and arg2 total, and logs each step.
 */
package im.pgy.utils.Glide.progress;

import android.os.Message;

import com.d.a.b.a.util.Logger;

class HandlerProgressListener implements ProgressListener {
    final ProgressHttpDownloader owner;

    HandlerProgressListener(ProgressHttpDownloader owner) {
        this.owner = owner;
    }

    @Override
    public void onProgress(long progress, long total, boolean done) {
        // The handler is read on each call, so nothing is posted while the owner has none.
        if (owner.handler != null) {
            Message msg = owner.handler.obtainMessage();
            Logger.logInfo("[http " + owner.hashCode() + " download]->:progress " + progress + "/" + total + "  done " + done );
            msg.what = 1;
            msg.arg1 = (int) progress;
            msg.arg2 = (int) total;
            owner.handler.sendMessage(msg);
        }
    }
}
