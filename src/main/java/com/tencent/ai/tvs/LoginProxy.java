/*
 * Single entry point for account login and device binding. registerApp must run once before
 * anything else, because it sets the context, the WX and QQ SDK proxies, the WUP manager and the
 * environment manager that the other methods use. A login stores one pending callback and starts
 * the platform SDK. The SDK results come back through listeners registered in registerApp and go
 * to handleWxAuthCode or onQqLoginSuccess. These exchange credentials with the account service,
 * write the results into AccountInfoManager and UserInfoManager, and then fire the callback once.
 * Device and user-info calls are passed to the device or account service, mostly with their
 * callbacks wrapped in SafeCallback.
 */
package com.tencent.ai.tvs;

import SmartService.KeyValue;

import android.annotation.SuppressLint;
import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.content.SharedPreferences;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;

import com.tencent.ai.tvs.base.log.DMLog;
import com.tencent.ai.tvs.base.log.DebugHandler;
import com.tencent.ai.tvs.core.account.AccountInfoManager;
import com.tencent.ai.tvs.core.account.AuthDelegate;
import com.tencent.ai.tvs.core.account.QqSdkProxy;
import com.tencent.ai.tvs.core.account.SafeAuthDelegate;
import com.tencent.ai.tvs.core.account.TVSAccountInfo;
import com.tencent.ai.tvs.core.account.TVSAuthDelegate;
import com.tencent.ai.tvs.core.account.TVSUserInfo;
import com.tencent.ai.tvs.core.account.UserInfoManager;
import com.tencent.ai.tvs.core.account.WxSdkProxy;
import com.tencent.ai.tvs.core.account.remote.AccountApi;
import com.tencent.ai.tvs.core.account.remote.AccountApiImpl;
import com.tencent.ai.tvs.core.common.ManageAcctResult;
import com.tencent.ai.tvs.core.common.SafeCallback;
import com.tencent.ai.tvs.core.common.SafeCallback1;
import com.tencent.ai.tvs.core.common.TVSCallback;
import com.tencent.ai.tvs.core.common.TVSCallback1;
import com.tencent.ai.tvs.core.common.TVSDevice;
import com.tencent.ai.tvs.core.common.TVSDeviceBindType;
import com.tencent.ai.tvs.core.device.DeviceBridge;
import com.tencent.ai.tvs.core.device.WupDeviceBridge;
import com.tencent.ai.tvs.core.devicemap.DeviceMapApi;
import com.tencent.ai.tvs.core.devicemap.DeviceMapClient;
import com.tencent.ai.tvs.env.ELoginEnv;
import com.tencent.ai.tvs.env.ELoginPlatform;
import com.tencent.ai.tvs.env.EnvManager;
import com.tencent.ai.tvs.web.dmsdk.DmSdkProvider;
import com.tencent.ai.tvs.web.dmsdk.ICore;
import com.tencent.mm.opensdk.modelbase.BaseReq;
import com.tencent.mm.opensdk.modelbase.BaseResp;

import java.util.ArrayList;

import qrom.component.config.PackageNameHolder;
import qrom.component.wup.base.RunEnv;
import qrom.component.wup.base.RunEnvType;

public class LoginProxy {
    public static final String PUSH_ID_EXTRA_TVS = "TVSSpeaker";
    public static final String PUSH_ID_EXTRA_SDK = "com.tencent.ai.dingdang.sdk";
    /**
     * Application context, so the singleton does not hold on to an Activity; it is null until
     * registerApp runs.
     */
    private Context appContext;
    /**
     * Only one login can be pending: a second tvsLogin before the first finishes replaces this,
     * and the earlier callback is never called.
     */
    private TVSCallback loginCallback;
    private QqSdkProxy qqSdkProxy;
    private WxSdkProxy wxSdkProxy;
    private LoginWupManager wupManager;
    private AuthDelegate authDelegate;
    private AccountApi accountService;
    private DeviceMapApi deviceService;
    private DeviceBridge coreService;
    private EnvManager envManager;
    /**
     * Set only at the end of registerApp, so a second call throws, while a call that failed part
     * way can be retried.
     */
    private boolean initialized;
    /**
     * When true, each tvsLogin first logs out every stored account.
     */
    private boolean logoutBeforeRelogin = true;

    /**
     * Runs once, from InstanceHolder, so the three remote services are created a single time for
     * the whole process.
     */
    private LoginProxy() {
        this.accountService = ComponentFactory.createAccountService();
        this.deviceService = ComponentFactory.createDeviceService();
        this.coreService = ComponentFactory.createCoreService();
    }

