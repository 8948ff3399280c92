/*
 * Base activity for the app's MVP screens, handling lifecycle, ARouter navigation, shared dialogs
 * and the privacy-consent and account-deletion flows. onCreate restarts from the welcome screen
 * when state is restored, then binds views and creates a WeakHandler; onDestroy dismisses every
 * dialog it holds, unbinds views and drops the handler. checkUserPactInfo asks the server whether
 * the user accepted the privacy terms and routes to device binding or the main screen, or shows
 * the consent dialog. Refusing consent leads through a reminder dialog to the cancellation page.
 * The erase dialog checks a typed word, posts the cancellation request and, on success, unbinds
 * each bound device, clears a cache entry and logs out.
 */
package com.alderen.alpha1.flyingpig.base;

import android.app.Dialog;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.os.Bundle;
import android.os.Looper;
import android.text.Editable;
import android.text.Spannable;
import android.text.SpannableString;
import android.text.TextPaint;
import android.text.TextUtils;
import android.text.method.LinkMovementMethod;
import android.text.style.ClickableSpan;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.view.inputmethod.InputMethodManager;
import android.widget.EditText;
import android.widget.TextView;

import androidx.annotation.Nullable;
import androidx.annotation.StringRes;
import androidx.core.content.res.ResourcesCompat;

import butterknife.ButterKnife;
import butterknife.Unbinder;

import com.alibaba.android.arouter.facade.Postcard;
import com.alibaba.android.arouter.facade.callback.NavigationCallback;
import com.alibaba.android.arouter.launcher.ARouter;
import com.alderen.alpha1.flyingpig.R;
import com.alderen.alpha1.flyingpig.gdpr.GDPRLogoutActivity;
import com.alderen.alpha1.flyingpig.gdpr.GdprSixteenActivity;
import com.alderen.alpha1.flyingpig.main.MainActivity;
import com.alderen.alpha1.flyingpig.main.device.DeviceInfo;
import com.alderen.alpha1.flyingpig.main.mine.PrivacyPolicyActivity;
import com.alderen.alpha1.flyingpig.main.mine.ServicePolicyActivity;
import com.alderen.alpha1.flyingpig.request.NewHttpEntity;
import com.alderen.alpha1.flyingpig.start.WelcomeActivity;
import com.alderen.alpha1.flyingpig.utils.CommendUtil;
import com.alderen.alpha1.flyingpig.utils.DialogUtil;
import com.alderen.alpha1.flyingpig.utils.HmacShalUtil;
import com.alderen.alpha1.flyingpig.utils.ReportUtil;
import com.alderen.alpha1.flyingpig.utils.UbtLog;
import com.alderen.alpha1.flyingpig.widget.ActivityRoute;
import com.alderen.alpha1.flyingpig.widget.dialog.CommonTipDialog;
import com.alderen.alpha1.flyingpig.widget.dialog.UBTSubTitleDialog;
import com.alderen.alpha1.flyingpig.widget.loading.LoadingDialog;
import com.alderen.baselib.mvp.BasePresenterImpl;
import com.alderen.baselib.mvp.BaseView;
import com.alderen.baselib.mvp.MVPBaseActivity;
import com.alderen.baselib.utils.ActivityTool;
import com.alderen.baselib.utils.PermissionPageUtils;
import com.alderen.baselib.utils.SPUtils;
import com.alderen.robot.dmsdk.TVSWrapBridge;
import com.alderen.robot.dmsdk.TVSWrapType;
import com.ubtech.utilcode.utils.LogUtils;
import com.ubtech.utilcode.utils.ToastUtils;
import com.vise.utils.handler.WeakHandler;
import com.yanzhenjie.permission.Permission;

import java.io.IOException;
import java.util.HashMap;
import java.util.List;

import okhttp3.Call;
import okhttp3.Callback;
import okhttp3.FormBody;
import okhttp3.Response;

import org.json.JSONObject;

