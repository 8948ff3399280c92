/*
 * Holds the numeric code, the extra code and, for forbidden failures, a decoded reason of a failed
 * skill operation, with the same layout as the dispatch exception but only three named codes. The
 * shorter constructors all funnel into the five-argument one, defaulting extCode to 0 and response
 * and cause to null.
 */
package com.calrorex.skill.exception;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;

import com.calrorex.master.transport.message.parcel.ParcelableParam;
import com.calrorex.skill.SkillForbiddenReason;
import com.calrorex.transport.message.Param;

public class SkillOperationException extends Exception {

    public static final int CODE_INTERNAL_ERROR = -11;
    /**
     * Only this code triggers decoding of the response into a forbidden reason.
     */
    public static final int CODE_FORBIDDEN = -10;

    public static final int CODE_ILLEGAL_STATE = -1000;

    private final int mCode;
    private final int mExtCode;
    private final SkillForbiddenReason mForbiddenReason;

    public SkillOperationException(int code, @NonNull String detailMessage) {
        this(code, detailMessage, 0, null, null);
    }

    public SkillOperationException(int code, @NonNull String detailMessage, int extCode) {
        this(code, detailMessage, extCode, null, null);
    }

    public SkillOperationException(int code, @NonNull String detailMessage, int extCode, Param response) {
        this(code, detailMessage, extCode, response, null);
    }

    public SkillOperationException(
            int code,
            @NonNull String detailMessage,
            int extCode,
            Param response,
            @Nullable Throwable throwable
    ) {
        super(detailMessage, throwable);

        mCode = code;
        mExtCode = extCode;

        // Left null unless the code is CODE_FORBIDDEN and the response decodes, so
        // getForbiddenReason() may return null.
        SkillForbiddenReason forbiddenReason = null;
        if (mCode == CODE_FORBIDDEN) {
            try {
                forbiddenReason = ParcelableParam.from(response, SkillForbiddenReason.class).getParcelable();
            } catch (ParcelableParam.InvalidParcelableParamException e) {
                // A decoding failure is printed and ignored, and construction still completes with
                // the given code and message.
                e.printStackTrace();
            }
        }
        mForbiddenReason = forbiddenReason;
    }

    public SkillOperationException(int code, @NonNull String detailMessage, Param response, Throwable throwable) {
        this(code, detailMessage, 0, response, throwable);
    }

    public SkillOperationException(int code, @NonNull String detailMessage, Throwable throwable) {
        this(code, detailMessage, 0, null, throwable);
    }

    public int getCode() {
        return mCode;
    }

    public int getExtCode() {
        return mExtCode;
    }

    public SkillForbiddenReason getForbiddenReason() {
        return mForbiddenReason;
    }
}
