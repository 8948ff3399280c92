/*
 * Hosts a web page fragment in a shared container layout, set up from the intent's URL, type and
 * title extras. Both the title bar's back button and the hardware back key first ask the fragment
 * to step back in its web history, and close the activity only when it has nothing to go back to.
 * It also handles app events: an offline event shows one reusable dialog, and a network change
 * asks the fragment to refresh. The fragment is created in initView during onCreate, before any of
 * these handlers can run.
 */
package com.alderen.alpha1.flyingpig.base;

import android.app.Dialog;
import com.alderen.alpha1.flyingpig.eventbus.EventBusUtil;
import android.content.DialogInterface;
import android.os.Bundle;
import android.text.TextUtils;
import android.util.Log;
import android.view.KeyEvent;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.TextView;

import androidx.annotation.Nullable;
import androidx.fragment.app.FragmentTransaction;

import com.alderen.alpha1.flyingpig.R;
import com.alderen.alpha1.flyingpig.eventbus.modle.Event;
import com.alderen.alpha1.flyingpig.utils.DialogUtil;
import com.alderen.alpha1.flyingpig.widget.actionbar.SecondTitleBarViewImg;

public class QQPlayTVSWebActivity extends BaseNewActivity {

    /**
     * The URL and type keys are also used as the fragment's argument keys, so the same names carry
     * the values from the intent into the fragment.
     */
    public static final String TVS_WEB_URL = "TVS_WEB_URL";
    public static final String TVS_WEB_TYPE = "TVS_WEB_TYPE";
    public static final String TVS_WEB_TITLE = "TVS_WEB_TITLE";
    public static final String TVS_QQ_MUSIC_AUTH = "TVS_QQ_MUSIC_AUTH";
    public SecondTitleBarViewImg rl_titlebar;
    private FragmentTransaction ft;
    private QQMusicTVSWebFragment tvsWebFragment;

    @Override
    protected void onCreate(@Nullable Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        Log.i("QQMusic_TVSAct","QQPlayTVSWebActivity");
        initView();
    }

    private void initView() {
        rl_titlebar = findViewById(R.id.rl_titlebar);
        rl_titlebar.setLeftOnclickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // webGoBack returns false when the page has no history to go back to, and only
                // then does the activity close.
                if (!tvsWebFragment.webGoBack()) {
                    finish();
                }
            }
        });

        String webUrl = getIntent().getStringExtra(TVS_WEB_URL);
        // When the type extra is missing, the type defaults to 0.
        int webType = getIntent().getIntExtra(TVS_WEB_TYPE, 0);
        String title = getIntent().getStringExtra(TVS_WEB_TITLE);
        // A missing or empty title clears the title text and shows nothing.
        if (!TextUtils.isEmpty(title)) {
            rl_titlebar.setTitleText(title);
        } else {
            rl_titlebar.setTitleText("");
        }


        ft = getSupportFragmentManager().beginTransaction();
        Bundle bundle = new Bundle();
        bundle.putString(TVS_WEB_URL, webUrl);
        bundle.putInt(TVS_WEB_TYPE, webType);
        tvsWebFragment = QQMusicTVSWebFragment.newInstance(bundle);
        // replace swaps out any fragment already in the container instead of adding another one on
        // top of it.
        ft.replace(R.id.fragment_content, tvsWebFragment).commit();


    }

    @Override
    public boolean onKeyDown(int keyCode, KeyEvent event) {
        if (keyCode == KeyEvent.KEYCODE_BACK) {
            if (!tvsWebFragment.webGoBack()) {
                finish();
            }
            // The back key is consumed in both cases, so the default back handling never runs on
            // top of the fragment's own navigation.
            return true;
        }
        return super.onKeyDown(keyCode, event);
    }

    @Override
    protected boolean isRegisterEventBus() {
        return true;
    }

    @Override
    protected int getContentViewId() {
        return R.layout.activity_common_container;
    }

    /**
     * Created on the first offline event and then reused, so repeated offline events show at most
     * one dialog.
     */
    Dialog mForceOfflineDialog;

    private void showOfflineDialog() {
        if (mForceOfflineDialog == null) {
            final View dialogView = LayoutInflater.from(this).inflate(
                    R.layout.dialog_flypig_offline, null);
            mForceOfflineDialog = DialogUtil.getMenuDialog(this, dialogView);
            ((TextView) dialogView.findViewById(R.id.ubt_dialog_right_btn)).setOnClickListener(v -> {
                // Dismisses only while the activity is still alive and the dialog is showing.
                if (!QQPlayTVSWebActivity.this.isFinishing() && mForceOfflineDialog != null
                        && mForceOfflineDialog.isShowing()) {
                    mForceOfflineDialog.dismiss();
                }
            });
            mForceOfflineDialog.setOnDismissListener(new DialogInterface.OnDismissListener() {
                @Override
                public void onDismiss(DialogInterface dialog) {
                }
            });
        }
        //防止弹框重复弹出
        if (mForceOfflineDialog != null
                && !mForceOfflineDialog.isShowing()) {
            mForceOfflineDialog.show();
        }

    }


    @Override
    protected void onReceiveEvent(Event event) {
        switch (event.getCode()) {
            case EventBusUtil.FLYPIG_OFFLINE:
                showOfflineDialog();
                break;
            case EventBusUtil.NETWORK_STATE_CHANGED:
                tvsWebFragment.onStateRefresh(null);
                break;
        }
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        // Dismissing here keeps a visible dialog from staying attached to the window of a
        // destroyed activity.
        if (mForceOfflineDialog != null && mForceOfflineDialog.isShowing()) {
            mForceOfflineDialog.dismiss();
        }
    }
}
