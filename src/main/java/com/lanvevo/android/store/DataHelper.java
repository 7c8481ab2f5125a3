/*
 * Holds one mutable flag, false until setData is called.
 */
package com.lanvevo.android.store;

/**
 * Keeps the last answer of the code request: whether the number is already registered.
 */
public class DataHelper {
	private boolean data;

	public boolean getData() {
		return data;
	}

	public void setData(boolean data) {
		this.data = data;
	}
}
