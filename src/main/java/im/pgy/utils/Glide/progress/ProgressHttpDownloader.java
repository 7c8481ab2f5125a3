/*
 * Downloads a GlideUrl with OkHttp for the Glide fetchers and returns the body as a length-checked
 * InputStream. openStream stamps requestTime and calls fetchStream on the original url.
 * fetchStream makes up to three attempts on a url with one-second pauses, then swaps the
 * configured primary host for the backup host when the url contains it; with host fallback
 * enabled, an SSL-like exception triggers the swap at once. On success it queues a
 * ProgressReportTask through ServiceRef. setHandler installs a client with ProgressInterceptor so
 * bytes read reach the handler, while close and cancel release or abort the current call.
 */
package im.pgy.utils.Glide.progress;

import android.os.Handler;

import okhttp3.Call;
import okhttp3.OkHttpClient;
import okhttp3.Request;
import okhttp3.Response;
import okhttp3.ResponseBody;

import com.bumptech.glide.load.model.GlideUrl;
import com.bumptech.glide.util.ContentLengthInputStream;
import com.core.client.base.lib.manager.ServiceLocator;
import com.core.client.base.lib.model.config.HostConfig;
import com.d.a.b.a.util.Logger;
import com.d.a.b.a.util.StringUtils;
import com.lanvevo.android.cache.ContextUtils;
import com.lanvevo.android.cache.NetworkSettings;
import com.lanvevo.android.runtime.ServiceRef;

import java.io.IOException;
import java.io.InputStream;
import java.util.Map;
import java.util.concurrent.TimeUnit;

public class ProgressHttpDownloader {
    private final GlideUrl glideUrl;
    private OkHttpClient client;
    /**
     * Holds the latest call so close and cancel can reach it.
     */
    private Call call;
    private InputStream stream;
    /**
     * Volatile so a cancel() from another thread is seen once call.execute() returns.
     */
    private volatile boolean cancelled;
    private ResponseBody responseBody;
    /**
     * Package-private so HandlerProgressListener can post to it.
     */
    Handler handler;
    /**
     * Counts attempts on the current url; reset on success and before switching hosts.
     */
    private int retryCount = 0;
    /**
     * Set by openStream; it is sent as a header, and zero makes reportDownload skip.
     * ProgressReportTask reads it again when it runs.
     */
    long requestTime = 0;
    public ProgressHttpDownloader(GlideUrl url) {
        // No client is given, so getClient builds a default one on first use unless setHandler
        // replaced it.
        this(url, null);
    }

    public ProgressHttpDownloader(GlideUrl url, OkHttpClient client) {
        this.glideUrl = url;
        this.client = client;
    }

