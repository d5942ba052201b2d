package com.hs.tools.bean;

/**
 * The order from api/unifiedOrder. No caller reads a field of it yet.
 */
public class UnifiedOrderBean {
}
