/*
 * Shows the first-run guide: a pager over every GuidModelEnum page with a dot indicator, where
 * reaching the final page swaps the dots for an enter button. Clicking that button stores
 * isFirstEnter as false, which WelcomeActivity.process reads to skip this guide on later launches,
 * and then routes to the login screen.
 */
package com.alderen.alpha1.flyingpig.start;

import android.os.Bundle;
import android.os.Handler;
import android.view.View;

import androidx.viewpager.widget.ViewPager;

import com.alderen.alpha1.flyingpig.R;
import com.alderen.alpha1.flyingpig.base.BaseActivity;
import com.alderen.alpha1.flyingpig.presenter.WelcomContact;
import com.alderen.alpha1.flyingpig.presenter.WelcomPrenster;
import com.alderen.alpha1.flyingpig.widget.loopviewpager.CirclePageIndicator;
import com.alderen.baselib.utils.SPUtils;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;

public class NewGuidActivity extends BaseActivity<WelcomContact.View, WelcomPrenster> implements WelcomContact.View, ViewPager.OnPageChangeListener {
    private GuidAdapter mAdapter;
    private CirclePageIndicator mIndicator;
    private View            mTvEnterGuid;
    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        initView();
    }

    private void initView() {
        ViewPager viewPager = findViewById(R.id.vp_new_guid);
        mAdapter = new GuidAdapter(this, initData());
        viewPager.setAdapter(mAdapter);
        mIndicator = findViewById(R.id.indicator_guid);
        mIndicator.setViewPager(viewPager);
        // Starts on page 0, with grey dots for the other pages and a blue dot for the current one.
        mIndicator.setCurrentItem(0);
        mIndicator.setNormalBmp(R.drawable.img_dot_grey);
        mIndicator.setSelectBmp(R.drawable.img_dot_blue);
        mIndicator.setOnPageChangeListener(this);
        mTvEnterGuid =  findViewById(R.id.tv_enter_guid);
        mTvEnterGuid.setOnClickListener(v->{
            // This must be written before leaving; otherwise the next launch reads the default
            // true and shows the guide again.
            SPUtils.getInstance().put("isFirstEnter", false, true);
            gotoActivity("/login/LoginActivity",false);
        });
    }

    @Override
    public void onPageScrolled(int position, float positionOffset, int positionOffsetPixels) {

    }

    private List<GuidModelEnum> initData() {
        // Copies values() into a new list in declaration order, so page order follows the enum.
        return new ArrayList<>(Arrays.asList(GuidModelEnum.values()));
    }

    @Override
    public void onPageSelected(int position) {
        // Only the last index shows the enter button. With four pages, position 3 hides the dots
        // and shows the button, and positions 0 to 2 do the opposite. The null check covers a call
        // that arrives before initView sets mAdapter.
        if (mAdapter != null && position == mAdapter.getCount() - 1){
            mIndicator.setVisibility(View.GONE);
            mTvEnterGuid.setVisibility(View.VISIBLE);
        }else{
            mIndicator.setVisibility(View.VISIBLE);
            mTvEnterGuid.setVisibility(View.GONE);
        }
    }

    @Override
    public void onPageScrollStateChanged(int state) {

    }

    @Override
    public int getContentViewId() {
        return R.layout.activity_guid;
    }

    @Override
    public int setStutasColoerType() {
        return R.color.base_bg_color;
    }

    @Override
    public void getUserInfoCompleted() {

    }

    @Override
    public void updateLanguageCompleted() {

    }

    @Override
    public Handler getHandler() {
        return null;
    }

    @Override
    protected boolean isShowTitle() {
        return false;
    }

    @Override
    protected boolean isShowToolbar() {
        return false;
    }
}
