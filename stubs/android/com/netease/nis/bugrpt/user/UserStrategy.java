package com.netease.nis.bugrpt.user;

import android.content.Context;

/**
 * Stand-in for NetEase bugrpt's com.netease.nis.bugrpt.user.UserStrategy (the crash reporting SDK
 * is served by no public registry): what a crash report is tagged with, the install channel and
 * the user id.
 */
public class UserStrategy {

    private String channel;
    private String userId;

    public UserStrategy(Context context) {
    }

    public void setChannel(String channel) {
        this.channel = channel;
    }

    public String getChannel() {
        return channel;
    }

    public void setUserId(String userId) {
        this.userId = userId;
    }

    public String getUserId() {
        return userId;
    }
}
