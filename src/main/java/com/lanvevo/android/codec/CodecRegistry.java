package com.lanvevo.android.codec;

import com.lanvevo.android.media.FrameConverter;

/**
 * Holds the frame converter the app installs at start, for VideoProcessor to use.
 */
public final class CodecRegistry {
	private static final CodecRegistry instance = new CodecRegistry();

	private volatile FrameConverter converter;

	private CodecRegistry() {
	}

	public static CodecRegistry getInstance() {
		return instance;
	}

	public void register(FrameConverter converter) {
		this.converter = converter;
	}

	/**
	 * Null until one is registered.
	 */
	public FrameConverter getConverter() {
		return converter;
	}
}
