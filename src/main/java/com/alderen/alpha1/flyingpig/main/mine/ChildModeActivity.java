/*
 * Shows whether child mode is on for the current device (AuthLive's current DSn) and changes it
 * through TVSWrapBridge. On open it shows loading, reads the mode and sets the switch. When the
 * user flips the switch it sends the new value, then reads it back up to three times, one second
 * apart, through mHandler until the value matches, and springs the switch back on failure. Bridge
 * callbacks are moved to the UI thread with runOnUiThread, and isHandlerSetCheck marks a switch
 * change made by code so the listener ignores it instead of sending it again.
 */
package com.alderen.alpha1.flyingpig.main.mine;

import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.view.View;
import android.widget.FrameLayout;

import butterknife.BindView;

import com.suke.widget.SwitchButton;
import com.alderen.alpha1.flyingpig.R;
import com.alderen.alpha1.flyingpig.base.AuthLive;
import com.alderen.alpha1.flyingpig.base.BaseNewActivity;
import com.alderen.alpha1.flyingpig.utils.SCADAHelper;
import com.alderen.alpha1.flyingpig.widget.StateView;
import com.alderen.alpha1.flyingpig.widget.actionbar.SecondTitleBarViewTv;
import com.alderen.alpha1.flyingpig.widget.loading.LoadingDialog;
import com.alderen.robot.dmsdk.TVSWrapBridge;
import com.ubtech.utilcode.utils.LogUtils;
import com.ubtech.utilcode.utils.ToastUtils;
import com.ubtech.utilcode.utils.network.NetworkHelper;
import com.vise.utils.handler.WeakHandler;

import org.json.JSONObject;

/**
 * 儿童模式界面
 *
 */

public class ChildModeActivity extends BaseNewActivity {

    @BindView(R.id.rl_titlebar)
    SecondTitleBarViewTv rlTitlebar;
    @BindView(R.id.sb_sel)
    SwitchButton sb_sel;
    @BindView(R.id.fr_stateview_root)
    FrameLayout ll_stateview_root;

    /**
     * Set to true just before a code-driven setChecked that will fire the listener; the listener
     * consumes it and resets it to false.
     */
    Boolean isHandlerSetCheck = false;

    //msg.what
    private static final int SET_TO_DMSDK_TYPE_SUCCESS = 0;
    /**
     * msg.what codes handled by mHandler: a successful set starts verification, a read result is
     * compared with the target.
     */
    private static final int GET_PIG_TYPE_SET = 1;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        SCADAHelper.recordEvent("app_child");
        //初始化stateview
        initStateView(ll_stateview_root, false);
        // Retry repeats the initial read with the loading view shown.
        mStateView.setOnRetryClickListener(new StateView.OnRetryClickListener() {
            @Override
            public void onRetryClick() {
                mStateView.showLoading();
                getEnterChildModeInfo();
            }
        });

