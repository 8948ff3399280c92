/*
 * A plain serializable bean with three fields and no logic. Gson maps JSON keys to fields by name
 * by default, so renaming a field stops it being filled from existing JSON.
 */
package com.alderen.baselib.model1E;

import java.io.Serializable;

/**
 * 登录用户信息（后台 user JSON 经 Gson 映射，SPUtils.saveObject 保存）
 */
public class UserModel implements Serializable {
    /**
     * Fixed so that serialized copies stay readable after compatible changes to this class.
     */
    private static final long serialVersionUID = 1L;

    private int userId;
    private String userImage;
    private String nickName;

    public int getUserId() {
        return userId;
    }

    public void setUserId(int userId) {
        this.userId = userId;
    }

    public String getUserImage() {
        return userImage;
    }

    public void setUserImage(String userImage) {
        this.userImage = userImage;
    }

    public String getNickName() {
        return nickName;
    }

    public void setNickName(String nickName) {
        this.nickName = nickName;
    }

    @Override
    public String toString() {
        return "UserModel{" +
                "userId=" + userId +
                ", userImage='" + userImage + '\'' +
                ", nickName='" + nickName + '\'' +
                '}';
    }
}
