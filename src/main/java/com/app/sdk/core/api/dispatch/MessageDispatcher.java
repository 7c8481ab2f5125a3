/*
 * Wraps a pushed message's text in an Intent with a fixed action and an int marker, then sends it
 * through BroadcastSender; receivers must match that action and read the marker and content
 * extras.
 */
package com.app.sdk.core.api.dispatch;

import android.content.Intent;

import com.lanvevo.android.broadcast.BroadcastSender;

/**
 * Hands a message the server pushed to the screens: the in-process broadcast of type 14 that
 * carries its text as INTENT_KEY_SEND_CONTENT.
 */
public final class MessageDispatcher {

    private MessageDispatcher() {
    }

    public static void dispatch(String payload) {
        Intent intent = new Intent("com.lanvevo.shanliao.activity.LOCATION_RECEIVE_MESSAGE");
        intent.putExtra("INTENT_KEY_INT", 14);
        intent.putExtra("INTENT_KEY_SEND_CONTENT", payload);
        BroadcastSender.getInstance().send(intent);
    }
}