public abstract class BaseActivity<V extends BaseView, T extends BasePresenterImpl<V>> extends MVPBaseActivity {
    Unbinder mUnbinder;
    /**
     * Evaluated per instance, so each subclass logs under its own simple name.
     */
    public String TAG = getClass().getSimpleName();
    /**
     * Nulled in onDestroy; the runInSafeUIThread helpers test it so work queued after destruction
     * is dropped.
     */
    protected WeakHandler mHandler;
    /**
     * Holds the consent dialog from showPactInfoDialog so onDestroy can dismiss it.
     */
    protected Dialog gdprDialog;
    private UBTSubTitleDialog dialog;
    /**
     * Set when the user refuses consent, so onDestroy can also dismiss the stacked reminder.
     */
    private Dialog remindDialog;

    @Override
    protected void onCreate(@Nullable Bundle savedInstanceState) {
        // Runs before super.onCreate; on a restored instance it starts the welcome screen and
        // calls finish(), but the rest of onCreate still executes for this instance.
        checkToWelcome(savedInstanceState);
        super.onCreate(savedInstanceState);
        mHandler = new WeakHandler();
        mUnbinder = ButterKnife.bind(this);
        initCommon();
    }

    private void initCommon() {
        getEmptyLayout().setEmptyDrawable(R.drawable.img_bangding);
    }

    @Override
    protected void onDestroy() {
        // Dialogs are dismissed while the activity's window still exists; a dialog left showing
        // past destruction leaks its window.
        LoadingDialog.dismiss(this);
        if (gdprDialog != null && gdprDialog.isShowing()) {
            gdprDialog.dismiss();
        }
        if (remindDialog != null && remindDialog.isShowing()) {
            remindDialog.dismiss();
        }
        if (dialog != null && dialog.isShowing()) {
            dialog.dismiss();
        }
        // Cancelled and nulled only when showing; a hidden instance stays referenced until the
        // activity is collected.
        if(mCommonTipDialog != null && mCommonTipDialog.isShowing()){
            mCommonTipDialog.cancel();
            mCommonTipDialog = null;
        }
        super.onDestroy();
        if (mUnbinder != null) {
            mUnbinder.unbind();
        }
        if (mHandler != null) {
            // A null token removes every pending runnable and message, including ones posted with
            // a delay.
            mHandler.removeCallbacksAndMessages(null);
            mHandler = null;
        }
    }

    /**
     * @return 主界面 Activity
     */
    @Override
    protected Class<?> getMainActivity() {
        return MainActivity.class;
    }

    @Override
    protected void gotoMainActivity() {

        // Runs the base class navigation and then also routes to the main screen by its ARouter
        // path.
        super.gotoMainActivity();
        ARouter.getInstance().build("/main/MainActivity").navigation();
    }

    protected void gotoActivity(final String modulePath) {
        // Keeps the current activity on the back stack.
        gotoActivity(modulePath, true);
    }

    /**
     * On arrival, finishes this activity when isKeep is false; reaching the main screen path also
     * calls ActivityTool.finishExcActivity with MainActivity. Lost or interrupted routes do
     * nothing.
     */
    public void gotoActivity(final String modulePath, final boolean isKeep) {
        ARouter.getInstance().build(modulePath).navigation(this, new NavigationCallback() {

            @Override
            public void onFound(Postcard postcard) {
            }

            @Override
            public void onLost(Postcard postcard) {

            }

            @Override
            public void onArrival(Postcard postcard) {
                //目标界面已经到达
                if (!isKeep) {
                    finish();
                }
                if ("/main/MainActivity".equals(modulePath)) {
                    ActivityTool.finishExcActivity(MainActivity.class);
                }

            }

            @Override
            public void onInterrupt(Postcard postcard) {

            }
        });
    }

    /**
     * Caller supplies the callback, so nothing here finishes activities.
     */
    protected void gotoActivity(final String modulePath, final NavigationCallback navigationCallback) {
        ARouter.getInstance().build(modulePath).navigation(this, navigationCallback);
    }

    /**
     * 是否需要预加载,此处不需要
     */
    @Override
    protected boolean needPreload(Bundle savedInstanceState) {
        return false;
    }

