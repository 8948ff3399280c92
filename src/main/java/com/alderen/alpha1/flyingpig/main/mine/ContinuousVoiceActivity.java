/*
 * Shows the voice-interaction screen from the activity_continuous_voice layout, only setting the
 * title text and making the title bar's back button finish the activity.
 */
package com.alderen.alpha1.flyingpig.main.mine;

import android.os.Bundle;
import android.view.View;

import butterknife.BindView;

import com.alderen.alpha1.flyingpig.R;
import com.alderen.alpha1.flyingpig.base.BaseNewActivity;
import com.alderen.alpha1.flyingpig.widget.actionbar.SecondTitleBarViewTv;

/**
 * 连续语音界面
 *
 */

public class ContinuousVoiceActivity extends BaseNewActivity {

    @BindView(R.id.rl_titlebar)
    SecondTitleBarViewTv rlTitlebar;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // The title is set from a string resource id, as on the child mode screen.
        rlTitlebar.setTitleText(R.string.voice_interaction);
        rlTitlebar.setLeftOnclickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                finish();
            }
        });
    }

    @Override
    protected int getContentViewId() {
        return R.layout.activity_continuous_voice;
    }
}
