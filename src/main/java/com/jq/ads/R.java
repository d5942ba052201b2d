package com.jq.ads;

public final class R {
    private R() {
    }
}
