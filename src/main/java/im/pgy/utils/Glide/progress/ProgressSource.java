package im.pgy.utils.Glide.progress;

import okio.Buffer;
import okio.ForwardingSource;
import okio.Source;

import java.io.IOException;

/**
 * Counts the bytes that pass through to the underlying source and reports the running total after
 * each read.
 */
class ProgressSource extends ForwardingSource {
    final ProgressResponseBody responseBody;

    ProgressSource(ProgressResponseBody body, Source source) {
        super(source);
        responseBody =body;
    }

    long totalBytesRead = 0L;

    @Override
    public long read(Buffer sink, long byteCount) throws IOException {
        long bytesRead = super.read(sink, byteCount);
        // read() returns the number of bytes read, or -1 if this source is exhausted.
        totalBytesRead += bytesRead != -1 ? bytesRead : 0;
        // Runs on every read, including the final -1, where done becomes true; for a 10000-byte
        // body, reads of 8192, then 1808, then -1 report 8192/10000, 10000/10000, and 10000/10000
        // done.
        responseBody.listener.onProgress(totalBytesRead, responseBody.body.contentLength(), bytesRead == -1);
        return bytesRead;
    }
}
