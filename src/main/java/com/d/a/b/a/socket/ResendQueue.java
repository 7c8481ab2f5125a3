package com.d.a.b.a.socket;

import com.d.a.b.a.util.StringUtils;
import com.d.a.b.a.util.Logger;
import com.d.a.b.a.util.ManagedStoppable;

import java.util.ArrayList;
import java.util.List;

public final class ResendQueue {

    private final List<ManagedStoppable> pending;

    private ResendQueue() {
        this.pending = new ArrayList<ManagedStoppable>();
    }

    public static ResendQueue getInstance() {
        return InstanceHolder.instance;
    }

    public synchronized void resendAll() {
        for (ManagedStoppable resend : this.pending) {
            try {
                resend.stop();
            } catch (Throwable exception) {
                Logger.logException(new Exception("Connected Resend error: " + StringUtils.getStackTraceString(exception)));
            }
        }
    }

    private static class InstanceHolder {
        public static final ResendQueue instance = new ResendQueue();
    }

}
