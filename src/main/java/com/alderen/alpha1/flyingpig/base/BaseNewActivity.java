/*
 * Base activity that screens extend to get shared setup, teardown and account dialogs. onCreate
 * restarts the app at WelcomeActivity when state is being restored. Otherwise it inflates the
 * subclass layout, binds views, optionally registers for event-bus delivery and styles the status
 * bar. onDestroy undoes these steps in a matching order. The GDPR and erase dialogs chain
 * together: showTipDialog builds each dialog, and its buttons lead to other screens, to another
 * dialog, or to doErase. doErase's server callback ends in handleCancelCallback, which unbinds
 * devices and logs out. mHandler is created in onCreate and nulled in onDestroy, so the
 * runInSafeUIThread helpers only act while the activity is alive.
 */
package com.alderen.alpha1.flyingpig.base;

import android.app.Dialog;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.content.pm.ActivityInfo;
import android.content.res.Configuration;
import android.content.res.Resources;
import android.os.Build;
import android.os.Bundle;
import android.os.Looper;
import android.text.Editable;
import android.text.SpannableString;
import android.text.Spanned;
import android.text.TextPaint;
import android.text.TextUtils;
import android.text.method.LinkMovementMethod;
import android.text.style.ClickableSpan;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.inputmethod.InputMethodManager;
import android.widget.EditText;
import android.widget.TextView;

import androidx.annotation.Nullable;
import androidx.appcompat.app.AppCompatActivity;
import androidx.core.content.ContextCompat;
import androidx.core.content.res.ResourcesCompat;

import butterknife.ButterKnife;
import butterknife.Unbinder;

import com.alibaba.android.arouter.launcher.ARouter;
import com.alderen.alpha1.flyingpig.R;
import com.alderen.alpha1.flyingpig.eventbus.EventBusUtil;
import com.alderen.alpha1.flyingpig.eventbus.modle.Event;
import com.alderen.alpha1.flyingpig.gdpr.GDPRLogoutActivity;
import com.alderen.alpha1.flyingpig.gdpr.GdprSixteenActivity;
import com.alderen.alpha1.flyingpig.main.device.DeviceInfo;
import com.alderen.alpha1.flyingpig.main.mine.PrivacyPolicyActivity;
import com.alderen.alpha1.flyingpig.main.mine.ServicePolicyActivity;
import com.alderen.alpha1.flyingpig.request.HttpEntity;
import com.alderen.alpha1.flyingpig.start.WelcomeActivity;
import com.alderen.alpha1.flyingpig.utils.CommendUtil;
import com.alderen.alpha1.flyingpig.utils.DialogUtil;
import com.alderen.alpha1.flyingpig.utils.HmacShalUtil;
import com.alderen.alpha1.flyingpig.utils.ReportUtil;
import com.alderen.alpha1.flyingpig.utils.SCADAHelper;
import com.alderen.alpha1.flyingpig.utils.UbtLog;
import com.alderen.alpha1.flyingpig.utils.UbtWebHelper;
import com.alderen.alpha1.flyingpig.utils.ViseHttpUtil;
import com.alderen.alpha1.flyingpig.widget.ActivityRoute;
import com.alderen.alpha1.flyingpig.widget.StateView;
import com.alderen.alpha1.flyingpig.widget.dialog.UBTSubTitleDialog;
import com.alderen.alpha1.flyingpig.widget.loading.LoadingDialog;
import com.alderen.baselib.mvp.StatusBarCompat;
import com.alderen.baselib.utils.ActivityTool;
import com.alderen.baselib.utils.PermissionPageUtils;
import com.alderen.baselib.utils.SPUtils;
import com.alderen.robot.dmsdk.TVSWrapBridge;
import com.alderen.robot.dmsdk.TVSWrapType;
import com.ubtech.utilcode.utils.ToastUtils;
import com.ubtech.utilcode.utils.network.NetworkHelper;
import com.vise.utils.handler.WeakHandler;
import com.vise.xsnow.http.request.GetRequest;
import com.yanzhenjie.permission.Permission;

