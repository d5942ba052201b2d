/*
 * Carries one int video id through a plain getter and setter; it defaults to 0.
 */
package com.hs.tools.event;

/**
 * Posted sticky with the id of the video a push opens.
 */
public class PushVideoListEvent {
    private int vid;

    public int getVid() {
        return vid;
    }

    public void setVid(int vid) {
        this.vid = vid;
    }
}
