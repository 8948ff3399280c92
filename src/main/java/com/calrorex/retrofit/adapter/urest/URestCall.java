/*
 * Wraps a Retrofit Call so that outcomes reach callers as a body or a URestException. An
 * unsuccessful HTTP response becomes an exception built from its JSON error body of code and
 * message. A transport Throwable becomes one of four negative codes. enqueue delivers its callback
 * through the Retrofit callback executor when there is one, and inline otherwise. The last raw
 * response is kept in a volatile field; each execute or enqueue clears it first, so response()
 * never shows a result from an earlier run.
 */
package com.calrorex.retrofit.adapter.urest;

import com.calrorex.http.rest.URestException;

import java.io.IOException;
import java.lang.annotation.Annotation;
import java.net.ConnectException;
import java.net.SocketException;
import java.net.SocketTimeoutException;
import java.util.concurrent.Executor;

import okhttp3.Request;

import retrofit2.Call;
import retrofit2.Callback;
import retrofit2.Response;
import retrofit2.Retrofit;

public class URestCall<T> {

    /**
     * Used both to convert error bodies and to look up the callback executor.
     */
    final Retrofit mRetrofit;

    private final Call<T> mCall;
    /**
     * Volatile because enqueue writes it on the executor or callback thread while response() may
     * read it from another thread; it stays null after a transport failure.
     */
    volatile Response<T> mResponse;

    URestCall(Retrofit retrofit, Call<T> call) {
        this.mRetrofit = retrofit;
        this.mCall = call;
    }

    private void clearResponse() {
        mResponse = null;
    }

    /**
     * Converts the error body with the Retrofit converter registered for ErrorMessage. A null
     * result or a code of zero or below gives code 1007, and so does an IOException while
     * converting, which is kept as the cause.
     */
    @SuppressWarnings("unchecked")
    final URestException normalizeFailure(Response<T> response) {
        try {
            ErrorMessage errorMessage = (ErrorMessage) mRetrofit.responseBodyConverter(
                    ErrorMessage.class, new Annotation[0]).convert(response.errorBody());
            // Example: an error body {"code": 0, "message": "x"} is rejected here and becomes
            // 1007, while {"code": 4001, "message": "x"} yields URestException(4001, "x").
            if (errorMessage == null || errorMessage.code <= 0) {
                return new URestException(
                        1007,
                        "Illegal error message response. Should be " +
                                "\"{\"code\": XXYY, \"message\": \"An error message\"}\"" +
                                "(XXYY is a positive integer.)"
                );
            }

            return new URestException(errorMessage.code, errorMessage.message);
        } catch (IOException e) {
            return new URestException(
                    1007,
                    "Illegal error message response. Should be " +
                            "\"{\"code\": XXYY, \"message\": \"An error message\"}\"" +
                            "(XXYY is a positive integer.)",
                    e
            );
        }
    }

    /**
     * Maps a transport failure to a negative code: ConnectException gives -2, any other
     * SocketException whose message contains "Permission denied" gives -1, SocketTimeoutException
     * gives -3, and everything else gives -4.
     */
    final URestException translateException(Throwable t) {
        // 网络连接异常
        if (t instanceof SocketException) {
            // 无网络
            if (t instanceof ConnectException) {
                return new URestException(
                        -2,
                        t.getMessage(),
                        t
                );
            }

            // 没有网络权限
            if (t.getMessage() != null && t.getMessage().contains("Permission denied")) {
                return new URestException(
                        -1,
                        "Network permission denied. Add \"<uses-permission " +
                                "android:name=\"android.permission.INTERNET\" />\" in your " +
                                "AndroidManifest.xml",
                        t
                );
            }
        }

        // Any SocketException that matched neither case above, and is not a timeout, falls through
        // to -4.
        if (t instanceof SocketTimeoutException) {
            return new URestException(-3, "Socket timeout.", t);
        }

        return new URestException(
                -4,
                "Internal HTTP client error. Please contact the author to fix it.",
                t
        );
    }

    public void cancel() {
        mCall.cancel();
    }

    @SuppressWarnings("NullableProblems")
    public void enqueue(final URestCallback<T> callback) {
        // Clears the response before the call starts, so response() reads null until this call's
        // onResponse runs.
        clearResponse();

        mCall.enqueue(new Callback() {
            @Override
            public void onFailure(Call call, final Throwable t) {
                Runnable runnable = new Runnable() {
                    @Override
                    public void run() {
                        callback.onFailure(URestCall.this, translateException(t));
                    }
                };

                // Without a callback executor the callback runs on the thread that delivered the
                // OkHttp result.
                Executor executor = mRetrofit.callbackExecutor();
                if (executor == null) {
                    runnable.run();
                } else {
                    executor.execute(runnable);
                }
            }

            @SuppressWarnings("unchecked")
            @Override
            public void onResponse(Call call, final Response response) {
                Runnable runnable = new Runnable() {
                    @Override
                    public void run() {
                        // Stored inside the runnable, so mResponse is set on the same thread that
                        // then calls the callback.
                        mResponse = response;

                        if (mResponse.isSuccessful()) {
                            callback.onSuccess(URestCall.this, mResponse.body());
                        } else {
                            callback.onFailure(
                                    URestCall.this,
                                    normalizeFailure(response)
                            );
                        }
                    }
                };

                Executor executor = mRetrofit.callbackExecutor();
                if (executor == null) {
                    runnable.run();
                } else {
                    executor.execute(runnable);
                }
            }
        });
    }

    /**
     * Runs the call synchronously. A successful response returns its body. An unsuccessful one
     * throws the exception from normalizeFailure. An IOException is translated into one of the
     * negative codes.
     */
    public T execute() throws URestException {
        clearResponse();

        try {
            mResponse = mCall.execute();
            if (mResponse.isSuccessful()) {
                return mResponse.body();
            }

            throw normalizeFailure(mResponse);
        } catch (IOException e) {
            throw translateException(e);
        }
    }

    public boolean isCanceled() {
        return mCall.isCanceled();
    }

    public boolean isExecuted() {
        return mCall.isExecuted();
    }

    public Call<T> rawCall() {
        return mCall;
    }

    public Request request() {
        return mCall.request();
    }

    /**
     * Null before any run, after a transport failure, or while an enqueued call is still pending.
     */
    public Response<T> response() {
        return mResponse;
    }

    /**
     * Target type for error bodies; its field names must match the JSON keys "code" and "message".
     */
    private static class ErrorMessage {
        public int code;
        public String message;
    }
}
