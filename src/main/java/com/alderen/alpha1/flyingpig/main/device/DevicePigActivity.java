/*
 * Shows the current device's hardware and software version and offers three actions: configure its
 * network, switch to another device, or unbind it. Unbinding asks for confirmation, then, if the
 * network check passes, starts two independent requests: a TVS SDK unbind whose result is only
 * logged, and a server unbind whose result is shown to the user. Server success refreshes the bind
 * list and closes the screen. Analytics events are recorded on entry, exit and each action.
 */
package com.alderen.alpha1.flyingpig.main.device;

import android.os.Bundle;
import android.text.TextUtils;
import android.util.Log;
import android.view.View;
import android.widget.TextView;

import butterknife.BindView;
import butterknife.OnClick;

import com.alibaba.android.arouter.facade.annotation.Route;
import com.alibaba.android.arouter.launcher.ARouter;
import com.alderen.alpha1.flyingpig.R;
import com.alderen.alpha1.flyingpig.base.AuthLive;
import com.alderen.alpha1.flyingpig.base.BaseActivity;
import com.alderen.alpha1.flyingpig.base.BaseApplication;
import com.alderen.alpha1.flyingpig.base.TVSManager;
import com.alderen.alpha1.flyingpig.config.UnBindFlyPigProxy;
import com.alderen.alpha1.flyingpig.config.UnBindPigProxy;
import com.alderen.alpha1.flyingpig.presenter.MainContact;
import com.alderen.alpha1.flyingpig.presenter.MainPrenster;
import com.alderen.alpha1.flyingpig.utils.BusinessCheckUtil;
import com.alderen.alpha1.flyingpig.utils.SCADAHelper;
import com.alderen.alpha1.flyingpig.utils.UbtLog;
import com.alderen.alpha1.flyingpig.widget.dialog.UbtDialog;
import com.alderen.robot.dmsdk.TVSWrapBridge;
import com.alderen.robot.dmsdk.TVSWrapType;
import com.ubtech.utilcode.utils.ToastUtils;

