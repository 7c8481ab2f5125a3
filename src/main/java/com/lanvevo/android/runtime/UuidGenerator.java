/*
 * Returns a new random UUID string on each call, and isEnabled always reports false.
 */
package com.lanvevo.android.runtime;

import com.shared.lib.client.core.services.IdGenerator;

import java.util.UUID;

public class UuidGenerator implements IdGenerator {

	@Override
	public boolean isEnabled() {
		return false;
	}

	@Override
	public String generateId() {
		return UUID.randomUUID().toString();
	}
}
