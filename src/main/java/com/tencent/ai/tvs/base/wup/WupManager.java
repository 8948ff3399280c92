/*
 * WUP requests go through a single WupManager. WupRequest collects request objects and response
 * templates by key. Its send method wraps the caller's callback with logging and starts a
 * BuiltWupMethod. BuiltWupMethod packs the requests into the outgoing UniPacket, decodes the
 * response keys back into the same map, then reports success or an error. sendOneOneRequest is the
 * one-request, one-response shortcut that pulls a single typed result out of that map.
 */
package com.tencent.ai.tvs.base.wup;

import com.qq.jce.wup.UniPacket;
import com.tencent.ai.tvs.base.log.DMLog;

import java.util.HashMap;
import java.util.Map;

import qrom.component.wup.apiv2.AsyncWupMethod;
import qrom.component.wup.apiv2.AsyncWupOption;
import qrom.component.wup.apiv2.WupException;

/**
 * Wup请求管理
 *
 * <pre>
 * 使用方式：
 * WupManager.get()
 *     .newRequest(servant, func)
 *     .withRequest(key, obj)
 *     .withResponse(key, obj)
 *     .send(new WupCallback() {
 *         &#64;Override
 *         void onSuccess(Map<String, Object> responses) {
 *             SomeRsp rsp = (SomeRsp) responses.get(key);
 *         }
 *         &#64;Override
 *         void onError(int code, String message) {
 *
 *         }
 *     });
 * </pre>
 */
@SuppressWarnings("unchecked")
public class WupManager {

    /**
     * Holder idiom: the instance is created on the first call to get, and JVM class initialization
     * makes that creation happen only once.
     */
    private static class SingletonHolder {
        private static final WupManager instance = new WupManager();
    }

    public static WupManager get() {
        return SingletonHolder.instance;
    }

    /**
     * 创建Wup请求
     *
     * @param servant 服务名
     * @param function 接口名
     * @return Wup请求
     */
    public WupRequest newRequest(String servant, String function) {
        // Each call returns a new request with its own empty maps.
        return new WupRequest(servant, function);
    }

    /**
     * 一对一请求
     *
     * @param <T> 返回参数类型
     */
    public <T> void sendOneOneRequest(String servant, String function,
                                               String requestKey, Object requestValue,
                                               final String responseKey, T responseValue,
                                               final WupOneOneCallback<T> callback) {
        // responseValue is the template used to decode the reply. On success the decoded value
        // stored under responseKey replaces it and is cast to T without a check.
        newRequest(servant, function)
                .withRequest(requestKey, requestValue)
                .withResponse(responseKey, responseValue)
                .send(new WupCallback() {
                    @Override
                    public void onSuccess(Map<String, Object> responses) {
                        // A null callback is allowed; the result is then discarded.
                        if (callback != null) {
                            callback.onSuccess((T) responses.get(responseKey));
                        }
                    }

                    @Override
                    public void onError(int code, String message) {
                        if (callback != null) {
                            callback.onError(code, message);
                        }
                    }
                });
    }

    /**
     * 创建Wup请求
     */
    public static class WupRequest {
        /**
         * Putting an existing key again replaces the earlier value.
         */
        private final Map<String, Object> requestParams;
        private final Map<String, Object> responseParams;

        private final String servant;
        private final String function;

        private WupRequest(String servant, String function) {
            this.servant = servant;
            this.function = function;
            requestParams = new HashMap<>();
            responseParams = new HashMap<>();
        }

        public WupRequest withRequest(String key, Object obj) {
            requestParams.put(key, obj);
            return this;
        }

        public WupRequest withResponse(String key, Object obj) {
            responseParams.put(key, obj);
            return this;
        }

