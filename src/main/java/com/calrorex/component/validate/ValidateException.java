/*
 * Checked exception whose message names the first rule that validation found broken.
 */
package com.calrorex.component.validate;

/**
 * 组件信息不合法。
 */
public class ValidateException extends Exception {

    public ValidateException(String message) {
        super(message);
    }
}
