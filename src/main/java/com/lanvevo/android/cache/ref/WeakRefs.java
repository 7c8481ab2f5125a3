package com.lanvevo.android.cache.ref;

import com.lanvevo.android.cache.CacheFactory;

/**
 * CacheFactory.WeakRefs under the name callers import.
 */
public class WeakRefs extends CacheFactory.WeakRefs {
}
