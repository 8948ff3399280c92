/*
 * Adapts a string HTTP callback into typed success and error calls. The reply must be JSON with an
 * integer "code". The codes -505, -504 and any other non-zero value become user-facing error
 * texts. -503 instead posts an unauthorized event through EventBusUtil and calls neither handler.
 * When the code is 0, the "skills" field is converted with Gson into the type or class that was
 * given to the constructor.
 */
package com.alderen.alpha1.flyingpig.data.model;

import android.text.TextUtils;

import com.google.gson.Gson;
import com.alderen.alpha1.flyingpig.eventbus.EventBusUtil;
import com.alderen.alpha1.flyingpig.eventbus.modle.Event;
import com.ubtech.utilcode.utils.LogUtils;
import com.zhy.http.okhttp.callback.StringCallback;

import java.lang.reflect.Type;

import okhttp3.Call;

import org.json.JSONException;
import org.json.JSONObject;

/**
 * Only one of type and clazz is set, depending on which constructor was used.
 */
public abstract class JsonNewCallback<T> extends StringCallback {
    private Type type;
    private Class<T> clazz;

    public JsonNewCallback(Class<T> clazz) {
        this.clazz = clazz;
    }

    public JsonNewCallback(Type type) {
        this.type = type;
    }

    /**
     * The isEmpty check guards against a null message; a message containing "401" gets the shorter
     * text.
     */
    @Override
    public void onError(Call call, Exception e, int id) {

        if(!TextUtils.isEmpty(e.getMessage())&&e.getMessage().contains("401")){
            onError("操作失败");
        }else
            onError("操作失败，请检查当前网络设置");
    }

    @Override
    public void onResponse(String response, int id) {
        LogUtils.d("MRES_jsonCallBack",response);
        try {
            JSONObject object = new JSONObject(response);
            // A missing or non-integer "code" throws JSONException and ends in the generic error.
            int code = object.getInt("code");
            if (code == -505){
                onError("保存失败，已存在相同问句");
                return;
            }
            if (code == -504){
                onError("保存失败，内容中包容敏感词");
                return;
            }
            if(code==-503){
                EventBusUtil.sendEvent(new Event<>(EventBusUtil.SERVER_RESPONSE_UNAUTHORIZED));
                return;
            }
            if (code != 0) {
                onError("操作失败，请检查当前网络设置");
                return;
            }
            // without a target class or type the raw JSON object is passed on
            T res = (T) object;
            // For a String target no payload is parsed, and onSuccess receives null.
            if (clazz == String.class) {
                onSuccess(null);
                return;
            }


            // "skills" must be present as a value readable as a string, or getString throws and
            // the generic error is reported.
            Gson gson = new Gson();
            if (clazz != null) {
                res = gson.fromJson(object.getString("skills"), clazz);
            } else if (type != null) {
                res = gson.fromJson(object.getString("skills"), type);
            }
            onSuccess(res);
        } catch (JSONException e) {
            e.printStackTrace();
            onError("操作失败，请检查当前网络设置");
        }
    }

    public abstract void onError(String msg);

    public abstract void onSuccess(T data);
}
