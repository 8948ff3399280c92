package com.calrorex.exception;

/**
 * Codes for failures to reach a framework service. They match the codes CallExceptionTranslator
 * gives for a refused (403) or failed (>= 400) call.
 */
public interface ServiceAccessCodes {
    int CODE_FORBIDDEN = -10;
    int CODE_INTERNAL_ERROR = -11;
}
