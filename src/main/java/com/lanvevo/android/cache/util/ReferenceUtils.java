package com.lanvevo.android.cache.util;

import com.lanvevo.android.cache.CacheFactory;

/**
 * CacheFactory.RefUtils under the name callers import.
 */
public class ReferenceUtils extends CacheFactory.RefUtils {
}
