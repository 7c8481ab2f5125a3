package com.lanvevo.android.model;

import com.lanvevo.android.store.PhoneStore;

/**
 * PhoneStore under the name callers import.
 */
public class PhoneInfo extends PhoneStore {
}
