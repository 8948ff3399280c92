/*
 * Keeps a process-wide registry of per-provider authorization agents, and sends a provider
 * credential to the TSKM service so that it is bound as a sub-account of the device. The static
 * agent map is shared by all instances. Each instance only carries the product ID and device
 * serial that it uses to build the TVSDevice for its requests.
 */
package com.tencent.ai.tvs.tskm;

import androidx.annotation.NonNull;

import com.tencent.ai.tvs.core.common.TVSCallback;
import com.tencent.ai.tvs.core.common.TVSCallback1;
import com.tencent.ai.tvs.core.common.TVSDevice;
import com.tencent.ai.tvs.tskm.access.WupTskmAccess;
import com.tencent.ai.tvs.tskm.thirdpartyauth.CpAuthAgent;
import com.tencent.ai.tvs.tskm.thirdpartyauth.CpCredential;
import com.tencent.ai.tvs.tskm.thirdpartyauth.ThirdPartyCp;

import org.json.JSONException;
import org.json.JSONObject;

import java.util.Map;
import java.util.concurrent.ConcurrentHashMap;

/**
 * 第三方内容授权：各内容提供方的授权代理，以及把取得的凭证作为子账号绑定到设备
 */
public class TVSThirdPartyAuth {
    /**
     * ConcurrentHashMap rejects null keys and values, so a null agent is handled by removing the
     * entry instead of storing it.
     */
    private static final Map<ThirdPartyCp, CpAuthAgent> sAgents = new ConcurrentHashMap<>();

    private final String productId;
    private final String dsn;

    public TVSThirdPartyAuth(String productId, String dsn) {
        this.productId = productId;
        this.dsn = dsn;
    }

    public static void setCpAuthAgent(@NonNull ThirdPartyCp cp, CpAuthAgent agent) {
        if (agent == null) {
            sAgents.remove(cp);
        } else {
            sAgents.put(cp, agent);
        }
    }

    /** 没有该提供方的代理时返回null */
    public static CpAuthAgent getCpAuthAgent(ThirdPartyCp cp) {
        // The null guard is needed because ConcurrentHashMap.get(null) throws rather than
        // returning null.
        return cp == null ? null : sAgents.get(cp);
    }

    /** 经TSKM把内容提供方账号绑定为设备当前账号的子账号 */
    public void bindCpSubAccount(CpCredential credential, final TVSCallback callback) {
        TVSDevice device = new TVSDevice();
        device.productID = productId;
        device.dsn = dsn;
        String blob;
        // The credential fields travel as one JSON string payload. If building that string fails,
        // the callback gets an error code and no request is sent.
        try {
            blob = new JSONObject()
                    .put("cp", credential.getCp().name())
                    .put("appId", credential.getAppId())
                    .put("openId", credential.getOpenId())
                    .put("openToken", credential.getOpenToken())
                    .put("expireTime", credential.getExpireTime())
                    .toString();
        } catch (JSONException e) {
            callback.onError(-233005);
            return;
        }
        new WupTskmAccess().requestUniAccess(device, "ThirdPartyAuth", "bindCpSubAccount", blob, new TVSCallback1<String>() {
            @Override
            public void onSuccess(String data) {
                callback.onSuccess();
            }

            @Override
            public void onError(int errCode) {
                callback.onError(errCode);
            }
        });
    }
}
