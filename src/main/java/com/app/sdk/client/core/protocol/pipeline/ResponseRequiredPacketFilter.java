/*
 * Matches incoming answers to the tasks waiting for them through a map keyed by sequence number.
 * The map and the counter are touched only while holding the map's lock, since sending, receiving
 * and teardown all reach them.
 */
package com.app.sdk.client.core.protocol.pipeline;

import com.d.a.b.a.m.JsonUtil;
import com.d.a.b.a.o.c.a.d.UploadTask;
import com.d.a.b.a.o.c.b.a.NetEvent;
import com.d.a.b.a.socket.HandlerAdapter;
import com.d.a.b.a.socket.Session;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

/**
 * Packets that wait for an answer: going out, each gets a sequence number ("sq") and its task is
 * kept; the server's answer with that number is handed to the task (its "r" as the result code)
 * and goes no further. A cancelled task is not sent. When the connection breaks or is closed, the
 * tasks still waiting get the network failure code -2.
 */
public final class ResponseRequiredPacketFilter extends HandlerAdapter {

    /**
     * Package-visible code delivered to every task still waiting at teardown.
     */
    static final int NETWORK_FAILURE = -2;

    private final Map<Long, UploadTask> waiting = new HashMap<Long, UploadTask>();
    /**
     * Starts at 1 and only advances under the map's lock, so numbers are unique for the life of
     * this filter, across connections too.
     */
    private long nextSequence = 1;

    @Override
    public void onMessage(PipelineContext context, Session session, Object message) {
        if (message instanceof Packet && ((Packet) message).getResponder() != null) {
            Packet packet = (Packet) message;
            // A cancelled task's packet is dropped before numbering, so it neither reaches the
            // server nor waits for an answer.
            if (packet.getResponder().isCancelled()) {
                return;
            }
            synchronized (waiting) {
                long sequence = nextSequence++;
                waiting.put(sequence, packet.getResponder());
                // "sq" goes at the top level, beside the kind key, and onWrite looks for the
                // answer's number in the same place.
                packet.getJson().put("sq", sequence);
            }
        }
        context.fireMessage(session, message);
    }

    @Override
    public void onWrite(PipelineContext context, Session session, Object message) {
        if (message instanceof Packet && ((Packet) message).getJson().has("sq")) {
            Packet packet = (Packet) message;
            UploadTask task;
            synchronized (waiting) {
                // remove both finds and forgets the task, so a second answer with the same number
                // finds nothing and passes on like any other packet.
                task = waiting.remove(JsonUtil.getLong(packet.getJson(), "sq"));
            }
            if (task != null) {
                // The result code is read from the answer's body; for example,
                // {"ACK":{"r":0},"sq":7} delivers code 0 to task 7, and the answer goes no
                // further.
                task.deliver(reply(JsonUtil.getInt(packet.getBody(), "r")));
                return;
            }
        }
        context.fireWrite(session, message);
    }

    @Override
    public void onStop(PipelineContext context, Session session) {
        // Both teardown paths fail the waiting tasks before telling later filters, so no task is
        // left waiting for an answer on a finished connection.
        failWaiting();
        context.fireStop(session);
    }

    @Override
    public void onFinish(PipelineContext context, Session session) {
        failWaiting();
        context.fireFinish(session);
    }

    private void failWaiting() {
        List<UploadTask> tasks;
        synchronized (waiting) {
            // The tasks are copied and the map cleared under the lock, then answered outside it,
            // so task callbacks never run while the lock is held.
            tasks = new ArrayList<UploadTask>(waiting.values());
            waiting.clear();
        }
        for (UploadTask task : tasks) {
            task.deliver(reply(NETWORK_FAILURE));
        }
    }

    private static NetEvent reply(int code) {
        NetEvent reply = new NetEvent();
        reply.setCode(code);
        return reply;
    }
}
