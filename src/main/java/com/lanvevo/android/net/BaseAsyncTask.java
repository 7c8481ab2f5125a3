package com.lanvevo.android.net;

import android.util.Log;

import com.d.a.b.a.util.Action;
import com.d.a.b.a.util.ResultCallback;
import com.lanvevo.android.cache.CacheFactory;
import com.lanvevo.android.cache.ContextUtils;

import java.net.SocketTimeoutException;
import java.net.UnknownHostException;
import java.util.ArrayList;
import java.util.Stack;

import org.json.JSONException;

/**
 * 网络请求基类
 * <p/>
 * 统一了线程池的使用，负责线程的调用和回收
 */
public abstract class BaseAsyncTask<InType, ProgressType, OutType> extends AsyncTaskBase<InType, ProgressType, OutType> implements Action {
    protected Exception error;
    private ResultCallback<OutType> callback;
    /**
     * Tasks waiting for a slot; a Stack pops last-in first-out, so the newest waiting task starts
     * first.
     */
    private static Stack<BaseAsyncTask<?, ?, ?>> waitingQueue = new Stack<BaseAsyncTask<?, ?, ?>>();
    /**
     * Tasks counted against the limit of 10 running at once.
     */
    private static ArrayList<BaseAsyncTask<?, ?, ?>> runningTasks = new ArrayList<BaseAsyncTask<?, ?, ?>>();
    private InType[] params;
    private final int badGatewayCode = 502;
    private final int serviceUnavailableCode = 503;
    private final int gatewayTimeoutCode = 504;
    protected int responseCode = -1;
    protected JSONException jsonError;


    public BaseAsyncTask(ResultCallback<OutType> callback) {
        this.callback = callback;
        jsonError = null;
        error = null;
    }

    /**
     * Removes the task from both lists, then fills freed slots; removing a task absent from a list
     * changes nothing.
     */
    private static void finishTask(BaseAsyncTask<?, ?, ?> task) {
        runningTasks.remove(task);
        waitingQueue.remove(task);
        BaseAsyncTask.noOp();
        promoteWaitingTasks();
    }

    private static void promoteWaitingTasks() {
        // Starts waiting tasks until 10 are running or none are left.
        while (runningTasks.size() < 10 && waitingQueue.size() != 0) {
            BaseAsyncTask<?, ?, ?> t = waitingQueue.pop();
            runningTasks.add(t);
            t.runInBackground();
        }
    }

    private static final void noOp() {
        // noOp
    }

    /**
     * Retry is only suggested while connected; timeouts, unknown hosts and 502, 503 or 504
     * responses count as retryable.
     */
    private boolean shouldRetry() {
        if (!CacheFactory.NetworkState.isConnected
                (ContextUtils.getSharedContext())) {
            return false;
        }

        boolean connectBreaked = error != null && (error instanceof SocketTimeoutException || error instanceof UnknownHostException);
        boolean shouldRetry = connectBreaked || responseCode == badGatewayCode || responseCode == serviceUnavailableCode || responseCode == gatewayTimeoutCode;
        return shouldRetry;
    }

    /**
     * If start fails, the task leaves both lists so it does not keep a running slot.
     */
    private void runInBackground() {
        try {
            start(params);

        } catch (IllegalStateException ie) {
            ie.printStackTrace();
            finishTask(this);
        } catch (Exception e) {
            e.printStackTrace();
            finishTask(this);
        }
    }

    @SuppressWarnings("unchecked")
    @Override
    protected OutType runTask(InType... Params) {
        try {
            OutType result = processInBackground(Params);
            callback.onProgress(result);
            return result;
        } catch (JSONException e) {
            Log.e(this.getClass().getSimpleName(), "JSONException = " + e.toString());
            jsonError = e;
            e.printStackTrace();
        } catch (Exception e) {
            Log.e(this.getClass().getSimpleName(), "Exception = " + e.toString());
            error = e;
            e.printStackTrace();
        }
        return null;
    }


    @Override
    public void run() {
        super.cancel(true);
    }

    public final AsyncTaskBase<InType, ProgressType, OutType> execute(InType... params) {
        return this.executeOn(AsyncTaskBase.defaultExecutor, params);
    }

    protected void setResponseCode(int responseCode) {
        this.responseCode = responseCode;
    }

    protected abstract OutType processInBackground(InType... params) throws JSONException, Exception;

    @Override
    protected void onPreExecute() {
        super.onPreExecute();
        // Also on start, this task leaves both lists and waiting tasks are promoted.
        finishTask(this);

        if (callback != null) {
            this.callback.onStart();
        }
    }


    @Override
    protected void onPostExecute(OutType result) {
        super.onPostExecute(result);
        finishTask(this);
        if (result == null) {
            Log.v(this.getClass().getSimpleName(), "onPostExecute | no result!");
        }
        if (callback != null) {
            // Error code -2 tells the callback a retry is worth trying; -1 means it is not.
            if (jsonError != null)
                callback.onError(-1, "type_" + jsonError.getClass().getSimpleName() + ", message_" + jsonError.getMessage());
            else if (error != null) {
                if (shouldRetry()) {
                    callback.onError(-2, "type_" + error.getClass().getSimpleName() + ", message_" + error.getMessage());
                } else {
                    callback.onError(-1, "type_" + error.getClass().getSimpleName() + ", message_" + error.getMessage());
                }
            } else {
                callback.onSuccess(result);
            }
        }
    }

    @Override
    protected void onCancelled() {
        super.onCancelled();
        if (callback != null) {
            callback.onFinish();

        }
    }


}
