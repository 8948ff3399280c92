/*
 * Orders Parameter objects in ascending order by calling compareTo on their names. Because this is
 * a raw Comparator, each argument is cast, and anything that is not a Parameter throws
 * ClassCastException.
 */
package com.calrorex.skill;

import com.calrorex.policy.Parameter;

import java.util.Comparator;

class ParameterNameComparator implements Comparator {

    final SkillStateCause cause;

    ParameterNameComparator(SkillStateCause cause) {
        this.cause = cause;
    }

    @Override
    public int compare(Object p0, Object p1) {
        return compareByName((Parameter) p0, (Parameter) p1);

    }

    public int compareByName(Parameter p0, Parameter p1) {
        return p0.getName().compareTo(p1.getName());
    }

}
