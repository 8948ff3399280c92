/*
 * Maps a CallException's code to a service access code. 403 becomes forbidden, any other code of
 * 400 or above becomes internal error, and lower codes pass through unchanged.
 */
package com.calrorex.exception;

import com.calrorex.transport.message.CallException;

public class CallExceptionTranslator {

    private CallExceptionTranslator() {
    }

    public static int translate(CallException e) {
        // This test must stay first, because 403 also meets the 400-or-above test below.
        if (e.getCode() == 403) {
            return ServiceAccessCodes.CODE_FORBIDDEN;
        }

        if (e.getCode() >= 400) {
            return ServiceAccessCodes.CODE_INTERNAL_ERROR;
        }

        return e.getCode();
    }
}