    /**
     * Type 3 is the consent dialog, 4 the account-erase confirmation, 5 the consent reminder; any
     * other type inflates nothing and returns null, e.g. showTipDialog(1) leaves layoutId at -1.
     */
    protected Dialog showTipDialog(int dialogType) {
        int layoutId = -1;
        switch (dialogType) {
            case 4:
                layoutId = R.layout.dialog_gdpr_erase;
                break;
            case 3:
                layoutId = R.layout.dialog_gdpr_pact_info;
                break;
            case 5:
                layoutId = R.layout.dialog_gdpr_remind;
                break;
        }
        if (layoutId != -1) {
            View inflate = LayoutInflater.from(this).inflate(layoutId, null);
            Dialog dialog = DialogUtil.getCenterDialog(this, inflate);
            // Consent cannot be dismissed by back or outside touch; agreeing opens the next
            // consent page without closing this dialog, refusing stacks the reminder dialog on
            // top.
            if (dialogType == 3) {
                dialog.setCancelable(false);
                dialog.setCanceledOnTouchOutside(false);
                TextView tvPactInfo = inflate.findViewById(R.id.tv_pact_content);
                View tvAgree = inflate.findViewById(R.id.tv_agree);
                View tvDisAgree = inflate.findViewById(R.id.tv_disagree);
                if (tvPactInfo != null) {
                    processPolicy(tvPactInfo);
                }
                tvAgree.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        gotoSixteenInfoActivity();
                    }
                });
                tvDisAgree.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        remindDialog = showTipDialog(5);
                    }
                });
            }else if(dialogType == 4){ //注销确认弹窗
                View tvCancel = inflate.findViewById(R.id.tv_cancel);
                View tvErase = inflate.findViewById(R.id.tv_erase);
                EditText et_erase = inflate.findViewById(R.id.et_erase);
                tvCancel.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        dialog.cancel();
                    }
                });
                tvErase.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        processErase(et_erase);
                    }
                });
                dialog.setOnShowListener(new DialogInterface.OnShowListener() {
                    @Override
                    public void onShow(DialogInterface dialog) {
                        InputMethodManager imm = (InputMethodManager) getSystemService(Context.INPUT_METHOD_SERVICE);
                        imm.showSoftInput(et_erase, 1);
                    }
                });
            } else if (dialogType == 5) {
                dialog.setCancelable(false);
                dialog.setCanceledOnTouchOutside(false);
                View tvAgree = inflate.findViewById(R.id.tv_agree);
                View tvDisAgree = inflate.findViewById(R.id.tv_disagree);
                tvAgree.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        gotoSixteenInfoActivity();
                        dialog.dismiss();
                    }
                });
                tvDisAgree.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        gotoCancellationActivity();
                        dialog.dismiss();
                    }
                });
            } else {
                View tvSure = inflate.findViewById(R.id.tv_sure);
                tvSure.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        dialog.cancel();
                    }
                });
            }

            // Skipped when the activity is finishing or destroyed, yet the dialog is still
            // returned, so callers may hold a dialog that was never shown.
            if (!isFinishing() && !isDestroyed() && !dialog.isShowing()) {
                dialog.show();
            }
            return dialog;
        }
        return null;
    }

    /**
     * origin 1 means any failure, non-200 code or parse error logs the user out; other origins
     * show the consent dialog instead. On code 200 a null or empty bound list routes to
     * BindConfigActivity with needSkip true, otherwise to the main screen.
     */
    protected void checkUserPactInfo(int origin) {
        new ReportUtil().getRequest(this, NewHttpEntity.getGDPRInfo(AuthLive.getInstance().getUserId()), new Callback() {
            @Override
            public void onFailure(Call call, IOException e) {
                dissmissDialog();
                if (origin == 1) {
                    CommendUtil.doLogout(BaseActivity.this);
                } else {
                    showPactInfoDialog();
                }
            }

            @Override
            public void onResponse(Call call, Response response) throws IOException {
                // The body can be consumed only once; the loading dialog is dismissed before any
                // outcome is handled.
                String s = response.body().string();
                Log.i("MyTag", "是否同意隐私协议：" + s);
                dissmissDialog();
                try {
                    JSONObject object = new JSONObject(s);
                    int code = object.optInt("code");
                    if (code == 200) {
                        List<DeviceInfo> deviceInfos = AuthLive.getInstance().getBindDevices();
                        if (deviceInfos == null || deviceInfos.isEmpty()) {
                            ARouter.getInstance().build("/config/BindConfigActivity")
                                    .withBoolean("needSkip", true)
                                    .navigation();
                        } else {
                            //正常流程 跳转到首页
                            ARouter.getInstance().build("/main/MainActivity").navigation();
                        }
                    } else {
                        if (origin == 1) {
                            CommendUtil.doLogout(BaseActivity.this);
                        } else {
                            showPactInfoDialog();
                        }
                    }
                } catch (Exception e) {
                    if (origin == 1) {
                        CommendUtil.doLogout(BaseActivity.this);
                    } else {
                        showPactInfoDialog();
                    }
                }
            }
        });
    }

    /**
     * Only the loading dialog is dismissed; the tip and permission dialogs are left as they are.
     */
    public void dissmissDialog() {
        LoadingDialog.dismiss(this);
    }

    protected void showPactInfoDialog() {
        gdprDialog = showTipDialog(3);
    }

    /**
     * Makes the first occurrence of each policy title inside the text clickable. Example: text
     * "Read A and B" with service title "A" gives start 5, end 6. Each title opens its own policy
     * page.
     */
    private void processPolicy(TextView simpleTv) {//在目标控件中使用拼接的字符串   对拼接的字符串中文字设置点击事件
        String text = simpleTv.getText().toString();
        String serviceStr = getResources().getString(R.string.flypig_service_rule);
        String policyStr = getResources().getString(R.string.privacy_policy);
        int service_start = text.indexOf(serviceStr);
        int serviceEnd = service_start + serviceStr.length();
        int policy_start = text.indexOf(policyStr);
        int policyEnd = policy_start + policyStr.length();
        SpannableString spannableString = new SpannableString(text);
        spannableString.setSpan(new ClickableSpan() {
            @Override
            public void onClick(View widget) {
                goToServicePolicy();
            }

            @Override
            public void updateDrawState(TextPaint ds) {
                ds.setColor(getResources().getColor(R.color.pic_239fed_color));//文本颜色
                ds.setUnderlineText(false);
                ds.bgColor = getResources().getColor(R.color.ubt_white);//背景色
            }
        }, service_start, serviceEnd, Spannable.SPAN_EXCLUSIVE_EXCLUSIVE);
        spannableString.setSpan(new ClickableSpan() {
            @Override
            public void onClick(View widget) {
                ActivityRoute.toAnotherActivity(BaseActivity.this, PrivacyPolicyActivity.class, false);
            }

            @Override
            public void updateDrawState(TextPaint ds) {
                ds.setColor(getResources().getColor(R.color.pic_239fed_color));//文本颜色
                ds.setUnderlineText(false);
                ds.bgColor = getResources().getColor(R.color.ubt_white);//背景色
            }
        }, policy_start, policyEnd, Spannable.SPAN_EXCLUSIVE_EXCLUSIVE);
        simpleTv.setText(spannableString);
        // ClickableSpan.onClick only fires when the TextView uses LinkMovementMethod.
        simpleTv.setMovementMethod(LinkMovementMethod.getInstance());
    }

    /**
     * 跳转到服务条款协议
     */
    private void goToServicePolicy() {
        ActivityRoute.toAnotherActivity(this, ServicePolicyActivity.class, false);
    }

    private void gotoSixteenInfoActivity() {
        ActivityRoute.toAnotherActivity(this, GdprSixteenActivity.class, false);
    }

    /**
     * 跳转注销原因页面
     */
    protected void gotoCancellationActivity() {
        // Passes type 1 to the logout-reason page.
        HashMap<String,Object> paramMap = new HashMap<>();
        paramMap.put("type",1);
        ActivityRoute.toAnotherActivity(this, GDPRLogoutActivity.class, paramMap, false);
    }

    /**
     * A null field or null text returns silently; empty input and a mismatch each show a toast;
     * only the fixed confirmation word, compared case-insensitively, triggers the request.
     */
    private void processErase(EditText et_erase) {
        if (et_erase == null){
            return;
        }
        Editable text = et_erase.getText();
        if (text == null){
            return;
        }
        String content = text.toString();
        if (TextUtils.isEmpty(content)){
            ToastUtils.showShortToast(getString(R.string.please_input_erase));
        }else if ("注销".equalsIgnoreCase(content)){
            doErase();
        }else{
            ToastUtils.showShortToast(getString(R.string.please_input_right_spell));
        }
    }
    /**
     * Posts an empty form body to the cancellation endpoint, with
     * HmacShalUtil.getUrlHmacParam(null) appended to the URL. Success means JSON code 0, unlike
     * the 200 checked in checkUserPactInfo; any read or parse exception counts as failure.
     */
    private void doErase(){
        FormBody body = new FormBody.Builder().build();
        StringBuilder sb = new StringBuilder();
        for(int i = 0;i < body.size(); i++){
            sb.append(body.name(i) + "=" + body.value(i) + ",");
        }
        Log.i("MyTag", "注销参数 new：" + sb);
        new ReportUtil().postFormBody(this, "https://api.service.example/api/app/user/cancelUserInfo" + HmacShalUtil.getUrlHmacParam(null), body, new Callback() {

            @Override
            public void onFailure(Call call, IOException e) {
                handleCancelCallback(false);
            }

            @Override
            public void onResponse(Call call, Response response) throws IOException {
                boolean success = false;
                try {
                    String result = response.body().string();
                    JSONObject obj = new JSONObject(result);
                    Log.i("MRES_cancel",result);
                    int code = obj.optInt("code");
                    obj.optString("msg");
                    if(code == 0){
                        success = true;
                        handleCancelCallback(success);
                    }else{
                        handleCancelCallback(success);
                    }
                }catch (Exception e){
                    success = false;
                    handleCancelCallback(success);
                }
            }
        });
    }

    /**
     * A toast is shown either way. On success, device unbinding goes first because it reads the
     * bound list from AuthLive; then the cache entry is cleared and the user logged out.
     */
    private void handleCancelCallback(boolean success){
        ToastUtils.showShortToast(success?R.string.cancellation_success :R.string.cancellation_failure);
        if(success){
            doSendCancelAction2Pig(); //发送注销指令给机器
            doClearData();
            CommendUtil.doLogout(this);// 数据部分踢出登录状态
        }
    }

    /**
     * 注销发送解绑数据给Alpha1
     */
    private void doSendCancelAction2Pig(){
        // Sends one unbind per bound device using its serial and product id; each call completes
        // asynchronously and is not awaited.
        List<DeviceInfo> deviceInfos = AuthLive.getInstance().getBindDevices();
        if(deviceInfos == null || deviceInfos.isEmpty()){
            return;
        }
        for (DeviceInfo device:deviceInfos) {
            String productId = device.getProductID();
            String deviceSn = device.getdSN();
            this.doUnbindDevice(deviceSn, productId);
        }
    }
    /**
     * 清理相关缓存数据
     */
    private void doClearData(){
        // Overwrites the "createCache" preference with an empty string instead of removing the
        // key.
        SPUtils.getInstance().put("createCache","");
    }

    /**
     * 发送解绑命令
     */
    private void doUnbindDevice(String deviceSn, String productId) {
        // Results are only logged; a failed unbind does not stop logout or alter the result shown.
        TVSWrapBridge.tvsUnbindDevice(TVSWrapType.SDK, productId,
                deviceSn, new TVSWrapBridge.TVSWrapCallback() {
                    @Override
                    public void onError(int errorCode) {
                        UbtLog.d(TAG, "DevicePigActivity|doUnbindDevice|onError:" + errorCode);
                    }

                    @Override
                    public void onSuccess(Object object) {

                        UbtLog.d(TAG, "DevicePigActivity|doUnbindDevice|onSuccess");

                    }
                });

    }

    private void checkToWelcome(Bundle savedInstanceState) {
        if(savedInstanceState!= null){
            LogUtils.d(TAG,"checkToWelcome");
            Intent intent = new Intent(this,WelcomeActivity.class);
            // NEW_TASK with CLEAR_TASK removes every activity in the task, so the app restarts
            // from the welcome screen.
            intent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK |Intent.FLAG_ACTIVITY_CLEAR_TASK);
            startActivity(intent);
            finish();
        }
    }
    /**
     * Created lazily and reused; each call reconfigures the same instance.
     */
    private CommonTipDialog mCommonTipDialog;
    /**
     * 默认显示关闭按钮
     * @param strResId
     */
    protected void showCommonTipDialog(@StringRes int strResId, View.OnClickListener closeCallback){
        showCommonTipDialog(true,strResId,closeCallback);
    }
    /**
     * Sets the text, close-button visibility and close callback on the shared dialog, then shows
     * it.
     */
    protected void showCommonTipDialog(boolean closeBtnVisible,@StringRes int strResId, View.OnClickListener closeCallback){
        if(mCommonTipDialog == null){
            mCommonTipDialog = new CommonTipDialog(this);
        }
        mCommonTipDialog
                .setTip(strResId)
                .setcancel(closeBtnVisible)
                .setCloseCallback(closeCallback)
                .doShow();
    }


    public void showPermissionDialog(String[] permissionArray) {
        String msg = "";
        // Compared by reference, so only the exact Permission constant arrays match; any other
        // array leaves msg empty.
        if(permissionArray == Permission.LOCATION){

            msg = "使用该功能需要定位权限，请前往系统设置开启权限";
        }else if(permissionArray == Permission.CAMERA){
            msg = "使用该功能需要拍照权限，请前往系统设置开启权限";
        }else if(permissionArray == Permission.MICROPHONE){
            msg = "使用该功能需要录音权限，请前往系统设置开启权限";
        }else if(permissionArray == Permission.STORAGE){
            msg = "使用该功能需要存储权限，请前往系统设置开启权限";
        }

        // The dialog is built once. Later calls update its sub-tip and re-show it.
        if(dialog == null){
            dialog = new UBTSubTitleDialog(BaseActivity.this);
            dialog.setRightBtnColor(ResourcesCompat.getColor(getResources(),
                    R.color.ubt_tab_btn_txt_checked_color,null));
            dialog.setTips("权限申请");
            dialog.setLeftButtonTxt(getString(R.string.ubt_cancel));
            dialog.setRightButtonTxt(getString(R.string.go_setting));
            dialog.setSubTips(msg);
            dialog.setOnUbtDialogClickLinsenter(new UBTSubTitleDialog.OnUbtDialogClickLinsenter() {
                @Override
                public void onRightButtonClick(View v) {
                    gotoSetting();
                }

                @Override
                public void onLeftButtonClick(View v) {

                }
            });

            dialog.show();
        }

        // On the first call the dialog is already showing from the block above, so this is
        // skipped; it re-shows with the new message only on later calls.
        if(dialog != null && !dialog.isShowing() && !isFinishing() && !isDestroyed()){
            dialog.setSubTips(msg);
            dialog.show();
        }

    }
    private void gotoSetting(){
        // 引导用户到设置中去进行设置
        PermissionPageUtils.getInstance(this).jumpPermissionPage();
    }

    /**
     * Runs inline on the main thread and otherwise posts to the handler; once onDestroy has nulled
     * mHandler, the runnable is silently dropped.
     */
    protected void runInSafeUIThread(Runnable runnable) {
        if (mHandler == null || Looper.getMainLooper().getThread() == null) {
            return;
        }
        Thread uiThread = Looper.getMainLooper().getThread();
        if (Thread.currentThread() != uiThread) {
            if(null != mHandler){
                mHandler.post(runnable);
            }
        } else {
            runnable.run();
        }
    }

    /**
     * Always posted, even from the main thread; dropped when mHandler is null and removed by
     * onDestroy if still pending.
     */
    protected void runInSafeUIThreadDelayed(Runnable runnable, long delayMillis){
        if(mHandler == null){
            return;
        }
        mHandler.postDelayed(runnable,delayMillis);
    }
}
