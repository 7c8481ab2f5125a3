/*
 * Each send method of EncryptedRequest returns the Action that post produced.
 */
package com.d.a.b.a.util;

/**
 * The handle a request hands back: running it cancels the request.
 */
public interface Action {
    void run();
}
