/*
 * Serves as the base result body: one mutable integer code plus the cancel action of the request.
 * The several code getters all return the same field, and isSuccess and isSuccessful both compare
 * it with SUCCESS.
 */
package com.d.a.b.a.o.c.b.a;

import com.d.a.b.a.util.Action;

/**
 * The result body of a request: one result code, where 0 means success, and the action (cancel
 * handle) of the request that produced it. Each response type extends it with its data.
 */
public class NetEvent {
    public static final int SUCCESS = 0;

    /**
     * Starts at SUCCESS, so a body whose code is never set reads as successful.
     */
    private int code = SUCCESS;

    private Action action;

    public int getCode() {
        return code;
    }

    public void setCode(int code) {
        this.code = code;
    }

    public int getErrorCode() {
        return code;
    }

    public int getStatusCode() {
        return code;
    }

    public int getResultCode() {
        return code;
    }

    public boolean isSuccess() {
        return code == SUCCESS;
    }

    public boolean isSuccessful() {
        return isSuccess();
    }

    public Action getAction() {
        return action;
    }

    public void setAction(Action action) {
        this.action = action;
    }
}
