// Replacement for the maker's com.library.common.TrackingUtils (not in this commit): hands each
// event on to the tracking module, com.box.trackingutils.TrackingUtil.
package com.library.common;

import com.box.trackingutils.TrackingUtil;

public class TrackingUtils {
    private static final TrackingUtils INSTANCE = new TrackingUtils();

    public static TrackingUtils getInstance() {
        return INSTANCE;
    }

    public void setEvent(String eventId) {
        TrackingUtil.onEvent(eventId);
    }
}
