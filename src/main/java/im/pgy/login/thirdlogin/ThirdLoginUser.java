/*
 * An immutable value, built once from the platform's answer and read field by field by the screens
 * that receive it. Because it is Serializable, it can be put into an Intent as an extra and read
 * back on the next screen.
 */
package im.pgy.login.thirdlogin;

import java.io.Serializable;

/**
 * The account a third-party platform (WeChat) vouched for: its ids there and the profile it gave.
 * It travels between the third-login screens as an intent extra.
 */
public class ThirdLoginUser implements Serializable {
    /**
     * A fixed id, so that a stream written with this class stays readable after compatible changes
     * to the class.
     */
    private static final long serialVersionUID = 1L;

    private final String openId;
    private final String unionId;
    private final String nickName;
    private final String avatarUrl;
    private final String gender;
    private final String country;
    private final String province;
    private final String city;

    public ThirdLoginUser(String openId, String unionId, String nickName, String avatarUrl,
                          String gender, String country, String province, String city) {
        this.openId = openId;
        this.unionId = unionId;
        this.nickName = nickName;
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

    /**
     * The id this app keeps for the account: the union id, which is the same for all of the
     * maker's apps, else the open id.
     */
    public String getAppCustomUserId() {
        // Only null falls back, so an empty union id is still returned. For example, with union id
        // null and open id "o1" the result is "o1"; with union id "u1" the result is "u1" whatever
        // the open id is.
        return unionId != null ? unionId : openId;
    }

    public String getNickName() {
        return nickName;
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
