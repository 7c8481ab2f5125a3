package com.lanvevo.android.net;

import okhttp3.Response;

import com.app.sdk.client.core.model.types.TriggerType;
import com.d.a.b.a.model.UsageSummary;
import com.app.sdk.client.core.model.types.ConnectionType;
import com.core.client.base.lib.report.UsageReporter;
import com.d.a.b.a.util.ManagedStoppable;
import com.lanvevo.android.cache.CacheFactory;
import com.lanvevo.android.cache.NetworkHelper;

/**
 * Reports one request's duration, status, url, resolved ip, network type and DNS servers to
 * UsageReporter when stop() runs.
 */
class StatRecordTask implements ManagedStoppable {
    final ResponseHandler handler;
    final Response response;
    final long timeout;
    final int code;

    StatRecordTask(ResponseHandler handler, Response response, long timeout, int code) {
        this.handler = handler;
        this.response = response;
        this.timeout = timeout;
        this.code = code;
    }

    @Override
    public void stop() {
        // Any failure while gathering or reporting stats is printed and kept inside stop().
        try {
            Response response2 = response;
            String urlString = response2.request().url().toString();
            String ip = NetworkHelper.getInstance().resolveHost(urlString);
            ConnectionType firstHost = NetworkHelper.getInstance().getNetworkType();
            UsageReporter.report(UsageSummary.create(timeout, code, TriggerType.GENERAL, 0L, urlString, ip, firstHost, NetworkHelper.getInstance().getDnsServers2(), System.currentTimeMillis()));
        } catch (Exception e) {
            System.out.println(CacheFactory.StringUtils.getStackTraceString(e));
        }
    }

}