    public static void setDebugHandler(@Nullable DebugHandler debugHandler) {
        DMLog.setDebugHandler(debugHandler);
    }

    /**
     * Holder-class idiom: the instance is built when InstanceHolder is first loaded, and the JVM
     * makes that class initialisation thread-safe.
     */
    public static LoginProxy getInstance() {
        return LoginProxy.InstanceHolder.instance;
    }

    public void registerApp(Context context, String wxAppId, String qqAppId) {
        this.registerApp(context, wxAppId, qqAppId, new TVSAuthDelegate());
    }

    /**
     * The order matters: appContext is set first because every later step uses it. The env
     * listener is added and then called by hand with a null previous env, so RunEnv matches the
     * saved env at startup without the logout a real change triggers.
     */
    public void registerApp(Context context, String wxAppId, String qqAppId, AuthDelegate authDelegate) {
        if (this.initialized) {
            throw new RuntimeException("DM Core SDK already initialized!");
        } else {
            this.appContext = context.getApplicationContext();
            this.appContext.getExternalCacheDir();
            PackageNameHolder.setPackageName(context.getPackageName());
            this.registerWxSdk(this.appContext, wxAppId);
            this.registerQqSdk(this.appContext, qqAppId);
            AccountInfoManager.getInstance().init(this.appContext, wxAppId, qqAppId);
            UserInfoManager.getInstance().init(this.appContext);
            this.wupManager = new LoginWupManager(this.appContext);
            this.envManager = EnvManager.getInstance();
            this.envManager.init(this.appContext);
            EnvManager.EnvChangedListener envChangedListener = this::onEnvChanged;
            this.envManager.addEnvChangedListener(envChangedListener);
            envChangedListener.onEnvChanged(null, this.envManager.getEnv());
            // Wrapped in SafeAuthDelegate before the CoreAdapter created on the next line can
            // expose it.
            this.setAuthDelegate(authDelegate);
            DmSdkProvider.setCore(new LoginProxy.CoreAdapter());
            this.initialized = true;
        }
    }

    /**
     * Maps the login env to the WUP RunEnvType, for example TEST to Gamma and FORMAL to IDC. The
     * switch has no default, so an unmatched value leaves RunEnv as it was.
     */
    private void onEnvChanged(ELoginEnv previousEnv, ELoginEnv env) {
        DMLog.d("LoginProxy", "registerApp: onEnvChanged: previous = " + previousEnv + ", now = " + env);
        switch (env) {
            case TEST:
                RunEnv.get().setEnvType(RunEnvType.Gamma);
                break;
            case FORMAL:
                RunEnv.get().setEnvType(RunEnvType.IDC);
                break;
            case EX:
                RunEnv.get().setEnvType(RunEnvType.EX);
                break;
            case INNER_DEV:
                RunEnv.get().setEnvType(RunEnvType.INNERDEV);
        }

        // A null previous env means the startup call from registerApp. Only a real switch drops
        // the stored account, because its tokens belong to the old environment.
        if (previousEnv != null && this.isTokenExist()) {
            this.logout();
        }

    }

    public AuthDelegate getAuthDelegate() {
        return this.authDelegate;
    }

    /**
     * Every delegate is wrapped, so getAuthDelegate returns the SafeAuthDelegate, never the object
     * passed in.
     */
    public void setAuthDelegate(AuthDelegate authDelegate) {
        this.authDelegate = new SafeAuthDelegate(authDelegate);
    }

    public String requestPhoneGuidStr() {
        return this.wupManager.getGUIDStr();
    }

    public boolean isTokenExist() {
        return this.isTokenExist(ELoginPlatform.WX) || this.isTokenExist(ELoginPlatform.QQOpen);
    }

    /**
     * True only when the stored platform equals the one asked for and at least one token is not
     * empty. For example, platform WX with access token "" and refresh token "abc" gives true, and
     * asking about QQOpen then gives false. A null token also counts as present, because
     * "".equals(null) is false.
     */
    public boolean isTokenExist(ELoginPlatform platform) {
        AccountInfoManager manager = AccountInfoManager.getInstance();
        return platform != null && manager.getPlatformType() == platform && (!"".equals(manager.getAccessToken()) || !"".equals(manager.getRefreshToken()));
    }

