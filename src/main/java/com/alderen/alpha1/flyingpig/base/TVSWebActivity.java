/*
 * Hosts a TVSWebFragment in a container, copies the URL and type extras into its arguments, and
 * shows the title extra in the title bar. The title-bar arrow and the hardware back key both ask
 * the fragment to go back in web history and finish the activity only when it cannot.
 */
package com.alderen.alpha1.flyingpig.base;

import android.os.Bundle;
import android.text.TextUtils;
import android.view.KeyEvent;

import androidx.annotation.Nullable;

import com.alderen.alpha1.flyingpig.R;
import com.alderen.alpha1.flyingpig.widget.actionbar.SecondTitleBarViewImg;

/**
 * 云小微网页界面（如 QQ音乐会员页）：参数 TVS_WEB_TITLE / TVS_WEB_URL / TVS_WEB_TYPE，
 * 由 ActivityRoute 按 UbtWebHelper.wrapTVSWebData 打包传入。返回先在网页内后退。
 */
public class TVSWebActivity extends BaseNewActivity {
    private TVSWebFragment mFragment;

    @Override
    protected int getContentViewId() {
        return R.layout.activity_common_container;
    }

    @Override
    protected void onCreate(@Nullable Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        SecondTitleBarViewImg titleBar = findViewById(R.id.rl_titlebar);
        String title = getIntent().getStringExtra(QQPlayTVSWebActivity.TVS_WEB_TITLE);
        // A missing or empty title shows as blank text.
        titleBar.setTitleText(TextUtils.isEmpty(title) ? "" : title);
        titleBar.setLeftOnclickListener(v -> {
            if (!mFragment.webGoBack()) {
                finish();
            }
        });
        Bundle bundle = new Bundle();
        bundle.putString(QQPlayTVSWebActivity.TVS_WEB_URL, getIntent().getStringExtra(QQPlayTVSWebActivity.TVS_WEB_URL));
        // A missing type defaults to 0, which the fragment treats as the homepage preset unless a
        // URL is given.
        bundle.putInt(QQPlayTVSWebActivity.TVS_WEB_TYPE, getIntent().getIntExtra(QQPlayTVSWebActivity.TVS_WEB_TYPE, 0));
        mFragment = TVSWebFragment.newInstance(bundle);
        // Runs on every onCreate, including recreation, so a fresh fragment replaces any restored
        // one and mFragment refers to the instance being shown.
        getSupportFragmentManager().beginTransaction().replace(R.id.fragment_content, mFragment).commit();
    }

    @Override
    public boolean onKeyDown(int keyCode, KeyEvent event) {
        // Returning true consumes KEYCODE_BACK, so the default back handling never runs.
        if (keyCode == KeyEvent.KEYCODE_BACK) {
            if (!mFragment.webGoBack()) {
                finish();
            }
            return true;
        }
        return super.onKeyDown(keyCode, event);
    }
}
