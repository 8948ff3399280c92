// Stands in for com.vise.xsnow.http.callback.ACallback of xiaoyaoyou's XSnow (not served by any registry):
// the result of a request, called on the main thread.
package com.vise.xsnow.http.callback;

public abstract class ACallback<T> {

    public abstract void onSuccess(T data);

    /** errCode is the HTTP status for an error response, or -1 when no response came (with the cause). */
    public abstract void onFail(int errCode, String errMsg);
}
