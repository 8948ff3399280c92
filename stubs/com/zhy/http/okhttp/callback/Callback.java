// Stands in for com.zhy.http.okhttp.callback.Callback of hongyang's okhttputils (not served by any
// registry): turns a successful response into T (on the network thread) and receives the outcome (on the
// main thread).
package com.zhy.http.okhttp.callback;

import okhttp3.Call;
import okhttp3.Response;

public abstract class Callback<T> {

    /** Turns a successful response into the result; runs on OkHttp's thread. */
    public abstract T parseNetworkResponse(Response response, int id) throws Exception;

    public abstract void onError(Call call, Exception e, int id);

    public abstract void onResponse(T response, int id);
}
