/*
 * Holds immutable registration fields, set once through the protected constructor. Optional text
 * fields come back as Optional, with empty strings treated as missing, and some getters return the
 * same value under two names.
 */
package com.app.sdk.lib.core.network.api.payload.params;

import com.app.sdk.lib.core.model.entity.RequestOwner;
import com.d.a.b.a.model.Measurement;
import com.google.common.base.Optional;
import com.google.common.base.Strings;

/**
 * A registration: the phone number, the nickname ("unk") and avatar ("pt"), the code entered
 * ("c"), the device's maker ("os"), kind ("dv") and id ("di"), and the install channel ("cid").
 */
public abstract class BaseDetailedRequest {
    private final Measurement deviceIdentity;

    private final String nickname;

    private final String avatar;

    private final String card;

    private final String os;

    private final RequestOwner deviceVersion;

    private final String deviceId;

    private final int channelId;

    protected BaseDetailedRequest(Measurement deviceIdentity, String nickname, String avatar, String card,
                                  String os, RequestOwner deviceVersion, String deviceId, int channelId) {
        this.deviceIdentity = deviceIdentity;
        this.nickname = nickname;
        this.avatar = avatar;
        this.card = card;
        this.os = os;
        this.deviceVersion = deviceVersion;
        this.deviceId = deviceId;
        this.channelId = channelId;
    }

    public Measurement getDeviceIdentity() {
        return deviceIdentity;
    }

    public String getNickname() {
        return nickname;
    }

    /**
     * Returns the same field as getNickname.
     */
    public String getUnknown() {
        return nickname;
    }

    /**
     * Both null and "" become absent; only a non-empty avatar is present.
     */
    public Optional<String> getAvatar() {
        return Optional.fromNullable(Strings.emptyToNull(avatar));
    }

    /**
     * Returns the raw avatar, including null or "", unlike getAvatar.
     */
    public String getPt() {
        return avatar;
    }

    public String getCard() {
        return card;
    }

    public String getOs() {
        return os;
    }

    /**
     * deviceVersion may be null, so check this before using what getDeviceVersion returns.
     */
    public boolean hasDeviceVersion() {
        return deviceVersion != null;
    }

    public RequestOwner getDeviceVersion() {
        return deviceVersion;
    }

    /**
     * An empty or null id gives Optional.absent(), so "" and null are treated alike.
     */
    public Optional<String> getDeviceId() {
        return Optional.fromNullable(Strings.emptyToNull(deviceId));
    }

    /**
     * Returns channelId, the last integer the constructor took.
     */
    public int getCardId() {
        return channelId;
    }
}
