/*
 * Callback for changes to the fulfillments a listener watches.
 */
package com.calrorex.policy;

import java.util.List;

public interface FulfillmentListener {

    /**
     * 履行变化回调
     *
     * @param fulfillmentList 关注的履行
     */
    void onFulfillmentChanged(List<Fulfillment> fulfillmentList);
}