import java.io.IOException;
import java.lang.ref.WeakReference;
import java.util.List;

import okhttp3.Call;
import okhttp3.Callback;
import okhttp3.FormBody;
import okhttp3.Response;

import org.greenrobot.eventbus.Subscribe;
import org.greenrobot.eventbus.ThreadMode;
import org.json.JSONObject;

public abstract class BaseNewActivity extends AppCompatActivity {
    /**
     * Created in onCreate and set to null in onDestroy after its queue is cleared; a null value
     * tells the thread helpers that the activity is gone.
     */
    protected WeakHandler mHandler;
    /**
     * Returned by ButterKnife.bind in onCreate and released in onDestroy.
     */
    Unbinder unbinder;
    /**
     * Runtime subclass name, not the base name, so the analytics switches below match on the
     * concrete screen; it also tags device-unbind log lines.
     */
    public String TAG = getClass().getSimpleName();
    protected StateView mStateView;

    /**
     * Returning 0 skips setContentView, leaving the subclass to set its own layout before the
     * status-bar styling in onCreate reads the content view.
     */
    protected abstract int getContentViewId();
    /**
     * Read in both onCreate and onDestroy, so it must return the same value at both times for
     * register and unregister to pair up.
     */
    protected boolean isRegisterEventBus() {
        return false;
    }

    /**
     * Color resource id, resolved with ContextCompat.getColor and passed to StatusBarCompat.compat
     * in onCreate.
     */
    protected int getStutasColoer() {
        return R.color.pic_239fed_color;
    }

    /**
     * 1 asks for the alternate status text style (second flag true); 0 and any other value give
     * the default (false).
     */
    protected int getStutasTextColoerType() {
        return 0;
    }

    public int setStutasColoerType() {
        return 0;
    }

    /**
     * Holds the type-3 dialog shown by showPactInfoDialog so onDestroy can dismiss it if it is
     * still on screen.
     */
    protected Dialog gdprDialog;

