/*
 * Classifies handler methods by their parameter lists for MethodRegistry. It reports whether a
 * list is allowed, whether it ends in a DispatchCallback, the type of its optional second
 * parameter, and a numeric mode derived from the count.
 */
package com.calrorex.dispatch;

import com.calrorex.skill.Directive;
import com.calrorex.skill.DispatchCallback;

import java.lang.reflect.Method;
import java.lang.reflect.Type;

public class MethodSignatures {

    public static final int KIND_INVALID = -1;
    public static final int KIND_NONE = 0;
    public static final int KIND_DIRECTIVE = 1;
    public static final int KIND_DIRECTIVE_PAIR = 2;
    public static final int KIND_FULL = 3;

    /**
     * Allows no parameters, or a Directive first with up to two more, where a third must be the
     * callback.
     */
    public static boolean hasValidSignature(Method method) {
        Class<?>[] paramTypes = method.getParameterTypes();

        switch (paramTypes.length) {
            case 1:
            case 2:
                return paramTypes[0].equals(Directive.class);
            case 0:
                return true;
            case 3:
                return paramTypes[0].equals(Directive.class) && paramTypes[2].equals(DispatchCallback.class);
            default:
                return false;
        }
    }

    /**
     * Gives the parameter count, less one when there is no callback: () is -1, (Directive) is 0,
     * (Directive, T) is 1, (Directive, DispatchCallback) is 2 and (Directive, T, DispatchCallback)
     * is 3, matching the KIND_ values numerically.
     */
    public static int getParamMode(Method method) {
        boolean hasReplier = MethodSignatures.hasReplier(method);

        int len = method.getParameterTypes().length;
        if (!hasReplier) {
            return len - 1;
        }
        return len;
    }

    public static boolean hasReplier(Method method){
        Class<?>[] paramTypes = method.getParameterTypes();

        if(paramTypes.length > 1){
            return paramTypes[paramTypes.length - 1].equals(DispatchCallback.class);
        }
        return false;
    }

    public static Type getDataType(Method method){
        // 第二个参数不是回调时，返回其泛型类型
        Type[] genericParameterTypes = method.getGenericParameterTypes();

        if (genericParameterTypes.length > 1 && !genericParameterTypes[1].equals(DispatchCallback.class)) {
            return genericParameterTypes[1];
        }

        return null;
    }

}
