/*
 * Nothing can create this class from outside; its only constructor passes the context up to
 * SendBoxDatabase.
 */
package com.lanvevo.android.cache;

import android.content.Context;

/**
 * SendBoxDatabase under the name callers import (getInstance() is the send box database).
 */
public class SendboxStore extends SendBoxDatabase {
	private SendboxStore(Context context) {
		super(context);
	}
}
