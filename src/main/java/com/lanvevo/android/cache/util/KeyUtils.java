package com.lanvevo.android.cache.util;

import com.lanvevo.android.cache.helper.UrlEncoder;

/**
 * UrlEncoder under the name callers import.
 */
public class KeyUtils extends UrlEncoder {
}
