/*
 * Handles two web-page bridge calls about a third-party content provider: whether its app is
 * installed, and a flow that gets the provider's credential and binds it as a sub-account for the
 * controller's device. Each call reads the callback name and id, picks the provider from data.cp,
 * looks up its CpAuthAgent, and replies through controller.sendCallback with a status code and a
 * JSON body. The codes used are 0 for success, 1 for no agent or device, 2 for app missing and 6
 * for binding failed. A failure from the agent passes through its own code. Any other method name
 * returns false, meaning not handled.
 */
package com.tencent.ai.tvs.tskm.thirdpartyauth.jsbridge;

import com.tencent.ai.tvs.core.common.TVSCallback;
import com.tencent.ai.tvs.core.common.TVSDevice;
import com.tencent.ai.tvs.tskm.TVSThirdPartyAuth;
import com.tencent.ai.tvs.tskm.thirdpartyauth.CpAuthAgent;
import com.tencent.ai.tvs.tskm.thirdpartyauth.CpCredential;
import com.tencent.ai.tvs.tskm.thirdpartyauth.ThirdPartyCp;
import com.tencent.ai.tvs.web.tms.JsHandle;
import com.tencent.ai.tvs.web.tms.WebControllerAgent;

import org.json.JSONException;
import org.json.JSONObject;

public class ThirdPartyAuthJsHandle implements JsHandle {
    @Override
    public boolean onJsFunc(String method, JSONObject json, final WebControllerAgent controller) {
        final String callback = json.optString("callback");
        final String id = json.optString("id");

        // If data or data.cp is missing, the JSONException is swallowed and cp stays null; an
        // unrecognised cp string also leaves it null.
        ThirdPartyCp cp = null;
        try {
            JSONObject data = json.getJSONObject("data");
            String cpString = data.getString("cp");
            cp = parseCp(cpString);
        } catch (JSONException ignored) { }

        // This lookup runs for every method, even one this handler doesn't handle, and the
        // null-agent checks below cover the case where no agent comes back.
        CpAuthAgent cpAuthAgent = TVSThirdPartyAuth.getCpAuthAgent(cp);

        if ("checkCpAppInstallation".equals(method)) {
            if (cpAuthAgent == null) {
                controller.sendCallback(callback, 1, buildMessage("").toString(), id);
                return true;
            }

            boolean isInstalled = cpAuthAgent.checkCpAppInstallation();

            JSONObject object = new JSONObject();
            try {
                object.put("installed", isInstalled);
            } catch (JSONException ignored) {}

            controller.sendCallback(callback, 0, object.toString(), id);
            return true;
        }

        if ("thirdPartyCpAuth".equals(method)) {
            final TVSDevice device = controller.getDevice();
            if (cpAuthAgent == null || device == null) {
                controller.sendCallback(callback, 1, buildMessage("").toString(), id);
                return true;
            }

            // The "app missing" reply (code 2) is sent before the download page is opened, so the
            // page hears back even if the jump takes over the screen.
            if (!cpAuthAgent.checkCpAppInstallation()) {
                controller.sendCallback(callback, 2, buildMessage("").toString(), id);
                cpAuthAgent.jumpToAppDownload();
                return true;
            }

            cpAuthAgent.requestCpAuthCredential(new CpAuthAgent.ThirdPartyAuthCallback() {
                @Override
                public void onSuccess(CpCredential cpCredential) {
                    // The productID and dsn come from the device captured before the async
                    // credential request.
                    TVSThirdPartyAuth thirdPartyAuth = new TVSThirdPartyAuth(device.productID, device.dsn);
                    thirdPartyAuth.bindCpSubAccount(cpCredential, new TVSCallback() {
                        @Override
                        public void onSuccess() {
                            controller.sendCallback(callback, 0, "{}", id);
                        }

                        @Override
                        public void onError(int i) {
                            // The bind error code goes into the message text, for example code 5
                            // gives displayMessage "错误：5", while the status is always 6.
                            controller.sendCallback(callback, 6, buildMessage("错误：" + i).toString(), id);
                        }
                    });
                }

                @Override
                public void onFailure(int i, String s) {
                    // The agent's failure code and message become the reply's status and
                    // displayMessage unchanged.
                    controller.sendCallback(callback, i, buildMessage(s).toString(), id);
                }
            });

            return true;
        }
        return false;
    }

    /**
     * Returns {"displayMessage": message}; an empty message gives {"displayMessage":""}.
     */
    private JSONObject buildMessage(String message) {
        JSONObject object = new JSONObject();
        try {
            object.put("displayMessage", message);
        } catch (JSONException ignored) {
        }
        return object;
    }

    /**
     * Only the exact, case-sensitive string "qq_music" is recognised.
     */
    private ThirdPartyCp parseCp(String cp) {
        if ("qq_music".equals(cp)) {
            return ThirdPartyCp.QQ_MUSIC;
        }
        return null;
    }
}
