package im.pgy.utils.Glide.progress;

import b.ab;
import b.an;

import c.h;
import c.o;
import c.y;

/**
 * Type and length come from the wrapped body; only the source is wrapped to count bytes.
 */
class ProgressResponseBody extends an {

    final an body;
    final ProgressListener listener;
    private h bufferedSource;

    public ProgressResponseBody(an responseBody, ProgressListener listener) {
        this.body = responseBody;
        this.listener = listener;
    }

    private y wrapSource(y source) {
        return new ProgressSource(this,source);
    }

    @Override
    public ab a() {
        return body.a();
    }

    @Override
    public long b() {
        return body.b();
    }

    @Override
    public h c() {
        // Built once and reused, so repeated calls share one counter and one buffered reader.
        if (bufferedSource == null) {
            bufferedSource = o.a(wrapSource(body.c()));
        }
        return bufferedSource;
    }
}
