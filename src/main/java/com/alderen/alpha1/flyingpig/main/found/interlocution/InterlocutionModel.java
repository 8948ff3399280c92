/*
 * Sends requests to one remote endpoint to list, add, delete and update question-and-answer
 * entries for the logged-in TV account, passing each reply to the caller's JsonNewCallback. Each
 * request method first checks the stored TV login info; if there is none it calls doLogout and
 * returns without sending anything. Otherwise it builds the same pipe-separated dd-auth header and
 * the same product, device-info and authorization headers. Add and update also send a JSON body of
 * questions and answers. Every request is tagged with this instance, so release can cancel the
 * requests still in flight.
 */
package com.alderen.alpha1.flyingpig.main.found.interlocution;

import android.os.Handler;
import android.os.Looper;
import android.util.Log;

import com.alderen.alpha1.flyingpig.base.AuthLive;
import com.alderen.alpha1.flyingpig.base.BaseApplication;
import com.alderen.alpha1.flyingpig.data.model.InterlocutionItemModel;
import com.alderen.alpha1.flyingpig.data.model.JsonNewCallback;
import com.alderen.alpha1.flyingpig.request.BaseHttpProxy;
import com.alderen.alpha1.flyingpig.utils.CommendUtil;
import com.alderen.baselib.utils.SPUtils;
import com.velrerix.blelib.proxy.UBTAuthenticationProxy;
import com.zhy.http.okhttp.OkHttpUtils;

import java.io.IOException;
import java.util.List;

import okhttp3.MediaType;
import okhttp3.RequestBody;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

public class InterlocutionModel extends BaseHttpProxy {

    /**
     * Get and add use this address as it is; delete and update append "/" and an id to it.
     */
    private static final String INTERLOCTION_URL = "https://ddsdk.html5.qq.com/api/ugc";

    /**
     * Bound to the main looper; release removes every callback and message queued on it.
     */
    Handler mHander = new Handler(Looper.getMainLooper());

    // 获取互动
    public void getInterlocutionRequest(JsonNewCallback callback) {
        //需要校验
        if (BaseApplication.getInstance().getTvLoginInfo() == null) {
            //打开登录页
            CommendUtil.doLogout(BaseApplication.getInstance());
            // Returning here means the callback is never invoked, so the caller gets no error or
            // success for this call.
            return;
        }
        String url = INTERLOCTION_URL;

        StringBuilder sb = new StringBuilder();
        // A stored login type of 0 gives the prefix "0|" and any other value gives "1|". For
        // example, type 0 with appId A, openId O, token T and tvsId S yields "0|A|O|T|S".
        if (SPUtils.getInstance().getInt("sp_login_type") == 0) {
            sb.append("0");
            sb.append("|");
        } else {
            sb.append("1");
            sb.append("|");
        }
        sb.append(BaseApplication.getInstance().getTvLoginInfo().getAppId() + "|");
        sb.append(BaseApplication.getInstance().getTvLoginInfo().getOpenId() + "|");
        sb.append(BaseApplication.getInstance().getTvLoginInfo().getAccessToken() + "|");
        sb.append(BaseApplication.getInstance().getTvLoginInfo().getTvsId());

        // The tag lets release cancel this call. device-info turns colons in the product id into
        // pipes, so "x:y" is sent as "x|y".
        OkHttpUtils.get()
                .url(url)
                .tag(this)
                .addHeader("dd-auth", sb.toString())
                .addHeader("product", UBTAuthenticationProxy.getProduct())
                .addHeader("device-info", AuthLive.getInstance().getCurrentProductId().replace(":", "|"))
                .addHeader("guid", "")
                .addHeader("authorization", SPUtils.getInstance().getString("sp_login_token"))
                .id(0)
                .build()
                .execute(callback);
    }

