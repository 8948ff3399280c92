/*
 * Receives the outcome of an enqueued URestCall, either a failure or a body.
 */
package com.calrorex.retrofit.adapter.urest;

import com.calrorex.http.rest.URestException;

public interface URestCallback<T> {

    void onFailure(URestCall<T> call, URestException t);

    void onSuccess(URestCall<T> call, T body);
}
