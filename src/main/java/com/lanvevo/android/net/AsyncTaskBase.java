/*
 * Runs a task's runTask body on a worker thread and delivers its outcome to the main thread.
 * executeOn lets the task start only once, calls onPreExecute on the caller's thread, gives the
 * parameters to the worker and hands the FutureTask to an executor. When the future completes or
 * is cancelled, its done hook posts a TaskResult through one shared handler on the main Looper,
 * and finish then calls onCancelled or onPostExecute. The cancelled flag set by cancel decides
 * which of the two runs, and while taskInvoked is set, done posts nothing.
 */
package com.lanvevo.android.net;

import android.os.Handler;
import android.os.Looper;
import android.os.Message;

import java.util.ArrayDeque;
import java.util.concurrent.Callable;
import java.util.concurrent.CancellationException;
import java.util.concurrent.ExecutionException;
import java.util.concurrent.Executor;
import java.util.concurrent.FutureTask;
import java.util.concurrent.LinkedBlockingQueue;
import java.util.concurrent.ThreadFactory;
import java.util.concurrent.ThreadPoolExecutor;
import java.util.concurrent.TimeUnit;
import java.util.concurrent.atomic.AtomicBoolean;
import java.util.concurrent.atomic.AtomicInteger;

/**
 * 异步任务
 * <p/>
 * runTask runs on a worker thread; onPreExecute, onPostExecute and onCancelled run on the main
 * thread. A task runs once.
 */
public abstract class AsyncTaskBase<Params, Progress, Result> {

    /**
     * The only message code the handler acts on; a message with any other code reaches no task.
     */
    private static final int MESSAGE_POST_RESULT = 1;

    /**
     * Names worker threads "AsyncTaskBase #1", "#2" and so on from one counter, so no two threads
     * made by this factory share a name.
     */
    private static final ThreadFactory threadFactory = new ThreadFactory() {
        private final AtomicInteger count = new AtomicInteger(1);

        @Override
        public Thread newThread(Runnable r) {
            return new Thread(r, "AsyncTaskBase #" + count.getAndIncrement());
        }
    };

    /**
     * Runs up to 10 tasks at once; further tasks wait in order.
     */
    public static final Executor defaultExecutor = new ThreadPoolExecutor(10, 10, 1, TimeUnit.SECONDS,
            new LinkedBlockingQueue<Runnable>(), threadFactory);

    /**
     * Runs tasks one after another, in the order given.
     */
    public static final Executor serialExecutor = new TaskQueue();

    /**
     * Made on the first getHandler call and shared by every task.
     */
    private static Handler handler;

    /**
     * Carries the parameters from executeOn and is the body the future runs.
     */
    private final WorkerCallable<Params, Result> worker;
    /**
     * Its done hook is the one path by which a result, a cancellation or an interruption reaches
     * the main thread.
     */
    private final FutureTask<Result> future;
    /**
     * Set by cancel before the future is cancelled, so finish sees it even if runTask had already
     * returned a value.
     */
    private final AtomicBoolean cancelled = new AtomicBoolean();
    /**
     * compareAndSet in executeOn lets only the first call through, even when two threads call at
     * once.
     */
    private final AtomicBoolean started = new AtomicBoolean();
    /**
     * Package-visible so the worker side can set it; while it is set, postResultIfNotInvoked posts
     * nothing.
     */
    final AtomicBoolean taskInvoked = new AtomicBoolean();

    public AsyncTaskBase() {
        worker = new CallableWrapper(this);
        future = new FutureTask<Result>(worker) {
            @Override
            protected void done() {
                // get does not block here, because done runs only after the future has finished.
                try {
                    postResultIfNotInvoked(get());
                } catch (InterruptedException e) {
                    // An interrupted get still delivers, with a null result.
                    postResultIfNotInvoked(null);
                } catch (ExecutionException e) {
                    // An exception from runTask is rethrown, wrapped with its cause, on the thread
                    // that ran the future; nothing is posted, so neither onPostExecute nor
                    // onCancelled runs.
                    throw new RuntimeException("An error occurred while executing runTask()", e.getCause());
                } catch (CancellationException e) {
                    // A cancelled future has no value, so null is posted; finish then calls
                    // onCancelled because cancel set the flag first.
                    postResultIfNotInvoked(null);
                }
            }
        };
    }

