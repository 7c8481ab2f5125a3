/*
 * Cannot be created from outside. Its inherited static getInstance is CachePathResolver's
 * singleton.
 */
package com.lanvevo.android.cache;

/**
 * The cached files of CachePathResolver, under the name callers import (getInstance().readBytes).
 */
public class FileCache extends CachePathResolver {
	private FileCache() {
	}
}
