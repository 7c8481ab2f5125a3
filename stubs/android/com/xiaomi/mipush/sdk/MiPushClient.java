package com.xiaomi.mipush.sdk;

import android.content.Context;
import android.content.Intent;
import android.content.SharedPreferences;
import android.os.Handler;
import android.os.Looper;

import java.util.UUID;

/**
 * Stand-in for Xiaomi MiPush's com.xiaomi.mipush.sdk.MiPushClient (the MiPush SDK is served by no
 * public registry). The device's registration id is made once per app and kept in the app's
 * preferences; registerPush hands it to the app's PushMessageReceiver with the RECEIVE_MESSAGE
 * broadcast, as the MiPush service does. The real SDK also takes the app's id and key from
 * Xiaomi's console, which this stand-in has no use for.
 */
public class MiPushClient {

    public static void registerPush(Context context) {
        final Context app = context.getApplicationContext() != null ? context.getApplicationContext() : context;
        new Handler(Looper.getMainLooper()).post(new Runnable() {
            @Override
            public void run() {
                Intent intent = new Intent(PushMessageReceiver.ACTION_RECEIVE_MESSAGE);
                intent.setPackage(app.getPackageName());
                intent.putExtra(PushMessageReceiver.EXTRA_REG_ID, regId(app));
                app.sendBroadcast(intent);
            }
        });
    }

    private static synchronized String regId(Context context) {
        SharedPreferences prefs = context.getSharedPreferences("mipush", Context.MODE_PRIVATE);
        String regId = prefs.getString("reg_id", null);
        if (regId == null) {
            regId = UUID.randomUUID().toString().replace("-", "");
            prefs.edit().putString("reg_id", regId).apply();
        }
        return regId;
    }
}
