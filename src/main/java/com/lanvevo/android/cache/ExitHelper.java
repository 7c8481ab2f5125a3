package com.lanvevo.android.cache;

/**
 * CacheHelper under the name callers import.
 */
public class ExitHelper extends CacheHelper {
}
