package com.alderen.robot.dmsdk;

import android.app.Activity;
import android.app.Application;
import android.content.Intent;

import com.alderen.robot.dmsdk.model.TVSWrapAccountInfo;
import com.alderen.robot.dmsdk.model.TVSWrapUserInfo;
import com.tencent.ai.tvs.ConstantValues;
import com.tencent.ai.tvs.LoginProxy;
import com.tencent.ai.tvs.core.account.AccountInfoManager;
import com.tencent.ai.tvs.core.account.TVSUserInfo;
import com.tencent.ai.tvs.core.common.TVSCallback;
import com.tencent.ai.tvs.core.common.TVSCallback1;
import com.tencent.ai.tvs.core.common.TVSDevice;
import com.tencent.ai.tvs.env.ELoginEnv;
import com.tencent.ai.tvs.tskm.TVSThirdPartyAuth;
import com.tencent.ai.tvs.tskm.access.WupTskmAccess;
import com.tencent.ai.tvs.tskm.thirdpartyauth.ThirdPartyCp;
import com.tencent.ai.tvs.tskm.thirdpartyauth.jsbridge.ThirdPartyAuthJsHandle;
import com.tencent.ai.tvs.web.TVSWeb;
import com.tencent.yunxiaowei.dmsdk.cpaa.qqmusic.QQMusicAuthAgent;

import org.json.JSONException;
import org.json.JSONObject;

import java.util.Map;
import java.util.concurrent.ConcurrentHashMap;

/**
 * Stands in for the maker's voice-cloud wrapper (com.alderen.robot.dmsdk.TVSWrapBridge, not served
 * by any registry). Every call is handed on to the voice-cloud SDK in the tree: init registers the
 * app with LoginProxy, registers the QQ-music CP auth agent and its web JS handle, and sets the
 * formal environment; sign-in, token verify, account and user
 * info, device bind/unbind through LoginProxy; device control, child mode and the QQ-music auth
 * state through WupTskmAccess (TSKM uni-access).
 */
public final class TVSWrapBridge {
    /** TSKM domains of child mode and QQ-music auth state. */
    static final String DOMAIN_CHILD_MODE = "ChildMode";
    static final String DOMAIN_QQMUSIC_AUTH = "QQMusicAuth";

    private static final WupTskmAccess sTskm = new WupTskmAccess();
    /** Product id of each device bound through this wrapper, by DSN. */
    private static final Map<String, String> sProductByDsn = new ConcurrentHashMap<>();
    private static volatile QQMusicAuthAgent.BusinessListener sBusinessListener;

    private TVSWrapBridge() {
    }

    public interface TVSWrapCallback<T> {
        void onSuccess(T result);

        void onError(int code);
    }

    /**
     * Registers the app with the SDK (and the CP-auth JS handle with the web container) once per
     * process, makes the QQ-music auth agent report to listener, and selects the formal environment.
     */
    public static synchronized void init(Application application, QQMusicAuthAgent.BusinessListener listener) {
        sBusinessListener = listener;
        if (LoginProxy.getInstance().getContext() == null) {
            LoginProxy.getInstance().registerApp(application, ConstantValues.DINGDANG_APPID_WX, ConstantValues.DINGDANG_APPID_QQOPEN);
            TVSWeb.getConfiguration().registerJsHandle(new ThirdPartyAuthJsHandle());
        }
        TVSThirdPartyAuth.setCpAuthAgent(ThirdPartyCp.QQ_MUSIC, new QQMusicAuthAgent(application, listener));
        LoginProxy.getInstance().setEnv(ELoginEnv.FORMAL);
    }

    /** The listener of QQ-music bind outcomes given at init. */
    public static QQMusicAuthAgent.BusinessListener getBusinessListener() {
        return sBusinessListener;
    }

    @SuppressWarnings({"rawtypes", "unchecked"})
    private static TVSCallback toCallback(final TVSWrapCallback callback, final boolean withAccount) {
        return new TVSCallback() {
            @Override
            public void onSuccess() {
                if (callback != null) {
                    callback.onSuccess(withAccount ? getTVSAccountInfo() : null);
                }
            }

            @Override
            public void onError(int errCode) {
                if (callback != null) {
                    callback.onError(errCode);
                }
            }
        };
    }

    @SuppressWarnings("rawtypes")
    public static void tvsLogin(TVSWrapPlatform platform, Activity activity, TVSWrapCallback callback) {
        LoginProxy.getInstance().tvsLogin(platform == null ? null : platform.toLoginPlatform(), activity, toCallback(callback, true));
    }

    public static boolean isWXAppInstalled() {
        return LoginProxy.getInstance().isWXAppInstalled();
    }

    public static boolean handleQQOpenIntent(int requestCode, int resultCode, Intent data) {
        return LoginProxy.getInstance().handleQQOpenIntent(requestCode, resultCode, data);
    }

    @SuppressWarnings("rawtypes")
    public static void tvsTokenVerify(TVSWrapCallback callback) {
        LoginProxy.getInstance().tvsTokenVerify(toCallback(callback, true));
    }

