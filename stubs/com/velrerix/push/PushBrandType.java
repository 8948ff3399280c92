// Stands in for com.velrerix.push.PushBrandType of the maker's push SDK (not served by any registry):
// the push channel a client registers with.
package com.velrerix.push;

public enum PushBrandType {
    /** Tencent XG (信鸽) push. */
    XG
}
