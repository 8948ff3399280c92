/*
 * Kept at runtime so StaticEventReceiver can find marked methods by reflection. It maps each
 * action() to a single method, so methods sharing an action leave only one mapped.
 */
package com.calrorex.event;

import java.lang.annotation.Documented;
import java.lang.annotation.ElementType;
import java.lang.annotation.Retention;
import java.lang.annotation.RetentionPolicy;
import java.lang.annotation.Target;

/**
 * 静态事件接收服务中某个事件 action 的处理方法标记，方法参数为 (EventReceiver, Event)
 */
@Retention(RetentionPolicy.RUNTIME)
@Target({ElementType.METHOD})
@Documented
public @interface EventAction {

    String action();
}
