package im.pgy.service;

import com.im.core.base.api.protocol.connection.ConnectionState;
import com.im.core.base.api.protocol.ping.PingDataBuilder;
import com.d.a.b.a.socket.Sender;

final class StatsUploadTask implements Runnable {
    @Override
    public void run() {
        // Builds and sends the ping only while connected; an offline run sends nothing and queues
        // nothing.
        if (ConnectionState.getInstance().isConnected()) {
            Sender.getInstance().sendAll(PingDataBuilder.getInstance().build().getData());
        }
    }
}
