/*
 * Shows the about screen: a title bar whose back button closes it, the app's version name in a
 * text view, and two buttons that open the privacy policy and service policy screens. The layout
 * comes from getContentViewId, and onCreate reads the bound title bar and version view right after
 * super.onCreate, so both must be bound by the time it returns.
 */
package com.alderen.alpha1.flyingpig.main.mine;

import android.os.Bundle;
import android.util.Log;
import android.view.View;
import android.widget.TextView;

import butterknife.BindView;

import com.alderen.alpha1.flyingpig.R;
import com.alderen.alpha1.flyingpig.base.BaseNewActivity;
import com.alderen.alpha1.flyingpig.widget.ActivityRoute;
import com.alderen.alpha1.flyingpig.widget.actionbar.SecondTitleBarViewImg;
import com.velrerix.commlib.utils.ContextUtils;

import java.util.HashMap;

/**
 * 关于界面
 *
 */

public class AboutActivity extends BaseNewActivity {

    @BindView(R.id.rl_titlebar)
    SecondTitleBarViewImg rlTitlebar;
    @BindView(R.id.ubt_tv_about_version)
    TextView ubt_tv_about_version;
    private long lastClickTime = 0;
    private int frequencyCount = 0;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        Log.i("ToActivity",this.getClass().getName());
        rlTitlebar.setTitleText(getString(R.string.about_pig));
        // The about screen has no right-hand action, so the title bar's right icon is hidden.
        rlTitlebar.ivRight.setVisibility(View.GONE);
        rlTitlebar.setLeftOnclickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                finish();
            }
        });

        // The version name from ContextUtils fills the placeholder in the ubt_version_format
        // string.
        ubt_tv_about_version.setText(String.format(getString(R.string.ubt_version_format), ContextUtils.getVerName(this)));
        findViewById(R.id.ubt_btn_privacy_policy).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                HashMap<String, Object> hashMap = new HashMap<>();
                // Both policy buttons send the same single extra, hasBottom = true, to the opened
                // screen.
                hashMap.put("hasBottom", true);
                ActivityRoute.toAnotherActivity(AboutActivity.this, PrivacyPolicyActivity.class, hashMap,false);
            }
        });
        findViewById(R.id.ubt_btn_service_policy).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                HashMap<String, Object> hashMap = new HashMap<>();
                hashMap.put("hasBottom", true);
                ActivityRoute.toAnotherActivity(AboutActivity.this, ServicePolicyActivity.class, hashMap,false);
            }
        });
    }

    @Override
    protected int getContentViewId() {
        // The layout must hold rl_titlebar, ubt_tv_about_version and both policy button ids;
        // otherwise findViewById returns null and setting the click listener throws.
        return R.layout.activity_about;
    }
}
