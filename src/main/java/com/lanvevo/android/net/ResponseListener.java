package com.lanvevo.android.net;

import com.d.a.b.a.util.Action;

/**
 * 网络请求监听器
 * <p/>
 */
public interface ResponseListener extends Action {

    /**
     * Receives the request result untyped, as an Object.
     */
    public void onResult(Object ret);

}