    @Override
    protected void onCreate(@Nullable Bundle savedInstanceState) {
        // Runs before super.onCreate so that a restored activity finishes at once and never builds
        // a screen.
        checkToWelcome(savedInstanceState);
        super.onCreate(savedInstanceState);
        // Created before any subclass hook runs, so runInSafeUIThread works from the first frame.
        mHandler = new WeakHandler();
        reportSCADCreate();
        setRequestedOrientation(ActivityInfo.SCREEN_ORIENTATION_PORTRAIT);
        getWindow().setBackgroundDrawable(null);
        // A subclass that returns 0 has to install its layout some other way.
        if (0 != getContentViewId()) {
            setContentView(getContentViewId());
        }
        // The list receives a weak reference, so it does not keep a finished activity in memory.
        WeakReference mWeakReference = new WeakReference<BaseNewActivity>(this);
        ActivityTool.addActivity(mWeakReference);

        // Must follow setContentView; binding earlier would find no views.
        unbinder = ButterKnife.bind(this);
        if (isRegisterEventBus()) {
            EventBusUtil.register(this);
        }
        StatusBarCompat.compat(this, ContextCompat.getColor(this, getStutasColoer()));
        // Expects a layout to already sit under android.R.id.content; its first child is the root
        // whose window fitting is set next.
        ViewGroup contentView = (ViewGroup) ((ViewGroup) this.findViewById(android.R.id.content)).getChildAt(0);
        contentView.setFitsSystemWindows(getFitsSystemWindows());
        contentView.setClipToPadding(true);
        // Example: with getFitsSystemWindows true and type 1, the first argument is false and the
        // second is true.
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.KITKAT) {
            switch (getStutasTextColoerType()) {
                case 0:
                    StatusBarCompat.setStatusTextColor(!getFitsSystemWindows(), false, this);
                    break;
                case 1:
                    StatusBarCompat.setStatusTextColor(!getFitsSystemWindows(), true, this);
                    break;
                default:
                    StatusBarCompat.setStatusTextColor(!getFitsSystemWindows(), false, this);
            }
        }
    }

    @Override
    protected void onResume() {
        super.onResume();
    }

    @Override
    protected void onPause() {
        super.onPause();
    }

    @Override
    protected void onDestroy() {
        // Dialogs are dismissed before super.onDestroy so their windows are not left attached to a
        // destroyed activity.
        LoadingDialog.dismiss(this);
        if (gdprDialog != null && gdprDialog.isShowing()) {
            gdprDialog.dismiss();
        }
        super.onDestroy();
        if (null != unbinder)
            unbinder.unbind();
        // Same condition as the registration in onCreate, so only activities that registered try
        // to unregister.
        if (isRegisterEventBus()) {
            EventBusUtil.unregister(this);
        }
        reportSCADDestroy();
        // Drops every pending post, including delayed ones from runInSafeUIThreadDelayed. Nulling
        // the field then makes later helper calls return without running.
        if (null != mHandler) {
            mHandler.removeCallbacksAndMessages(null);
            mHandler = null;
        }
    }

    public void showLoadingDialog() {
        LoadingDialog.show(this);
    }

    public void dismissLoadDialog() {
        LoadingDialog.dismiss(this);
    }

    /**
     * Subclass hook, called on the main thread for each non-null Event, and only when
     * isRegisterEventBus returned true.
     */
    protected void onReceiveEvent(Event mEvent) {

    }

    /**
     * Subclass hook for sticky events; EventBus also delivers the last sticky Event at
     * registration time, so this can fire during onCreate.
     */
    protected void onReceiveStickyEvent(Event mEvent) {

    }

    /**
     * ThreadMode.MAIN means EventBus invokes this on the main thread whatever thread posted the
     * event.
     */
    @Subscribe(threadMode = ThreadMode.MAIN)
    public void onMessageEvent(Event mEvent) {
        if (mEvent != null) {
            onReceiveEvent(mEvent);
        }
    }

    @Subscribe(threadMode = ThreadMode.MAIN, sticky = true)
    public void onStickyMessageEvent(Event mEvent) {
        if (mEvent != null) {
            onReceiveStickyEvent(mEvent);
        }
    }

    /**
     * Stores the StateView attached to this activity; canRetry is passed through to
     * StateView.inject.
     */
    public void initStateView(Boolean canRetry) {
        mStateView = StateView.inject(this, canRetry);
    }

    public void initStateView(View injectView, Boolean canRetry) {
        mStateView = StateView.inject(injectView, canRetry);
    }

    /**
     * Used twice in onCreate: for the root view's fitsSystemWindows flag and, inverted, as the
     * first status-text argument.
     */
    public Boolean getFitsSystemWindows() {
        return true;
    }

    /**
     * Records an enter event only for the listed screen names; any other TAG records nothing.
     * Exceptions are swallowed so analytics cannot stop onCreate.
     */
    public void reportSCADCreate() {
        try {
            switch (TAG) {
                case "InterlocutionActivity":
                    SCADAHelper.recordEvent("app_qa_enter");
                    break;
                case "SmartHomeWebActivity":
                    SCADAHelper.recordEvent("app_smart_enter");
                    break;
                case "AlarmListActivity":
                    SCADAHelper.recordEvent("app_alarm_enter");
                    break;
                case "RemindActivity":
                    SCADAHelper.recordEvent("app_remind_enter");
                    break;
                case "SystemMSGActivity":
                    SCADAHelper.recordEvent("app_push_enter");
                    break;
                case "CreateActivity":
                    SCADAHelper.recordEvent("app_zcqa_enter");
                    break;
                case "ContinuousVoiceActivity":
                    SCADAHelper.recordEvent("app_consecutive_enter");
                    break;
                case "NewBeginnerActivity":
                    SCADAHelper.recordEvent("app_tutorial_enter");
                    break;
                case "FeedbackActivity":
                    SCADAHelper.recordEvent("app_help_enter");
                    break;
                case "AboutActivity":
                    SCADAHelper.recordEvent("app_about_enter");
                    break;
            }
        } catch (Exception e) {
        }
    }

    /**
     * Mirror of reportSCADCreate, run from onDestroy; each listed screen records a quit event
     * paired with its enter event.
     */
    public void reportSCADDestroy() {
        try {
            switch (TAG) {
                case "InterlocutionActivity":
                    SCADAHelper.recordEvent("app_qa_quit");
                    break;
                case "SmartHomeWebActivity":
                    SCADAHelper.recordEvent("app_smart_quit");
                    break;
                case "AlarmListActivity":
                    SCADAHelper.recordEvent("app_alarm_quit");
                    break;
                case "RemindActivity":
                    SCADAHelper.recordEvent("app_remind_quit");
                    break;
                case "SystemMSGActivity":
                    SCADAHelper.recordEvent("app_push_quit");
                    break;
                case "CreateActivity":
                    SCADAHelper.recordEvent("app_zcqa_quit");
                    break;
                case "ContinuousVoiceActivity":
                    SCADAHelper.recordEvent("app_consecutive_quit");
                    break;
                case "NewBeginnerActivity":
                    SCADAHelper.recordEvent("app_tutorial_quit");
                    break;
                case "FeedbackActivity":
                    SCADAHelper.recordEvent("app_help_quit");
                    break;
                case "AboutActivity":
                    SCADAHelper.recordEvent("app_about_quit");
                    break;
            }
        } catch (Exception e) {
        }
    }

    @Override
    public Resources getResources() {
        Resources resources = super.getResources();
        Configuration configuration = resources.getConfiguration();
        // Pins the font scale so the user's system text size does not change layouts. Example: a
        // device at 1.3 is reset to 1.1 and the configuration is updated on every call.
        if (configuration.fontScale != 1.1f){//固定字体缩放比例
            configuration.fontScale = 1.1f;
            resources.updateConfiguration(configuration, resources.getDisplayMetrics());
        }
        return resources;
    }

    /**
     * Maps a tip type to a layout, wires that layout's buttons and shows the dialog. Types other
     * than 3, 4, 5, 7 and 8 return null and show nothing.
     */
    protected Dialog showTipDialog(int tipType) {
        int dialLayout = -1;
        switch (tipType) {
            case 3:
                dialLayout = R.layout.dialog_gdpr_pact_info;
                break;
            case 4:
                dialLayout = R.layout.dialog_gdpr_erase;
                break;
            case 5:
                dialLayout = R.layout.dialog_gdpr_remind;
                break;
            case 7:
                dialLayout = R.layout.dialog_qq_music;
                break;
            case 8:
                dialLayout = R.layout.dialog_app_new_feature;
                break;
        }

        if (dialLayout == -1) {
            return null;
        }
        // Inflated without a parent because DialogUtil.getCenterDialog supplies the container.
        View dialogConent = LayoutInflater.from(this).inflate(dialLayout, null);
        Dialog commonTipDialog = DialogUtil.getCenterDialog(this, dialogConent);
        // Type 3 can only be left through its buttons. Agree opens the sixteen-info screen without
        // closing this dialog. Disagree stacks a type-5 dialog above it.
        if (tipType == 3) {
            //16+
            commonTipDialog.setCancelable(false);
            commonTipDialog.setCanceledOnTouchOutside(false);
            TextView pactContentText = dialogConent.findViewById(R.id.tv_pact_content);
            View agreeView = dialogConent.findViewById(R.id.tv_agree);
            View disagreeView = dialogConent.findViewById(R.id.tv_disagree);
            if (pactContentText != null) {
                processPolicy(pactContentText);
            }
            agreeView.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View view) {
                    gotoSixteenInfoActivity();
                }
            });

            disagreeView.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View view) {
                    // The type-5 dialog returned here is not stored in gdprDialog, so onDestroy
                    // does not dismiss it.
                    showTipDialog(5);
                }
            });
        } else if (tipType == 4) {
            //擦除数据
            View cancelView = dialogConent.findViewById(R.id.tv_cancel);
            View eraseView = dialogConent.findViewById(R.id.tv_erase);
            EditText etErase = dialogConent.findViewById(R.id.et_erase);
            cancelView.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View view) {
                    commonTipDialog.cancel();
                }
            });
            eraseView.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View view) {
                    // Validation and the network call happen in processErase; this dialog stays
                    // open while the request runs.
                    processErase(etErase);
                }
            });
            // The keyboard is requested on show, not at build time, because the edit text must be
            // in a visible window first.
            commonTipDialog.setOnShowListener(new DialogInterface.OnShowListener() {
                @Override
                public void onShow(DialogInterface dialogInterface) {
                    InputMethodManager inputMethodManager = (InputMethodManager) getSystemService(Context.INPUT_METHOD_SERVICE);
                    inputMethodManager.showSoftInput(etErase, InputMethodManager.SHOW_IMPLICIT);
                }
            });
        } else if (tipType == 5) {
            //注意
            commonTipDialog.setCancelable(false);
            commonTipDialog.setCanceledOnTouchOutside(false);
            View agreeView = dialogConent.findViewById(R.id.tv_agree);
            View disagreeView = dialogConent.findViewById(R.id.tv_disagree);
            agreeView.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View view) {
                    gotoSixteenInfoActivity();
                    commonTipDialog.dismiss();
                }
            });
            disagreeView.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View view) {
                    gotoCancellationActivity();
                    commonTipDialog.dismiss();
                }
            });
        } else if (tipType == 7) {
            commonTipDialog.setCancelable(false);
            commonTipDialog.setCanceledOnTouchOutside(false);
            View sureView = dialogConent.findViewById(R.id.tv_sure);
            sureView.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View view) {
                    // With no network the dialog stays open and only a toast appears, so the user
                    // can retry.
                    if (!NetworkHelper.sharedHelper().isNetworkAvailable()) {
                        ToastUtils.showShortToast(getString(R.string.net_error_tip));
                        return;
                    }
                    commonTipDialog.dismiss();
                    gotoQQMusicCheck();
                }
            });
            dialogConent.findViewById(R.id.close).setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View view) {
                    commonTipDialog.cancel();
                }
            });
        } else if (tipType == 8) {
            //App 新功能提示
            commonTipDialog.setCancelable(false);
            commonTipDialog.setCanceledOnTouchOutside(false);
            dialogConent.findViewById(R.id.tv_sure).setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View view) {
                    commonTipDialog.dismiss();
                }
            });
        } else {
            dialogConent.findViewById(R.id.tv_sure).setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View view) {
                    commonTipDialog.cancel();
                }
            });
        }
        // Showing a dialog on a finishing or destroyed activity would fail, so the dialog is only
        // shown when the activity is alive; it is returned either way.
        if (!isFinishing() && !isDestroyed() && !commonTipDialog.isShowing()) {
            commonTipDialog.show();
        }
        return commonTipDialog;
    }

    /**
     * 根据type类型跳转到不同的界面
     */
    protected void checkUserPactInfo(int skiType) {
        GetRequest getRequest = ViseHttpUtil.getInstance().get(HttpEntity.getGDPRInfo(AuthLive.getInstance().getUserId()), this);
        getRequest.connectTimeOut(3).request(new JsonCallback<String>(String.class) {
            @Override
            protected void onDataSuccess(String data) {
                // Closes a loading dialog the caller is expected to have shown before this
                // request.
                dissmissDialog();
                try {
                    JSONObject json = new JSONObject(data);
                    int resultCode = json.optInt("code");
                    if (resultCode == 200) {
                        List<DeviceInfo> deviceInfo = AuthLive.getInstance().getBindDevices();
                        if (null == deviceInfo || deviceInfo.isEmpty()) {
                            ARouter.getInstance().build("/config/BindConfigActivity").withBoolean("needSkip", true).navigation();
                        } else {
                            ARouter.getInstance().build("/main/MainActivity").navigation();
                        }
                    } else {
                        if (skiType == 1) {
                            CommendUtil.doLogout(BaseNewActivity.this);
                        } else {
                            showPactInfoDialog();
                        }
                    }
                } catch (Exception e) {
                    if (skiType == 1) {
                        CommendUtil.doLogout(BaseNewActivity.this);
                    } else {
                        showPactInfoDialog();
                    }
                }
            }

            @Override
            public void onFail(int errCode, String errMsg) {
                dissmissDialog();
                if (skiType == 1) {
                    CommendUtil.doLogout(BaseNewActivity.this);
                } else {
                    showPactInfoDialog();
                }
            }
        });
    }

    public void dissmissDialog() {
        LoadingDialog.dismiss(this);
    }

    /**
     * Kept in gdprDialog so onDestroy can close it.
     */
    protected void showPactInfoDialog() {
        gdprDialog = showTipDialog(3);
    }

    /**
     * Turns the service-rule and privacy-policy strings inside the view's text into tappable
     * links. Each span covers the first occurrence of its string: if the service text starts at
     * index 10 and has 6 characters, its span covers 10 to 16.
     */
    private void processPolicy(TextView view) {
        String viewStr = view.getText().toString();
        String pactStr = getResources().getString(R.string.flypig_service_rule);
        String policy = getResources().getString(R.string.privacy_policy);
        int pactStart = viewStr.indexOf(pactStr);
        int pactEnd = pactStart + pactStr.length();
        int policyStart = viewStr.indexOf(policy);
        int policyEnd = policyStart + policy.length();
        SpannableString spannableString = new SpannableString(viewStr);
        spannableString.setSpan(new ClickableSpan() {
            @Override
            public void onClick(View widget) {
                goToServicePolicy();
            }

            @Override
            public void updateDrawState(TextPaint ds) {
                // Link text uses the theme blue with no underline and a white background.
                ds.setColor(getResources().getColor(R.color.pic_239fed_color));
                ds.setUnderlineText(false);
                ds.bgColor = getResources().getColor(R.color.ubt_white);
            }
        }, pactStart, pactEnd, Spanned.SPAN_EXCLUSIVE_EXCLUSIVE);
        spannableString.setSpan(new ClickableSpan() {
            @Override
            public void onClick(View widget) {
                ActivityRoute.toAnotherActivity(BaseNewActivity.this, PrivacyPolicyActivity.class, false);
            }

            @Override
            public void updateDrawState(TextPaint ds) {
                ds.setColor(getResources().getColor(R.color.pic_239fed_color));
                ds.setUnderlineText(false);
                ds.bgColor = getResources().getColor(R.color.ubt_white);
            }
        }, policyStart, policyEnd, Spanned.SPAN_EXCLUSIVE_EXCLUSIVE);
        view.setText(spannableString);
        // ClickableSpan only receives taps when the TextView uses LinkMovementMethod.
        view.setMovementMethod(LinkMovementMethod.getInstance());
    }

    private void goToServicePolicy() {
        ActivityRoute.toAnotherActivity(this, ServicePolicyActivity.class, false);
    }

    protected void gotoSixteenInfoActivity() {
        ActivityRoute.toAnotherActivity(this, GdprSixteenActivity.class, false);
    }

    protected void gotoCancellationActivity() {
        ActivityRoute.toAnotherActivity(this, GDPRLogoutActivity.class, false);
    }

    /**
     * Empty input shows a hint toast. Input equal to the fixed keyword, compared ignoring case,
     * starts doErase. Anything else shows a wrong-spelling toast.
     */
    private void processErase(EditText eraseEditText) {
        if (eraseEditText != null) {
            Editable mEditable = eraseEditText.getText();
            if (mEditable != null) {
                String userTyedSpell = mEditable.toString();
                if (TextUtils.isEmpty(userTyedSpell)) {
                    ToastUtils.showShortToast(getString(R.string.please_input_erase));
                } else if ("注销".equalsIgnoreCase(userTyedSpell)) {
                    doErase();
                } else {
                    ToastUtils.showShortToast(getString(R.string.please_input_right_spell));
                }
            }
        }
    }

    /**
     * Posts an empty form to the cancel-account endpoint with an HMAC query string appended, then
     * reports the outcome through handleCancelCallback.
     */
    private void doErase() {
        showLoadingDialog();
        FormBody requestBody = new FormBody.Builder().build();
        StringBuilder builder = new StringBuilder();
        // The body has no fields, so this loop adds nothing and the log line ends empty.
        for (int i = 0; i < requestBody.size(); i++) {
            builder.append(requestBody.name(i)).append("=").append(requestBody.value(i)).append(",");
        }
        Log.i("MyTag", "注销参数 new："+ builder);

        ReportUtil reportUtil = new ReportUtil();
        String requestUrl = "https://api.service.example/api/app/user/cancelUserInfo";
        // Called with null; its result is appended straight after the base URL.
        String hmacParam = HmacShalUtil.getUrlHmacParam(null);
        String userUrl = requestUrl+hmacParam;
        reportUtil.postFormBody(this, userUrl,
                requestBody, new Callback() {
                    @Override
                    public void onFailure(okhttp3.Call call, IOException e) {
                        dismissLoadDialog();
                        handleCancelCallback(false);
                    }

                    @Override
                    public void onResponse(Call call, Response response) throws IOException {
                        try {
                            dismissLoadDialog();
                            String resultValue = response.body().string();
                            JSONObject resultJSONObject = new JSONObject(resultValue);
                            // Only code 0 counts as success; any other code, a missing body or
                            // unparsable JSON is treated as failure.
                            int code = resultJSONObject.optInt("code");
                            Log.i("MRES_Erase", resultValue);
                            String msg = resultJSONObject.optString("msg");
                            if (code == 0) {
                                handleCancelCallback(true);
                            } else {
                                handleCancelCallback(false);
                            }
                        } catch (Exception e) {
                            handleCancelCallback(false);
                        }
                    }
                });
    }

    /**
     * On success the steps run in order: toast, unbind every bound device, clear cached data, then
     * log out. A failure only shows a toast.
     */
    private void handleCancelCallback(boolean isSuccess) {
        if (isSuccess) {
            ToastUtils.showShortToast(R.string.cancellation_success);
            doSendCancelAction2Pig();
            doClearData();
            CommendUtil.doLogout(BaseNewActivity.this);
        } else {
            ToastUtils.showShortToast(R.string.cancellation_failure);
        }
    }

    /**
     * 下发注销动作给机器人
     */
    private void doSendCancelAction2Pig() {
        // Device unbinds are started one per bound device and not awaited, so logout proceeds
        // while they are still running.
        List<DeviceInfo> mBindList = AuthLive.getInstance().getBindDevices();
        if (null != mBindList && !mBindList.isEmpty()) {
            for (DeviceInfo device : mBindList) {
                doUnbindDevice(device.getdSN(), device.getProductID());
            }
        }
    }

    /**
     * 注销时清除与用户有关的数据
     */
    private void doClearData() {
        // Overwrites the cached value with an empty string rather than removing the key.
        SPUtils.getInstance().put("createCache", "");
    }

    private void doUnbindDevice(String sn, String productId) {
        // The result is only logged; errors do not change the logout flow.
        TVSWrapBridge.tvsUnbindDevice(TVSWrapType.SDK, productId, sn, new TVSWrapBridge.TVSWrapCallback() {
            @Override
            public void onError(int errorCode) {
                UbtLog.d(TAG, "DevicePigActivity|doUnbindDevice|onError:" + errorCode);
            }

            @Override
            public void onSuccess(Object obj) {
                UbtLog.d(TAG, "DevicePigActivity|doUnbindDevice|onSuccess");
            }
        });
    }

    /**
     * A non-null bundle means the system is recreating this activity. The whole task is cleared
     * and the app restarts from WelcomeActivity instead.
     */
    private void checkToWelcome(Bundle savedInstanceState) {
        if (savedInstanceState != null) {
            Intent intent = new Intent(this, WelcomeActivity.class);
            intent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK | Intent.FLAG_ACTIVITY_CLEAR_TASK);
            startActivity(intent);
            finish();
        }
    }


    /**
     * Created on the first showPermissionDialog call and reused after that.
     */
    private UBTSubTitleDialog dialog;

    public void showPermissionDialog(String[] permissions) {
        String permissionTips = "";
        // Arrays are compared by reference, so a tip is found only when the caller passes one of
        // these Permission constants itself; any other array leaves the tip empty.
        if (permissions == Permission.LOCATION) {
            permissionTips = getString(R.string.location_permission_tip);
        } else if (permissions == Permission.CAMERA) {
            permissionTips = getString(R.string.camera_permission_tip);
        } else if (permissions == Permission.MICROPHONE) {
            permissionTips = getString(R.string.microphone_permission_tip);
        } else if (permissions == Permission.STORAGE) {
            permissionTips = getString(R.string.storage_permission_tip);
        }
        // The dialog is built once per activity. Its sub-tip is refreshed before it is shown again
        // for a later call.
        if (null == dialog) {
            dialog = new UBTSubTitleDialog(this);
            dialog.setRightBtnColor(ResourcesCompat.getColor(this.getResources(), R.color.ubt_tab_btn_txt_checked_color, null));
            dialog.setTips(getString(R.string.permission_apply));
            dialog.setLeftButtonTxt(getString(R.string.ubt_cancel));
            dialog.setRightButtonTxt(getString(R.string.go_setting));
            dialog.setSubTips(permissionTips);
            dialog.setOnUbtDialogClickLinsenter(new UBTSubTitleDialog.OnUbtDialogClickLinsenter() {
                @Override
                public void onLeftButtonClick(View view) {

                }

                @Override
                public void onRightButtonClick(View view) {
                    gotoSetting();
                }
            });
            dialog.show();
        }
        // On the first call the dialog is already showing, so this only runs for later calls,
        // refreshing the sub-tip before showing it again.
        if (null != dialog && !dialog.isShowing()) {
            dialog.setSubTips(permissionTips);
            dialog.show();
        }
    }

    /**
     * Needs at least one bound device; it then records an analytics event and opens the web page
     * built by UbtWebHelper, otherwise it shows a toast.
     */
    protected void gotoQQMusicCheck() {
        List<DeviceInfo> list = AuthLive.getInstance().getBindDevices();
        if (null != list && !list.isEmpty()) {
            SCADAHelper.recordEvent("app_musicLicense_jump");
            String tokenActUrl = UbtWebHelper.wrapTVSWebData(getString(R.string.qq_vip), "", 1);
            ActivityRoute.toAnotherActivity(this, TVSWebActivity.class, tokenActUrl, false);
        } else {
            ToastUtils.showShortToast(getString(R.string.pig_unbind));
        }
    }

    private void gotoSetting() {
        PermissionPageUtils intence = PermissionPageUtils.getInstance(this);
        intence.jumpPermissionPage();
    }


    /**
     * 在主线程中执行，非主线程时通过Handler投递
     */
    protected void runInSafeUIThread(Runnable action){
        WeakHandler handler = mHandler;
        if (handler == null || Looper.getMainLooper().getThread() == null) {
            return;
        }
        // On the main thread the action runs at once; on any other thread it is queued through the
        // handler.
        if(Thread.currentThread() != Looper.getMainLooper().getThread()){
            handler.post(action);
        }else {
            action.run();
        }
    }

    /**
     * Always posts, even from the main thread. Actions still pending at onDestroy are removed and
     * never run.
     */
    protected void runInSafeUIThreadDelayed(Runnable action, long delayMillis) {
        if (mHandler == null) {
            return;
        }
        mHandler.postDelayed(action,delayMillis);
    }

}
