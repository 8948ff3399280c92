/*
 * Turns a raw JSON string from an HTTP callback into a typed result for subclasses. onSuccess
 * reads the boolean "status" and string "code": a false status with code 401 becomes onFail(401,
 * ...), any other false status becomes onFail(10001, ...). Otherwise the body goes to
 * onDataSuccess unchanged for a String target, parsed by Gson from the "models" field into the
 * class or Type given to the constructor, or as the JSONObject itself when neither is set. onFail
 * posts an unauthorized event for 401 and shows a network-failure toast otherwise.
 */
package com.alderen.alpha1.flyingpig.base;

import com.google.gson.Gson;
import com.alderen.alpha1.flyingpig.R;
import com.alderen.alpha1.flyingpig.eventbus.EventBusUtil;
import com.alderen.alpha1.flyingpig.eventbus.modle.Event;
import com.ubtech.utilcode.utils.LogUtils;
import com.ubtech.utilcode.utils.ToastUtils;
import com.vise.xsnow.http.callback.ACallback;

import java.lang.reflect.Type;

import org.json.JSONObject;

public abstract class JsonCallback<T> extends ACallback<String> {

    /**
     * Each constructor sets just one of clazz and type; the other stays null.
     */
    private Class<T> clazz;
    private Type type;

    public JsonCallback(Class<T> clazz) {
        this.clazz = clazz;
    }

    public JsonCallback(Type type) {
        this.type = type;
    }

    @Override
    public void onSuccess(String arg0) {
        LogUtils.d("JsonCallback", arg0);
        JSONObject jsonData = null;
        try {
            jsonData = new JSONObject(arg0);
            Boolean status = jsonData.getBoolean("status");
            String code =jsonData.optString("code");
            LogUtils.d("code:"+code);
            if (!status && code.equals("401") ){
                LogUtils.d("有冲突或别的不正常:");
                onFail(401,BaseApplication.getInstance().getString(R.string.token_conflict));
                return;
            }else if (!status){
                onFail(10001,"The data is error,please try again");
                return;
            }

        } catch (Exception e) {
            e.printStackTrace();
            LogUtils.d("JSONException");
        }

        if (clazz == String.class) {
            onDataSuccess((T) arg0);
        } else {
            Gson gson = new Gson();
            T o = null;
            try {

                JSONObject data = jsonData ;
                if (clazz != null) {
                    o = gson.fromJson(data.getString("models"), clazz);
                } else if (type != null) {
                    o = gson.fromJson(data.getString("models"), type);
                } else if (clazz == null && type == null) {
                    o = (T) jsonData;
                }
            } catch (Exception e) {
                e.printStackTrace();
                onFail(10001,"The data is error,please try again");
                return;
            }
            onDataSuccess(o);
        }
    }

    @Override
    public void onFail(int i, String s) {
        LogUtils.d("JsonCallback", "i:" + i + "," + s);
        // Example: the body {"status":false,"code":"401"} arrives here with i 401 and posts
        // SERVER_RESPONSE_UNAUTHORIZED instead of a toast.
        if (i == 401) {
            EventBusUtil.sendEvent(new Event<>(EventBusUtil.SERVER_RESPONSE_UNAUTHORIZED));
        }else {
            ToastUtils.showShortToast("操作失败，请检查当前网络设置");
        }
    }


    protected abstract void onDataSuccess(T data);
}