    private InputStream fetchStream(String url) {
        if (StringUtils.isEmpty((CharSequence) url)) {
            return null;
        }
        // Trace of a url that keeps failing: the first call makes the count 1 and retries, the
        // second makes it 2 and retries, and the third makes it 3 and falls through to the host
        // check.
        retryCount++;
        Logger.logInfo("[http " + this.hashCode() + " download]->: " + url);
        // The requestTime header carries the timestamp from openStream.
        Request.Builder builder = new Request.Builder().addHeader("requestTime", String.valueOf(requestTime)).url(url);
        // Headers come from glideUrl rather than from the url argument, so they are kept after a
        // host swap.
        for (Map.Entry<String, String> headerEntry : this.glideUrl.getHeaders().entrySet()) {
            builder.addHeader(headerEntry.getKey(), headerEntry.getValue());
        }
        Request request = builder.build();
        try {
            call = getClient().newCall(request);
            Response response = call.execute();

            // Checked after the blocking execute returns, so a cancel that arrives during the
            // request yields null.
            if (cancelled) {
                return null;
            }
            int statusCode = response.code();
            Logger.logInfo("[http " + this.hashCode() + " download]->:responseStatus " + statusCode);
            // The body is stored before the success check so close can release it.
            responseBody = response.body();

            if (!response.isSuccessful()) {
                if (retryCount <= 2) {
                    // The pause blocks the calling thread, and the retry reuses this same
                    // downloader.
                    Thread.sleep(1000);
                    return fetchStream(url);
                }
                else if (containsHost(url)) {
                    // The reset gives the backup-host url its own three attempts.
                    retryCount = 0;
                    return fetchStream(buildRequestUrl(true));
                }
                return null;
            }
            retryCount = 0;
            long contentLength = responseBody.contentLength();
            // ContentLengthInputStream wraps the body with its declared length for Glide.
            stream = ContentLengthInputStream.obtain(responseBody.byteStream(), contentLength);
            // The request's host is passed as the third argument, which ProgressReportTask stores.
            reportDownload(statusCode,contentLength,request.url().host());
        } catch(Exception e) {
            // On the primary host, an SSL-like failure switches hosts at once without touching
            // retryCount; any other exception is swallowed and the stream field is returned as it
            // stands.
            if (containsHost(url) && isSslError(e)) {
                return fetchStream(buildRequestUrl(true));
            }
        }
        return stream;
    }
    private String buildRequestUrl(boolean isReplaceHost) {
        if (!isReplaceHost) {
            return glideUrl.toStringUrl();
        }
        // String.replace swaps every occurrence of the primary host in the original url.
        return glideUrl.toStringUrl().replace(getHost(), getReplaceHost());
    }
    private void reportDownload(int statusCode,long contentLength,String httpMethod) {

        // Reporting happens only after openStream has stamped requestTime.
        if (requestTime != 0) {
            long duration = System.currentTimeMillis() - requestTime;
            ServiceRef.getInstance().forwardRequest(new ProgressReportTask(this,httpMethod,duration,statusCode,contentLength));
        }

    }
    private boolean isSslError(Exception e) {
        // Matches on the lower-cased simple class name, so SSLHandshakeException matches "ssl" and
        // UnknownHostException matches "host"; the host-fallback preference must also be on.
        String errorClass = e.getClass().getSimpleName();
        errorClass  = errorClass.toLowerCase();
        return (NetworkSettings.PreferenceStore.isHostFallbackEnabled(ContextUtils.getSharedContext()) && (errorClass.contains("ssl") || errorClass.contains("host") ||
                errorClass.contains("tls")
                || errorClass.contains("https")
        ));

    }
    private boolean containsHost(String url) {
        String host = getHost();
        // A plain substring test against the primary host.
        return url.contains(host);
    }
    private OkHttpClient getClient() {
        if(client == null)
            client = new OkHttpClient.Builder()
                    .connectTimeout(20000, TimeUnit.MILLISECONDS)
                    .writeTimeout(20000, TimeUnit.MILLISECONDS)
                    .readTimeout(20000, TimeUnit.MILLISECONDS)
                    .build();
        return client;
    }
    private String getHost() {
        return getConfig().getPrimaryHost().getHost();
    }

    private String getReplaceHost() {
        return getConfig().getBackupHost().getHost();
    }
    private HostConfig getConfig() {
        // The host config is read on each call, so a change takes effect on the next request.
        return ServiceLocator.getInstance().getNetworkConfig().getHostConfig();
    }
    public InputStream openStream() {
        // A null or empty url returns null without any network call.
        if (glideUrl == null || StringUtils.isEmpty((CharSequence) glideUrl.toStringUrl())) {
            return null;
        }
        requestTime = System.currentTimeMillis();
        return fetchStream(buildRequestUrl(false));
    }
    public void setHandler(Handler handler) {
        this.handler = handler;
        HandlerProgressListener handlerProgressListener = new HandlerProgressListener(this);
        // Each call replaces the client, including one given to the constructor, so the
        // interceptor wraps every response body.
        client = new OkHttpClient.Builder()
                .connectTimeout(20000, TimeUnit.MILLISECONDS)
                .writeTimeout(20000, TimeUnit.MILLISECONDS)
                .readTimeout(20000, TimeUnit.MILLISECONDS)
                .addInterceptor(new ProgressInterceptor(this,handlerProgressListener))
                .build();
    }

    public void close() {
        // Closes the stream, then the body, then cancels the call.
        if (stream != null) {
            try {
                stream.close();
            } catch (IOException e) {
                Logger.logDebug(e.getMessage());
            }
        }
        if (responseBody != null) {
            responseBody.close();
        }
        if (call != null) {
            call.cancel();
        }
    }

    public void cancel(){
        if (call != null) {
            call.cancel();
        }
        // The flag is set after the call is aborted; fetchStream checks it once execute returns.
        cancelled = true;
    }
}
