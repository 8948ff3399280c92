/*
 * Marks a service handler method with the path it answers; MethodRegistry reads it at runtime and
 * requires (Request, Responder) parameters.
 */
package com.calrorex.dispatch;

import java.lang.annotation.Documented;
import java.lang.annotation.ElementType;
import java.lang.annotation.Retention;
import java.lang.annotation.RetentionPolicy;
import java.lang.annotation.Target;

/**
 *
 * 调用标记，标记的API需满足以下条件： 方法参数为 (Request, Responder)
 *
 */
@Retention(RetentionPolicy.RUNTIME)
@Target({ ElementType.METHOD })
@Documented
public @interface PathCall {

	String path();
}