    public boolean isLogoutBeforeRelogin() {
        return this.logoutBeforeRelogin;
    }

    public void setLogoutBeforeRelogin(boolean logoutBeforeRelogin) {
        this.logoutBeforeRelogin = logoutBeforeRelogin;
    }

    /**
     * A QQOpen login needs an Activity to start the SDK, while WX does not. A null platform or a
     * QQOpen login without an activity fails at once with -233006 and never touches loginCallback.
     */
    public void tvsLogin(ELoginPlatform platform, Activity activity, TVSCallback callback) {
        if (platform != null && (platform != ELoginPlatform.QQOpen || activity != null)) {
            this.loginCallback = callback;
            if (ELoginPlatform.WX == platform) {
                this.loginWx();
            } else if (ELoginPlatform.QQOpen == platform) {
                this.loginQq(activity);
            }

        } else {
            DMLog.i("LoginProxy").err(-233006, "tvsLogin: platform = " + platform + ", activity = " + activity).log();
            callback.onError(-233006);
        }
    }

    public boolean isWXAppInstalled() {
        return this.wxSdkProxy.isWxAppInstalled();
    }

    /**
     * Always returns true; there is no real check.
     */
    public boolean isWXAppSupportAPI() {
        return true;
    }

    public Context getContext() {
        return this.appContext;
    }

    /**
     * Since isTokenExist(platform) needs the stored platform to match, at most one branch can be
     * taken. With no account stored, the call fails with -233004 and no request is made.
     */
    public void tvsTokenVerify(TVSCallback callback) {
        if (this.isTokenExist(ELoginPlatform.WX)) {
            this.verifyWxToken(callback);
        } else if (this.isTokenExist(ELoginPlatform.QQOpen)) {
            this.verifyQqToken(callback);
        } else {
            callback.onError(-233004);
        }

    }

    public void tvsAuth(ELoginPlatform platform, String openID, TVSCallback1<String> callback) {
        this.accountService.fetchQbId(platform, openID, new SafeCallback1(callback));
    }

    public void tvsQQOpenVerify(String refreshToken, String openID, TVSCallback callback) {
        this.accountService.refreshQqOpenAccount(AccountInfoManager.getInstance().getAppID(ELoginPlatform.QQOpen), openID, refreshToken, new SafeCallback(callback));
    }

    /**
     * Only clears the platform that currently holds a token, so an empty store makes this a no-op.
     */
    public void logout() {
        if (this.isTokenExist(ELoginPlatform.WX)) {
            this.logoutWx();
        }

        if (this.isTokenExist(ELoginPlatform.QQOpen)) {
            this.logoutQq(this.appContext);
        }

    }

    public void getCaptcha(String phoneNumber, TVSCallback callback) {
        this.accountService.requestCaptcha(phoneNumber, new SafeCallback(callback));
    }

    /**
     * Writes the phone number into local user info before passing success on, so the caller sees
     * the updated value inside its callback.
     */
    public void bindPhoneNumber(final String phoneNumber, String captcha, TVSCallback callback) {
        this.accountService.bindPhoneNumber(phoneNumber, captcha, new SafeCallback(callback) {
            @Override
            public void onSuccess() {
                UserInfoManager.getInstance().setPhoneNumber(phoneNumber);
                super.onSuccess();
            }
        });
    }

    /**
     * Logs a warning against calling this method. It takes the account from the auth delegate;
     * with no platform it reports -233004, and only if a callback was given.
     */
    public void syncUserInfo(TVSUserInfo userInfo, TVSCallback callback) {
        DMLog.pw("LoginProxy", "syncUserInfo: 请不要调用这个方法，因为目前没有明确这个方法的使用场景");
        TVSAccountInfo accountInfo = this.getAuthDelegate().getAccountInfo();
        if (accountInfo.getPlatform() == null) {
            if (callback != null) {
                callback.onError(-233004);
            }

        } else {
            this.bindAccountInfo(accountInfo.getPlatform(), accountInfo.getAppId(), accountInfo.getOpenID(), userInfo, callback);
        }
    }

    /**
     * Like the other service calls here, the callback is wrapped in SafeCallback1 before it
     * reaches the service.
     */
    public void queryUserInfoWithOpenID(String openID, TVSCallback1<TVSUserInfo> callback) {
        this.accountService.getUserInfo(openID, new SafeCallback1(callback));
    }

