/*
 * Adds sticky-call variants to Caller2: each takes a StickyResponseCallback, accepts an optional
 * Param and returns a Cancelable.
 */
package com.calrorex.call;

import androidx.annotation.Nullable;

import com.calrorex.transport.message.Cancelable;
import com.calrorex.transport.message.Param;
import com.calrorex.transport.message.StickyResponseCallback;

public interface CallbackCaller extends Caller2 {

    Cancelable call(
            String action, @Nullable Param param, StickyResponseCallback callback);

    Cancelable call(String action, StickyResponseCallback callback);

}
