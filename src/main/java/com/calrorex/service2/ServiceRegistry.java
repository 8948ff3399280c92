/*
 * Keeps a synchronized map from service name to a loaded class plus an optional object. The
 * constructor preloads skill, policy and competition with their manager classes and no object.
 * Registration rejects empty names, empty class names and a name already in use, then loads the
 * class by name. Lookup throws for an empty or unknown name instead of returning null.
 */
package com.calrorex.service2;

import android.text.TextUtils;
import android.util.Pair;

import com.calrorex.competition.CompetitionManager;
import com.calrorex.policy.PolicyManager;
import com.calrorex.skill.SkillManager;

import java.util.HashMap;

public class ServiceRegistry {

    private final HashMap<String, Pair<Class<?>, Object>> services;

    public ServiceRegistry() {

        services = new HashMap<>();

        registerClass("skill", SkillManager.class.getName());
        registerClass("policy", PolicyManager.class.getName());
        registerClass("competition", CompetitionManager.class.getName());
    }

    public synchronized <T> void registerService(String serviceName, String serviceClass, Object object) {
        if (TextUtils.isEmpty(serviceName) || TextUtils.isEmpty(serviceClass)) {
            throw new IllegalArgumentException("registerService : serviceName or serviceClass is null!");
        }

        if (services.containsKey(serviceName)) {
            throw new IllegalArgumentException("registerService : serviceName has already registered!");
        }

        try {
            // Class.forName loads and initialises the class. A missing class becomes
            // IllegalArgumentException, and nothing is stored.
            Class<?> clz = Class.forName(serviceClass);
            services.put(serviceName, new Pair<Class<?>, Object>(clz, object));
        } catch (ClassNotFoundException e) {
            throw new IllegalArgumentException("serviceClass: " + serviceClass + " not found!!");
        }
    }

    public synchronized <T> void registerClass(String serviceName, String serviceClass) {
        // Registers the class with a null object, so the stored pair's second value is null.
        registerService(serviceName, serviceClass, null);
    }

    public synchronized Pair<Class<?>, Object> getServiceClass(String serviceName) {
        if (TextUtils.isEmpty(serviceName)) {
            throw new IllegalArgumentException("getServiceClass : serviceName is null!");

        }
        if (!services.containsKey(serviceName)) {
            throw new IllegalArgumentException("getServiceClass : serviceName:" + serviceName + " not exist!");
        }
        return services.get(serviceName);
    }

}
