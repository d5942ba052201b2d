/*
 * Holds the tracking server's base URL and the chosen environment, which setBaseUrl records.
 */
package com.box.trackingutils;

/**
 * The tracking server's base URL. The code names no address for either environment, so both use
 * the setting wifi.tracking.url.
 */
public class NetConfig {
    /**
     * Read once, when the class loads. The built-in fallback applies only when the
     * wifi.tracking.url property is unset.
     */
    private static final String TRACKING_URL = System.getProperty("wifi.tracking.url", "https://api.tracking.example/");

    public enum Environment {
        DEV, PRODUCT
    }

    /**
     * Stays PRODUCT until setBaseUrl is called.
     */
    private static Environment environment = Environment.PRODUCT;

    public static void setBaseUrl(Environment env) {
        environment = env;
    }

    public static String getBaseUrl() {
        return TRACKING_URL;
    }
}
