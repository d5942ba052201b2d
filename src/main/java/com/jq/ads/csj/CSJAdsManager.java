/*
 * Declares an empty manager class with no fields or methods.
 */
package com.jq.ads.csj;

public class CSJAdsManager {
}
