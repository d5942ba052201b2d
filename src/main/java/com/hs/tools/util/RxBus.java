/*
 * Holds one app-wide PublishSubject that send pushes events into. toSerialized lets several
 * threads call send at once. A PublishSubject keeps no past events, so only current subscribers
 * receive an event.
 */
package com.hs.tools.util;

import io.reactivex.subjects.PublishSubject;
import io.reactivex.subjects.Subject;

/**
 * An app-wide event stream.
 */
public class RxBus {
    private static final RxBus INSTANCE = new RxBus();
    private final Subject<Object> bus = PublishSubject.create().toSerialized();

    public static RxBus getInstance() {
        return INSTANCE;
    }

    public void send(Object event) {
        bus.onNext(event);
    }

    /**
     * Sent when the junk scan is done, before cleaning starts.
     */
    public static class CleanAppCacheEvent {
    }
}
