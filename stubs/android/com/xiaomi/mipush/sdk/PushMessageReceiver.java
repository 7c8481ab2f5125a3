package com.xiaomi.mipush.sdk;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;

/**
 * Stand-in for Xiaomi MiPush's com.xiaomi.mipush.sdk.PushMessageReceiver (the MiPush SDK is served
 * by no public registry): turns the MiPush service's RECEIVE_MESSAGE broadcast carrying a
 * registration id into onReceiveRegisterResult.
 */
public abstract class PushMessageReceiver extends BroadcastReceiver {

    public static final String ACTION_RECEIVE_MESSAGE = "com.xiaomi.mipush.RECEIVE_MESSAGE";
    static final String EXTRA_REG_ID = "reg_id";

    @Override
    public void onReceive(Context context, Intent intent) {
        if (intent != null && ACTION_RECEIVE_MESSAGE.equals(intent.getAction()) && intent.hasExtra(EXTRA_REG_ID)) {
            onReceiveRegisterResult(context, intent.getStringExtra(EXTRA_REG_ID));
        }
    }

    /**
     * The id comes as a String here; MiPush passes a MiPushCommandMessage that carries it.
     */
    public void onReceiveRegisterResult(Context context, String regId) {
    }
}
