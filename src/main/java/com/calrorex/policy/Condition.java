/*
 * Common contract of condition tree nodes: getType returns one of the ConditionType string tags,
 * which ConditionParcel dispatches on.
 */
package com.calrorex.policy;

public interface Condition {

    String getType();

    class ConditionType {

        public final static String SIMPLE = "simple";
        public final static String AND = "and";
        public final static String OR = "or";
        public final static String NOT = "not";

        private ConditionType() {}
    }
}
