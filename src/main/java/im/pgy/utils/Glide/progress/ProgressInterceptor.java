/*
 * OkHttp interceptor that lets the request through unchanged and swaps the response body for a
 * ProgressResponseBody, so reading the body reports progress to the listener.
 */
package im.pgy.utils.Glide.progress;

import okhttp3.Interceptor;
import okhttp3.Response;

import java.io.IOException;

class ProgressInterceptor implements Interceptor {
    final ProgressListener listener;
    final ProgressHttpDownloader downloader;

    ProgressInterceptor(ProgressHttpDownloader downloader, ProgressListener listener) {
        this.downloader =  downloader;
        this.listener = listener;
    }

    @Override
    public Response intercept(Interceptor.Chain chain) throws IOException {
        Response originalResponse = chain.proceed(chain.request());
        return originalResponse.newBuilder()
                .body(new ProgressResponseBody(originalResponse.body(), listener))
                .build();
    }
}
