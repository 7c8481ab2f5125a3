package com.huawei.hms.support.api.push;

import android.content.Context;
import android.content.Intent;
import android.content.SharedPreferences;
import android.os.Handler;
import android.os.Looper;

import com.huawei.hms.api.HuaweiApiClient;
import com.huawei.hms.support.api.client.PendingResult;
import com.huawei.hms.support.api.client.ResultCallback;

import java.nio.charset.Charset;
import java.util.UUID;

/**
 * Stand-in for Huawei HMS's com.huawei.hms.support.api.push.HuaweiPushApi (the HMS SDK is served
 * by no public registry). The device's push token is made once per app and kept in the app's
 * preferences; a token request through a connected client hands it to the app's PushReceiver with
 * the REGISTRATION broadcast, as the HMS service does, and then answers the callback.
 */
public class HuaweiPushApi {

    static final String PREFS = "hms_push";

    public PendingResult<TokenResult> getToken(final HuaweiApiClient client) {
        return new PendingResult<TokenResult>() {
            @Override
            public void setResultCallback(final ResultCallback<TokenResult> callback) {
                new Handler(Looper.getMainLooper()).post(new Runnable() {
                    @Override
                    public void run() {
                        if (client == null || !client.isConnected()) {
                            callback.onResult(new TokenResult());
                            return;
                        }
                        Context context = client.getContext();
                        Intent intent = new Intent(PushReceiver.ACTION_REGISTRATION);
                        intent.setPackage(context.getPackageName());
                        intent.putExtra("device_token", token(context).getBytes(Charset.forName("UTF-8")));
                        context.sendBroadcast(intent);
                        callback.onResult(new TokenResult());
                    }
                });
            }
        };
    }

    /**
     * Only stores the flag, and PushReceiver passes on RECEIVE broadcasts whatever it holds; in
     * HMS this call turns pass-through messages to the app on or off.
     */
    public void enableReceiveNormalMsg(HuaweiApiClient client, boolean enable) {
        if (client != null) {
            prefs(client.getContext()).edit().putBoolean("normal_msg", enable).apply();
        }
    }

    private static SharedPreferences prefs(Context context) {
        return context.getSharedPreferences(PREFS, Context.MODE_PRIVATE);
    }

    private static synchronized String token(Context context) {
        SharedPreferences prefs = prefs(context);
        String token = prefs.getString("token", null);
        if (token == null) {
            token = UUID.randomUUID().toString().replace("-", "");
            prefs.edit().putString("token", token).apply();
        }
        return token;
    }
}
