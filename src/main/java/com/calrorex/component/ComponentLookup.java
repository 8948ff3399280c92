/*
 * Three lookups: a skill directive by its action path, and skill or service info by implementation
 * class.
 */
package com.calrorex.component;

import com.calrorex.service.ServiceInfo;
import com.calrorex.skill.SkillDirective;
import com.calrorex.skill.SkillInfo;

/**
 * 查找本进程声明的组件信息。
 */
public interface ComponentLookup {

    SkillDirective getSkillDirective(String action);

    SkillInfo getSkillInfo(Class<?> skillClass);

    ServiceInfo getServiceInfo(Class<?> serviceClass);
}
