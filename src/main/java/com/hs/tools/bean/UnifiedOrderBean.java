/*
 * Gson fills order from the unified_order reply; only a getter exposes it.
 */
package com.hs.tools.bean;

/**
 * The order from api/unifiedOrder; its number is what the payment is asked for.
 */
public class UnifiedOrderBean {
    private String order;

    public String getOrder() {
        return order;
    }
}
