package com.lanvevo.android.push;

/**
 * The push handler component SdkInitializer registers when none is; it reacts to nothing.
 */
public class PushHandler {
}
