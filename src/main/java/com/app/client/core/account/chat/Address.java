/*
 * Holds four immutable place names and picks the narrowest non-empty one for display.
 */
package com.app.client.core.account.chat;

/**
 * Where a card was posted, from the widest part to the narrowest. A part may be empty.
 */
public final class Address {
    private final String country;

    private final String province;

    private final String city;

    private final String district;

    public Address(String country, String province, String city, String district) {
        this.country = country;
        this.province = province;
        this.city = city;
        this.district = district;
    }

    public String getCountry() {
        return country;
    }

    public String getProvince() {
        return province;
    }

    public String getCity() {
        return city;
    }

    public String getDistrict() {
        return district;
    }

    /**
     * The narrowest part that is not empty; a place given by one name only (such as "overseas")
     * comes back as that name.
     */
    public String getName() {
        // Checks district, then city, province and country; null and "" are both skipped, so ("A",
        // "B", "", null) gives "B".
        for (String part : new String[]{district, city, province, country}) {
            if (part != null && part.length() > 0) {
                return part;
            }
        }
        // Reached only when all four parts are null or empty.
        return "";
    }
}
