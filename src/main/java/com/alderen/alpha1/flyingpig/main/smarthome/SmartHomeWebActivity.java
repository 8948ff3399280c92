/*
 * Opens a web page through BaseWebActivity and hands it login data. The query string built by
 * getTvsSmartHomeParam is appended to the page URL for the first load. On every resume, the same
 * string is also passed to the page's sendTvsParam script function. The login info comes from the
 * application instance, or from the object stored under sp_tvs_info when that is null.
 */
package com.alderen.alpha1.flyingpig.main.smarthome;

import android.os.Bundle;
import android.text.TextUtils;

import com.alderen.alpha1.flyingpig.R;
import com.alderen.alpha1.flyingpig.base.BaseApplication;
import com.alderen.alpha1.flyingpig.base.BaseWebActivity;
import com.alderen.alpha1.flyingpig.data.model.TVSLoginInfo;
import com.alderen.alpha1.flyingpig.utils.SCADAHelper;
import com.alderen.baselib.mvp.StatusBarCompat;
import com.alderen.baselib.utils.SPUtils;
import com.ubtech.utilcode.utils.LogUtils;

public class SmartHomeWebActivity extends BaseWebActivity {

    @Override
    protected Boolean needWebCache() {
        return false;
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        StatusBarCompat.translucentStatusBar(this, true);
        SCADAHelper.recordEvent("app_smart_h5");
    }


    @Override
    protected String getURL() {
        String param = getTvsSmartHomeParam();//需要传给h5 tvs的参数
        // param is never empty, because getTvsSmartHomeParam always writes the four key names. The
        // first return is therefore the one taken.
        if (!TextUtils.isEmpty(param)) {
            return "https://api.app-backend.example/api/app-ui/fei/feiSmartHome.html?" + param;
        }
        return "https://api.app-backend.example/api/app-ui/fei/feiSmartHome.html?";
    }

    @Override
    protected void onResume() {
        super.onResume();
        // Rebuilt on every resume, so the page gets the login data as it stands at that moment,
        // not only what was in the URL at first load.
        String javascript = "javascript:sendTvsParam(\"" + getTvsSmartHomeParam() + "\")";

        LogUtils.d("goldPig", "SmartHomeWebActivity:sendTvsParam");

        // mWebView can be null if the base class has not created it. The script runs from a posted
        // task, and its return value is only logged.
        if (null != mWebView) {
            mWebView.post(() -> mWebView.evaluateJavascript(javascript,
                    value -> {
                        LogUtils.d("goldPig", "SmartHomeWebActivity|tvs_smart:" + value);
                    }));
        }
    }

    public static String getTvsSmartHomeParam() {
        TVSLoginInfo tvsLoginInfo = BaseApplication.getInstance().getTvLoginInfo();
        // The in-memory copy is tried first and the stored object is the fallback. If both are
        // null, all four values stay empty.
        if (null == tvsLoginInfo) {
            tvsLoginInfo = (TVSLoginInfo) SPUtils.getInstance().readObject("sp_tvs_info");
        }
        String accessToken = "";
        String appId = "";
        String loginType = "";
        String openId = "";
        if (null != tvsLoginInfo) {
            accessToken = tvsLoginInfo.getAccessToken();
            appId = tvsLoginInfo.getAppId();
            loginType = tvsLoginInfo.getLoginType();
            openId = tvsLoginInfo.getOpenId();
        }

        // Values are appended as they are, without URL encoding, and a null getter result appends
        // the text null. With no login info, the result is accessToken=&appId=&loginType=&openId=.
        StringBuilder sb = new StringBuilder();
        sb.append("accessToken=");
        sb.append(accessToken);
        sb.append("&appId=");
        sb.append(appId);
        sb.append("&loginType=");
        sb.append(loginType);
        sb.append("&openId=");
        sb.append(openId);
        return sb.toString();

    }

    @Override
    protected int getToolBarTitle() {
        return R.string.main_smarthome;
    }

    @Override
    protected boolean needActionBar() {
        return false;
    }
}
