/*
 * Runnable that calls a skill's handler method through reflection, passing the directive, its
 * decoded parameter and the replier. Reflection failures, including an exception thrown inside the
 * handler, are rethrown as unchecked IllegalStateException, so they reach whatever executes the
 * task.
 */
package com.calrorex.skill;

import com.calrorex.call.HandlerMethod;

import java.lang.reflect.InvocationTargetException;

class DirectiveInvoker implements Runnable {

    final SkillService service;
    final HandlerMethod invoker;
    final SkillBase skill;
    final Directive directive;
    final Object param;
    final DirectiveReplier callback;

    DirectiveInvoker(SkillService service, HandlerMethod invoker, SkillBase skill,
                     Directive directive, Object param, DirectiveReplier callback) {
        this.service = service;
        this.invoker = invoker;
        this.skill = skill;
        this.directive = directive;
        this.param = param;
        this.callback = callback;
    }

    @Override
    public void run() {
        try {
            invoker.invokeHandler(skill, directive, param, callback);
        } catch (IllegalAccessException e) {
            throw new IllegalStateException(e);
        } catch (InvocationTargetException e) {
            throw new IllegalStateException(e);
        }
    }
}
