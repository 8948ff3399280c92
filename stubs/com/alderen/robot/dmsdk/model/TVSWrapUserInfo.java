package com.alderen.robot.dmsdk.model;

/**
 * Stands in for the maker's voice-cloud wrapper (com.alderen.robot.dmsdk.model): the signed-in
 * user's profile as the SDK holds it.
 */
public class TVSWrapUserInfo {
    private final String nickname;
    private final String avatar;

    public TVSWrapUserInfo(String nickname, String avatar) {
        this.nickname = nickname;
        this.avatar = avatar;
    }

    public String getNickname() {
        return nickname;
    }

    public String getAvatar() {
        return avatar;
    }
}
