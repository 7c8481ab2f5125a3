package com.xiaomi.mipush.sdk;

import java.io.Serializable;

/**
 * Stand-in for Xiaomi MiPush's com.xiaomi.mipush.sdk.MiPushMessage (the MiPush SDK is served by no
 * public registry): a pushed message. A tap on a pushed notification starts the app's launcher
 * activity with it in the "key_message" extra; the app only checks that one is there.
 */
public class MiPushMessage implements Serializable {

    /**
     * The message is empty here, while MiPush's has getters such as getContent and getTitle.
     */
    private static final long serialVersionUID = 1L;
}