    // 增加互动
    public void addInterlocutionRequest(String title, String content, JsonNewCallback callback) {
        //需要校验
        Log.i("MREQ_addinterlocution", String.format("quest:%s;  anwser:%s", title, content));

        // This is the same login guard as in getInterlocutionRequest. The log line above still
        // runs even when the request is dropped here.
        if(BaseApplication.getInstance().getTvLoginInfo()==null){
            //打开登录页
            CommendUtil.doLogout(BaseApplication.getInstance());
            return;
        }
        String url = INTERLOCTION_URL;

        StringBuilder sb = new StringBuilder();
        if( SPUtils.getInstance().getInt("sp_login_type")==0) {
            sb.append("0");
            sb.append("|");
        }else{
            sb.append("1");
            sb.append("|");
        }
        sb.append(BaseApplication.getInstance().getTvLoginInfo().getAppId()+"|");
        sb.append(BaseApplication.getInstance().getTvLoginInfo().getOpenId()+"|");
        sb.append(BaseApplication.getInstance().getTvLoginInfo().getAccessToken()+"|");
        sb.append(BaseApplication.getInstance().getTvLoginInfo().getTvsId());

        MediaType JSON = MediaType.parse("application/json; charset=utf-8");
        JSONObject jsonObject = new JSONObject();
        try {

            // The login type is sent as a string, so 1 becomes "1", while the header carries only
            // "0" or "1".
            jsonObject.put("type",""+ SPUtils.getInstance().getInt("sp_login_type"));
            jsonObject.put("openId",BaseApplication.getInstance().getTvLoginInfo().getOpenId());
            jsonObject.put("token", BaseApplication.getInstance().getTvLoginInfo().getAccessToken());
            jsonObject.put("appId",  BaseApplication.getInstance().getTvLoginInfo().getAppId());


            // The questions array holds a single object whose strQuery is the title.
            JSONArray quests=new JSONArray();
            JSONObject quest=new JSONObject();
            quest.put("strQuery", title);

            quests.put(0,quest);

            jsonObject.put("questions", quests);

            // The answers array holds a single text answer marked with iType 0.
            JSONArray answers=new JSONArray();


            JSONObject answer=new JSONObject();
            answer.put("strText",content);
            answer.put("iType",0);

            answers.put(0,answer);
            jsonObject.put("answers",answers);

            jsonObject.put("imgurl","");
            jsonObject.put("audiourl","");

            // The body is posted as a JSON string. If any put above throws JSONException, the
            // catch only prints the stack trace, so no request is sent and the callback is not
            // called.
            OkHttpUtils.postString()
                    .url(url)
                    .mediaType(JSON)
                    .content(jsonObject.toString())
            .tag(this)
            .addHeader("dd-auth", sb.toString())
            .addHeader("product", UBTAuthenticationProxy.getProduct())
            .addHeader("device-info", AuthLive.getInstance().getCurrentProductId().replace(":", "|"))
                    .addHeader("guid", "")
                    .addHeader("authorization", SPUtils.getInstance().getString("sp_login_token"))
                    .id(0)
                    .build()
                    .execute(callback);




        } catch (JSONException e) {
            e.printStackTrace();
        }
    }

    // 删除互动
    public void deleteInterlocRequest(String id, JsonNewCallback callback) {
        //需要校验
        if(BaseApplication.getInstance().getTvLoginInfo()==null){
            //打开登录页
            CommendUtil.doLogout(BaseApplication.getInstance());
            return;
        }
        // The id goes into the path, so an id of "42" targets the base address followed by "/42".
        String url = INTERLOCTION_URL+"/"+id;

        StringBuilder sb = new StringBuilder();
        if( SPUtils.getInstance().getInt("sp_login_type")==0) {
            sb.append("0");
            sb.append("|");
        }else{
            sb.append("1");
            sb.append("|");
        }
        sb.append(BaseApplication.getInstance().getTvLoginInfo().getAppId()+"|");
        sb.append(BaseApplication.getInstance().getTvLoginInfo().getOpenId()+"|");
        sb.append(BaseApplication.getInstance().getTvLoginInfo().getAccessToken()+"|");
        sb.append(BaseApplication.getInstance().getTvLoginInfo().getTvsId());



        // The DELETE carries the same headers as the other calls and has no body.
        OkHttpUtils
                .delete()
                .url(url)
                .tag(this)
                .addHeader("dd-auth", sb.toString())
                .addHeader("product", UBTAuthenticationProxy.getProduct())
                .addHeader("device-info", AuthLive.getInstance().getCurrentProductId().replace(":", "|"))
                .addHeader("guid", "")
                .addHeader("authorization", SPUtils.getInstance().getString("sp_login_token"))
                .id(0)
                .build()
                .execute(callback);




    }


