/*
 * Login environments. EnvManager stores the chosen constant by name.
 */
package com.tencent.ai.tvs.env;

/**
 * 登录环境
 */
public enum ELoginEnv {
    TEST,
    FORMAL,
    EX,
    INNER_DEV
}
