/*
 * Runs on the task queue after an alarm tick and sends a freshly built ping packet through
 * Sender.sendAll, but only while ConnectionState reports a live connection; otherwise the tick
 * does nothing.
 */
package im.pgy.service;

import com.im.core.base.api.protocol.connection.ConnectionState;
import com.im.core.base.api.protocol.ping.PingDataBuilder;
import com.d.a.b.a.socket.Sender;

class AlarmTask implements Runnable {

    final AlarmReceiver receiver;

    AlarmTask(AlarmReceiver receiver) {
        this.receiver = receiver;
    }

    @Override
    public void run() {
        if (ConnectionState.getInstance().isConnected()) {
            Sender.getInstance().sendAll(PingDataBuilder.getInstance().build().getData());
        }
    }
}
