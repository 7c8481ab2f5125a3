package com.lanvevo.android.socket;

/**
 * The socket factory component SdkInitializer registers when none is.
 */
public class NioSocketFactory {
}