@Route(path = "/divice/DevicePigActivity")
public class DevicePigActivity extends BaseActivity<MainContact.View, MainPrenster> implements MainContact.View {
    @BindView(R.id.tv_soft_version)
    TextView tvSoftVersion;
    @BindView(R.id.tv_hard_version)
    TextView tvHardVersion;
    private String TAG = getClass().getSimpleName();


    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        SCADAHelper.recordEvent("app_device_enter");
        initViews();
    }

    private void initViews() {
        // Without a current device the version views keep their layout values.
        DeviceInfo deviceInfo = AuthLive.getInstance().getCurrentDevice();
        if (deviceInfo == null) return;
        int hardVersion=0;
        // A missing or non-numeric hardware version makes parseInt throw and leaves 0, so "abc"
        // shows "TAD_v1.0", while any non-zero number such as "1" shows "TOL_v1.0".
        try {
            hardVersion= Integer.parseInt(deviceInfo.getdHardVersion());
        }catch (Exception e){

        }
        tvHardVersion.setText(hardVersion==0?"TAD_v1.0":"TOL_v1.0");
        if(TextUtils.isEmpty(deviceInfo.getdSoftVersion())){
            return;
        }
        if(deviceInfo.getdSoftVersion().contains("2.0.1")){
            tvSoftVersion.setText("XIAOFEI_v1.0.5.8");
        }else {
            tvSoftVersion.setText(deviceInfo.getdSoftVersion());
        }
    }

    @Override
    public int getContentViewId() {
        return R.layout.activity_device_pig;
    }

    /**
     * Handles the three buttons by view id; the unbind button only opens a confirmation dialog.
     */
    @OnClick({R.id.btn_net_config, R.id.btn_switch_device, R.id.tv_unbind_device})
    protected void onClick(View view) {
        switch (view.getId()) {
            case R.id.btn_net_config:
                switch2ConfigWifi();
                break;
            case R.id.btn_switch_device:
                switch2DeviceList();
                break;

            case R.id.tv_unbind_device:
                final DevicePigActivity activity = this;

                new UbtDialog(this)
                        .builder()
                        .setMsg(R.string.unbind_tip)
                        .setCancelable(true)
                        .setPositiveButton(v -> {
                            SCADAHelper.recordEvent("app_device_unbind");
                            // Both unbind requests run only after the network check; otherwise a
                            // failure event is recorded and nothing is sent.
                            if (BusinessCheckUtil.checkNet()) {
                                activity.doUnbindDevice();
                                activity.doUnBindFlyPig();
                            } else {
                                SCADAHelper.recordEvent("app_device_unbind_failure");
                            }
                        })
                        .setNegativeButton(v -> {
                        })
                        .show();
                break;
        }
    }

    /**
     * Opens the bind-configuration screen with onlyConfigNet set, so that screen is entered for
     * network setup.
     */
    private void switch2ConfigWifi() {
        SCADAHelper.recordEvent("app_device_network");
        ARouter.getInstance().build("/config/BindConfigActivity")
                .withBoolean("onlyConfigNet", true)
                .navigation();
    }

    /**
     * Server-side unbind of the current serial for the logged-in user's id; the callbacks are
     * handed to runInSafeUIThread before touching toasts or the activity.
     */
    private void doUnBindFlyPig() {
        String dsn = AuthLive.getInstance().getCurrentDSn();
        String uid = String.valueOf(BaseApplication.getInstance().getUserModel().getUserId());

        UnBindFlyPigProxy proxy = new UnBindFlyPigProxy();
        proxy.unBindFlyPig(dsn, uid, new UnBindFlyPigProxy.BindFlyPigCallback() {
            @Override
            public void onError(String msg) {
                runInSafeUIThread(new Runnable() {
                    @Override
                    public void run() {
                        SCADAHelper.recordEvent("app_device_unbind_failure");
                        UbtLog.d(TAG, "DevicePigActivity|doUnBindFlyPig|onError:" + msg);
                        ToastUtils.showShortToast("解除绑定失败");
                    }
                });
            }

            @Override
            public void onSuccess(String data) {
                runInSafeUIThread(new Runnable() {
                    @Override
                    public void run() {
                        SCADAHelper.recordEvent("app_device_unbind_success");
                        ToastUtils.showShortToast("解除绑定成功");
                        // After a successful unbind the bind list is fetched again and this screen
                        // is closed.
                        TVSManager.INSTANCE.getFlyPigBindList();
                        finish();
                    }
                });
            }
        });
    }

    /**
     * Unbinds through the TVS SDK with the current product id and serial. Errors and success are
     * only logged, so this result never reaches the user or blocks the server unbind.
     */
    private void doUnbindDevice() {
        String dsn = AuthLive.getInstance().getCurrentDSn();
        String productId = AuthLive.getInstance().getCurrentProductId();
        Log.i("MyTag","unBind -> productId:"+productId);


        TVSWrapBridge.tvsUnbindDevice(TVSWrapType.SDK, productId, dsn, new TVSWrapBridge.TVSWrapCallback() {
            @Override
            public void onError(int code) {
                UbtLog.d(TAG, "DevicePigActivity|doUnbindDevice|onError:" + code);
            }

            @Override
            public void onSuccess(Object response) {
                UbtLog.d(TAG, "DevicePigActivity|doUnbindDevice|onSuccess");
            }
        });
    }

    @Deprecated
    private void onTvsUnBind() {
        UnBindPigProxy proxy = new UnBindPigProxy();
        proxy.unBindPig(AuthLive.getInstance().getCurrentDSn(), new UnBindPigProxy.UnBindPigCallback() {
            @Override
            public void onError(String msg) {
                UbtLog.d(TAG, "DevicePigActivity|onServerUnBind|onError:" + msg);
            }

            @Override
            public void onSuccess(String data) {
                UbtLog.d(TAG, "DevicePigActivity|onServerUnBind|onSuccess:" + data);
            }
        });
    }

    /**
     * Opens the device list screen through the router.
     */
    private void switch2DeviceList() {
        SCADAHelper.recordEvent("app_device_switch");
        ARouter.getInstance().build("/divice/DeviceListActivity").navigation();
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        // Closes the analytics session opened by the "app_device_enter" event in onCreate.
        SCADAHelper.recordEvent("app_device_end");
    }


}
