/*
 * Run environments, used for example as the key in IPListEngine's per-environment address choice.
 */
package qrom.component.wup.base;

/**
 * WUP运行环境：Gamma（测试）、IDC（正式）、EX（体验）、INNERDEV（内测）
 */
public enum RunEnvType {
    Gamma,
    IDC,
    EX,
    INNERDEV
}