        rlTitlebar.setTitleText(R.string.child_interaction);
        rlTitlebar.setLeftOnclickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                finish();
            }
        });

        sb_sel.setOnCheckedChangeListener(new SwitchButton.OnCheckedChangeListener() {
            @Override
            public void onCheckedChanged(SwitchButton view, boolean isChecked) {
                LogUtils.d(TAG, "onCheckedChanged:" + isChecked);
                // A change made by code is swallowed here and the flag is cleared, so it is not
                // sent to the cloud.
                if (isHandlerSetCheck) {
                    isHandlerSetCheck = false;
                    return;
                }
                // The switch state maps to the status sent: checked gives 1, unchecked gives 0.
                if (isChecked) {
                    setChildModeInfo(1);
                    SCADAHelper.recordEvent("app_child_control_on");
                } else {
                    setChildModeInfo(0);
                    SCADAHelper.recordEvent("app_child_control_off");
                }
            }
        });

        // Initial load: the switch stays behind the loading view until the first read succeeds or
        // fails.
        mStateView.showLoading();
        getEnterChildModeInfo();
    }

    @Override
    protected int getContentViewId() {
        return R.layout.activity_child_mode;
    }

    /**
     * 进入儿童模式界面时调用的接口
     */
    private void getEnterChildModeInfo() {
        try {
            // Reads the mode on entry; an error shows a toast and the retry view, success shows
            // content and sets the switch.
            TVSWrapBridge.tvsGetChildMode(TVSWrapBridge.getChildModeBlobInfo(), "YOUR_TVS_CLIENT_ID:YOUR_TVS_CLIENT_SECRET", (AuthLive.getInstance().getCurrentDSn()), new TVSWrapBridge.TVSWrapCallback<String>() {
                @Override
                public void onError(int i) {
                    runOnUiThread(() -> {
                        try {
                            LogUtils.d(TAG, "get-onError-msg:" + i);
                            // With the network available, the failure is reported as the device
                            // being offline; otherwise as a network error.
                            if (NetworkHelper.sharedHelper() != null && NetworkHelper.sharedHelper().isNetworkAvailable()) {
                                ToastUtils.showShortToast("猪小飞已离线，操作失败");
                            } else {
                                ToastUtils.showShortToast(getString(R.string.net_error_tip));
                            }
                            mStateView.showRetry();
                        } catch (Exception e) {
                        }
                    });
                }

                @Override
                public void onSuccess(String s) {
                    runOnUiThread(() -> {
                        LogUtils.d("hdf", "get-onSuccess-msg:" + s);
                        // The view field can already be null when the callback runs, so nothing is
                        // touched then.
                        if (sb_sel == null) {
                            return;
                        }
                        try {
                            mStateView.showContent();
                            JSONObject jsonObject = new JSONObject(s);
                            // Expects {"childModeInfo":{"isChildMode":bool}}; a parse failure is
                            // only logged, leaving content shown with the switch unchanged.
                            JSONObject rusObject = jsonObject.getJSONObject("childModeInfo");
                            Boolean isCheck = rusObject.getBoolean("isChildMode");
                            // Flag only when setChecked will change the state of a laid-out switch
                            // (before its first layout SwitchButton reports no change), so the flag
                            // is used up by that one callback.
                            if (sb_sel.isChecked() != isCheck && sb_sel.getWidth() > 0) {
                                isHandlerSetCheck = true;
                            }
                            sb_sel.setChecked(isCheck);
                            LogUtils.d(TAG, "get-onSuccess-msg-isCheck:" + isCheck);
                        } catch (Exception e) {
                            e.printStackTrace();
                        }
                    });
                }
            });
        } catch (Exception e) {
        }
    }

    /**
     * 点击切换开关获取儿童模式信息
     */
    private void getChildModeInfo() {
        try {
            // Verification read after a successful set: the result goes to mHandler as
            // GET_PIG_TYPE_SET with arg1 1 or 0, where it is compared with btn_switch.
            TVSWrapBridge.tvsGetChildMode(TVSWrapBridge.getChildModeBlobInfo(), "YOUR_TVS_CLIENT_ID:YOUR_TVS_CLIENT_SECRET", (AuthLive.getInstance().getCurrentDSn()), new TVSWrapBridge.TVSWrapCallback<String>() {
                @Override
                public void onError(int i) {
                    runOnUiThread(() -> {
                        try {
                            // A failed read puts the switch back to its state before the user's
                            // flip and closes the loading dialog.
                            setBackSwitch();
                            LogUtils.d(TAG, "get-onError-msg:" + i);
                            if (NetworkHelper.sharedHelper() != null && NetworkHelper.sharedHelper().isNetworkAvailable()) {
                                ToastUtils.showShortToast("猪小飞已离线，操作失败");
                            } else {
                                ToastUtils.showShortToast(getString(R.string.net_error_tip));
                            }
                            mStateView.showContent();
                            LoadingDialog.dismiss(ChildModeActivity.this);
                        } catch (Exception e) {
                        }
                    });
                }

                @Override
                public void onSuccess(String s) {
                    runOnUiThread(() -> {
                        try {
                            JSONObject jsonObject = new JSONObject(s);
                            JSONObject rusObject = jsonObject.getJSONObject("childModeInfo");
                            Boolean isCheck = rusObject.getBoolean("isChildMode");
                            LogUtils.d(TAG, "get-onSuccess-msg-isCheck1:" + isCheck);
                            Message message = new Message();
                            message.arg1 = isCheck ? 1 : 0;
                            message.what = GET_PIG_TYPE_SET;
                            mHandler.sendMessage(message);
                        } catch (Exception e) {
                            e.printStackTrace();
                            // A bad response is handled like a failed read: switch reverted,
                            // dialog closed.
                            setBackSwitch();
                            LoadingDialog.dismiss(ChildModeActivity.this);
                        }
                    });
                }
            });
        } catch (Exception e) {
        }
    }

    /**
     * 点击切换开关的时候、将信息传给云端
     */
    private void setChildModeInfo(int status) {
        // The dialog shown here stays up until the readback matches, the retries run out, or a
        // call fails.
        LoadingDialog.show(this);
        try {
            TVSWrapBridge.tvsSetChildMode(TVSWrapBridge.setChildModeBlobInfo(status), "YOUR_TVS_CLIENT_ID:YOUR_TVS_CLIENT_SECRET", (AuthLive.getInstance().getCurrentDSn()), new TVSWrapBridge.TVSWrapCallback<String>() {
                @Override
                public void onError(int i) {
                    runOnUiThread(() -> {
                        try {
                            LogUtils.d(TAG, "set-onError-msg:" + i);
                            // The switch still shows the user's choice, so flipping it returns it
                            // to the previous state.
                            setBackSwitch();
                            if (NetworkHelper.sharedHelper() != null && NetworkHelper.sharedHelper().isNetworkAvailable()) {
                                ToastUtils.showShortToast("猪小飞已离线，操作失败");
                            } else {
                                ToastUtils.showShortToast(getString(R.string.net_error_tip));
                            }
                            LoadingDialog.dismiss(ChildModeActivity.this);
                        } catch (Exception e) {
                        }
                    });
                }

                @Override
                public void onSuccess(String s) {
                    runOnUiThread(() -> {
                        if (sb_sel == null) {
                            return;
                        }
                        Message message = Message.obtain();
                        message.what = SET_TO_DMSDK_TYPE_SUCCESS;
                        // arg1 records the value the user chose; it becomes btn_switch, the target
                        // the readback must reach.
                        message.arg1 = sb_sel.isChecked() ? 1 : 0;
                        mHandler.sendMessage(message);
                    });
                }
            });
        } catch (Exception e) {
        }
    }

    /**
     * Remaining readbacks allowed; reset to 3 on each successful set, so one set gets at most
     * three reads.
     */
    int handlerConut = 3;
    /**
     * Target child-mode value, 1 or 0, from the last successful set.
     */
    int btn_switch = 0;
    public WeakHandler mHandler = new WeakHandler((Handler.Callback) msg -> {
        switch (msg.what) {
            case SET_TO_DMSDK_TYPE_SUCCESS:// toDMSDK successFul
            {
                // Example: the user turns the mode on, so btn_switch = 1; reads returning 0 take
                // handlerConut to 2 and then 1, each retried after 1000 ms; a third 0 takes it to
                // 0 and the failure path runs.
                handlerConut = 3;
                btn_switch = msg.arg1;
                getChildModeInfo();
            }
            break;
            case GET_PIG_TYPE_SET:// get Pig Set Msg
                if (sb_sel == null) {
                    return false;
                }
                // The device reports the requested value, so the change is confirmed and loading
                // ends.
                if (btn_switch == msg.arg1) {
                    LoadingDialog.dismiss(ChildModeActivity.this);
                } else {
                    handlerConut--;
                    if (handlerConut > 0) {
                        this.mHandler.postDelayed(new Runnable() {
                            @Override
                            public void run() {
                                getChildModeInfo();
                            }
                        }, 1000);
                    } else {
                        ToastUtils.showShortToast("猪小飞已离线，操作失败");
                        LoadingDialog.dismiss(ChildModeActivity.this);
                        // Flag only when setChecked will really change a laid-out switch, so the
                        // flag is used up by that one callback.
                        if (sb_sel.isChecked() != (btn_switch == 0) && sb_sel.getWidth() > 0) {
                            isHandlerSetCheck = true;
                        }
                        // Sets the switch opposite to the target, undoing the user's flip:
                        // btn_switch 1 unchecks it, 0 checks it.
                        sb_sel.setChecked((btn_switch == 0) ? true : false);
                    }
                }
                break;
        }
        return false;
    });

    /**
     * 当cloud端失败之后、回调、将开关弹回上一次的状态
     */
    final void setBackSwitch() {
        if (sb_sel == null) {
            return;
        }
        isHandlerSetCheck = true;
        sb_sel.setChecked(!sb_sel.isChecked());
    }


    @Override
    protected void onDestroy() {
        // Drops pending delayed retries and queued messages so no readback runs after the activity
        // is gone.
        super.onDestroy();
        if (mHandler != null)
            mHandler.removeCallbacksAndMessages(null);
    }
}
