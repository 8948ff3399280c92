/*
 * Contract for sending an action with an optional Param. It can run asynchronously, returning a
 * Cancelable and reporting to a ResponseCallback, or synchronously, returning a Response or
 * throwing CallException. It also has a getter and setter for CallConfiguration.
 */
package com.calrorex.call;

import androidx.annotation.Nullable;

import com.calrorex.transport.message.CallException;
import com.calrorex.transport.message.Cancelable;
import com.calrorex.transport.message.Param;
import com.calrorex.transport.message.Response;
import com.calrorex.transport.message.ResponseCallback;

public interface Caller2 {

    Cancelable call(String action, @Nullable Param param, @Nullable ResponseCallback callback);

    Cancelable call(String action, @Nullable ResponseCallback callback);

    Response callSync(String action, @Nullable Param param) throws CallException;

    void setConfiguration(CallConfiguration configuration);

    CallConfiguration getConfiguration();

    Response callSync(String action) throws CallException;

}