    public void preBindScreenDevice(TVSDevice bindInfo, boolean isRestartToken, TVSCallback callback) {
        this.deviceService.bindDeviceState(bindInfo, isRestartToken, new SafeCallback(callback));
    }

    public void bindPushDevice(TVSDevice deviceInfo, TVSCallback callback) {
        this.deviceService.bindDevice(deviceInfo, new SafeCallback(callback));
    }

    public void unbindPushDevice(TVSDevice deviceInfo, TVSCallback callback) {
        this.deviceService.unbindDevice(deviceInfo, new SafeCallback(callback));
    }

    public void updateDeviceInfo(TVSDevice deviceInfo, ArrayList<KeyValue> updateInfos, int bindType, TVSCallback callback) {
        this.deviceService.updateDeviceInfo(deviceInfo, updateInfos, bindType, callback);
    }

    public void getDeviceInfoListByDSN(TVSDeviceBindType tvsDeviceBindType, String accountUrl, String appKey, TVSCallback1<ArrayList<TVSDevice>> callback) {
        this.deviceService.getDeviceListByIdentity(tvsDeviceBindType, accountUrl, appKey, new SafeCallback1(callback));
    }

    public void getDeviceInfoListByGUID(TVSDeviceBindType tvsDeviceBindType, String guid, TVSCallback1<ArrayList<TVSDevice>> callback) {
        this.deviceService.getDeviceListByGuid(tvsDeviceBindType, guid, new SafeCallback1(callback));
    }

    public void getDeviceInfoListByAccount(TVSDeviceBindType tvsDeviceBindType, TVSCallback1<ArrayList<TVSDevice>> callback) {
        this.deviceService.getDeviceList(tvsDeviceBindType, new SafeCallback1(callback));
    }

    public void getBoundAccount(TVSDevice deviceInfo, TVSCallback1<TVSAccountInfo> callback) {
        this.deviceService.getBoundAccount(deviceInfo, new SafeCallback1(callback));
    }

    public void setEnv(ELoginEnv envType) {
        this.envManager.setEnv(envType);
    }

    public ELoginEnv getEnv() {
        return this.envManager.getEnv();
    }

    /**
     * A fixed string, not read from build data.
     */
    public String getSDKVersion() {
        return "2.2.1_20191104";
    }

    /**
     * Both methods hand WX SDK messages to wxSdkProxy; auth results then reach handleWxAuthCode or
     * notifyLoginError through the listener set in registerWxSdk.
     */
    public boolean onReq(BaseReq req) {
        return this.wxSdkProxy.onReq(req);
    }

    public boolean onResp(BaseResp resp) {
        return this.wxSdkProxy.onResp(resp);
    }

    /**
     * A successful SDK auth gives a code that handleWxAuthCode exchanges with the server; an SDK
     * error ends the pending login.
     */
    private void registerWxSdk(Context context, String wxAppId) {
        this.wxSdkProxy = WxSdkProxy.getInstance();
        this.wxSdkProxy.registerApp(context, wxAppId, new WxSdkProxy.OnSendAuthCallback() {
            @Override
            public void onSuccess(String code) {
                LoginProxy.this.handleWxAuthCode(code);
            }

            @Override
            public void onError(int error) {
                LoginProxy.this.notifyLoginError(error);
            }
        });
    }

    /**
     * QQ login info goes on to onQqLoginSuccess for binding and the token exchange; an SDK error
     * ends the pending login.
     */
    private void registerQqSdk(Context context, String qqAppId) {
        this.qqSdkProxy = QqSdkProxy.getInstance();
        this.qqSdkProxy.registerApp(context, qqAppId, new QqSdkProxy.LoginCallback() {
            @Override
            public void onSuccess(QqSdkProxy.QQLoginInfo info) {
                LoginProxy.this.onQqLoginSuccess(info);
            }

            @Override
            public void onError(int error) {
                LoginProxy.this.notifyLoginError(error);
            }
        });
    }

    /**
     * Logging out first means that if this login fails, the account from before is no longer kept
     * as the active one.
     */
    private void loginWx() {
        if (this.logoutBeforeRelogin) {
            this.logout();
        }

        this.wxSdkProxy.sendLoginReq();
    }

    private void loginQq(Activity activity) {
        if (this.logoutBeforeRelogin) {
            this.logout();
        }

        this.qqSdkProxy.requestLogin(activity);
    }

    /**
     * One-shot: the callback is cleared after it fires, so a later SDK callback cannot report the
     * same login twice; with nothing pending, nothing happens.
     */
    private void notifyLoginSuccess() {
        if (this.loginCallback != null) {
            this.loginCallback.onSuccess();
            this.loginCallback = null;
        }

    }

