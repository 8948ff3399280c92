// Stands in for com.sobot.chat.SobotApi of the Sobot customer-service SDK (not served by any registry).
// A plain stand-in: there is no chat service here; startSobotChat opens SobotChatActivity, which shows the
// user it was given.
package com.sobot.chat;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.text.TextUtils;
import android.util.Log;

import com.sobot.chat.api.model.Information;
import com.sobot.chat.conversation.SobotChatActivity;

public class SobotApi {

    private static final String TAG = "SobotApi";

    private static String sAppkey;

    /** Registers the app key the chats are opened with. */
    public static void initSobotSDK(Context context, String appkey, String uid) {
        sAppkey = appkey;
    }

    /** Opens the chat screen for the user in info; nothing opens without an app key. */
    public static void startSobotChat(Context context, Information info) {
        if (context == null || info == null) {
            Log.e(TAG, "startSobotChat: context and info are required");
            return;
        }
        if (TextUtils.isEmpty(info.getAppkey())) {
            info.setAppkey(sAppkey);
        }
        if (TextUtils.isEmpty(info.getAppkey())) {
            Log.e(TAG, "startSobotChat: no appkey");
            return;
        }
        Intent intent = new Intent(context, SobotChatActivity.class);
        intent.putExtra(SobotChatActivity.EXTRA_INFO, info);
        if (!(context instanceof Activity)) {
            intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
        }
        context.startActivity(intent);
    }
}
