/*
 * Carries the outcome of a failed dispatch: a numeric code, an optional extra code and, for
 * forbidden failures, a reason unpacked from the response parameter. Every shorter constructor
 * delegates to the five-argument one, filling in 0 for extCode and null for response or cause
 * where they are absent. The forbidden-reason decoding is therefore done in one place.
 */
package com.calrorex.skill.exception;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;

import com.calrorex.master.transport.message.parcel.ParcelableParam;
import com.calrorex.skill.SkillForbiddenReason;
import com.calrorex.transport.message.Param;

public class DispatchException extends Exception {

    /**
     * Only this code makes the constructor try to decode a forbidden reason from the response.
     */
    public static final int CODE_FORBIDDEN = -10;

    public static final int CODE_INTERNAL_ERROR = -11;

    public static final int CODE_ILLEGAL_STATE = -1000;
    public static final int CODE_ILLEGAL_ARGUMENTS = -1001;
    public static final int CODE_CONFLICT = -1002;
    public static final int CODE_NOT_FOUND = -1003;

    private final int mCode;
    private final int mExtCode;
    private final SkillForbiddenReason mForbiddenReason;

    public DispatchException(int code, @NonNull String detailMessage) {
        this(code, detailMessage, 0, null, null);
    }

    public DispatchException(int code, @NonNull String detailMessage, int extCode) {
        this(code, detailMessage, extCode, null, null);
    }

    public DispatchException(int code, @NonNull String detailMessage, int extCode, Param response) {
        this(code, detailMessage, extCode, response, null);
    }

    public DispatchException(
            int code,
            @NonNull String detailMessage,
            int extCode,
            Param response,
            @Nullable Throwable throwable
    ) {
        super(detailMessage, throwable);

        mCode = code;
        mExtCode = extCode;

        // Stays null for any code other than CODE_FORBIDDEN, and also when decoding fails, so
        // callers of getForbiddenReason() must handle null.
        SkillForbiddenReason forbiddenReason = null;
        if (mCode == CODE_FORBIDDEN) {
            try {
                forbiddenReason = ParcelableParam.from(response, SkillForbiddenReason.class).getParcelable();
            } catch (ParcelableParam.InvalidParcelableParamException e) {
                // A malformed response is printed and swallowed rather than rethrown, so the
                // exception is still built with the given code and message.
                e.printStackTrace();
            }
        }
        mForbiddenReason = forbiddenReason;
    }

    public DispatchException(int code, @NonNull String detailMessage, Param response, Throwable throwable) {
        this(code, detailMessage, 0, response, throwable);
    }

    public DispatchException(int code, @NonNull String detailMessage, Throwable throwable) {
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
