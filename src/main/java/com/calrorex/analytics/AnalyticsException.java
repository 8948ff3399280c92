/*
 * Exception for analytics calls, carrying a numeric code plus an optional sub-code, message and
 * cause. Each constructor passes straight to ExceptionWithCode, and the class also implements
 * ServiceAccessCodes.
 */
package com.calrorex.analytics;

import com.calrorex.exception.ExceptionWithCode;
import com.calrorex.exception.ServiceAccessCodes;

public class AnalyticsException extends ExceptionWithCode implements ServiceAccessCodes {

    public AnalyticsException(int code) {
        super(code);
    }

    public AnalyticsException(int code, int subCode) {
        super(code, subCode);
    }

    public AnalyticsException(int code, int subCode, String message) {
        super(code, subCode, message);
    }

    public AnalyticsException(int code, int subCode, String message, Throwable cause) {
        super(code, subCode, message, cause);
    }

    public AnalyticsException(int code, int subCode, Throwable cause) {
        super(code, subCode, cause);
    }

    public AnalyticsException(int code, String message) {
        super(code, message);
    }

    public AnalyticsException(int code, String message, Throwable cause) {
        super(code, message, cause);
    }

    public AnalyticsException(int code, Throwable cause) {
        super(code, cause);
    }

    /**
     * Returns -10, -11 and -12. AnalyticsManager itself raises -11 when the provider reply is null
     * or lacks retCode.
     */
    @Override
    protected int[] legalCodes() {
        return new int[]{
                -10,
                -11,
                -12
        };
    }
}
