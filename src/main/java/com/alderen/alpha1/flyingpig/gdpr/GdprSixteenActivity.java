/*
 * A two-choice screen. With no network, each tap only shows a toast. "No" opens
 * GdprGuardianActivity. "Yes" posts a privacy-pact record to the server and, once the server
 * answers with code 200, routes through ARouter: to the main screen if the user has bound devices,
 * otherwise to device binding. A loading dialog covers the request, and every outcome dismisses
 * it. A 401 answer is broadcast as an unauthorized event instead of being shown as a toast.
 */
package com.alderen.alpha1.flyingpig.gdpr;

import android.os.Bundle;
import android.view.View;
import android.widget.TextView;

import androidx.annotation.Nullable;

import butterknife.BindView;

import com.alibaba.android.arouter.launcher.ARouter;
import com.alderen.alpha1.flyingpig.R;
import com.alderen.alpha1.flyingpig.base.AuthLive;
import com.alderen.alpha1.flyingpig.base.BaseNewActivity;
import com.alderen.alpha1.flyingpig.eventbus.EventBusUtil;
import com.alderen.alpha1.flyingpig.eventbus.modle.Event;
import com.alderen.alpha1.flyingpig.utils.HmacShalUtil;
import com.alderen.alpha1.flyingpig.utils.RequestUtil;
import com.alderen.alpha1.flyingpig.widget.ActivityRoute;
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

public class GdprSixteenActivity extends BaseNewActivity implements View.OnClickListener {
    @BindView(R.id.rl_titlebar)
    SecondTitleBarViewTv rlTitlebar;
    @BindView(R.id.tv_no_sixteen)
    TextView tvNoSixteen;
    @BindView(R.id.tv_is_sixteen)
    TextView tvIsSixteen;

    @Override
    protected void onCreate(@Nullable Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        initView();
    }

    /**
     * Wires both choice buttons to this activity's onClick. The title bar's left icon closes the
     * screen without recording any choice.
     */
    private void initView() {
        tvNoSixteen.setOnClickListener(this);
        tvIsSixteen.setOnClickListener(this);

        rlTitlebar.setTitleText(getString(R.string.msg_certain));
        rlTitlebar.getCenterTitle().setTextColor(this.getResources().getColor(R.color.pic_remind_main_color));
        rlTitlebar.getIvleft().setImageResource(R.drawable.ic_return_deep);
        rlTitlebar.setLeftOnclickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                finish();
            }
        });
    }

    @Override
    protected int getContentViewId() {
        return R.layout.activity_gdpr_sixteen;
    }

    @Override
    protected int getStutasColoer() {
        return R.color.white;
    }

    @Override
    protected int getStutasTextColoerType() {
        return 1;
    }

    @Override
    protected boolean isRegisterEventBus() {
        return true;
    }

    @Override
    public void onClick(View view) {
        // The helper is null-checked before isNetworkAvailable is called. A null helper and an
        // offline device both take the toast branch, so neither button does anything then.
        if ((NetworkHelper.sharedHelper()!=null?true : false) && NetworkHelper.sharedHelper().isNetworkAvailable()){
            int id = view.getId();
            if (id == R.id.tv_no_sixteen) {
                ActivityRoute.toAnotherActivity(GdprSixteenActivity.this, GdprGuardianActivity.class, false);
            } else if (id == R.id.tv_is_sixteen) {
                doAgreePrivacyPolicy();
            }
        }else {
            ToastUtils.showShortToast(getString(R.string.net_error_tip));
        }
    }

    /**
     * The body is a JSON array holding one object, [{"productId": <product>, "type": 2, "version":
     * "v1.0.0"}]. The dialog shown here stays up until onResponse or onFail dismisses it.
     */
    private void doAgreePrivacyPolicy() {
        showLoadingDialog();
        JSONObject object;
        JSONArray jsAry = null;
        try {
            object = new JSONObject();
            jsAry = new JSONArray();
            object.put("productId", UBTAuthenticationProxy.getProduct());
            object.put("type", 2);
            object.put("version", "v1.0.0");
            jsAry.put(object);
        } catch (JSONException e) {
            e.printStackTrace();
        }

        new RequestUtil().postUI(this, "https://api.service.example/api/app/gdpr/saveUserPact" + HmacShalUtil.getUrlHmacParam(null), jsAry.toString(), new Callback() {
            @Override
            public void onFailure(Call call, IOException e) {
                // A transport failure such as no connection or a timeout maps to -2, which onFail
                // turns into the generic toast.
                onFail(-2);
            }

            @Override
            public void onResponse(Call call, Response response) throws IOException {
                // The dialog is dismissed before the body is parsed, so it is gone on every path.
                // onFail dismisses it a second time.
                dismissLoadDialog();

                int code;
                try {
                    JSONObject object = new JSONObject(response.body().string());
                    // optInt returns 0 when "code" is absent, so a body of {} fails as code 0. An
                    // unreadable or non-JSON body throws and is reported as -1.
                    code = object.optInt("code");

                    if (code != 200){
                        onFail(code);
                        return;
                    }
                }catch (Exception e){
                    onFail(-1);
                    return;
                }

                // Reached only after code 200. The bound-device list chooses the next screen. A
                // null or empty list goes to BindConfigActivity with needSkip true, and a
                // non-empty one goes to MainActivity.
                List list = AuthLive.getInstance().getBindDevices();

                if (null != list && !list.isEmpty()){
                    ARouter.getInstance().build("/main/MainActivity").navigation();
                }else {
                    ARouter.getInstance().build("/config/BindConfigActivity").withBoolean("needSkip", true).navigation();
                }

            }
        });
    }

    /**
     * Each call returns a new map holding the single entry cancel_gdpr_dialog = true.
     */
    public static HashMap<String, Object> getParam() {
        HashMap<String, Object> params = new HashMap<>();
        params.put("cancel_gdpr_dialog", true);
        return params;
    }

    /**
     * Only 401 raises SERVER_RESPONSE_UNAUTHORIZED. Every other code, including -1 and -2, shows
     * the same fixed toast. The dialog is dismissed on both branches.
     */
    private void onFail(int code){
        if (code == 401){
            Event event = new Event(EventBusUtil.SERVER_RESPONSE_UNAUTHORIZED);
            EventBusUtil.sendEvent(event);
        }else {
            ToastUtils.showShortToast("操作失败，请检查当前网络设置");
        }
        dismissLoadDialog();
    }
}
