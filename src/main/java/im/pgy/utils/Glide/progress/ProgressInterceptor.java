package im.pgy.utils.Glide.progress;

import b.aa;
import b.al;

import java.io.IOException;

/**
 * Rebuilds every response with its body wrapped in ProgressResponseBody, so each read reaches the
 * listener.
 */
class ProgressInterceptor implements aa {
    final ProgressListener listener;
    final ProgressHttpDownloader downloader;

    ProgressInterceptor(ProgressHttpDownloader downloader, ProgressListener listener) {
        this.downloader =  downloader;
        this.listener = listener;
    }

    @Override
    public al a(aa.a_2 chain) throws IOException {
        al originalResponse = chain.a(chain.a());
        return originalResponse.g()
                .a(new ProgressResponseBody(originalResponse.f(), listener))
                .a();
    }
}
