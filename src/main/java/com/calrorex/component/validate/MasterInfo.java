/*
 * Holds the skill and service descriptions the master reports for this process and checks them.
 * The constructor takes unmodifiable copies and turns a null list into an empty one. Later changes
 * to the caller's lists therefore do not reach this object, and validate can loop without null
 * checks.
 */
package com.calrorex.component.validate;

import android.content.Context;
import android.text.TextUtils;

import com.calrorex.component.ComponentInfo;
import com.calrorex.service.ServiceInfo;
import com.calrorex.skill.SkillInfo;

import java.util.ArrayList;
import java.util.Collections;
import java.util.HashSet;
import java.util.List;
import java.util.Set;

/**
 * 本进程在 master 登记的组件：技能与服务的描述。
 */
public class MasterInfo {

    private final List<SkillInfo> skillInfoList;
    private final List<ServiceInfo> serviceInfoList;

    public MasterInfo(List<SkillInfo> skillInfoList, List<ServiceInfo> serviceInfoList) {
        this.skillInfoList = skillInfoList == null ? Collections.<SkillInfo>emptyList()
                : Collections.unmodifiableList(new ArrayList<>(skillInfoList));
        this.serviceInfoList = serviceInfoList == null ? Collections.<ServiceInfo>emptyList()
                : Collections.unmodifiableList(new ArrayList<>(serviceInfoList));
    }

    public List<SkillInfo> getSkillInfoList() {
        return skillInfoList;
    }

    public List<ServiceInfo> getServiceInfoList() {
        return serviceInfoList;
    }

    /**
     * Every component needs a name and an implementation class, and names are unique per kind.
     * With a context, components must also belong to its package.
     */
    public void validate(Context context) throws ValidateException {
        // Skills are checked before services, and the first broken rule throws, so a bad service
        // is only reported once every skill passes.
        validate(skillInfoList, "skill", context);
        validate(serviceInfoList, "service", context);
    }

    private static void validate(List<? extends ComponentInfo> infoList, String kind,
                                 Context context) throws ValidateException {
        // A new set is made per call, so names only have to be unique within one kind; a skill and
        // a service may share a name.
        Set<String> names = new HashSet<>();
        for (ComponentInfo info : infoList) {
            if (TextUtils.isEmpty(info.getName()) || TextUtils.isEmpty(info.getClassName())) {
                throw new ValidateException("A " + kind + " has no name or class. info=" + info);
            }
            // Set.add returns false for a name already seen. With two skills named play, the
            // second one throws Duplicate skill name play.
            if (!names.add(info.getName())) {
                throw new ValidateException("Duplicate " + kind + " name " + info.getName());
            }
            if (context != null && !context.getPackageName().equals(info.getPackageName())) {
                throw new ValidateException("The " + kind + " " + info.getName()
                        + " is NOT in package " + context.getPackageName());
            }
        }
    }
}
