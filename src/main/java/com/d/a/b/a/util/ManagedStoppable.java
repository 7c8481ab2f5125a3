/*
 * One method; each implementation decides what stop does.
 */
package com.d.a.b.a.util;

/**
 * A one-step task that a manager hands work to; the manager runs it by calling stop().
 */
public interface ManagedStoppable {
    void stop();
}
