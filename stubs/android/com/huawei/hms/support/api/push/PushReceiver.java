package com.huawei.hms.support.api.push;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.os.Bundle;

import java.nio.charset.Charset;

/**
 * Stand-in for Huawei HMS's com.huawei.hms.support.api.push.PushReceiver (the HMS SDK is served by
 * no public registry). It turns the broadcasts of the HMS service into calls: REGISTRATION carries
 * the token ("device_token"), RECEIVE a pass-through message ("msg_data"), CLICK a tap on a pushed
 * notification or one of its buttons ("event_type", the Event's name; opened when absent).
 */
public class PushReceiver extends BroadcastReceiver {

    public static final String ACTION_REGISTRATION = "com.huawei.android.push.intent.REGISTRATION";
    public static final String ACTION_RECEIVE = "com.huawei.android.push.intent.RECEIVE";
    public static final String ACTION_CLICK = "com.huawei.android.push.intent.CLICK";

    public enum Event {
        NOTIFICATION_OPENED, NOTIFICATION_CLICK_BTN
    }

    private static final Charset UTF8 = Charset.forName("UTF-8");

    @Override
    public void onReceive(Context context, Intent intent) {
        if (intent == null || intent.getAction() == null) {
            return;
        }
        Bundle extras = intent.getExtras() != null ? intent.getExtras() : new Bundle();
        String action = intent.getAction();
        if (ACTION_REGISTRATION.equals(action)) {
            byte[] token = intent.getByteArrayExtra("device_token");
            onToken(context, token == null ? "" : new String(token, UTF8), extras);
        } else if (ACTION_RECEIVE.equals(action)) {
            byte[] message = intent.getByteArrayExtra("msg_data");
            if (message != null) {
                onPushMsg(context, message, extras);
            }
        } else if (ACTION_CLICK.equals(action)) {
            String type = intent.getStringExtra("event_type");
            onEvent(context, type == null ? Event.NOTIFICATION_OPENED : Event.valueOf(type), extras);
        }
    }

    public void onToken(Context context, String token, Bundle extras) {
    }

    public boolean onPushMsg(Context context, byte[] message, Bundle extras) {
        return false;
    }

    public void onEvent(Context context, Event event, Bundle extras) {
    }
}
