/*
 * Immutable holder of the nine string values of a third-party login. The constructor takes them in
 * a fixed order, stores them without checks, and each getter returns its value unchanged, null
 * included.
 */
package com.platform.client.core.protocol.message.user.login.third.request;

/**
 * What a third-party login (usr/tlg) sends: the platform's ids for the account, the nickname the
 * user confirmed, the id the app keeps for the account and the profile the platform gave.
 */
public final class ThirdLoginRequest {
    private final String openId;
    private final String unionId;
    private final String nickName;
    private final String appCustomUserId;
    private final String avatarUrl;
    /**
     * Gender is kept as text, not as a coded number.
     */
    private final String gender;
    private final String country;
    private final String province;
    private final String city;

    /**
     * All nine parameters are Strings, so a call that swaps two of them still compiles; keep the
     * order openId, unionId, nickName, appCustomUserId, avatarUrl, gender, country, province,
     * city.
     */
    public ThirdLoginRequest(String openId, String unionId, String nickName, String appCustomUserId,
                             String avatarUrl, String gender, String country, String province, String city) {
        this.openId = openId;
        this.unionId = unionId;
        this.nickName = nickName;
        this.appCustomUserId = appCustomUserId;
        this.avatarUrl = avatarUrl;
        this.gender = gender;
        this.country = country;
        this.province = province;
        this.city = city;
    }

    public String getOpenId() {
        return openId;
    }

    public String getUnionId() {
        return unionId;
    }

    public String getNickName() {
        return nickName;
    }

    public String getAppCustomUserId() {
        return appCustomUserId;
    }

    public String getAvatarUrl() {
        return avatarUrl;
    }

    public String getGender() {
        return gender;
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
}
