/*
 * Keeps process-wide tables that map a skill action to its HandlerMethod and a service path to its
 * Method. They are filled by reflecting over methods annotated with SkillAction or PathCall. Each
 * register call checks every annotated method's signature and compares the results with what the
 * ComponentLookup declares for the class. It gathers all problems into one message and throws
 * IllegalStateException at the end. Every method is synchronized on the class, and a class is
 * registered only once across both tables.
 */
package com.calrorex.dispatch;

import android.text.TextUtils;

import com.calrorex.call.HandlerMethod;
import com.calrorex.component.ComponentLookup;
import com.calrorex.service.ServiceCallInfo;
import com.calrorex.skill.SkillDirective;
import com.calrorex.transport.message.Request;
import com.calrorex.transport.message.Responder;

import java.lang.reflect.Method;
import java.util.HashMap;
import java.util.HashSet;
import java.util.Map;

public final class MethodRegistry {

    private MethodRegistry() {
    }

    /**
     * Shared by skill and service registration, so a class already registered as a skill is
     * skipped as a service and vice versa.
     */
    private static final HashSet<Class> loadedClasses = new HashSet<Class>();
    private static final HashMap<String, HandlerMethod> skillMethods = new HashMap<String, HandlerMethod>();

    /**
     * Returns the live map, not a copy; only this read is synchronized, not what the caller does
     * with it afterwards.
     */
    public static synchronized HashMap<String, HandlerMethod> getSkillMethods() {
        return skillMethods;
    }

    /**
     * 注册技能类所有方法
     * @param clazz 技能类
     * @param lookup 查找器
     */
    public static synchronized void registerSkillClass(Class clazz, ComponentLookup lookup) {
        // The class is recorded before validation, so a later call for the same class returns here
        // even if the first call threw.
        if(loadedClasses.contains(clazz)) {
            return;
        }
        loadedClasses.add(clazz);
        StringBuilder ex = new StringBuilder();
        Method[] callInfo = clazz.getDeclaredMethods();

        SkillAction skillAction = null;
        for(Method method : callInfo) {
            skillAction = method.getAnnotation(SkillAction.class);

            if(skillAction == null) {
                continue;
            }

            // An empty action is reported but not skipped, so the method still goes through the
            // checks and may be stored under the empty key.
            if(TextUtils.isEmpty(skillAction.action())) {
                ex.append("Method ").append(method.getName()).append(" 's @Call annotation has illegal path. Should NOT empty \n");
            }

            // 方法签名检查
            if (!MethodSignatures.hasValidSignature(method)) {
                ex.append("Method ").append(method.getName()).append(" has unexpected parameter types. Should be (SkillIntent, ..., Replier)\n");
                continue;
            }

            // 检测是否有回复处理器
            if(MethodSignatures.hasReplier(method)) {
                // A handler with a DispatchCallback last is refused when the declared directive is
                // a pause or stop call.
                SkillDirective directive = lookup.getSkillDirective(skillAction.action());

                // 检测暂停/终止调用
                if(directive.isPauseCall() || directive.isStopCall()) {
                    ex.append("Method ").append(method.getName()).append(" is pause or stop call , should not has Replier\n");
                    continue;
                }
            }


            // Valid methods are stored as they are found, so entries from a class that later fails
            // validation stay in the map; a later class with the same action replaces the entry.
            skillMethods.put(skillAction.action(), new HandlerMethod(MethodSignatures.getDataType(method),MethodSignatures.getParamMode(method),method));
        }

        // 检查是否方法有缺失
        for (SkillDirective directive : lookup.getSkillInfo(clazz).getDirectiveList()){
            // Checks the class's declared directives against the whole map, so a path served by
            // another class counts as implemented; only the first missing path is reported.
            if(!skillMethods.containsKey(directive.getPath())){
                ex.append("Method ").append(directive.getPath()).append(" not implemented!!!");
                break;
            }
        }

        if (ex.length() > 0) {
            throw new IllegalStateException(ex.toString());
        }
    }

    /**
     * 注册技能类所有方法
     * @param className 技能类
     * @param lookup 查找器
     */
    public static synchronized void registerSkillClassByName(String className, ComponentLookup lookup) {
        try {
            registerSkillClass(Class.forName(className),lookup);
        } catch (ClassNotFoundException ex) {
            throw new IllegalStateException(ex);
        }
    }

    // ----------------------------------------------------------- 服务注册

    private static final HashMap<String, Method> serviceMethods = new HashMap<String, Method>();

    public static synchronized Map<String, Method> getServiceMethods() {
        return serviceMethods;
    }

    /**
     * Same flow as registerSkillClass, but a handler must take exactly (Request, Responder) and is
     * stored as a bare Method under its path.
     */
    public static synchronized void registerServiceClass(Class clazz, ComponentLookup lookup) {
        if(loadedClasses.contains(clazz)) {
            return;
        }

        loadedClasses.add(clazz);
        // 1.遍历被注解标记的方法。保存到本地变量
        StringBuilder ex = new StringBuilder();
        Method[] callInfo = clazz.getDeclaredMethods();

        PathCall pathCall = null;
        for(Method method : callInfo) {
            pathCall = method.getAnnotation(PathCall.class);

            if(pathCall == null) {
                continue;
            }

            if(TextUtils.isEmpty(pathCall.path())) {
                ex.append("Method ").append(method.getName()).append(" 's @Call annotation has illegal path. Should NOT empty \n");
            }

            Class[] paramTypes = method.getParameterTypes();
            if (paramTypes.length != 2 || !paramTypes[0].equals(Request.class)
                    || !paramTypes[1].equals(Responder.class)) {
                ex.append("Method ").append(method.getName()).append(" has unexpected parameter types. Should be (Request request, Responder responder)\n");
                continue;
            }

            serviceMethods.put(pathCall.path(), method);
        }

        // 检查是否方法有缺失
        for (ServiceCallInfo callInfoItem : lookup.getServiceInfo(clazz).getCallInfoList()){
            if(!serviceMethods.containsKey(callInfoItem.getPath())){
                ex.append("Method ").append(callInfoItem.getPath()).append(" not implemented!!!");
                break;
            }
        }

        if (ex.length() > 0) {
            throw new IllegalStateException(ex.toString());
        }
    }

    public static synchronized void registerServiceClassByName(String className, ComponentLookup lookup) {
        try {
            registerServiceClass(Class.forName(className),lookup);
        } catch (ClassNotFoundException ex) {
            throw new IllegalStateException(ex);
        }
    }
}
