/*
 * One asynchronous post: its Token result arrives through a callback, and the returned handle
 * cancels it.
 */
package com.d.a.b.a.codec;

import com.d.a.b.a.model.StringPair;
import com.d.a.b.a.model.Token;
import com.d.a.b.a.util.Action;
import com.d.a.b.a.util.ResultCallback;

/**
 * Posts the given pairs to url and reports the response text to callback; the returned action
 * cancels the fetch.
 */
public interface Fetcher {
    Action fetch(String url, ResultCallback<Token> callback, StringPair... values) throws Exception;
}
