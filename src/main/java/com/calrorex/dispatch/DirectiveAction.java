/*
 * Marks a method as the handler for a named skill directive action; runtime retention lets
 * reflection read it.
 */
package com.calrorex.dispatch;

import java.lang.annotation.Documented;
import java.lang.annotation.ElementType;
import java.lang.annotation.Retention;
import java.lang.annotation.RetentionPolicy;
import java.lang.annotation.Target;

/**
 *
 * 技能指令处理方法标记
 *
 */
@Retention(RetentionPolicy.RUNTIME)
@Target({ ElementType.METHOD })
@Documented
public @interface DirectiveAction {

    String action();
}
