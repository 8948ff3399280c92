/*
 * Final guardian-consent screen: after a network check, confirming posts an agreement record to
 * the server and then routes onward, while declining logs the user out. The record is a
 * one-element JSON array with the product id, type 2 and version "v1.0.0", sent through
 * RequestUtil.postUI to the endpoint plus HmacShalUtil.getUrlHmacParam(null). The loading dialog
 * shown before the request is dismissed on every callback path. When the response code is 200, the
 * next screen depends on AuthLive's bound devices: with none it goes to the bind-config route with
 * needSkip set, otherwise to the main route.
 */
package com.alderen.alpha1.flyingpig.gdpr;

import android.os.Bundle;
import android.util.Log;
import android.view.View;
import android.widget.TextView;

import butterknife.BindView;

import com.alibaba.android.arouter.launcher.ARouter;
import com.alderen.alpha1.flyingpig.R;
import com.alderen.alpha1.flyingpig.base.AuthLive;
import com.alderen.alpha1.flyingpig.base.BaseNewActivity;
import com.alderen.alpha1.flyingpig.utils.CommendUtil;
import com.alderen.alpha1.flyingpig.utils.HmacShalUtil;
import com.alderen.alpha1.flyingpig.utils.RequestUtil;
import com.alderen.alpha1.flyingpig.widget.actionbar.SecondTitleBarViewTv;
import com.ubtech.utilcode.utils.ToastUtils;
import com.ubtech.utilcode.utils.network.NetworkHelper;
import com.velrerix.blelib.proxy.UBTAuthenticationProxy;

import java.io.IOException;
import java.util.HashMap;
import java.util.List;

import okhttp3.Call;
import okhttp3.Callback;
import okhttp3.Response;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

public class GdprGuardianConfirmActivity extends BaseNewActivity implements View.OnClickListener {

    @BindView(R.id.rl_titlebar)
    SecondTitleBarViewTv rlTitlebar;
    @BindView(R.id.tv_guardian_title)
    TextView tvGuardianTitle;
    @BindView(R.id.tv_is_guardian)
    TextView tvIsGuardian;
    @BindView(R.id.tv_no_use)
    TextView tvNoUse;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        initView();
    }

    private void initView() {
        rlTitlebar.setTitleText(getString(R.string.msg_certain));
        rlTitlebar.getCenterTitle().setTextColor(getResources().getColor(R.color.pic_remind_main_color));
        rlTitlebar.getIvleft().setImageResource(R.drawable.ic_return_deep);
        rlTitlebar.setLeftOnclickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                finish();
            }
        });

        tvIsGuardian.setOnClickListener(this);
        tvNoUse.setOnClickListener(this);
    }

    @Override
    protected int getContentViewId() {
        return R.layout.activity_gdpr_guardian_confirm;
    }

    @Override
    public void onClick(View view) {
        // This check runs before the id switch, so without a network both confirming and declining
        // only show a toast; a null shared helper counts as offline.
        if (NetworkHelper.sharedHelper() == null || !NetworkHelper.sharedHelper().isNetworkAvailable()) {
            ToastUtils.showShortToast(getString(R.string.net_error_tip));
            return;
        }
        switch (view.getId()) {
            case R.id.tv_is_guardian:
                //确认是监护人
                doAgreePrivacyPolicy();
                break;
            case R.id.tv_no_use:
                CommendUtil.doLogout(this);
                break;
        }
    }

    //同意协议
    private void doAgreePrivacyPolicy() {
        showLoadingDialog();
        // Declared outside the try so the request below can use it; the array is created before
        // any put that could throw.
        JSONArray paramArray = null;
        try {

            JSONObject jsonObject = new JSONObject();
            paramArray = new JSONArray();
            jsonObject.put("productId", UBTAuthenticationProxy.getProduct());
            jsonObject.put("type", 2);
            jsonObject.put("version", "v1.0.0");

            paramArray.put(jsonObject);
        } catch (JSONException e) {
            e.printStackTrace();
        }

        // The query string from HmacShalUtil.getUrlHmacParam(null) is appended directly to the
        // endpoint path.
        String url = "https://api.vendor.example/api/app/gdpr/saveUserPact" + HmacShalUtil.getUrlHmacParam(null);

        RequestUtil requestUtil = new RequestUtil();
        requestUtil.postUI(this, url, paramArray.toString(), new Callback() {

            @Override
            public void onFailure(Call call, IOException e) {
                //失败回调
                dismissLoadDialog();
                ToastUtils.showShortToast(getString(R.string.net_error_tip));

            }

            @Override
            public void onResponse(Call call, Response response) throws IOException {
                dismissLoadDialog();
                try {
                    // The body is read once as a string; a non-JSON body throws JSONException,
                    // which the catch below turns into the same error toast.
                    JSONObject jObject = new JSONObject(response.body().string());
                    Log.i("MyTag", "AgreePrivacy:" + jObject);
                    // optInt yields 0 when "code" is absent, so {"code":200} proceeds while
                    // {"code":500} or {} stops here with a toast.
                    if (jObject.optInt("code") != 200) {
                        dismissLoadDialog();
                        ToastUtils.showShortToast(getString(R.string.net_error_tip));
                        return;
                    }

                } catch (Exception e) {
                    dismissLoadDialog();
                    ToastUtils.showShortToast(getString(R.string.net_error_tip));
                    return;
                }

                //同意协议成功
                List bindDevices = AuthLive.getInstance().getBindDevices();

                // A null device list is treated the same as an empty one.
                if (bindDevices == null || bindDevices.isEmpty()) {
                    // 跳转界面
                    ARouter.getInstance().build("/config/BindConfigActivity")
                            .withBoolean("needSkip", true).navigation();
                } else {
                    ARouter.getInstance().build("/main/MainActivity").navigation();
                }
            }
        });

    }

    /**
     * Builds a fresh map on each call holding only cancel_gdpr_dialog = true, for callers that
     * pass it on as parameters.
     */
    public static HashMap<String, Object> getParam() {
        HashMap<String, Object> param = new HashMap<>();
        param.put("cancel_gdpr_dialog", true);
        return param;
    }
}