    private void notifyLoginError(int error) {
        if (this.loginCallback != null) {
            this.loginCallback.onError(error);
            this.loginCallback = null;
        }

    }

    /**
     * The SDK token is always cleared, but the shared account and user stores are emptied only if
     * they hold a WX account, so a QQOpen account is left alone.
     */
    private void logoutWx() {
        this.wxSdkProxy.clearToken();
        if (AccountInfoManager.getInstance().getPlatformType() == ELoginPlatform.WX) {
            AccountInfoManager.getInstance().clear();
            UserInfoManager.getInstance().clear();
        }

    }

    /**
     * Besides the SDK token, this also empties the "token_info_file" preferences, then clears the
     * shared stores only if they hold a QQOpen account.
     */
    private void logoutQq(Context context) {
        this.qqSdkProxy.clearToken(context);
        this.clearTokenPreferences(context);
        if (AccountInfoManager.getInstance().getPlatformType() == ELoginPlatform.QQOpen) {
            AccountInfoManager.getInstance().clear();
            UserInfoManager.getInstance().clear();
        }

    }

    /**
     * Hands an Activity result to the QQ SDK proxy, which is how a QQOpen login started with
     * requestLogin can complete.
     */
    public boolean handleQQOpenIntent(int requestCode, int resultCode, Intent intent) {
        return this.qqSdkProxy.handleQQOpenIntent(requestCode, resultCode, intent);
    }

    private void clearTokenPreferences(Context context) {
        // Mode 0 is Context.MODE_PRIVATE; apply() writes the cleared file asynchronously.
        SharedPreferences sp = context.getSharedPreferences("token_info_file", 0);
        if (sp != null) {
            sp.edit().clear().apply();
        }

    }

    /**
     * For WX only the auth code is sent; openID and accessToken are null because the server gets
     * them from the code. On success the server's tokens and profile overwrite both stores before
     * the pending login is notified.
     */
    private void handleWxAuthCode(String code) {
        this.accountService.loginAccount(ELoginPlatform.WX, code, null, null, new TVSCallback1<ManageAcctResult>() {
            @Override
            public void onSuccess(ManageAcctResult result) {
                AccountInfoManager.getInstance().writeWxInfo(result.tvsID, result.openID, result.accessToken, result.refreshToken, result.expireTime, result.unionID);
                UserInfoManager.getInstance().writeInfo(result.headImgUrl, result.nickname, result.sex, result.phoneNumber);
                LoginProxy.this.notifyLoginSuccess();
            }

            @Override
            public void onError(int code) {
                LoginProxy.this.notifyLoginError(code);
            }
        });
    }

    /**
     * Refreshes through the server and overwrites the stored WX tokens and profile with the new
     * result. This callback is the one given to tvsTokenVerify, not loginCallback.
     */
    private void verifyWxToken(TVSCallback callback) {
        this.accountService.refreshAccount(new TVSCallback1<ManageAcctResult>() {
            @Override
            public void onSuccess(ManageAcctResult result) {
                AccountInfoManager.getInstance().writeWxInfo(result.tvsID, result.openID, result.accessToken, result.refreshToken, result.expireTime, result.unionID);
                UserInfoManager.getInstance().writeInfo(result.headImgUrl, result.nickname, result.sex, result.phoneNumber);
                if (callback != null) {
                    callback.onSuccess();
                }

            }

            @Override
            public void onError(int errorCode) {
                if (callback != null) {
                    callback.onError(errorCode);
                }

            }
        });
    }

    /**
     * A QQOpen login takes two server calls in order: first the SDK profile is bound to the openID
     * (idType 1), and only if that works is the token exchanged in fetchQqToken. A failure in
     * either step ends the pending login.
     */
    private void onQqLoginSuccess(QqSdkProxy.QQLoginInfo info) {
        TVSUserInfo userInfo = new TVSUserInfo();
        userInfo.setIdType(1);
        userInfo.setNickName(info.nickname);
        userInfo.setHeadImgUrl(info.headImgUrl);
        this.bindAccountInfo(ELoginPlatform.QQOpen, AccountInfoManager.getInstance().getAppID(ELoginPlatform.QQOpen), info.openID, userInfo, new TVSCallback() {
            @Override
            public void onSuccess() {
                LoginProxy.this.fetchQqToken(info);
            }

            @Override
            public void onError(int error) {
                LoginProxy.this.notifyLoginError(error);
            }
        });
    }

