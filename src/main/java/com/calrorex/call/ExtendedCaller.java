package com.calrorex.call;

import androidx.annotation.Nullable;

import com.calrorex.skill.Directive;
import com.calrorex.transport.message.ExtendedResponseCallback;
import com.calrorex.transport.message.PendingCall;
import com.calrorex.transport.message.Request;

/**
 * Adds asynchronous send variants that take an extended callback, which may be null.
 */
public interface ExtendedCaller extends Caller {

    PendingCall sendRequestAsync(Request request, @Nullable ExtendedResponseCallback callback);

    PendingCall sendDirectiveAsync(Directive directive, @Nullable ExtendedResponseCallback callback);
}
