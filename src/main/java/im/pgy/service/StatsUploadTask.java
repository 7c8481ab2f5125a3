package im.pgy.service;

import com.core.base.lib.common.net.monitor.NetworkMonitor;
import com.core.base.lib.common.net.request.RequestBuilder;
import com.d.a.b.a.socket.Sender;

final class StatsUploadTask implements Runnable {
    @Override
    public void run() {
        // Builds and sends the payload only while online; an offline run sends nothing and queues
        // nothing.
        if (NetworkMonitor.getInstance().isOnline()) {
            Sender.getInstance().send(RequestBuilder.getInstance().build().toPayload());
        }
    }
}
