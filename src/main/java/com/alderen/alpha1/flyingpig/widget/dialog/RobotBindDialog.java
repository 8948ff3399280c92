/*
 * The views are looked up once in the constructor, so updateUI can be called before or after show
 * to refresh the text and the image. The single button only dismisses.
 */
package com.alderen.alpha1.flyingpig.widget.dialog;

import android.app.Dialog;
import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import com.alderen.alpha1.flyingpig.R;
import com.alderen.alpha1.flyingpig.utils.ImageUtils;

/**
 * 提示飞小猪已被其他账号绑定：显示绑定者的昵称和头像，“知道了”关闭。
 */
public class RobotBindDialog extends Dialog {
    private final ImageView ivIcon;
    private final TextView tvTip;

    public RobotBindDialog(Context context) {
        super(context, R.style.NewAlertDialogStyle);
        View view = LayoutInflater.from(context).inflate(R.layout.dialog_robot_bind, null);
        setContentView(view);
        ivIcon = view.findViewById(R.id.core_robot_bind_icon);
        tvTip = view.findViewById(R.id.core_robot_bind_tip);
        view.findViewById(R.id.core_robot_bind_sure).setOnClickListener(v -> dismiss());
    }

    public void updateUI(String nickName, String iconUrl) {
        // A null nickname is replaced by "" so the format argument never prints as the word null.
        tvTip.setText(getContext().getString(R.string.core_robot_bind_tip, nickName == null ? "" : nickName));
        ImageUtils.showUserIcon(getContext(), ivIcon, iconUrl);
    }
}
