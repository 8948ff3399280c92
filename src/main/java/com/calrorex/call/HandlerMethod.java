/*
 * Pairs a reflected handler method with the shape of its parameter list and invokes it with a
 * directive, optional arguments and a completion callback. The mode decides both which arguments
 * are passed and whether the callback is completed for the handler.
 */
package com.calrorex.call;

import com.calrorex.skill.Directive;
import com.calrorex.skill.DispatchCallback;

import java.lang.reflect.InvocationTargetException;
import java.lang.reflect.Method;
import java.lang.reflect.Type;

/**
 * 请求处理方法。
 */
public class HandlerMethod {

    public final Type paramType;
    /**
     * Selects the argument list: -1 none, 0 directive, 1 directive and args, 2 directive and
     * callback, 3 directive, args and callback.
     */
    public final int paramMode;
    public final Method method;

    public HandlerMethod(Type paramType, int paramMode, Method method) {
        this.paramType = paramType;
        this.paramMode = paramMode;
        this.method = method;
    }

    /**
     * Reflection errors and exceptions thrown by the handler propagate to the caller; in modes -1,
     * 0 and 1 the callback has already been completed by then.
     */
    public final void invokeHandler(Object handler, Directive directive, Object args,
                                    DispatchCallback callback)
            throws IllegalAccessException, InvocationTargetException {
        // paramMode 决定处理方法的参数列表；不接收回调的方法在调用前先完成回调
        switch (paramMode) {
            case -1:
                callback.onCompleted();
                method.invoke(handler);
                break;

            case 0:
                callback.onCompleted();
                method.invoke(handler, directive);
                break;

            // Modes 2 and 3 pass the callback itself, so completing it is left to the handler
            // method.
            case 2:
                method.invoke(handler, directive, callback);
                break;

            case 1:
                callback.onCompleted();
                method.invoke(handler, directive, args);
                break;

            case 3:
                method.invoke(handler, directive, args, callback);
                break;

            // An unknown mode invokes nothing and never completes the callback.
            default:
                break;
        }
    }
}
