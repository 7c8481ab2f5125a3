package im.pgy.utils.Glide.progress;

import c.k;
import c.y;

import java.io.IOException;

/**
 * Every read reports the running total, the wrapped body's length and whether the end was hit.
 */
class ProgressSource extends k {
    final ProgressResponseBody responseBody;

    ProgressSource(ProgressResponseBody body, y source) {
        super(source);
        responseBody =body;
    }

    long totalBytesRead = 0L;

    @Override
    public long a(c.e sink, long byteCount) throws IOException {
        long bytesRead = super.a(sink, byteCount);
        // read() returns the number of bytes read, or -1 if this source is exhausted.
        totalBytesRead += bytesRead != -1 ? bytesRead : 0;
        // Also fires on the final -1 read, which adds nothing to the total and sets done.
        responseBody.listener.onProgress(totalBytesRead, responseBody.body.b(), bytesRead == -1);
        return bytesRead;
    }
}