        public void send(WupCallback callback) {
            DMLog.pi("WupManager", "send: mServant = " + servant + ", mFunc = " + function);

            // Logs every outcome before delegating. Errors go through DMLog.i, so they also reach
            // the debug handler, while success only uses pi.
            WupCallback realCallback = new WupCallback() {
                @Override
                public void onSuccess(Map<String, Object> responses) {
                    DMLog.pi("WupManager", "onSuccess");

                    if (callback != null) {
                        callback.onSuccess(responses);
                    }
                }

                @Override
                public void onError(int code, String message) {
                    DMLog.i("WupManager", "onError: code = " + code + ", message = " + message);

                    if (callback != null) {
                        callback.onError(code, message);
                    }
                }
            };
            // The request's maps are passed by reference. The map handed to onSuccess is therefore
            // this request's responseParams, now holding the decoded values.
            BuiltWupMethod method = new BuiltWupMethod(servant, function, requestParams, responseParams, realCallback);
            try {
                method.start();
            } catch (WupException e) {
                e.printStackTrace();
                // A WupException thrown by start goes through the same wrapper. The caller sees it
                // as an ordinary onError carrying the exception's code and message.
                realCallback.onError(e.getErrorCode(), e.getErrorMsg());
            }
        }
    }

    private static class BuiltWupMethod extends AsyncWupMethod {

        private final Map<String, Object> mRequests;
        private final Map<String, Object> mResponses;
        private final WupCallback mCallback;

        /**
         * Return code read from the empty key. It becomes the error code when a response struct is
         * missing (-1 when it is 0).
         */
        private int mFuncRet = 0;
        /**
         * Set when any response key decodes to null; onFinished then reports an error instead of
         * success.
         */
        private boolean mHasNull = false;

        private BuiltWupMethod(String servant, String func,
                               Map<String, Object> requests, Map<String, Object> responses,
                               WupCallback callback) {
            super(servant, func, new WupOption());
            mRequests = requests;
            mResponses = responses;
            mCallback = callback;
        }

        @Override
        protected void fillReqUniPacket(UniPacket uniPacket) {
            // Every request entry is written under its own key; HashMap iteration order is not
            // fixed.
            for (String key : mRequests.keySet()) {
                uniPacket.put(key, mRequests.get(key));
            }
        }

        @Override
        protected void fillFieldsByUniPacket(UniPacket uniPacket) {
            // V3 packets are decoded by template class; older packets are read as plain objects.
            boolean v3 = mWupOption.isUseUniPacketV3();

            if (v3) {
                mFuncRet = uniPacket.getByClass("", Integer.valueOf(0));
            } else {
                // A return code missing under the empty key counts as -1.
                Object ret = uniPacket.get("");
                mFuncRet = ret instanceof Integer ? (Integer) ret : -1;
            }

            // The loop stops at the first null value, so later keys keep their templates. The
            // callback then takes the error path, so those templates are never delivered.
            for (String key : mResponses.keySet()) {
                Object value;
                if (v3) {
                    value = uniPacket.getByClass(key, mResponses.get(key));
                } else {
                    value = uniPacket.get(key);
                }
                if (value != null) {
                    mResponses.put(key, value);
                } else {
                    DMLog.pi("WupManager", "fillFieldsByUniPacket: Some response struct is null");
                    mHasNull = true;
                    return;
                }
            }
        }

        @Override
        protected void onFinished() {
            // Example: a reply with return code 3 and a missing struct reports onError(3, "WUP
            // FUNC ERROR"). A nonzero return code with every struct present still reports success.
            if (mHasNull) {
                mCallback.onError(mFuncRet != 0 ? mFuncRet : -1, "WUP FUNC ERROR");
            } else {
                mCallback.onSuccess(mResponses);
            }
        }

        @Override
        protected void onError(int errorCode, String errorMsg) {
            // Logs a Transport error line with the code and message, then passes both on
            // unchanged.
            DMLog.i().transport().err(errorCode, errorMsg).log();
            mCallback.onError(errorCode, errorMsg);
        }

        private static class WupOption extends AsyncWupOption {
            private WupOption() {
                super(qrom.component.wup.apiv2.WupOption.WupType.WUP_NORMAL_REQUEST, new UIRunner());
                // Requests time out after 10 000 ms.
                setTimeoutMs(10 * 1000);
            }
        }
    }

    public interface WupCallback {
        void onSuccess(Map<String, Object> responses);
        void onError(int code, String message);
    }

    /**
     * Typed single-result form used by sendOneOneRequest.
     */
    public interface WupOneOneCallback<T> {
        void onSuccess(T result);
        void onError(int code, String message);
    }

    private WupManager() { }

}
