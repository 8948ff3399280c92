// Stands in for com.sobot.chat.conversation.SobotChatActivity of the Sobot customer-service SDK (not served
// by any registry). A plain stand-in: no chat service can be reached, so the screen shows its title bar (in
// SobotUIConfig's colour) and the user it was opened for.
package com.sobot.chat.conversation;

import android.app.Activity;
import android.graphics.Color;
import android.os.Bundle;
import android.text.TextUtils;
import android.util.TypedValue;
import android.view.Gravity;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.sobot.chat.SobotUIConfig;
import com.sobot.chat.api.model.Information;

public class SobotChatActivity extends Activity {

    public static final String EXTRA_INFO = "sobot_information";

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        Information info = (Information) getIntent().getSerializableExtra(EXTRA_INFO);

        LinearLayout root = new LinearLayout(this);
        root.setOrientation(LinearLayout.VERTICAL);

        TextView title = new TextView(this);
        title.setText("在线客服");
        title.setGravity(Gravity.CENTER);
        title.setTextColor(Color.WHITE);
        title.setTextSize(TypedValue.COMPLEX_UNIT_SP, 18);
        int padding = (int) TypedValue.applyDimension(TypedValue.COMPLEX_UNIT_DIP, 14,
                getResources().getDisplayMetrics());
        title.setPadding(padding, padding, padding, padding);
        title.setBackgroundColor(SobotUIConfig.sobot_titleBgColor != 0
                ? getResources().getColor(SobotUIConfig.sobot_titleBgColor, getTheme()) : Color.DKGRAY);
        root.addView(title, new LinearLayout.LayoutParams(LinearLayout.LayoutParams.MATCH_PARENT,
                LinearLayout.LayoutParams.WRAP_CONTENT));

        TextView user = new TextView(this);
        user.setPadding(padding, padding, padding, padding);
        user.setText(describe(info));
        root.addView(user);

        setContentView(root);
    }

    private static String describe(Information info) {
        if (info == null) {
            return "";
        }
        String name = TextUtils.isEmpty(info.getUname()) ? "访客" : info.getUname();
        return TextUtils.isEmpty(info.getUid()) ? name : name + " (" + info.getUid() + ")";
    }
}
