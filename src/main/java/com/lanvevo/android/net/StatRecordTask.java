package com.lanvevo.android.net;

import b.al;

import com.sdk.client.core.base.model.RequestStats;
import com.d.a.b.a.model.UsageSummary;
import com.sdk.client.core.base.network.status.info.NetworkStatus;
import com.sdk.client.core.base.stats.StatsReporter;
import com.d.a.b.a.util.ManagedStoppable;
import com.lanvevo.android.cache.CacheFactory;
import com.lanvevo.android.cache.NetworkHelper;

/**
 * Reports one request's duration, status, url, resolved ip, network type and DNS servers to
 * StatsReporter when stop() runs.
 */
class StatRecordTask implements ManagedStoppable {
    final ResponseHandler handler;
    final al response;
    final long timeout;
    final int code;

    StatRecordTask(ResponseHandler handler, al response, long timeout, int code) {
        this.handler = handler;
        this.response = response;
        this.timeout = timeout;
        this.code = code;
    }

    @Override
    public void stop() {
        // Any failure while gathering or reporting stats is printed and kept inside stop().
        try {
            al response2 = response;
            String urlString = response2.a().a().f();
            String ip = NetworkHelper.getInstance().resolveHost(urlString);
            NetworkStatus.StatCollector firstHost = NetworkHelper.getInstance().getNetworkType();
            StatsReporter.report(UsageSummary.create(timeout, code, RequestStats.Category.GENERAL, 0L, urlString, ip, firstHost, NetworkHelper.getInstance().getDnsServers2(), System.currentTimeMillis()));
        } catch (Exception e) {
            System.out.println(CacheFactory.StringUtils.getStackTraceString(e));
        }
    }

}
