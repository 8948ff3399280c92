/*
 * Orders items by service followed by itemId, so CompetingItemGroup can build an id that does not
 * depend on list order; for example ("a","1") sorts before ("b","0") because "a1" < "b0".
 */
package com.calrorex.competition;

import java.util.Comparator;

class CompetingItemComparator implements Comparator<CompetingItem> {

    final CompetingItemGroup group;

    CompetingItemComparator(CompetingItemGroup group) {
        this.group = group;
    }

    @Override
    public int compare(CompetingItem o1, CompetingItem o2) {
        String itemStr1 = o1.getService() + o1.getItemId();
        String itemStr2 = o2.getService() + o2.getItemId();
        return itemStr1.compareTo(itemStr2);
    }
}
