/*
 * Extends the caller contract with asynchronous request and directive sends that take a sticky
 * response callback. Each send returns a handle that can cancel the call.
 */
package com.calrorex.call;

import androidx.annotation.Nullable;

import com.calrorex.skill.Directive;
import com.calrorex.transport.message.StickyResponseCallback;
import com.calrorex.transport.message.Cancelable;
import com.calrorex.transport.message.Request;

public interface ExtendedCaller extends Caller {

    Cancelable sendRequestAsync(Request request, @Nullable StickyResponseCallback callback);

    Cancelable sendDirectiveAsync(Directive directive, @Nullable StickyResponseCallback callback);
}
