/*
 * Shows a static screen built from activity_interlocution_way, with a title bar whose left button
 * closes the screen.
 */
package com.alderen.alpha1.flyingpig.main.found.interlocution;

import android.os.Bundle;
import android.view.View;

import butterknife.BindView;

import com.alderen.alpha1.flyingpig.R;
import com.alderen.alpha1.flyingpig.base.BaseNewActivity;
import com.alderen.alpha1.flyingpig.widget.actionbar.SecondTitleBarViewTv;

public class InterlocutionWayActivity extends BaseNewActivity {

    @BindView(R.id.rl_titlebar)
    SecondTitleBarViewTv rl_titlebar;
    @Override
    protected int getContentViewId() {
        return R.layout.activity_interlocution_way;
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // The title is set in code here rather than in the layout.
        rl_titlebar.setTitleText("玩法");
        // The left button finishes the activity, returning to whatever screen opened it.
        rl_titlebar.setLeftOnclickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                finish();
            }
        });
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
    }

    @Override
    protected boolean isRegisterEventBus() {
        // Returns true for the base class's isRegisterEventBus check on this screen.
        return true;
    }





}