    private void bindAccountInfo(ELoginPlatform type, String appID, String openID, TVSUserInfo userInfo, TVSCallback callback) {
        this.accountService.setUserInfo(type, appID, openID, userInfo, new SafeCallback(callback));
    }

    /**
     * The stored openID, access token and expiry come from the QQ SDK login, not the server
     * result; the server adds only tvsID and phoneNumber. The refresh token is stored as the
     * literal "refreshToken", which is not empty, so isTokenExist(QQOpen) holds even if the access
     * token is empty.
     */
    private void fetchQqToken(final QqSdkProxy.QQLoginInfo info) {
        this.accountService.loginAccount(ELoginPlatform.QQOpen, null, info.openID, info.accessToken, new TVSCallback1<ManageAcctResult>() {
            @Override
            public void onSuccess(ManageAcctResult result) {
                AccountInfoManager.getInstance().writeQQOpenInfo(result.tvsID, info.openID, info.accessToken, "refreshToken", info.expireTime);
                UserInfoManager.getInstance().writeInfo(info.headImgUrl, info.nickname, info.sex, result.phoneNumber);
                LoginProxy.this.notifyLoginSuccess();
            }

            @Override
            public void onError(int code) {
                LoginProxy.this.notifyLoginError(code);
            }
        });
    }

    /**
     * Uses only tvsID and phoneNumber from the refresh result and rewrites every other field from
     * what is already stored, so the QQOpen tokens and profile stay the same.
     */
    private void verifyQqToken(TVSCallback callback) {
        this.accountService.refreshAccount(new TVSCallback1<ManageAcctResult>() {
            @Override
            public void onSuccess(ManageAcctResult result) {
                AccountInfoManager accountMgr = AccountInfoManager.getInstance();
                accountMgr.writeQQOpenInfo(result.tvsID, accountMgr.getOpenID(), accountMgr.getAccessToken(), accountMgr.getRefreshToken(), accountMgr.getExpireTime());
                UserInfoManager userMgr = UserInfoManager.getInstance();
                userMgr.writeInfo(userMgr.getHeadImgUrl(), userMgr.getNickname(), userMgr.getSex(), result.phoneNumber);
                if (callback != null) {
                    callback.onSuccess();
                }

            }

            @Override
            public void onError(int errorCode) {
                if (callback != null) {
                    callback.onError(errorCode);
                }

            }
        });
    }

    /**
     * The only place the concrete service implementations are chosen; the constructor calls it
     * once.
     */
    private static class ComponentFactory {
        private static AccountApi createAccountService() {
            return new AccountApiImpl();
        }

        private static DeviceMapApi createDeviceService() {
            return new DeviceMapClient();
        }

        private static DeviceBridge createCoreService() {
            return new WupDeviceBridge();
        }
    }

    private static class InstanceHolder {
        @SuppressLint({"StaticFieldLeak"})
        private static LoginProxy instance = new LoginProxy();

        private InstanceHolder() {
        }
    }

    /**
     * Lets the web DM SDK reach this proxy through ICore after registerApp calls
     * DmSdkProvider.setCore; every method just calls the matching LoginProxy method.
     */
    private class CoreAdapter implements ICore {
        private CoreAdapter() {
        }

        @Override
        public boolean isWXAppInstalled() {
            return LoginProxy.this.isWXAppInstalled();
        }

        @Override
        public boolean isWXAppSupportAPI() {
            return LoginProxy.this.isWXAppSupportAPI();
        }

        @Override
        public @NonNull AuthDelegate getAuthDelegate() {
            return LoginProxy.this.getAuthDelegate();
        }

        @Override
        public boolean isTokenExist() {
            return LoginProxy.this.isTokenExist();
        }

        @Override
        public void bindPushDevice(TVSDevice deviceInfo, TVSCallback callback) {
            LoginProxy.this.bindPushDevice(deviceInfo, callback);
        }

        @Override
        public void unbindPushDevice(TVSDevice deviceInfo, TVSCallback callback) {
            LoginProxy.this.unbindPushDevice(deviceInfo, callback);
        }

        @Override
        public void getBoundAccount(TVSDevice deviceInfo, TVSCallback1<TVSAccountInfo> callback) {
            LoginProxy.this.getBoundAccount(deviceInfo, callback);
        }
    }
}
