/*
 * Holds the signed-in user's nickname, head-image URL, sex and phone number in one process-wide
 * instance. It mirrors the nickname and image URL into one of two private SharedPreferences files,
 * chosen by the platform AccountInfoManager reports. init must run first: it opens both files and
 * reloads the two stored strings for the current platform. writeInfo updates all four fields in
 * memory but stores only the two strings, and clear blanks those two strings in memory and in both
 * files.
 */
package com.tencent.ai.tvs.core.account;

import android.content.Context;
import android.content.SharedPreferences;

import com.tencent.ai.tvs.base.log.DMLog;
import com.tencent.ai.tvs.env.ELoginPlatform;

public class UserInfoManager {
    public static final int MALE = 0;
    public static final int FEMALE = 1;
    private String nickname = "";
    private String headImgUrl = "";
    /**
     * Stays -1 until writeInfo supplies a value. Neither sex nor phone number is written to disk,
     * so both are lost when the process restarts.
     */
    private int sex = -1;
    private String phoneNumber = "";
    private SharedPreferences wxPrefs;
    private SharedPreferences qqPrefs;

    public static UserInfoManager getInstance() {
        return SingletonHolder.instance;
    }

    public String getPhoneNumber() {
        return this.phoneNumber;
    }

    public void setPhoneNumber(String value) {
        this.phoneNumber = value;
    }

    public int getSex() {
        return this.sex;
    }

    public String getHeadImgUrl() {
        return headImgUrl;
    }

    public String getNickname() {
        return nickname;
    }

    /**
     * Must run before writeInfo or clear, because both use the preference fields it assigns. With
     * no platform set, nickname and URL keep whatever they already held in memory.
     */
    public void init(Context context) {
        wxPrefs = context.getApplicationContext().getSharedPreferences("wxuserdata", Context.MODE_PRIVATE);
        qqPrefs = context.getApplicationContext().getSharedPreferences("qqopenuserdata", Context.MODE_PRIVATE);
        if (AccountInfoManager.getInstance().getPlatformType() == ELoginPlatform.WX) {
            nickname = wxPrefs.getString("wx_nickname", "");
            headImgUrl = wxPrefs.getString("wx_headimgurl", "");
        }
        if (AccountInfoManager.getInstance().getPlatformType() == ELoginPlatform.QQOpen) {
            nickname = qqPrefs.getString("qqopen_nickname","");
            headImgUrl = qqPrefs.getString("qqopen_headimgurl","");
        }
    }

    public void writeInfo(String headImgUrl, String nickname, int sex, String phoneNumber) {
        DMLog.pv("UserInfoManager", "writeInfo");
        if (AccountInfoManager.getInstance().getPlatformType() == null) {
            DMLog.pi("UserInfoManager", "writeInfo: Not login!");
            return;
        }
        this.headImgUrl = headImgUrl;
        this.nickname = nickname;
        this.sex = sex;
        this.phoneNumber = phoneNumber;
        // Any non-null platform other than WX is written to the QQOpen file.
        if (AccountInfoManager.getInstance().getPlatformType() == ELoginPlatform.WX) {
            wxPrefs.edit()
                    .putString("wx_headimgurl", this.headImgUrl)
                    .putString("wx_nickname", this.nickname)
                    .apply();
        } else {
            qqPrefs.edit()
                    .putString("qqopen_headimgurl", this.headImgUrl)
                    .putString("qqopen_nickname", this.nickname)
                    .apply();
        }
    }

    public void clear() {
        DMLog.pv("UserInfoManager", "clear");
        this.nickname = "";
        this.headImgUrl = "";
        // Both files are blanked whatever the platform, so a later init finds empty strings either
        // way; sex and phone number keep their values.
        wxPrefs.edit()
                .putString("wx_nickname", this.nickname)
                .putString("wx_headimgurl", this.headImgUrl)
                .apply();
        qqPrefs.edit()
                .putString("qqopen_nickname", this.nickname)
                .putString("qqopen_headimgurl", this.headImgUrl)
                .apply();
    }

    private static class SingletonHolder {
        private static final UserInfoManager instance = new UserInfoManager();
    }
}
