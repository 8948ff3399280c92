/*
 * Hosts two fragments in one container. Both are added once and switched with hide/show rather
 * than replace, so each keeps its views and loaded data while hidden. After recreation the
 * fragment manager has already restored them, and they are found again by tag. The tab clicks, the
 * add button and incoming events all go through showPage, which keeps the visible fragment and the
 * tab styling in step.
 */
package com.alderen.alpha1.flyingpig.main.mine.create;

import android.os.Bundle;
import android.view.View;
import android.widget.TextView;

import androidx.fragment.app.Fragment;
import androidx.fragment.app.FragmentTransaction;

import com.alderen.alpha1.flyingpig.R;
import com.alderen.alpha1.flyingpig.base.BaseNewActivity;
import com.alderen.alpha1.flyingpig.eventbus.EventBusUtil;
import com.alderen.alpha1.flyingpig.eventbus.modle.Event;
import com.alderen.alpha1.flyingpig.widget.ActivityRoute;

/**
 * 众创空间：两页，“玩法介绍”（CreateIntroduceFragment）和“我的问答”（CreateListFragment），
 * 底部“添加问答”打开 AddCreateActivity。提交成功（10022）后切到“我的问答”。
 */
public class CreateActivity extends BaseNewActivity {

    private TextView tvIntroduce;
    private TextView tvList;
    private CreateIntroduceFragment mIntroduceFragment;
    private CreateListFragment mListFragment;

    @Override
    protected int getContentViewId() {
        return R.layout.activity_create;
    }

    @Override
    protected boolean isRegisterEventBus() {
        return true;
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        findViewById(R.id.iv_create_back).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                finish();
            }
        });
        tvIntroduce = findViewById(R.id.tv_create_introduce);
        tvList = findViewById(R.id.tv_create_list);
        tvIntroduce.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                showPage(0);
            }
        });
        tvList.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                showPage(1);
            }
        });
        findViewById(R.id.tv_create_add).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                ActivityRoute.toAnotherActivity(CreateActivity.this, AddCreateActivity.class, false);
            }
        });
        // After recreation the manager re-adds both fragments under these tags. Creating new ones
        // here instead would stack duplicates in fl_create_content.
        if (savedInstanceState != null) {
            mIntroduceFragment = (CreateIntroduceFragment) getSupportFragmentManager().findFragmentByTag("create_introduce");
            mListFragment = (CreateListFragment) getSupportFragmentManager().findFragmentByTag("create_list");
        }
        // On a fresh start, or when either tag is not found, both fragments are created and added.
        if (mIntroduceFragment == null || mListFragment == null) {
            mIntroduceFragment = new CreateIntroduceFragment();
            mListFragment = new CreateListFragment();
            // commitNow makes both fragments present before showPage runs its own hide/show
            // transaction on them.
            getSupportFragmentManager().beginTransaction()
                    .add(R.id.fl_create_content, mIntroduceFragment, "create_introduce")
                    .add(R.id.fl_create_content, mListFragment, "create_list")
                    .hide(mListFragment)
                    .commitNow();
        }
        // The introduce page is always the one shown on creation, even when the list was showing
        // before recreation.
        showPage(0);
    }

    /**
     * Index 0 shows the introduce page; any other value shows the list. The tab selection and
     * background mark index 0 or 1 only.
     */
    private void showPage(int index) {
        Fragment show = index == 0 ? mIntroduceFragment : mListFragment;
        Fragment hide = index == 0 ? mListFragment : mIntroduceFragment;
        FragmentTransaction transaction = getSupportFragmentManager().beginTransaction();
        // commitAllowingStateLoss lets a switch that arrives after the state was saved go through
        // instead of throwing, at the cost that the switch may be lost.
        transaction.hide(hide).show(show).commitAllowingStateLoss();
        tvIntroduce.setSelected(index == 0);
        tvList.setSelected(index == 1);
        tvIntroduce.setBackgroundResource(index == 0 ? R.drawable.rect__round_bg_create1 : R.drawable.rect__round_bg_create3);
        tvList.setBackgroundResource(index == 1 ? R.drawable.rect__round_bg_create1 : R.drawable.rect__round_bg_create3);
    }

    @Override
    protected void onReceiveEvent(Event event) {
        super.onReceiveEvent(event);
        // CREATEINTRODUCE selects page 0. SHOWCREATELIST and ADD_CREATE both select page 1.
        if (event.getCode() == EventBusUtil.CREATEINTRODUCE) {
            showPage(0);
        } else if (event.getCode() == EventBusUtil.SHOWCREATELIST || event.getCode() == EventBusUtil.ADD_CREATE) {
            showPage(1);
        }
    }
}
