package com.calrorex.call;

import androidx.annotation.Nullable;

import com.calrorex.skill.Directive;
import com.calrorex.transport.message.PendingCall;
import com.calrorex.transport.message.Request;
import com.calrorex.transport.message.ResponseCallback;

/**
 * Sends requests and directives; either response callback may be null.
 */
public interface Caller {

    PendingCall sendRequest(Request request, @Nullable ResponseCallback callback);

    PendingCall sendDirective(Directive directive, @Nullable ResponseCallback callback);

    CallConfiguration getConfiguration();

    void setConfiguration(CallConfiguration configuration);
}
