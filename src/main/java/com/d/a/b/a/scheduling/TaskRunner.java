/*
 * Tasks forwards its execute calls to execute and its postDelayed calls to schedule.
 */
package com.d.a.b.a.scheduling;

/**
 * Where Tasks hands its work: installed once at start with Tasks.setRunner.
 */
public interface TaskRunner {
    void execute(Runnable task);

    void schedule(Runnable task, long delay);

    void post(Runnable task);
}
