/*
 * Empty event type with no fields or methods; only its class sets it apart.
 */
package com.hs.tools.event;

public class ScanGuideEvent2 {
}
