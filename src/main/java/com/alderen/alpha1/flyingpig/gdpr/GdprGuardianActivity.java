/*
 * Asks whether the user has a guardian: confirming opens GdprGuardianConfirmActivity, declining
 * logs out through CommendUtil, and the title-bar back arrow just closes the screen. Views come
 * from the @BindView fields, and initView runs after super.onCreate and relies on those fields
 * already being bound. The activity itself is the click listener for both answer views.
 */
package com.alderen.alpha1.flyingpig.gdpr;

import android.os.Bundle;
import android.view.View;
import android.widget.TextView;

import butterknife.BindView;

import com.alderen.alpha1.flyingpig.R;
import com.alderen.alpha1.flyingpig.base.BaseNewActivity;
import com.alderen.alpha1.flyingpig.utils.CommendUtil;
import com.alderen.alpha1.flyingpig.widget.ActivityRoute;
import com.alderen.alpha1.flyingpig.widget.actionbar.SecondTitleBarViewTv;

/**
 * @Description：gdpr 监护
 */

public class GdprGuardianActivity extends BaseNewActivity implements View.OnClickListener {

    @BindView(R.id.rl_titlebar)
    SecondTitleBarViewTv rlTitlebar;
    @BindView(R.id.tv_no_use)
    TextView tvNoUse;
    @BindView(R.id.tv_has_guardian)
    TextView tvHasGuardian;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        initView();
    }

    private void initView() {

        rlTitlebar.setTitleText(getString(R.string.msg_certain));
        rlTitlebar.getCenterTitle().setTextColor(getResources().getColor(R.color.pic_remind_main_color));
        rlTitlebar.getIvleft().setImageResource(R.drawable.ic_return_deep);
        rlTitlebar.setLeftOnclickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                finish();
            }
        });

        tvHasGuardian.setOnClickListener(this);
        tvNoUse.setOnClickListener(this);
    }

    @Override
    protected int getContentViewId() {
        return R.layout.activity_gdpr_guardian;
    }

    @Override
    public void onClick(View view) {
        // Only the two answer views are routed here, since the back arrow has its own listener;
        // any other id falls through with no action.
        switch (view.getId()) {
            case R.id.tv_has_guardian:
                //已有监护人
                ActivityRoute.toAnotherActivity(this, GdprGuardianConfirmActivity.class,false);
                break;
            case R.id.tv_no_use:
                // Declining a guardian logs the user out instead of continuing.
                CommendUtil.doLogout(this);

                break;
        }
    }
}
