/*
 * Retrofit call adapter factory that lets service methods declare URestCall<Foo> as their return
 * type. For other return types get returns null, so Retrofit asks its other factories. For
 * URestCall it extracts the response type from the first type argument and builds an adapter, and
 * each adapted Call is wrapped in a URestCall that shares the same Retrofit instance.
 */
package com.calrorex.retrofit.adapter.urest;

import java.lang.annotation.Annotation;
import java.lang.reflect.ParameterizedType;
import java.lang.reflect.Type;

import retrofit2.Call;
import retrofit2.CallAdapter;
import retrofit2.Retrofit;

public class URestCallAdapterFactory extends CallAdapter.Factory {

    private URestCallAdapterFactory() {
    }

    public static URestCallAdapterFactory create() {
        return new URestCallAdapterFactory();
    }

    private Type getCallResponseType(Type returnType) {
        if (!(returnType instanceof ParameterizedType)) {
            throw new IllegalArgumentException(
                    "Call return type must be parameterized as RestCall<Foo> or RestCall<? extends Foo>"
            );
        }

        // Takes the upper bound of the first type argument, so both URestCall<Foo> and URestCall<?
        // extends Foo> resolve to Foo.
        return getParameterUpperBound(0, (ParameterizedType) returnType);
    }

    @Override
    public CallAdapter<?, ?> get(Type returnType, Annotation[] annotations, Retrofit retrofit) {
        // Returning null here is how a Retrofit factory declines a return type.
        if (getRawType(returnType) != URestCall.class) {
            return null;
        }

        // A raw URestCall without a type argument fails here with IllegalArgumentException.
        Type responseType = getCallResponseType(returnType);
        return new ResponseCallAdapter<>(retrofit, responseType);
    }

    private static final class ResponseCallAdapter<R> implements CallAdapter<R, URestCall<R>> {
        Retrofit retrofit;
        Type responseType;

        ResponseCallAdapter(Retrofit retrofit, Type responseType) {
            this.retrofit = retrofit;
            this.responseType = responseType;
        }

        @Override
        public URestCall<R> adapt(Call<R> call) {
            return new URestCall<>(retrofit, call);
        }

        @Override
        public Type responseType() {
            // Retrofit converts the response body to this type before adapt wraps the call.
            return responseType;
        }
    }
}
