/*
 * Receives bytes read so far, the total length, and whether the body is exhausted.
 */
package im.pgy.utils.Glide.progress;

interface ProgressListener {
    void onProgress(long progress, long total, boolean done);
}
