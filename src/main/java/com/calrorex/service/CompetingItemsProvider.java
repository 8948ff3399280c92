/*
 * Contract for a callback caller that can also report its competing items.
 */
package com.calrorex.service;

import com.calrorex.call.CallbackCaller;
import com.calrorex.competition.CompetingItem;

import java.util.List;

public interface CompetingItemsProvider extends CallbackCaller {
    List<CompetingItem> getCompetingItems();
}