    // 修改互动
    public void updateInterlocutionRequest(String title,String questID, String content, String answerID, JsonNewCallback callback) {
        //需要校验
        if(BaseApplication.getInstance().getTvLoginInfo()==null){
            //打开登录页
            CommendUtil.doLogout(BaseApplication.getInstance());
            return;
        }
        // The path uses answerID, while questID travels only in the body as the question's
        // strItemId.
        String url = INTERLOCTION_URL+"/"+answerID;

        StringBuilder sb = new StringBuilder();
        if( SPUtils.getInstance().getInt("sp_login_type")==0) {
            sb.append("0");
            sb.append("|");
        }else{
            sb.append("1");
            sb.append("|");
        }
        sb.append(BaseApplication.getInstance().getTvLoginInfo().getAppId()+"|");
        sb.append(BaseApplication.getInstance().getTvLoginInfo().getOpenId()+"|");
        sb.append(BaseApplication.getInstance().getTvLoginInfo().getAccessToken()+"|");
        sb.append(BaseApplication.getInstance().getTvLoginInfo().getTvsId());



        MediaType JSON = MediaType.parse("application/json; charset=utf-8");
        JSONObject jsonObject = new JSONObject();
        try {



            jsonObject.put("type",""+ SPUtils.getInstance().getInt("sp_login_type"));
            jsonObject.put("openId",BaseApplication.getInstance().getTvLoginInfo().getOpenId());
            jsonObject.put("token", BaseApplication.getInstance().getTvLoginInfo().getAccessToken());
            jsonObject.put("appId",  BaseApplication.getInstance().getTvLoginInfo().getAppId());


            JSONArray quests=new JSONArray();
            JSONObject quest=new JSONObject();
            quest.put("strQuery", title);
            quest.put("strItemId", questID);

            quests.put(quest);

            jsonObject.put("questions", quests);

            JSONArray answers=new JSONArray();


            JSONObject answer=new JSONObject();
            answer.put("strText",content);
            answer.put("iType",0);

            answers.put(answer);


            // After the text answer, two more answers are sent: one with iType 1, an empty
            // strResourceUri and a media length of 0, and one with iType 2 and an empty
            // strResourceUri. The answers array therefore always holds three entries.
            JSONObject answer1=new JSONObject();
            answer1.put("strResourceUri","");
            answer1.put("lMediaLengthInSeconds",0);
            answer1.put("iType",1);
            answers.put(answer1);

            JSONObject answer2=new JSONObject();
            answer2.put("strResourceUri","");
            answer2.put("iType",2);
            answers.put(answer2);

            jsonObject.put("answers",answers);

            jsonObject.put("imgurl","");
            jsonObject.put("audiourl","");
            //根据上边的jsonObject 对象，生成requestBody对象
            RequestBody body = RequestBody.create(JSON, jsonObject.toString().getBytes());

            OkHttpUtils.put()
                    .url(url)
                    .requestBody(body)
                    .tag(this)
                    .addHeader("dd-auth", sb.toString())
                    .addHeader("product", UBTAuthenticationProxy.getProduct())
                    .addHeader("device-info", AuthLive.getInstance().getCurrentProductId().replace(":", "|"))
                    .addHeader("guid", "")
                    .addHeader("authorization",  SPUtils.getInstance().getString("sp_login_token"))
                    .id(0)
                    .build()
                    .execute(callback);




        } catch (JSONException e) {
            e.printStackTrace();
        }
    }


    /**
     * Reports either an error message or a list of parsed entries.
     */
    public interface InterlocutionCallback {
        void onError(String msg);

        void onSuccess(List<InterlocutionItemModel> interlocutionModelList);
    }

    /**
     * Reports either an IOException or a string message.
     */
    public interface UnBindPigCallback {

        public void onError(IOException msg);

        public void onSuccess(String msg);
    }

    /**
     * Passing null removes every queued handler message. The calls tagged with this instance are
     * then cancelled. Finally, every call on the dispatcher of the client from getHttpClient is
     * cancelled, including calls this model did not start.
     */
    public void release(){
        mHander.removeCallbacksAndMessages(null);
        OkHttpUtils.getInstance().cancelTag(this);
        getHttpClient().dispatcher().cancelAll();
    }


}
