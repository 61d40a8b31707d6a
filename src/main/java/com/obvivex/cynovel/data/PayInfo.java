/*
 * Immutable pair read from an order JSON; the keys orderid and app_order_id are case-sensitive,
 * and a missing one gives an empty string.
 */
package com.obvivex.cynovel.data;

import org.json.JSONObject;

/**
 * A paid order: the SDK's order id and the game's own.
 */
public class PayInfo {

    private final String orderId;
    private final String appOrderId;

    public PayInfo(JSONObject order) {
        orderId = order.optString("orderid");
        appOrderId = order.optString("app_order_id");
    }

    public String getOrderId() {
        return orderId;
    }

    public String getAppOrderId() {
        return appOrderId;
    }
}
