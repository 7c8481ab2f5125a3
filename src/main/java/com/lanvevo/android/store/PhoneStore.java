/*
 * A plain holder of two strings, both null until set, with no check or formatting applied to
 * either value.
 */
package com.lanvevo.android.store;

/**
 * The phone number and country code a login screen is working with.
 */
public class PhoneStore {
	private String phone;
	private String countryCode;

	public String getPhone() {
		return phone;
	}

	public void setPhone(String phone) {
		this.phone = phone;
	}

	public String getCountryCode() {
		return countryCode;
	}

	public void setCountryCode(String countryCode) {
		this.countryCode = countryCode;
	}
}
