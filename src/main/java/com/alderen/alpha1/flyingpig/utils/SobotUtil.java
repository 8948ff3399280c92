/*
 * Wraps the Sobot chat SDK. initSobotSDK registers the fixed app key and sets the title and
 * chat-bubble colors on SobotUIConfig. startSobotChat opens a chat carrying the current user's id,
 * name and avatar.
 */
package com.alderen.alpha1.flyingpig.utils;

import android.content.Context;

import com.sobot.chat.SobotApi;
import com.sobot.chat.SobotUIConfig;
import com.sobot.chat.api.model.Information;
import com.alderen.alpha1.flyingpig.R;
import com.alderen.alpha1.flyingpig.base.AuthLive;
import com.alderen.alpha1.flyingpig.base.BaseApplication;

public class SobotUtil {

    public static final String SOBOTKEY = "YOUR_SOBOT_APP_KEY";

    public static void initSobotSDK(Context context) {
        SobotApi.initSobotSDK(context, SOBOTKEY, "");
        SobotUIConfig.sobot_titleBgColor = R.color.pic_239fed_color;
        SobotUIConfig.sobot_chat_left_link_textColor = R.color.pic_239fed_color;
        SobotUIConfig.sobot_chat_right_bgColor = R.color.pic_239fed_color;
        SobotUIConfig.sobot_chat_right_link_textColor = R.color.ubt_white;
    }

    public static void startSobotChat(Context context) {
        Information info = new Information();
        try {
            // Any exception here, such as getUserModel returning null, is swallowed. The chat then
            // still opens, just without a uid.
            info.setUid("" + BaseApplication.getInstance().getUserModel().getUserId());//用户
        } catch (Exception ignored) {
        }
        info.setAppkey(SOBOTKEY);
        info.setUname(AuthLive.getInstance().getUserName());
        info.setFace(AuthLive.getInstance().getUserAvatar());
        SobotApi.startSobotChat(context, info);
    }
}
