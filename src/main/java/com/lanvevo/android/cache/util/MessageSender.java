package com.lanvevo.android.cache.util;

import android.os.Handler;

import com.lanvevo.android.cache.CacheFactory;

public class MessageSender extends CacheFactory.MessageUtils {

	public static void sendMessage(Handler handler, Object obj, int what) {
		send(handler, obj, what);
	}
}
