/*
 * Declares the callbacks a dispatch reports through: completion, and results and progress either
 * as objects or as raw bytes. Errors arrive either as a code with a message or as a
 * DispatchException, and there is also a setter for a DirectiveListener.
 */
package com.calrorex.skill;

import com.calrorex.skill.exception.DispatchException;

/**
 * 指令执行完成或失败回调接口。
 */
public interface DispatchCallback {

    void setDirectiveListener(DirectiveListener listener);

    void onCompleted();

    void onResult(Object result);

    void onProgress(Object progress);

    void onBytesResult(byte[] result);

    void onBytesProgress(byte[] progress);

    void onError(int code, String message);

    void onFailure(DispatchException exception);

}
