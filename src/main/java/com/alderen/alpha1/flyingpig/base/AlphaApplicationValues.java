/*
 * Holds app-wide constants; the nested enum pairs each third-party login type with a fixed int
 * code read through getValue.
 */
package com.alderen.alpha1.flyingpig.base;

/**
 * 应用级常量。
 */
public class AlphaApplicationValues {

    /**
     * 第三方登录方式，值与 sp_login_type 相同：微信 0，QQ 1。
     */
    public enum Thrid_login_type {
        WX(0),
        QQ(1);

        private final int value;

        Thrid_login_type(int value) {
            this.value = value;
        }

        public int getValue() {
            return value;
        }
    }
}