    /**
     * synchronized so that two threads finishing at the same moment still make only one handler.
     */
    private static synchronized Handler getHandler() {
        if (handler == null) {
            handler = new ResultHandler();
        }
        return handler;
    }

    protected abstract Result runTask(Params... params);

    protected void onPreExecute() {
    }

    protected void onPostExecute(Result result) {
    }

    protected void onCancelled() {
    }

    public final boolean isCancelled() {
        return cancelled.get();
    }

    /**
     * The flag is set even when future.cancel returns false, e.g. after the task has finished; if
     * its result message is still queued, finish calls onCancelled instead of onPostExecute.
     */
    public final boolean cancel(boolean mayInterruptIfRunning) {
        cancelled.set(true);
        return future.cancel(mayInterruptIfRunning);
    }

    /**
     * Starts the task on the default executor.
     */
    public final AsyncTaskBase<Params, Progress, Result> start(Params... params) {
        return executeOn(defaultExecutor, params);
    }

    /**
     * Must be called on the main thread, once: onPreExecute runs before this returns.
     */
    public final AsyncTaskBase<Params, Progress, Result> executeOn(Executor executor, Params... params) {
        // A second call throws before onPreExecute can run again.
        if (!started.compareAndSet(false, true)) {
            throw new IllegalStateException("Cannot execute task: the task has already been executed");
        }
        // onPreExecute finishes on the calling thread before the executor sees the task, so
        // runTask cannot start before it.
        onPreExecute();
        // params are set before execute, so they are in place when the executor runs the future.
        worker.params = params;
        executor.execute(future);
        return this;
    }

    private void postResultIfNotInvoked(Result result) {
        if (!taskInvoked.get()) {
            postResult(result);
        }
    }

    /**
     * Returns its argument so a caller can post and return the result in one step; finish runs
     * later, on the main thread.
     */
    Result postResult(Result result) {
        getHandler().obtainMessage(MESSAGE_POST_RESULT, new TaskResult<Result>(this, result)).sendToTarget();
        return result;
    }

    /**
     * Runs on the main thread from ResultHandler; each delivered message triggers exactly one of
     * the two callbacks.
     */
    private void finish(Result result) {
        if (isCancelled()) {
            onCancelled();
        } else {
            onPostExecute(result);
        }
    }

    /**
     * The worker's body; it is handed the parameters given to execute.
     */
    abstract static class WorkerCallable<Params, Result> implements Callable<Result> {
        Params[] params;
    }

    /**
     * Pairs the result with its task so the one shared handler knows whose finish to call.
     */
    private static class TaskResult<Result> {
        final AsyncTaskBase task;
        final Result data;

        TaskResult(AsyncTaskBase task, Result data) {
            this.task = task;
            this.data = data;
        }
    }

    private static class ResultHandler extends Handler {
        ResultHandler() {
            // Bound to the main Looper no matter which thread first calls getHandler, so finish
            // always runs on the main thread.
            super(Looper.getMainLooper());
        }

        @SuppressWarnings("unchecked")
        @Override
        public void handleMessage(Message msg) {
            TaskResult result = (TaskResult) msg.obj;
            if (msg.what == MESSAGE_POST_RESULT) {
                result.task.finish(result.data);
            }
        }
    }

    /**
     * Hands tasks one at a time to the default executor.
     */
    static class TaskQueue implements Executor {
        /**
         * Pending tasks in arrival order, each wrapped in a FinallyRunnable that is given this
         * queue.
         */
        private final ArrayDeque<Runnable> tasks = new ArrayDeque<Runnable>();
        /**
         * The task last handed to defaultExecutor, or null when none; execute schedules at once
         * only while this is null.
         */
        private Runnable active;

        @Override
        public synchronized void execute(final Runnable r) {
            // The queue itself goes into the wrapper along with r.
            tasks.offer(new FinallyRunnable(this, r));
            if (active == null) {
                scheduleNext();
            }
        }

        /**
         * Takes the next task, if there is one, and gives it to defaultExecutor; an empty queue
         * leaves active null, so the next execute schedules at once.
         */
        synchronized void scheduleNext() {
            if ((active = tasks.poll()) != null) {
                defaultExecutor.execute(active);
            }
        }
    }
}
