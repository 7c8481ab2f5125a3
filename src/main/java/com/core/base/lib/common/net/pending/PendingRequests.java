/*
 * Holds one static list reference that setPending replaces under the class lock.
 */
package com.core.base.lib.common.net.pending;

import java.util.ArrayList;
import java.util.List;

/**
 * The requests waiting to be sent. Switching the environment replaces them with an empty list, so
 * nothing queued for the old servers goes to the new ones.
 */
public final class PendingRequests {
    /**
     * A raw List. setPending stores the caller's list object itself, so later changes the caller
     * makes to it are visible here.
     */
    private static List pending = new ArrayList();

    private PendingRequests() {
    }

    public static synchronized void setPending(List requests) {
        pending = requests;
    }
}
