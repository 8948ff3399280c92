/*
 * Declares how callers send a request or a directive with an optional response callback and get
 * back a handle that can cancel the call. It also exposes the call configuration for reading and
 * replacing.
 */
package com.calrorex.call;

import androidx.annotation.Nullable;

import com.calrorex.skill.Directive;
import com.calrorex.transport.message.Cancelable;
import com.calrorex.transport.message.Request;
import com.calrorex.transport.message.ResponseCallback;

public interface Caller {

    Cancelable sendRequest(Request request, @Nullable ResponseCallback callback);

    Cancelable sendDirective(Directive directive, @Nullable ResponseCallback callback);

    CallConfiguration getConfiguration();

    void setConfiguration(CallConfiguration configuration);
}