    public static TVSWrapAccountInfo getTVSAccountInfo() {
        return getTVSAccountInfo(null, null);
    }

    /** The account, with the client id for the robot of this product id and DSN. */
    public static TVSWrapAccountInfo getTVSAccountInfo(String productId, String dsn) {
        return new TVSWrapAccountInfo(LoginProxy.getInstance().getAuthDelegate().getAccountInfo(),
                AccountInfoManager.getInstance().getRefreshToken(), productId, dsn);
    }

    public static TVSWrapUserInfo getTVSWrapUserInfo() {
        TVSUserInfo info = LoginProxy.getInstance().getAuthDelegate().getUserInfo();
        return new TVSWrapUserInfo(info.getNickName(), info.getHeadImgUrl());
    }

    /** The SDK device for a product id ("appKey:accessToken") and DSN, with its remark. */
    public static TVSDevice getDevice(TVSWrapType type, String productId, String dsn, String remark) {
        TVSDevice device = new TVSDevice();
        device.bindType = (type == null ? TVSWrapType.SDK : type).toBindType();
        device.productID = productId;
        device.dsn = dsn;
        device.deviceRemark = remark;
        device.pushIDExtra = LoginProxy.PUSH_ID_EXTRA_SDK;
        device.accountInfo = LoginProxy.getInstance().getAuthDelegate().getAccountInfo();
        return device;
    }

    /** Binds the device to the signed-in account; remarkJson comes back as TVSDevice.deviceRemark. */
    @SuppressWarnings("rawtypes")
    public static void tvsBindDevice(TVSWrapType type, String productId, String dsn, String remarkJson, TVSWrapCallback callback) {
        if (dsn != null && productId != null) {
            sProductByDsn.put(dsn, productId);
        }
        LoginProxy.getInstance().bindPushDevice(getDevice(type, productId, dsn, remarkJson), toCallback(callback, false));
    }

    @SuppressWarnings("rawtypes")
    public static void tvsUnbindDevice(TVSWrapType type, String productId, String dsn, TVSWrapCallback callback) {
        LoginProxy.getInstance().unbindPushDevice(getDevice(type, productId, dsn, null), toCallback(callback, false));
    }

    private static TVSDevice tskmDevice(String productId, String dsn) {
        TVSDevice device = new TVSDevice();
        device.productID = productId != null ? productId : sProductByDsn.getOrDefault(dsn == null ? "" : dsn, "");
        device.dsn = dsn;
        return device;
    }

    private static TVSCallback1<String> toCallback1(final TVSWrapCallback<String> callback) {
        return new TVSCallback1<String>() {
            @Override
            public void onSuccess(String data) {
                if (callback != null) {
                    callback.onSuccess(data);
                }
            }

            @Override
            public void onError(int errCode) {
                if (callback != null) {
                    callback.onError(errCode);
                }
            }
        };
    }

    /** Sends a control command (namespace, operation, JSON payload) to the device through TSKM. */
    public static void tvsControl(String productId, String dsn, String namespace, String operation, String json, TVSWrapCallback<String> callback) {
        sTskm.requestUniAccess(tskmDevice(productId, dsn), namespace, operation, json, toCallback1(callback));
    }

    /** The blob asking for the child-mode state. */
    public static String getChildModeBlobInfo() {
        return "{}";
    }

    /** The blob setting child mode on (1) or off (0). */
    public static String setChildModeBlobInfo(int status) {
        try {
            return new JSONObject().put("childModeInfo", new JSONObject().put("isChildMode", status == 1)).toString();
        } catch (JSONException e) {
            throw new IllegalStateException(e);
        }
    }

    public static void tvsGetChildMode(String blob, String clientIdSecret, String dsn, TVSWrapCallback<String> callback) {
        sTskm.requestUniAccess(tskmDevice(clientIdSecret, dsn), DOMAIN_CHILD_MODE, "get", blob, toCallback1(callback));
    }

    public static void tvsSetChildMode(String blob, String clientIdSecret, String dsn, TVSWrapCallback<String> callback) {
        sTskm.requestUniAccess(tskmDevice(clientIdSecret, dsn), DOMAIN_CHILD_MODE, "set", blob, toCallback1(callback));
    }

    /** Whether QQ music is authorised on the device, as the cloud holds it. */
    public static void tvsGetQQMusicAuthState(String dsn, final TVSWrapCallback<Boolean> callback) {
        sTskm.requestUniAccess(tskmDevice(null, dsn), DOMAIN_QQMUSIC_AUTH, "get", "{}", new TVSCallback1<String>() {
            @Override
            public void onSuccess(String data) {
                boolean authorized;
                try {
                    authorized = new JSONObject(data).optBoolean("isAuthorized");
                } catch (JSONException e) {
                    onError(-233005);
                    return;
                }
                if (callback != null) {
                    callback.onSuccess(authorized);
                }
            }

            @Override
            public void onError(int errCode) {
                if (callback != null) {
                    callback.onError(errCode);
                }
            }
        });
    }
}
