package com.lanvevo.android.cache;

/**
 * SessionCache under the name callers import.
 */
public class LoginState extends SessionCache {
}
